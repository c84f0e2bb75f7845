package instore.content.rest.types;

import instore.content.name.NodePath;

import java.net.URI;

/**
 * General reference to a node, identified by its URI and carrying its path.
 */
public interface Reference extends Ref {
	/**
	 * The node path, carried alongside the uri. NodeRef and NodeInfo implement this.
	 */
	public NodePath getPath();
	@Override
	public URI getUri();
	}
