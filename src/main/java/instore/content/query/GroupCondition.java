/*
 * A composite query condition: a list of child conditions plus an ALL or ANY logic fixed by the
 * All or Any subclass. visit places the children between beginGroup and endGroup with the same
 * logic. It recurses, so nested groups produce properly nested begin and end calls.
 */
package instore.content.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions that must all hold (All) or of which one must hold (Any).
 */
public abstract class GroupCondition implements Condition {

    private static final long serialVersionUID = 1L;

    public enum Logic {
        ALL, ANY
    }

    private final Logic logic;

    private List<Condition> conditions = new ArrayList<Condition>();

    protected GroupCondition(Logic logic) {
        this.logic = logic;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to the caller's list show
     * in the group.
     */
    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    @Override
    public void visit(ConditionVisitor visitor) {
        visitor.beginGroup(logic);
        // An empty list yields beginGroup followed directly by endGroup.
        for (Condition condition : conditions)
            condition.visit(visitor);
        visitor.endGroup(logic);
    }

    public static class All extends GroupCondition {

        private static final long serialVersionUID = 1L;

        public All() {
            super(Logic.ALL);
        }
    }

    public static class Any extends GroupCondition {

        private static final long serialVersionUID = 1L;

        public Any() {
            super(Logic.ANY);
        }
    }
}
