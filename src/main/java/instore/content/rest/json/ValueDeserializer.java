/*
 * Turns a JSON array into a single typed Value. Each element is parsed into a ValueElement while a
 * running result type is widened along BOOLEAN, LONG, DOUBLE, STRING, REFERENCE. When the array
 * ends, each element of a narrower type is converted to that type, and the list is wrapped in a
 * ValueElementList. JSON objects become references that are resolved later through the injected
 * resolver, not during parsing.
 */
package instore.content.rest.json;

import com.google.inject.Inject;

import instore.content.DefaultConversions;
import instore.content.Node;
import instore.content.Value;
import instore.content.ValueConversions;
import instore.content.ValueElement;
import instore.content.collections.Wrapper;
import instore.content.rest.types.Reference;
import instore.content.values.BooleanValueElement;
import instore.content.values.DoubleValueElement;
import instore.content.values.LongValueElement;
import instore.content.values.StringValueElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueDeserializer extends JsonDeserializer<Value> {
	private final static Logger LOG = LoggerFactory.getLogger(ValueDeserializer.class);
	
	@Inject
	private Wrapper<Reference,Node> refResolver;
	
	@Override
	public Value deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		JsonToken token = jp.getCurrentToken();
		if ( token != JsonToken.START_ARRAY ) {
			// Jackson must leave the parser on the array's opening bracket, so a bare scalar such
			// as 5 is rejected rather than treated as a one-element array.
			throw new JsonParseException("Array start expected. Got "+jp.getText()+" instead.", jp.getTokenLocation());
		}
		
		ArrayList<ValueElement> elements = new ArrayList<ValueElement>();
		// Stays null until the first element is seen, so the first call to mostGenericType simply
		// adopts that element's type.
		Value.Type resultType = null;
		
		do {
			token = jp.nextToken();
			switch ( token ) {
			case VALUE_NUMBER_INT:
				resultType = mostGenericType(resultType, Value.Type.LONG);
				elements.add(new LongValueElement(jp.getLongValue()));
				break;
			case VALUE_NUMBER_FLOAT:
				resultType = mostGenericType(resultType, Value.Type.DOUBLE);
				elements.add(new DoubleValueElement(jp.getDoubleValue()));
				break;
			case VALUE_TRUE:
			case VALUE_FALSE:
				resultType = mostGenericType(resultType, Value.Type.BOOLEAN);
				elements.add(new BooleanValueElement(jp.getBooleanValue()));
				break;
			case VALUE_STRING:
				resultType = mostGenericType(resultType, Value.Type.STRING);
				elements.add(new StringValueElement(jp.getText()));
				break;
			case START_OBJECT: // Reference, resolved lazily
				resultType = mostGenericType(resultType, Value.Type.REFERENCE);
				// readValueAs consumes the whole object, so the next nextToken returns the token
				// after its closing brace.
				Reference ref = jp.readValueAs(Reference.class);	
				elements.add(new ValueElementDeserializer.LazyReferenceValueElement(ref, refResolver));
			// After a reference, control falls into this break; END_ARRAY adds nothing, and the
			// while test then ends the loop.
			case END_ARRAY:
				break;
			default:
				throw new JsonParseException("Unexpected value element: "+jp.getText(), jp.getTokenLocation());
			}
		}
		while ( token != JsonToken.END_ARRAY );
		
		// An empty array such as [] yields null, not an empty Value.
		if ( elements.isEmpty() )
			return null;
		
		if ( resultType == null )
			throw new JsonParseException("Failed to determine the value type", null);
		
		// Convert all elements to the common result type
		ValueConversions cv = new DefaultConversions(null);
		for ( ListIterator<ValueElement> it = elements.listIterator(); it.hasNext(); ) {
			ValueElement ve = it.next();
			// Example: [1, 2.5] widens LONG then DOUBLE, so 1 is converted to a DOUBLE element
			// while 2.5 is kept as is.
			if ( ve.getType() != resultType ) {
				ve = cv.convert(ve, resultType);
				it.set(ve);
			}
		}
		LOG.info("Creating ValueElementList of type {}  and size {} ", resultType, elements.size());
		return new ValueElementList(resultType, elements);
	}
	
	/**
	 * Returns the most general value type of t1 and t2, or null if they cannot be combined.
	 */
	private static Value.Type mostGenericType(Value.Type t1, Value.Type t2) {
		// Together the branches rank the five parsed types BOOLEAN < LONG < DOUBLE < STRING <
		// REFERENCE and return the higher one; e.g. LONG with BOOLEAN gives LONG, and DOUBLE with
		// STRING gives STRING.
		if ( t1 == t2 ) 
			return t1;
		
		if ( t1 == null )
			return t2;
		else if ( t2 == null )
			return t1;
		
		switch ( t1 ) {
		case BOOLEAN:
			switch ( t2 ) {
			case LONG: return t2;
			case DOUBLE: return  t2;
			case STRING: return t2;
			case REFERENCE: return t2;
			case BOOLEAN: // Should not happen here because t1 == t2 returns above
			default: return t1;
			}
		case DOUBLE:
			switch (t2) {
			case LONG: return t1;
			case STRING: return t2;
			case BOOLEAN: return t1;
			case REFERENCE: return t2;
			case DOUBLE:
			}
			break;
		case LONG:
			switch (t2) {
			case DOUBLE: return t2;
			case STRING: return t2;
			case BOOLEAN: return t1;
			case REFERENCE: return t2;
			case LONG: 
			}
			break;
		case STRING:
			switch (t2) {
			case LONG: return t1;
			case DOUBLE: return t1;
			case REFERENCE: return t2;
			case BOOLEAN: return t1;
			case STRING: 
			}
			break;
		case REFERENCE:
			return t1; // Reference is treated as the most generic type
		}
		
		return null;
	}

}
