/*
 * Writes a Value as a JSON array, letting each element in order write itself through one shared
 * ValueElementJsonWriter; as it has no reference builder, nodes come out as simple NodeRef
 * objects.
 */
package instore.content.rest.json;

import instore.content.Value;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class ValueSerializer extends JsonSerializer<Value> {

	@Override
	public void serialize(Value value, JsonGenerator jgen, SerializerProvider provider)
			throws IOException, JsonProcessingException {
		jgen.writeStartArray();
		value.each(new ValueElementJsonWriter(jgen, provider));
		jgen.writeEndArray();
	}

}
