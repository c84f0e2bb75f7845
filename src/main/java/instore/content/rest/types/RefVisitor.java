package instore.content.rest.types;

/**
 * One overload per Ref kind; each accept calls the matching one.
 */
public interface RefVisitor<R> {
	public R visit(NodeInfo ref);
	public R visit(NodeRef ref);
	public R visit(FileRef ref);
	}
