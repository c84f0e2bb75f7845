/*
 * Wraps one immutable double as a DOUBLE element and hands it to the reader's read overload for
 * its type, so the reader decides what to produce.
 */
package instore.content.values;

import instore.content.Value;
import instore.content.ValueElement;
import instore.content.ValueElementReader;

/**
 * A DOUBLE element.
 */
public class DoubleValueElement implements ValueElement {

    private final double value;

    public DoubleValueElement(double value) {
        this.value = value;
    }

    @Override
    public Value.Type getType() {
        return Value.Type.DOUBLE;
    }

    @Override
    public <R> R read(ValueElementReader<R> reader) {
        return reader.read(value);
    }
}
