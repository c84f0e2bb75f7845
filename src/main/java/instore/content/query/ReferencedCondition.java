package instore.content.query;

import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;

/**
 * Holds when the aliased node is referenced by the Type:property of a node in (or under) the
 * search path.
 */
public class ReferencedCondition extends LinkedCondition {

    private static final long serialVersionUID = 1L;

    private NodeTypeName typeName;
    private PropertyName propertyName;

    public NodeTypeName getTypeName() {
        return typeName;
    }

    public void setTypeName(NodeTypeName typeName) {
        this.typeName = typeName;
    }

    public PropertyName getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(PropertyName propertyName) {
        this.propertyName = propertyName;
    }

    @Override
    public void visit(ConditionVisitor visitor) {
        visitor.referenced(this);
    }
}
