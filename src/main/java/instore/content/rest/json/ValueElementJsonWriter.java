package instore.content.rest.json;

import instore.content.File;
import instore.content.FileHandle;
import instore.content.Node;
import instore.content.Value;
import instore.content.ValueElementReader;
import instore.content.collections.Wrapper;
import instore.content.name.NodeName;
import instore.content.name.NodePath;
import instore.content.rest.types.FileRef;
import instore.content.rest.types.NodeRef;
import instore.content.rest.types.Reference;

import java.net.URI;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.SerializerProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes one element per read call to jgen. Generator errors are rethrown unchecked.
 */
public class ValueElementJsonWriter implements ValueElementReader<Boolean> {
	private final Logger log = LoggerFactory.getLogger(ValueElementJsonWriter.class);
	
	private final JsonGenerator jgen;
	private final SerializerProvider provider;
	/**
	 * When null, nodes are written as a NodeRef built from name and path.
	 */
	private Wrapper<Node,? extends Reference> refBuilder;
	
	/**
	 * Creates a writer without a reference builder.
	 * Nodes will be written as simple references of type NodeRef.
	 * @param jgen JsonGenerator to build to
	 * @param provider provides access to a way to serialize Java values to json (for complex, non-default types)
	 */
	public ValueElementJsonWriter(JsonGenerator jgen, SerializerProvider provider) {
		this(jgen, provider, null);
	}
	
	/**
	 * Creates a writer with a reference builder which will be used for {Node} objects to create 
	 * references while serializing.
	 * If the reference builder is null a simple NodeRef will be written
	 * @param jgen JsonGenerator to build to
	 * @param provider provides access to a way to serialize Java values to json
	 * @param resolver reference builder for nodes, may be null
	 */
	public ValueElementJsonWriter(JsonGenerator jgen, SerializerProvider provider, Wrapper<Node,? extends Reference> resolver) {
		this.jgen = jgen;
		this.provider = provider;
		this.refBuilder = resolver;
	}

	@Override
	public Boolean read(Boolean b) {
		log.debug("{}: {}", Value.Type.BOOLEAN, b);
		try {
			// A null Boolean is written as false and a null String as "". A null Long, Double,
			// Date, Locale, Node or FileHandle is written as null, but inside an array that
			// element is dropped.
			jgen.writeBoolean(b != null ? b : false);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Boolean read(Long i) {
		log.debug("{}: {}", Value.Type.LONG, i);
		try {
			if ( i != null )
				jgen.writeNumber(i);
			else if ( !jgen.getOutputContext().inArray() )
				jgen.writeNull();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Boolean read(Double d) {
		log.debug("{}: {}", Value.Type.DOUBLE, d);
		try {
			if ( d != null )
				jgen.writeNumber(d);
			else if ( !jgen.getOutputContext().inArray() )
				jgen.writeNull();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Boolean read(String s) {
		log.debug("{}: {}", Value.Type.STRING, s);
		try {
			jgen.writeString(s != null ? s : "");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Boolean read(NodePath p) {
		log.debug("{}: {}", Value.Type.PATH, p);
		try {
			provider.defaultSerializeValue(p, jgen);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Boolean read(NodeName n) {
		log.debug("{}: {}", Value.Type.NAME, n);
		try {
			provider.defaultSerializeValue(n, jgen);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Boolean read(Date t) {
		log.debug("{}: {}", Value.Type.DATE, t);
		try {
			if ( t != null )
				provider.defaultSerializeDateValue(t, jgen);
			else if ( !jgen.getOutputContext().inArray() )
				jgen.writeNull();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Boolean read(Locale l) {
		log.debug("{}: {}", Value.Type.LOCALE, l);
		try {
			if ( l != null )
				jgen.writeString(l.toString());
			else if ( !jgen.getOutputContext().inArray() )
				jgen.writeNull();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Boolean read(Node n) {
		log.debug("{}: {}", Value.Type.REFERENCE, n != null ? n.getPath() : null);
		try {
			if ( n != null ) {
				Reference nodeRef = null;
				if ( refBuilder != null ) 
					nodeRef = refBuilder.wrap(n);
				else {
					log.warn("No ref builder configured serializing node to simple NodeRef");
					// The path is appended straight after "node" with no separator added.
					nodeRef = new NodeRef(n.getName(), n.getPath(), URI.create("qcms:///node"+n.getPath()));
				}
				
				provider.defaultSerializeValue(nodeRef, jgen);
			} else if ( !jgen.getOutputContext().inArray() )
				jgen.writeNull();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Boolean read(File f) {
		try {
			// File contents are never serialized; a JSON null stands in for them.
			jgen.writeNull();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Boolean read(FileHandle xf) {
		try {
			if ( xf != null ) {
				FileRef fileRef = new FileRef(xf.getName(), xf.getMimeType(), xf.getSize(), xf.getUri(), xf.getVersion());
				provider.defaultSerializeValue(fileRef, jgen);
			} else if ( !jgen.getOutputContext().inArray() )
				jgen.writeNull();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	public Boolean read(Map<String, Value> m) {
		// Map values are not serialized; null is written instead
		try {
			jgen.writeNull();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}
}
