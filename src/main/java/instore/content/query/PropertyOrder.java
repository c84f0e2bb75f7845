/*
 * Names the property that a query sorts by: a node alias, a type name, an optional locale and a
 * property name, each set through a plain setter. It renders them as query text. appendProperty is
 * package-visible and shared with PropertyJoin, so both write a property in the same form.
 */
package instore.content.query;

import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;

import java.io.Serializable;
import java.util.Locale;

/**
 * Orders query results by a property of an aliased node.
 */
public class PropertyOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nodeAlias;
    private NodeTypeName typeName;
    private Locale locale;
    private PropertyName propertyName;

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
     * Appends alias.Type[@locale]:property.
     */
    public void appendQL(StringBuilder builder) {
        appendProperty(builder, nodeAlias, typeName, locale, propertyName);
    }

    /**
     * For alias "a", type Article, locale en and property title, this writes a.Article@en:title.
     * With a null locale the @ part is left out, giving a.Article:title.
     */
    static void appendProperty(StringBuilder builder, String alias, NodeTypeName typeName,
            Locale locale, PropertyName propertyName) {
        builder.append(alias).append('.').append(typeName);
        if (locale != null)
            builder.append('@').append(locale);
        builder.append(':').append(propertyName);
    }
}
