/*
 * Deserializes one JSON token into a ValueElement. Scalars map directly to long, double, boolean
 * or string elements. An object is read as a Ref and dispatched through the visitor methods: node
 * references become LazyReferenceValueElement instances holding the resolver, and file references
 * become file-handle elements at once. Lazy elements postpone the resolver call until they are
 * first read or tested with isNull(), then cache the outcome.
 */
package instore.content.rest.json;

import com.google.inject.Inject;

import instore.content.FileHandle;
import instore.content.Node;
import instore.content.Value;
import instore.content.ValueElement;
import instore.content.ValueElementReader;
import instore.content.collections.Wrapper;
import instore.content.rest.types.FileRef;
import instore.content.rest.types.NodeInfo;
import instore.content.rest.types.NodeRef;
import instore.content.rest.types.Ref;
import instore.content.rest.types.RefVisitor;
import instore.content.rest.types.Reference;
import instore.content.values.BooleanValueElement;
import instore.content.values.DoubleValueElement;
import instore.content.values.FileHandleValueElement;
import instore.content.values.LongValueElement;
import instore.content.values.StringValueElement;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueElementDeserializer extends JsonDeserializer<ValueElement> 
		implements RefVisitor<ValueElement> {

	private final static Logger LOG = LoggerFactory.getLogger(ValueElementDeserializer.class);
	
	@Inject
	private Wrapper<Reference,Node> refResolver;
	
	/**
	 * Replaces the injected resolver; lazy elements created afterwards get the new one, while
	 * those already created keep the one they were given.
	 */
	public void setReferenceResolver(Wrapper<Reference,Node> refResolver) {
		this.refResolver = refResolver;
	}
	
	@Override
	public ValueElement deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		
		JsonToken token = jp.getCurrentToken();
		LOG.debug("{}", token);
		switch (token) {
		case START_OBJECT:
			Ref ref = jp.readValueAs(Ref.class);	
			if ( ref != null ) {
				// accept calls back the visit overload matching the concrete Ref class.
				return ref.accept(this);
			} else {
				LOG.info("Object was read as null");
			}
			// An object that Jackson maps to null gives a null element rather than an error.
			return null;
		case VALUE_NUMBER_INT:
			return new LongValueElement(jp.getLongValue());
		case VALUE_NUMBER_FLOAT:
			return new DoubleValueElement(jp.getDoubleValue());
		case VALUE_TRUE:
		case VALUE_FALSE:
			return new BooleanValueElement(jp.getBooleanValue());
		case VALUE_STRING:
			return new StringValueElement(jp.getText());
		default:
			// JSON null, a nested array and any other token end here, so null as an element is an
			// error.
			throw new JsonParseException("Unexpected Token: "+jp.getText(), jp.getTokenLocation());
		}
	}
	
	/**
	 * LazyReferenceValueElement resolves its reference only once, when isNull() or read(...) is first called.
	 */
	public static class LazyReferenceValueElement implements ValueElement {
		private final static Logger LOG = LoggerFactory.getLogger(LazyReferenceValueElement.class);
		private final Reference ref;
		private final Wrapper<Reference,Node> resolver;
		/**
		 * Kept apart from node so that a reference resolving to null is cached too and the
		 * resolver is not asked again.
		 */
		private boolean resolved = false;
		private Node node = null;
		
		public LazyReferenceValueElement(Reference ref, Wrapper<Reference,Node> resolver) {
			this.ref = ref;
			this.resolver = resolver;
		}
		
		public Reference getReference() { return this.ref; }
		
		@Override
		public Value.Type getType() {
			return Value.Type.REFERENCE;
		}

		@Override
		public <R> R read(ValueElementReader<R> reader) {
			resolve();
			// For an unresolved node the reader is never invoked, so readers that act per callback
			// see nothing for this element.
			if ( node != null )
				return reader.read(node);
			else {
				LOG.warn("Lazy reference resolved to null. Reader not called");
				return null;
			}
		}
		
		public boolean isNull() {
			resolve();
			return node == null;
		}
		
		private void resolve() {
			if ( ! resolved ) {
				node = resolver.wrap(ref);
			 	if ( node == null ) {
			 		LOG.warn("Reference to {} resolved to null", ref.getPath());
			 	}
			 	
		 		// Set only after wrap returns, so if wrap throws, the next call tries again.
		 		resolved = true;
		 	}			
		}
	}
	
	@Override
	public ValueElement visit(NodeInfo nodeInfo) {
		LOG.info("REFERENCE ValueElement from NodeRef");
		// The NodeInfo itself is kept as the reference; no lookup happens until the element is
		// read.
		return new LazyReferenceValueElement(nodeInfo, refResolver);
	}

	@Override
	public ValueElement visit(NodeRef nodeRef) {
		LOG.info("REFERENCE ValueElement from NodeRef");
		return new LazyReferenceValueElement(nodeRef, refResolver);
	}

	@Override
	public ValueElement visit(FileRef fileRef) {
		LOG.info("XFILE ValueElement from FileHandle");
		// File references are converted eagerly and need no resolver.
		FileHandle file = fileRef.toFileHandle();
		return new FileHandleValueElement(file);
	}
}
