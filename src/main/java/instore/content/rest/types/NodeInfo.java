/*
 * JSON-mapped description of one node: its uri, path, parent and position, URIs for its child,
 * ancestor and descendant listings, and property data for each node type it carries. Jackson fills
 * the fixed fields through their setters and routes every other JSON member to setProperties, so
 * each node type appears as its own member; properties() writes them back the same way. As a
 * Reference, it makes RefVisitor dispatch reach visit(NodeInfo).
 */
package instore.content.rest.types;

import instore.content.name.NodePath;
import instore.content.name.NodeTypeName;
import instore.content.rest.json.AbstractPropertiesInfoDeserializer;

import java.io.Serializable;
import java.net.URI;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

@JsonPropertyOrder({"uri","name","path","parent","position","primaryType","secondaryTypes","nodes","ancestors","descendants"})
public class NodeInfo extends NodeDefinitionInfo implements Reference,Serializable {
	private static final long serialVersionUID = 6046026452482263055L;

	private URI uri;
	private NodePath path;
	private NodeRef parent;
	private String position;
	
	// TreeMap keeps entries in the key's natural order, which fixes their output order; there is
	// one entry per type name, so a later put replaces an earlier one.
	private Map<NodeTypeName,AbstractPropertiesInfo> properties=new TreeMap<NodeTypeName,AbstractPropertiesInfo>();
	
	private URI nodes;
	private URI ancestors;
	private URI descendants;
	
	@Override
	public URI getUri() {
		return uri;
		}
	
	public void setUri(URI uri) {
		this.uri=uri;
		}

	@Override
	public NodePath getPath() {
		return path;
		}
	
	public void setPath(NodePath path) {
		this.path=path;
		}
	
	public NodeRef getParent() {
		return parent;
		}
	
	public void setParent(NodeRef parent) {
		this.parent=parent;
		}
	
	public String getPosition() {
		return position;
		}
	
	public void setPosition(String position) {
		this.position=position;
		}
	
	@JsonAnyGetter
	public Map<NodeTypeName,AbstractPropertiesInfo> properties() {
		return properties;
		}
	
	@JsonAnySetter
	@JsonDeserialize(using=AbstractPropertiesInfoDeserializer.class)
	public void setProperties(String typeName,AbstractPropertiesInfo properties) {
		this.properties.put(NodeTypeName.fromString(typeName),properties);
		}
	
	public void addProperties(AbstractPropertiesInfo pinfo) {
		// Keyed by the info's own type name, so adding a second info for the same type replaces
		// the first.
		properties.put(pinfo.getTypeName(),pinfo);
		}
	
	public void removeProperties(NodeTypeName typeName) {
		properties.remove(typeName);
		}

	public URI getNodes() {
		return nodes;
		}
	
	public void setNodes(URI nodes) {
		this.nodes=nodes;
		}

	public URI getAncestors() {
		return ancestors;
		}
	
	public void setAncestors(URI ancestors) {
		this.ancestors=ancestors;
		}
	
	public URI getDescendants() {
		return descendants;
		}
	
	public void setDescendants(URI descendants) {
		this.descendants=descendants;
		}

	@Override
	public <R> R accept(RefVisitor<R> visitor) {
		return visitor.visit(this);
		}
	
	}
