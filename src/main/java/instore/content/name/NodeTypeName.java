/*
 * A non-empty node type name, built only through fromString, which rejects null or empty text.
 * Equality, hashing and ordering all use the text, so instances with the same text act alike as
 * map keys or in sorted sets.
 */
package instore.content.name;

import java.io.Serializable;

/**
 * The name of a node type, such as "Article". Names compare and sort by their text.
 */
public final class NodeTypeName implements Comparable<NodeTypeName>, Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private NodeTypeName(String name) {
        this.name = name;
    }

    public static NodeTypeName fromString(String name) {
        if (name == null || name.isEmpty())
            throw new IllegalArgumentException("A node type name must not be empty.");
        return new NodeTypeName(name);
    }

    @Override
    public int compareTo(NodeTypeName that) {
        // Uses String.compareTo, so "Article" sorts before "article" because uppercase letters
        // have lower char values.
        return name.compareTo(that.name);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NodeTypeName && name.equals(((NodeTypeName) obj).name);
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
