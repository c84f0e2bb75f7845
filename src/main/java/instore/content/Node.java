package instore.content;

import instore.content.name.NodeName;
import instore.content.name.NodePath;

/**
 * A node of the content store. The store implements it; this library only reads its name and path.
 */
public interface Node {

    NodeName getName();

    NodePath getPath();
}
