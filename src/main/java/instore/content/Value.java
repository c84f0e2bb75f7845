package instore.content;

import instore.content.name.NodeName;
import instore.content.name.NodePath;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * A property value: an ordered list of elements that all have the same type.
 */
public interface Value {

    /**
     * The kinds of element a value can hold, each with the Java class of its elements.
     */
    enum Type {
        BOOLEAN(Boolean.class),
        LONG(Long.class),
        DOUBLE(Double.class),
        STRING(String.class),
        PATH(NodePath.class),
        NAME(NodeName.class),
        DATE(Date.class),
        LOCALE(Locale.class),
        REFERENCE(Node.class),
        FILE(File.class),
        XFILE(FileHandle.class),
        MAP(Map.class);

        private final Class<?> valueClass;

        Type(Class<?> valueClass) {
            this.valueClass = valueClass;
        }

        public Class<?> valueClass() {
            return valueClass;
        }
    }

    Type getType();

    int getCount();

    <R> R read(int index, ValueElementReader<R> reader);

    void each(ValueElementReader<?> reader);
}
