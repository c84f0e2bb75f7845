/*
 * Wraps one file handle as an XFILE element and hands it to the reader's FileHandle overload, so
 * the reader decides what to produce from the stored file's handle.
 */
package instore.content.values;

import instore.content.FileHandle;
import instore.content.Value;
import instore.content.ValueElement;
import instore.content.ValueElementReader;

/**
 * An XFILE element: a handle on a stored file.
 */
public class FileHandleValueElement implements ValueElement {

    private final FileHandle value;

    public FileHandleValueElement(FileHandle value) {
        this.value = value;
    }

    @Override
    public Value.Type getType() {
        return Value.Type.XFILE;
    }

    @Override
    public <R> R read(ValueElementReader<R> reader) {
        return reader.read(value);
    }
}
