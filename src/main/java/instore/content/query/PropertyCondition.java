package instore.content.query;

/**
 * Compares a property with a value written in query text, such as 'Hello' or 3.
 */
public class PropertyCondition extends SimpleCondition {

    private static final long serialVersionUID = 1L;

    private String value;
    private boolean caseInsensitive;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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
