/*
 * One named property value, kept both as a live Value and as a SerializableValue so that it
 * survives Java serialization. JSON goes through dedicated serializer and deserializer classes.
 * The repository and resolver are attached afterwards through the chainable using methods.
 */
package instore.content.rest.types;

import instore.content.Node;
import instore.content.Repository;
import instore.content.SerializableValue;
import instore.content.Value;
import instore.content.collections.Wrapper;
import instore.content.name.PropertyName;
import instore.content.rest.json.PropertyInfoDeserializer;
import instore.content.rest.json.PropertyInfoSerializer;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(using=PropertyInfoSerializer.class)
@JsonDeserialize(using=PropertyInfoDeserializer.class)
public class PropertyInfo implements Serializable {
	private static final long serialVersionUID = 6103872693411514810L;
	
	private PropertyName name;
	private SerializableValue serializableValue;
	
	/**
	 * Java serialization drops these transient fields; after deserialization value is null and
	 * getValue rebuilds it.
	 */
	private transient Value value;
	private transient Repository repository;
	private transient Wrapper<Node,? extends Reference> resolver;
	
	public PropertyInfo() {
		}
	
	public PropertyInfo(PropertyName name) {
		this.name=name;
		}
	
	public PropertyInfo(PropertyName name,Value value) {
		this.name=name;
		this.value=value;
		this.serializableValue=new SerializableValue(value);
		}

	public PropertyName getName() {
		return name;
		}

	public void setName(PropertyName name) {
		this.name=name;
		}

	public Value getValue() {
		// Returns the cached value if present. Otherwise it converts serializableValue with the
		// repository given to using(Repository), so that repository should be set first; the
		// converted result is not cached.
		if(value!=null) return value;
		else return serializableValue.toValue(repository);
		}

	public void setValue(Value value) {
		this.value=value;
		this.serializableValue=new SerializableValue(value);
		}

	public Wrapper<Node,? extends Reference> resolver() {
		return resolver;
		}
	
	public PropertyInfo using(Wrapper<Node,? extends Reference> resolver) {
		this.resolver=resolver;
		return this;
		}
	
	public PropertyInfo using(Repository repository) {
		this.repository=repository;
		return this;
		}
	
	}
