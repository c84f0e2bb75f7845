package instore.content;

import instore.content.values.DoubleValueElement;
import instore.content.values.LongValueElement;
import instore.content.values.StringValueElement;

/**
 * Widens scalar elements: BOOLEAN to LONG or DOUBLE (true is 1), LONG to DOUBLE, and BOOLEAN, LONG
 * or DOUBLE to STRING. An element of the requested type is returned as it is.
 */
public class DefaultConversions implements ValueConversions {

    /**
     * Gives the Java object of a BOOLEAN, LONG or DOUBLE element, and null for any other.
     */
    private static final ValueElementReader<Object> SCALAR = new ValueElementReaderSupport<Object>() {
        @Override
        public Object read(Boolean b) {
            return b;
        }

        @Override
        public Object read(Long i) {
            return i;
        }

        @Override
        public Object read(Double d) {
            return d;
        }
    };

    /**
     * None of these conversions looks up a node, so the repository may be null.
     */
    public DefaultConversions(Repository repository) {
    }

    @Override
    public ValueElement convert(ValueElement element, Value.Type type) {
        if (element.getType() == type)
            return element;
        Object scalar = element.read(SCALAR);
        if (scalar != null) {
            switch (type) {
            case LONG:
                if (scalar instanceof Boolean)
                    return new LongValueElement((Boolean) scalar ? 1 : 0);
                break;
            case DOUBLE:
                if (scalar instanceof Boolean)
                    return new DoubleValueElement((Boolean) scalar ? 1 : 0);
                if (scalar instanceof Long)
                    return new DoubleValueElement((Long) scalar);
                break;
            case STRING:
                return new StringValueElement(scalar.toString());
            default:
                break;
            }
        }
        throw new IllegalArgumentException("Cannot convert " + element.getType() + " to " + type);
    }
}
