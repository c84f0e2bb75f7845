/*
 * A query condition that adds a parameter name and a case-insensitivity flag to what
 * SimpleCondition holds. visit dispatches to the ConditionVisitor property overload for
 * ParametricCondition, which the static type of this selects at compile time.
 */
package instore.content.query;

/**
 * Compares a property with a named parameter, given when the query runs.
 */
public class ParametricCondition extends SimpleCondition {

    private static final long serialVersionUID = 1L;

    private String paramName;
    private boolean caseInsensitive;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public boolean isCaseInsensitive() {
        return caseInsensitive;
    }

    public void setCaseInsensitive(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }

    @Override
    public void visit(ConditionVisitor visitor) {
        visitor.property(this);
    }
}
