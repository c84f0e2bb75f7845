package instore.content.rest.types;

import java.net.URI;

import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;

/**
 * The type property names the concrete class: "file", "noderef" or "nodeinfo".
 */
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME,include=JsonTypeInfo.As.PROPERTY)
@JsonSubTypes(value={@JsonSubTypes.Type(value=FileRef.class,name="file"),
		     @JsonSubTypes.Type(value=NodeRef.class,name="noderef"),
		     @JsonSubTypes.Type(value=NodeInfo.class,name="nodeinfo")})
public interface Ref {
	/**
	 * The uri of the referenced object
	 * @return The uri of the referenced object
	 */
	public URI getUri();
	// Double dispatch to the RefVisitor overload for the concrete class.
	public <R> R accept(RefVisitor<R> visitor);
	}
