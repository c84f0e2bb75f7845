package instore.content;

import instore.content.name.NodePath;

/**
 * The content store's nodes, as far as this library needs them. The store implements it.
 */
public interface Repository {

    /**
     * The node at the path, or null if there is none.
     */
    Node getNode(NodePath path);
}
