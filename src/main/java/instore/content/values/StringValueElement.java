/*
 * Wraps one string as a STRING element and hands it to the reader's String overload, so the reader
 * decides what to produce from it.
 */
package instore.content.values;

import instore.content.Value;
import instore.content.ValueElement;
import instore.content.ValueElementReader;

/**
 * A STRING element.
 */
public class StringValueElement implements ValueElement {

    private final String value;

    public StringValueElement(String value) {
        this.value = value;
    }

    @Override
    public Value.Type getType() {
        return Value.Type.STRING;
    }

    @Override
    public <R> R read(ValueElementReader<R> reader) {
        return reader.read(value);
    }
}
