/*
 * A non-empty property name, created only through fromString, which throws
 * IllegalArgumentException on null or empty text. equals and hashCode both use the text, so equal
 * names work as hash keys. toString returns that text for query output such as PropertyOrder's.
 */
package instore.content.name;

import java.io.Serializable;

/**
 * The name of a property within a set of properties, such as "title".
 */
public final class PropertyName implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private PropertyName(String name) {
        this.name = name;
    }

    public static PropertyName fromString(String name) {
        if (name == null || name.isEmpty())
            throw new IllegalArgumentException("A property name must not be empty.");
        return new PropertyName(name);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PropertyName && name.equals(((PropertyName) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
