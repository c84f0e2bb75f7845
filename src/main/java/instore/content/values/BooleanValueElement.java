/*
 * Wraps one immutable boolean as a BOOLEAN element and hands it to the reader's read overload for
 * its type, so the reader decides what to produce.
 */
package instore.content.values;

import instore.content.Value;
import instore.content.ValueElement;
import instore.content.ValueElementReader;

/**
 * A BOOLEAN element.
 */
public class BooleanValueElement implements ValueElement {

    private final boolean value;

    public BooleanValueElement(boolean value) {
        this.value = value;
    }

    @Override
    public Value.Type getType() {
        return Value.Type.BOOLEAN;
    }

    @Override
    public <R> R read(ValueElementReader<R> reader) {
        return reader.read(value);
    }
}
