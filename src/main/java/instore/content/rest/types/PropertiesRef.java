/*
 * Reference to a node type's property data by uri, the "ref" counterpart of PropertiesInfo. Static
 * helpers pull the type names out of refs.
 */
package instore.content.rest.types;

import instore.content.name.NodeTypeName;

import java.io.Serializable;
import java.net.URI;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.codehaus.jackson.annotate.JsonTypeName;

@JsonTypeInfo(use=JsonTypeInfo.Id.NAME,include=JsonTypeInfo.As.PROPERTY)
@JsonTypeName("ref")
@JsonPropertyOrder({"typeName","uri"})
public class PropertiesRef extends AbstractPropertiesInfo implements Serializable {
	private static final long serialVersionUID = -1145679800519976283L;
	
	private final URI uri;
	
	@JsonCreator
	public PropertiesRef(
			@JsonProperty("typeName") NodeTypeName typeName,
			@JsonProperty("uri") URI uri) {
		super(typeName);
		this.uri=uri;
		}
	
	public URI getUri() {
		return uri;
		}
	
	// Only uri takes part in hashing and equality; the type name is ignored, so refs with equal
	// uris are equal.
	@Override
	public int hashCode() {
		return uri.hashCode();
		}

	@Override
	public boolean equals(Object obj) {
		if(obj==this) return true;
		else if(obj==null) return false;
		else if(obj instanceof PropertiesRef) {
			PropertiesRef that=(PropertiesRef)obj;
			return this.uri.equals(that.uri);
			}
		else return false;
		}
	
	// A null ref yields a null name instead of failing.
	public static NodeTypeName toTypeName(PropertiesRef ref) {
		return ref!=null ? ref.getTypeName() : null;
		}
	
	// The result keeps the input's positions; e.g. [refA, null] gives [type of refA, null].
	public static NodeTypeName[] toTypeNames(PropertiesRef[] refs) {
		NodeTypeName[] names=new NodeTypeName[refs.length];
		for(int i=0;i<names.length;i++) names[i]=PropertiesRef.toTypeName(refs[i]);
		return names;
		}

	public static NodeTypeName[] toTypeNames(Collection<PropertiesRef> refs) {
		// The array is sized from the collection up front and filled in the collection's iteration
		// order.
		NodeTypeName[] names=new NodeTypeName[refs.size()];
		int i=0;
		for(PropertiesRef ref:refs) names[i++]=PropertiesRef.toTypeName(ref);
		return names;
		}
	}
