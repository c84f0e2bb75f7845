/*
 * Wraps a non-empty string as a node name. fromString is the only way to create one and throws
 * IllegalArgumentException on null or empty text. toString gives the text back.
 */
package instore.content.name;

import java.io.Serializable;

/**
 * The name of a node: the last segment of its path.
 */
public final class NodeName implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private NodeName(String name) {
        this.name = name;
    }

    public static NodeName fromString(String name) {
        if (name == null || name.isEmpty())
            throw new IllegalArgumentException("A node name must not be empty.");
        return new NodeName(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
