/*
 * Property values of one node type on one node, optionally for a locale. The fixed members
 * typeName, locale and node go through the constructor. Every other JSON member is taken as a
 * property keyed by its parsed name, and the any-getter writes them back the same way. Iterating
 * yields the PropertyInfo values.
 */
package instore.content.rest.types;

import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.annotate.JsonTypeName;

@JsonTypeName("info")
@JsonPropertyOrder({"typeName","locale","properties","node"})
public class PropertiesInfo extends AbstractPropertiesInfo implements Iterable<PropertyInfo>,Serializable {
	private static final long serialVersionUID = 7490846163402723081L;

	private final NodeRef node;
	private final Locale locale;
	
	// A HashMap, so iteration and output order are unspecified; there is one entry per name, and a
	// later put replaces an earlier one.
	private Map<PropertyName,PropertyInfo> properties=new HashMap<PropertyName,PropertyInfo>();

	@JsonCreator
	public PropertiesInfo(
			@JsonProperty("node") NodeRef node,
			@JsonProperty("typeName") NodeTypeName typeName,
			@JsonProperty("locale") Locale locale) {
		super(typeName);
		this.node=node;
		this.locale=locale;
		}
	
	public NodeRef getNode() {
		return node;
		}
	
	public Locale getLocale() {
		return locale;
		}
	
	@JsonAnyGetter
	public Map<PropertyName,PropertyInfo> getProperties() {
		return properties;
		}

	@JsonAnySetter
	public void setProperty(String propertyName,PropertyInfo property) {
		properties.put(PropertyName.fromString(propertyName),property);
		}

	public void addProperty(PropertyInfo property) {
		properties.put(property.getName(),property);
		}
	
	@Override
	public Iterator<PropertyInfo> iterator() {
		return properties.values().iterator();
		}

	}
