package instore.content.query;

import java.io.Serializable;

/**
 * A condition of a node query.
 */
public interface Condition extends Serializable {

    /**
     * Calls the visitor's method for this kind of condition.
     */
    void visit(ConditionVisitor visitor);
}
