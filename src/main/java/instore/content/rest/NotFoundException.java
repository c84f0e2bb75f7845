package instore.content.rest;

/**
 * Thrown when something asked for through the REST layer does not exist.
 */
public class NotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public NotFoundException() {
    }
}
