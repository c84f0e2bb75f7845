package instore.content.name;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * The absolute path of a node: "/" is the root and "/a/b" the child "b" of "/a". Each segment is a
 * node name as the REST layer's path template allows it.
 */
public class NodePath implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Pattern PATH =
            Pattern.compile("/|(?:/[a-zA-Z][a-zA-Z0-9]*(?:[@_\\.\\-][a-zA-Z0-9]*)*)+");

    private final String path;

    public NodePath(String path) throws NodePathFormatException {
        if (path == null || !PATH.matcher(path).matches())
            throw new NodePathFormatException("Malformed node path: " + path);
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
