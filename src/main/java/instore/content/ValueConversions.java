package instore.content;

/**
 * Converts a value element to another type.
 */
public interface ValueConversions {

    /**
     * @throws IllegalArgumentException if the element cannot be converted to the type
     */
    ValueElement convert(ValueElement element, Value.Type type);
}
