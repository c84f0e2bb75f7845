package instore.content;

import java.util.Date;
import java.util.Map;

/**
 * Receives all elements of a value at once, as an array of the value's type.
 */
public interface ValueReader<R> {

    R read(Boolean[] b);

    R read(Long[] i);

    R read(Double[] d);

    R read(String[] s);

    R read(Date[] t);

    R read(Node[] n);

    R read(File[] f);

    R read(FileHandle[] xf);

    R read(Map<String, Value>[] m);
}
