package instore.content.query;

import instore.content.name.NodePath;

/**
 * Holds when the aliased node is linked in (or under) the search path.
 */
public class LinkedCondition implements Condition {

    private static final long serialVersionUID = 1L;

    private String nodeAlias;
    private boolean under;
    private NodePath searchPath;
    private String active;

    public String getNodeAlias() {
        return nodeAlias;
    }

    public void setNodeAlias(String nodeAlias) {
        this.nodeAlias = nodeAlias;
    }

    /**
     * True for anywhere below the search path, false for directly in it.
     */
    public boolean isUnder() {
        return under;
    }

    public void setUnder(boolean under) {
        this.under = under;
    }

    public NodePath getSearchPath() {
        return searchPath;
    }

    public void setSearchPath(NodePath searchPath) {
        this.searchPath = searchPath;
    }

    /**
     * The active qualifier, or null when unset.
     */
    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    @Override
    public void visit(ConditionVisitor visitor) {
        visitor.linked(this);
    }
}
