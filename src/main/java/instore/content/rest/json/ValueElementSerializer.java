/*
 * Writes a single ValueElement as JSON. A lazy reference is written from the Reference it was
 * parsed from, so its resolver is never called. Every other element goes through a
 * ValueElementJsonWriter without a reference builder.
 */
package instore.content.rest.json;

import instore.content.ValueElement;
import instore.content.rest.types.Reference;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class ValueElementSerializer extends JsonSerializer<ValueElement> {
	@Override
	public void serialize(ValueElement value, JsonGenerator jgen, SerializerProvider provider)
			throws IOException, JsonProcessingException {
		if ( value instanceof ValueElementDeserializer.LazyReferenceValueElement ) {
			Reference ref = ((ValueElementDeserializer.LazyReferenceValueElement)value).getReference();
			provider.defaultSerializeValue(ref, jgen);
		} else {
			value.read( new ValueElementJsonWriter(jgen, provider));
		}
	}
	
	
}
