/*
 * Wraps one immutable long as a LONG element and hands it to the reader's read overload for its
 * type, so the reader decides what to produce.
 */
package instore.content.values;

import instore.content.Value;
import instore.content.ValueElement;
import instore.content.ValueElementReader;

/**
 * A LONG element.
 */
public class LongValueElement implements ValueElement {

    private final long value;

    public LongValueElement(long value) {
        this.value = value;
    }

    @Override
    public Value.Type getType() {
        return Value.Type.LONG;
    }

    @Override
    public <R> R read(ValueElementReader<R> reader) {
        return reader.read(value);
    }
}
