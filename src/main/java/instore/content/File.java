package instore.content;

/**
 * The content of a FILE value. The REST layer never writes it.
 */
public interface File {
}
