package instore.content.collections;

/**
 * Turns an object of one type into another, such as a reference into the node it names.
 */
public interface Wrapper<F, T> {

    T wrap(F from);
}
