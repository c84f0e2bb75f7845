package instore.content;

/**
 * One element of a Value. Reading it calls the reader's method for its type.
 */
public interface ValueElement {

    Value.Type getType();

    <R> R read(ValueElementReader<R> reader);
}
