/*
 * Immutable reference to a node by name, path and uri, created from JSON through the annotated
 * constructor.
 */
package instore.content.rest.types;

import instore.content.name.NodeName;
import instore.content.name.NodePath;

import java.io.Serializable;
import java.net.URI;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class NodeRef implements Reference,Serializable {
	private static final long serialVersionUID = -8185475681608840688L;

	private final NodePath path;
	private final NodeName name;
	private final URI uri;

	@JsonCreator
	public NodeRef(
			@JsonProperty("name") NodeName name, 
			@JsonProperty("path") NodePath path, 
			@JsonProperty("uri") URI uri) {
		this.path=path;
		this.uri=uri;
		this.name=name;
		}
	
	@Override
	public NodePath getPath() {
		return path;
		}

	public NodeName getName() {
		return name;
		}
	
	@Override
	public URI getUri() {
		return uri;
		}

	@Override
	public int hashCode() {
		return uri.hashCode();
		}

	@Override
	public boolean equals(Object obj) {
		if(obj==this) return true;
		else if(obj==null) return false;
		else if(obj instanceof NodeRef) {
			NodeRef that=(NodeRef)obj;
			return this.uri.equals(that.uri);
			}
		else return false;
		}

	@Override
	public <R> R accept(RefVisitor<R> visitor) {
		return visitor.visit(this);
		}
	
	}
