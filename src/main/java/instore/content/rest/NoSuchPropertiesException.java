package instore.content.rest;

import instore.content.name.NodeName;
import instore.content.name.NodePath;

import java.util.Locale;

/**
 * Thrown when a node does not hold a set of properties of the requested
 * type and locale.
 */
public class NoSuchPropertiesException extends NotFoundException {

    private final NodePath path;

    private final NodeName typeName;

    private final Locale locale;

    /**
     * Constructs a new instance from the specified arguments.
     * 
     * @param path
     *            the path of the Node that did not hold the desired
     *            property set.
     * @param typeName
     *            the type of the set of properties the caller attempted to
     *            retrieve.
     * @param locale
     *            the locale of the set of properties the caller attempted to
     *            retrieve.
     */
    public NoSuchPropertiesException(NodePath path, NodeName typeName,
            Locale locale) {
        // No message is passed to the superclass. Path, type name and locale are reachable only
        // through the getters, and any of them may be null since none is checked.
        super();
        this.path = path;
        this.typeName = typeName;
        this.locale = locale;
    }

    /**
     * The path of the Node that did not hold the desired set of
     * properties.
     */
    public NodePath getPath() {
        return path;
    }

    /**
     * The name of the desired set of properties.
     */
    public NodeName getTypeName() {
        return typeName;
    }

    /**
     * The locale of the desired set of properties.
     */
    public Locale getLocale() {
        return locale;
    }
}
