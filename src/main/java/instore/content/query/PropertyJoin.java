package instore.content.query;

import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;

import java.io.Serializable;
import java.util.Locale;

/**
 * Joins the nodes that a reference property of an aliased node points to, under a target alias.
 * An inverse join follows the reference backwards; an outer join keeps nodes without one.
 */
public class PropertyJoin implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nodeAlias;
    private NodeTypeName typeName;
    private PropertyName propertyName;
    private Locale locale;
    private int index = -1;
    private String targetAlias;
    private boolean outer;
    private boolean inverse;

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

    public PropertyName getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(PropertyName propertyName) {
        this.propertyName = propertyName;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * The index of the reference followed, or -1 for all of them.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTargetAlias() {
        return targetAlias;
    }

    public void setTargetAlias(String targetAlias) {
        this.targetAlias = targetAlias;
    }

    public boolean isOuter() {
        return outer;
    }

    public void setOuter(boolean outer) {
        this.outer = outer;
    }

    public boolean isInverse() {
        return inverse;
    }

    public void setInverse(boolean inverse) {
        this.inverse = inverse;
    }

    /**
     * Appends [outer ]join [inverse ]alias.Type[@locale]:property[[index]] as target.
     */
    public void appendQL(StringBuilder builder) {
        builder.append(outer ? "outer join " : "join ");
        if (inverse)
            builder.append("inverse ");
        PropertyOrder.appendProperty(builder, nodeAlias, typeName, locale, propertyName);
        if (index != -1)
            builder.append('[').append(index).append(']');
        builder.append(" as ").append(targetAlias);
    }
}
