package instore.content.name;

/**
 * Thrown when a string is not a well-formed node path.
 */
public class NodePathFormatException extends Exception {

    private static final long serialVersionUID = 1L;

    public NodePathFormatException(String message) {
        super(message);
    }
}
