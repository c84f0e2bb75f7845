/*
 * Reads one JSON property into a PropertyInfo, taking the property name from the parser's context
 * rather than from the value. A JSON array becomes a whole Value, and any other token is read as a
 * single ValueElement and wrapped in a one-element ValueElementList, so callers always get a
 * Value.
 */
package instore.content.rest.json;

import instore.content.Value;
import instore.content.ValueElement;
import instore.content.name.PropertyName;
import instore.content.rest.types.PropertyInfo;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyInfoDeserializer extends JsonDeserializer<PropertyInfo> {
    private static final Logger LOG = LoggerFactory.getLogger(PropertyInfoDeserializer.class);
    
    @Override
    public PropertyInfo deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        JsonToken token = jp.getCurrentToken();
        String pname = null;
        // Inside an array or object the field name belongs to the enclosing context
        switch (token) {
            case START_ARRAY:
            case START_OBJECT:
                // For {"title": ["a","b"]}, the parser sits on START_ARRAY inside the array's own
                // context, so the name "title" is found one level up.
                pname = jp.getParsingContext().getParent().getCurrentName();
                break;
            default:
                pname = jp.getParsingContext().getCurrentName();
        }
                
        // The branch depends only on the first token; an object is read as a single ValueElement,
        // not as a Value.
        switch (token) {
            case START_ARRAY: {
                LOG.debug("{} is multivalued", pname);
                Value v = jp.readValueAs(Value.class);
                return new PropertyInfo(PropertyName.fromString(pname), v);
            }
            default: {
                LOG.debug("{} is singlevalued", pname);
                ValueElement ve = jp.readValueAs(ValueElement.class);
                // The list takes its type from the element itself, so the wrapper and its only
                // element never disagree.
                Value v = new ValueElementList(ve.getType(), ve);
                return new PropertyInfo(PropertyName.fromString(pname), v);
            }
        }        
    }    
}
