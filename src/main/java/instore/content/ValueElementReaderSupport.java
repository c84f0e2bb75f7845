/*
 * A base reader whose twelve overloads each return null. A subclass overrides only the element
 * types it handles and gets null for the rest. DefaultConversions relies on that null to tell
 * BOOLEAN, LONG and DOUBLE elements from all others.
 */
package instore.content;

import instore.content.name.NodeName;
import instore.content.name.NodePath;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * A ValueElementReader that ignores every element and returns null. Subclasses override the types
 * they handle.
 */
public abstract class ValueElementReaderSupport<R> implements ValueElementReader<R> {

    @Override
    public R read(Boolean b) {
        return null;
    }

    @Override
    public R read(Long i) {
        return null;
    }

    @Override
    public R read(Double d) {
        return null;
    }

    @Override
    public R read(String s) {
        return null;
    }

    @Override
    public R read(NodePath p) {
        return null;
    }

    @Override
    public R read(NodeName n) {
        return null;
    }

    @Override
    public R read(Date t) {
        return null;
    }

    @Override
    public R read(Locale l) {
        return null;
    }

    /**
     * Example overrides only this overload, so its reader yields the Node of a REFERENCE element
     * and null for any other type.
     */
    @Override
    public R read(Node n) {
        return null;
    }

    @Override
    public R read(File f) {
        return null;
    }

    @Override
    public R read(FileHandle xf) {
        return null;
    }

    @Override
    public R read(Map<String, Value> m) {
        return null;
    }
}
