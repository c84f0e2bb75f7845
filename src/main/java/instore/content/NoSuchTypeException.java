/*
 * A checked exception that carries the unknown NodeTypeName. getMessage builds its text from that
 * name on every call rather than passing a message to the superclass.
 */
package instore.content;

import instore.content.name.NodeTypeName;

/**
 * Thrown when a node type is not known.
 */
public class NoSuchTypeException extends Exception {

    private static final long serialVersionUID = 1L;

    private final NodeTypeName typeName;

    public NoSuchTypeException(NodeTypeName typeName) {
        this.typeName = typeName;
    }

    public NodeTypeName getTypeName() {
        return typeName;
    }

    @Override
    public String getMessage() {
        return String.format("Type %s does not exist", typeName);
    }
}
