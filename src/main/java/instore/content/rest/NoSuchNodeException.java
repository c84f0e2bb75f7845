package instore.content.rest;

import instore.content.name.NodePath;

/**
 * Thrown when a Node cannot be located at a particular NodePath.
 */
public class NoSuchNodeException extends NotFoundException {
    
    private final NodePath path;
    
    /**
     * Create a new exception with the specified NodePath.
     * 
     * @param path the NodePath of the Node that couldn't be found.
     */
    public NoSuchNodeException(NodePath path) {
        this.path = path;
    }
    
    /**
     * Returns the NodePath with which this exception was constructed.
     */
    public NodePath getPath() {
        return this.path;
    }

    @Override
    public String getMessage() {
        // Built on each call from the path; a null path prints as "Node null does not exist".
        return String.format("Node %s does not exist", this.path);
    }

}
