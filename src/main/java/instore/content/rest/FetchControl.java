package instore.content.rest;

import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;
import instore.content.rest.json.FetchControlDeserializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * Represents information about descendant nodes to include with another node.
 * 
 * This class is immutable.
 */
@JsonDeserialize(using = FetchControlDeserializer.class)
public class FetchControl implements Serializable {

    private static final long serialVersionUID = 1655024623831205891L;

    public static final String ERROR_NULL_TYPE =
            "The node type must be specified.";

    public static final String ERROR_NULL_PROPERTY =
            "When using the 2- or 3-argument constructors the property "
                    + "name must be specified.";

    private final NodeTypeName typeName;

    private final Locale locale;

    private final PropertyName propertyName;

    /**
     * Null when built without a property, including from a fetch string. An empty array when the
     * three-argument constructor is used, and otherwise the array passed in. toQL treats null and
     * empty alike.
     */
    private FetchControl[] subControls;

    /**
     * Two lowercase letters, optionally followed by an underscore and two uppercase letters, e.g.
     * "en" or "en_US".
     */
    public static final String LOCALE_REGEX =
            "[a-z]{2}(?:_[A-Z]{2})?";

    /**
     * Group 1 is the type name, group 2 the optional locale after "@", and group 3 the optional
     * property after ":". For "Article@en_US:body" the groups are "Article", "en_US" and "body".
     * The property allows "@", "_", "." and "-" between alphanumeric runs.
     */
    public static final String FETCH_REGEX =
            "([a-zA-Z][a-zA-Z0-9]*)(?:@(" + LOCALE_REGEX + "))?"
                    + "(?:\\:([a-zA-Z][a-zA-Z0-9]*(?:[@_\\.\\-][a-zA-Z0-9]*)*))?";

    /**
     * The type name for this fetch control.
     */
    public NodeTypeName getTypeName() {
        return typeName;
    }

    /**
     * The locale for this fetch control.
     * Null if the locale is not set.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * The property name of the immediate descendant property to fetch.
     */
    public PropertyName getPropertyName() {
        return propertyName;
    }

    /**
     * The sub-controls to apply to selected properties.
     */
    public FetchControl[] getSubControls() {
        return subControls;
    }

    /**
     * A JSON constructor.
     * 
     * Constructs a new FetchControl object.
     * 
     * @param fetchString
     *            The rule for this fetch control.
     * @throws IllegalArgumentException
     *             if the fetchString argument specifies an invalid
     *             format.
     */
    public FetchControl(String fetchString)
            throws IllegalArgumentException {
        Matcher matcher = FETCH_PATTERN.matcher(fetchString);
        // The whole string must match. A non-matching string throws an IllegalArgumentException
        // with no message, whereas valueOf returns null.
        if (!matcher.matches()) {
            throw new IllegalArgumentException();
        }

        String typeName = matcher.group(1);
        String localeName = matcher.group(2);
        String propertyName = matcher.group(3);
        if (localeName != null) {
            // LOCALE_REGEX admits only "xx" or "xx_YY", so the split yields one or two parts:
            // "en_US" gives new Locale("en", "US").
            String[] parts = localeName.split("_");
            switch (parts.length) {
            case 0:
                this.locale = null;
                break;
            case 1:
                this.locale = new Locale(parts[0]);
                break;
            default:
                this.locale = new Locale(parts[0], parts[1]);
            }
        } else {
            this.locale = null;
        }

        // This constructor calls neither checkType nor checkProperty and leaves subControls null.
        // Group 1 is never empty because the regex requires a leading letter.
        this.typeName = NodeTypeName.fromString(typeName);
        if (propertyName == null || propertyName.length() == 0) {
            this.propertyName = null;
        } else {
            this.propertyName = PropertyName.fromString(propertyName);
        }
    }

    /**
     * Constructs a new FetchControl object.
     * 
     * @param typeName
     *            The node type.
     */
    public FetchControl(NodeTypeName typeName) {
        this(typeName, (Locale) null);
    }

    /**
     * Constructs a new FetchControl object.
     * 
     * @param typeName
     *            The node type.
     */
    public FetchControl(NodeTypeName typeName, Locale locale) {
        // Checked before any field is set, so a null type name fails with ERROR_NULL_TYPE. The
        // locale may be null.
        checkType(typeName);
        this.typeName = typeName;
        this.locale = locale;
        this.propertyName = null;
        this.subControls = null;
    }

    /**
     * Constructs a new FetchControl object with the specified
     * parameters.
     * 
     * @param typeName
     *            The node type. Cannot be null.
     * @param propertyName
     *            The property name on the node specified by the
     *            <code>typeName</code> argument to use for the traversal.
     *            Cannot be null.
     */
    public FetchControl(NodeTypeName typeName, Locale locale,
            PropertyName propertyName) {
        checkType(typeName);
        checkProperty(propertyName);
        this.typeName = typeName;
        this.locale = locale;
        this.propertyName = propertyName;
        // An empty array, not null, marks a property fetch with no sub-controls.
        this.subControls = new FetchControl[0];
    }

    /**
     * Constructs a new FetchControl object with the specified
     * parameters.
     * 
     * @param typeName
     *            The node type. Cannot be null.
     * @param propertyName
     *            The property name on the node specified by the
     *            <code>typeName</code> argument to use for the traversal.
     *            Cannot be null.
     */
    public FetchControl(NodeTypeName typeName,
            PropertyName propertyName) {
        this(typeName, null, propertyName);
    }

    /**
     * Constructs a new FetchControl object with the specified
     * parameters.
     * 
     * @param typeName
     *            The node type. Cannot be null.
     * @param propertyName
     *            The property name on the node specified by the
     *            <code>typeName</code> argument to use for the traversal.
     *            Cannot be null.
     */
    public FetchControl(NodeTypeName typeName, Locale locale,
            PropertyName propertyName, FetchControl... subControls) {
        checkType(typeName);
        checkProperty(propertyName);

        this.typeName = typeName;
        this.locale = locale;
        this.propertyName = propertyName;
        // Passing no sub-controls stores an empty array, while an explicit null is stored as null.
        // The caller's array reference is kept as given.
        this.subControls = subControls;
    }

    /**
     * Constructs a new FetchControl object with the specified
     * parameters.
     * 
     * @param typeName
     *            The node type. Cannot be null.
     * @param propertyName
     *            The property name on the node specified by the
     *            <code>typeName</code> argument to use for the traversal.
     *            Cannot be null.
     */
    public FetchControl(NodeTypeName typeName,
            PropertyName propertyName, FetchControl... subControls) {
        this(typeName, null, propertyName, subControls);
    }

    /**
     * Static, so it is compiled at class initialisation, before the constructors or valueOf use
     * it.
     */
    private static final Pattern FETCH_PATTERN = Pattern.compile(FETCH_REGEX);

    /**
     * Parses a FetchControl from the String representation used for query
     * params. This is limited in that it
     * does not handle nested fetches. Expected form:
     * <code>{TypeName}[@{locale}][:{property}]</code>
     */
    public static FetchControl valueOf(String fetchString) {

        // Returns null rather than throwing when the string does not match. Strings written by
        // toQL with an " including (...)" part never match, so nested fetches cannot be read back
        // here.
        Matcher matcher = FETCH_PATTERN.matcher(fetchString);
        if (!matcher.matches())
            return null;

        String typeName = matcher.group(1);
        String localeName = matcher.group(2);
        String propertyName = matcher.group(3);
        Locale locale = null;
        if (localeName != null) {
            String[] parts = localeName.split("_");
            switch (parts.length) {
            case 0:
                break;
            case 1:
                locale = new Locale(parts[0]);
                break;
            default:
                locale = new Locale(parts[0], parts[1]);
            }
        }

        if (propertyName == null || propertyName.length() == 0) {
            return new FetchControl(NodeTypeName.fromString(typeName), locale);
        } else {
            return new FetchControl(NodeTypeName.fromString(typeName), locale,
                    PropertyName.fromString(propertyName));
        }
    }

    /**
     * Appends a representation of this object suitable for use in a query
     * string.
     */
    public void toQL(StringBuilder builder) {
        // Sub-controls are written only when a property is set, each one recursively, e.g.
        // "Article@en_US:body including (Image:src, Image:alt)". The locale prints through
        // Locale.toString, giving "en_US".
        builder.append(this.typeName);
        if (this.locale != null)
            builder.append("@").append(this.locale);
        if (this.propertyName != null) {
            builder.append(':').append(this.propertyName);
            if (this.subControls != null && this.subControls.length > 0) {
                builder.append(" including (");
                boolean first = true;
                for (FetchControl subc : this.subControls) {
                    if (first)
                        first = false;
                    else
                        builder.append(", ");
                    subc.toQL(builder);
                }
                builder.append(")");
            }
        }
    }

    /**
     * Retrieves an array from the specified array of all FetchControl
     * objects corresponding to the specified NodeTypeName.
     * 
     * @param fetches
     *            the array from which to search.
     * @param typeName
     *            the NodeTypeName for which to search.
     */
    public static FetchControl[] forType(FetchControl[] fetches,
            NodeTypeName typeName) {
        ArrayList<FetchControl> typeFetches = new ArrayList<FetchControl>();
        for (FetchControl f : fetches) {
            // Calls equals on each element's type name, so a null typeName argument matches
            // nothing. Order is kept, and no match gives an empty array.
            if (f.getTypeName().equals(typeName))
                typeFetches.add(f);
        }
        return typeFetches.toArray(new FetchControl[typeFetches.size()]);
    }

    /**
     * Retrieves an array from the specified Collection of all
     * FetchControl objects with the specified NodeTypeName.
     * 
     * @param fetches
     *            the Collection from which to search.
     * @param typeName
     *            the NodeTypeName for which to search.
     */
    public static FetchControl[] forType(Collection<FetchControl> fetches,
            NodeTypeName typeName) {
        ArrayList<FetchControl> typeFetches = new ArrayList<FetchControl>();
        for (FetchControl f : fetches) {
            if (f.getTypeName().equals(typeName))
                typeFetches.add(f);
        }
        return typeFetches.toArray(new FetchControl[typeFetches.size()]);
    }

    /**
     * Retrieves from the specified array of FetchControl objects the
     * first object with the specified NodeTypeName and PropertyName.
     * 
     * @param fetches
     *            the array from which to search.
     * @param typeName
     *            the NodeTypeName for which to search.
     * @param pname
     *            the PropertyName for which to search.
     */
    public static FetchControl forProperty(FetchControl[] fetches,
            NodeTypeName typeName, PropertyName pname) {
        // Returns the first match in iteration order. Controls without a property never match, and
        // null is returned when nothing matches.
        for (FetchControl f : fetches) {
            if (f.getTypeName().equals(typeName)
                    && f.getPropertyName() != null
                    && f.getPropertyName().equals(pname))
                return f;
        }
        return null;
    }

    /**
     * Retrieves from the specified Collection of FetchControl
     * objects the first object with the specified NodeTypeName and
     * PropertyName.
     * 
     * @param fetches
     *            the Collection from which to search.
     * @param typeName
     *            the NodeTypeName for which to search.
     * @param pname
     *            the PropertyName for which to search.
     */
    public static FetchControl forProperty(
            Collection<FetchControl> fetches, NodeTypeName typeName,
            PropertyName pname) {
        for (FetchControl f : fetches) {
            // Unlike the array overload, elements with a null type name are skipped instead of
            // throwing.
            if (f.getTypeName() != null
                    && f.getTypeName().equals(typeName)
                    && f.getPropertyName() != null
                    && f.getPropertyName().equals(pname))
                return f;
        }
        return null;
    }

    private void checkProperty(PropertyName propertyName) {
        if (propertyName == null) {
            throw new IllegalArgumentException(ERROR_NULL_PROPERTY);
        }
    }

    private void checkType(NodeTypeName typeName) {
        if (typeName == null) {
            throw new IllegalArgumentException(ERROR_NULL_TYPE);
        }
    }

    /**
     * This object acts as a pattern: each of its null fields is a wildcard, so the relation is not
     * symmetric. Types compare by string form. A control with only a type matches every control of
     * that type, whatever its locale or property.
     */
    public boolean matches(FetchControl that) {
        return (typeName == null || typeName.toString().equals(
                that.getTypeName().toString()))
                && (locale == null || locale.equals(that.getLocale()))
                && (propertyName == null || propertyName.equals(that
                        .getPropertyName()));
    }
}
