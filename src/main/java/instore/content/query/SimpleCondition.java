/*
 * Holds the parts of one comparison on a single property of an aliased node: the alias, node type,
 * optional locale, property, optional element index and operator. Each part is a mutable bean
 * field, and each setter stores its argument as given. Being abstract, it is only used through
 * subclasses; it adds no logic of its own to Condition.
 */
package instore.content.query;

import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;

import java.util.Locale;

/**
 * A comparison of one property of an aliased node: alias.Type[@locale]:property[index] operator.
 */
public abstract class SimpleCondition implements Condition {

    private static final long serialVersionUID = 1L;

    private String nodeAlias;
    private NodeTypeName typeName;
    private Locale locale;
    private PropertyName propertyName;
    /**
     * Starts at -1, the "no element" value, so a condition whose setIndex is never called compares
     * the property without picking an element.
     */
    private int index = -1;
    /**
     * Kept as free text and never checked here; the query tests pass "=" and ">".
     */
    private String operator;

    public String getNodeAlias() {
        return nodeAlias;
    }

    public void setNodeAlias(String nodeAlias) {
        this.nodeAlias = nodeAlias;
    }

    public NodeTypeName getTypeName() {
        return typeName;
    }

    public void setTypeName(NodeTypeName typeName) {
        this.typeName = typeName;
    }

    /**
     * Null for properties without a locale.
     */
    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public PropertyName getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(PropertyName propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * The index of the element compared, or -1 for none.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
