package instore.content;

import instore.content.name.NodeName;
import instore.content.name.NodePath;
import instore.content.rest.json.ValueElementList;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Serializable form of a Value. The value is kept as given and read only when this object is
 * written, so lazy elements stay unresolved until then. A copy that was read back rebuilds the
 * value with toValue, finding referenced nodes again by their paths.
 */
public class SerializableValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient Value value;

    /**
     * Filled when this object is written: a reference is kept as the node's path, a file handle as
     * a FileHandleImpl and a map as SerializableValues; other elements as they are.
     */
    private Value.Type type;
    private ArrayList<Object> elements;

    public SerializableValue(Value value) {
        this.value = value;
    }

    /**
     * The value given, or, in a copy read back, the value rebuilt with the nodes that the
     * repository holds at the referenced paths.
     */
    @SuppressWarnings("unchecked")
    public Value toValue(Repository repository) {
        if (value != null || type == null)
            return value;
        List<ValueElement> list = new ArrayList<ValueElement>(elements.size());
        for (Object element : elements) {
            if (type == Value.Type.REFERENCE) {
                element = repository.getNode((NodePath) element);
            } else if (type == Value.Type.MAP) {
                Map<String, Value> map = new HashMap<String, Value>();
                for (Map.Entry<String, SerializableValue> e : ((Map<String, SerializableValue>) element).entrySet())
                    map.put(e.getKey(), e.getValue().toValue(repository));
                element = map;
            }
            list.add(new Element(type, element));
        }
        return new ValueElementList(type, list);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        if (value != null) {
            type = value.getType();
            elements = new ArrayList<Object>(value.getCount());
            value.each(new Collector());
        }
        out.defaultWriteObject();
    }

    /**
     * Adds each element it reads to elements, in its serializable form.
     */
    private class Collector implements ValueElementReader<Void> {

        private Void add(Object element) {
            elements.add(element);
            return null;
        }

        @Override
        public Void read(Boolean b) {
            return add(b);
        }

        @Override
        public Void read(Long i) {
            return add(i);
        }

        @Override
        public Void read(Double d) {
            return add(d);
        }

        @Override
        public Void read(String s) {
            return add(s);
        }

        @Override
        public Void read(NodePath p) {
            return add(p);
        }

        @Override
        public Void read(NodeName n) {
            return add(n);
        }

        @Override
        public Void read(Date t) {
            return add(t);
        }

        @Override
        public Void read(Locale l) {
            return add(l);
        }

        @Override
        public Void read(Node n) {
            return add(n != null ? n.getPath() : null);
        }

        @Override
        public Void read(File f) {
            return add(f);
        }

        @Override
        public Void read(FileHandle xf) {
            return add(xf != null ? new FileHandleImpl(xf.getName(), xf.getMimeType(), xf.getSize(),
                    xf.getUri(), xf.getVersion()) : null);
        }

        @Override
        public Void read(Map<String, Value> m) {
            HashMap<String, SerializableValue> map = new HashMap<String, SerializableValue>();
            for (Map.Entry<String, Value> e : m.entrySet())
                map.put(e.getKey(), new SerializableValue(e.getValue()));
            return add(map);
        }
    }

    /**
     * An element rebuilt from its serializable form.
     */
    private static class Element implements ValueElement {

        private final Value.Type type;
        private final Object object;

        Element(Value.Type type, Object object) {
            this.type = type;
            this.object = object;
        }

        @Override
        public Value.Type getType() {
            return type;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <R> R read(ValueElementReader<R> reader) {
            switch (type) {
            case BOOLEAN:
                return reader.read((Boolean) object);
            case LONG:
                return reader.read((Long) object);
            case DOUBLE:
                return reader.read((Double) object);
            case STRING:
                return reader.read((String) object);
            case PATH:
                return reader.read((NodePath) object);
            case NAME:
                return reader.read((NodeName) object);
            case DATE:
                return reader.read((Date) object);
            case LOCALE:
                return reader.read((Locale) object);
            case REFERENCE:
                return reader.read((Node) object);
            case FILE:
                return reader.read((File) object);
            case XFILE:
                return reader.read((FileHandle) object);
            default:
                return reader.read((Map<String, Value>) object);
            }
        }
    }
}
