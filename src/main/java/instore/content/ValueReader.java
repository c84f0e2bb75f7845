package instore.content;

import instore.content.name.NodeName;
import instore.content.name.NodePath;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Receives all elements of a value at once, as an array of the value's type.
 */
public interface ValueReader<R> {

    R read(Boolean[] b);

    R read(Long[] i);

    R read(Double[] d);

    R read(String[] s);

    R read(NodePath[] p);

    R read(NodeName[] n);

    R read(Date[] t);

    R read(Locale[] l);

    R read(Node[] n);

    R read(File[] f);

    R read(FileHandle[] xf);

    R read(Map<String, Value>[] m);
}
