/*
 * Base of a node type's property data, holding just the type name. Jackson writes a type-name
 * property and maps the name "ref" to PropertiesRef and "info" to PropertiesInfo when reading.
 */
package instore.content.rest.types;

import instore.content.name.NodeTypeName;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;

@JsonTypeInfo(use=JsonTypeInfo.Id.NAME,include=JsonTypeInfo.As.PROPERTY)
@JsonSubTypes(value={@JsonSubTypes.Type(name="ref",value=PropertiesRef.class),
					 @JsonSubTypes.Type(name="info",value=PropertiesInfo.class)})
public abstract class AbstractPropertiesInfo implements Serializable {
	private static final long serialVersionUID = -226628149171580777L;
	
	private final NodeTypeName typeName;
	
	protected AbstractPropertiesInfo(NodeTypeName typeName) {
		this.typeName=typeName;
		}

	public NodeTypeName getTypeName() {
		return typeName;
		}
	
	}
