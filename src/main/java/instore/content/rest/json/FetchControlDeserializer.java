/*
 * Turns JSON into FetchControl objects, accepting either the compact fetch string or an object
 * with typeName, locale, propertyName and subControls fields. deserialize picks the form from the
 * current token. fromObject walks the object's fields and reads nested subControls through the
 * same FetchControl deserialization. It then picks a FetchControl constructor according to which
 * fields were given.
 */
package instore.content.rest.json;

import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;
import instore.content.rest.FetchControl;

import java.io.IOException;
import java.util.Locale;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.type.TypeReference;

public class FetchControlDeserializer extends JsonDeserializer<FetchControl> {

    @Override
    public FetchControl deserialize(JsonParser jp,
            DeserializationContext ctxt) throws IOException,
            JsonProcessingException {

        JsonToken token = jp.getCurrentToken();

        switch (token) {
        case START_OBJECT:
            return fromObject(jp, ctxt);

        case VALUE_STRING:
            // A string goes to the parsing constructor, which throws IllegalArgumentException, not
            // a JsonParseException, when the text does not match the fetch pattern.
            return new FetchControl(jp.getText());

        case VALUE_NULL:
            return null;

        default:
            throw new JsonParseException("Unexpected token.",
                    jp.getCurrentLocation());
        }
    }

    protected FetchControl fromObject(JsonParser jp,
            DeserializationContext ctxt) throws JsonParseException, IOException {
        NodeTypeName typeName = null;
        PropertyName propertyName = null;
        Locale locale = null;
        FetchControl[] subControls = null;

        JsonToken token = jp.nextToken();
        // Any token other than a field name ends in a JsonParseException, including a null token
        // when the input ends before END_OBJECT.
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        "Unexpected token: found " + token + " instead of "
                                + JsonToken.FIELD_NAME,
                        jp.getCurrentLocation());
            }

            String fieldName = jp.getCurrentName();
            // Moves onto the value. readValueAs consumes it, nested objects and arrays included,
            // and skipChildren skips an unknown field's, so the nextToken below lands on the next
            // field name or END_OBJECT.
            token = jp.nextToken();

            // A repeated field overwrites the earlier value, so the last one wins.
            if (fieldName.equals("typeName")) {
                typeName = jp.readValueAs(NodeTypeName.class);
            } else if (fieldName.equals("propertyName")) {
                propertyName = jp.readValueAs(PropertyName.class);
            } else if (fieldName.equals("locale")) {
                locale = jp.readValueAs(Locale.class);
            } else if (fieldName.equals("subControls")) {
                subControls = jp
                        .readValueAs(new TypeReference<FetchControl[]>() {});
            } else {
                jp.skipChildren();
            }

            token = jp.nextToken();
        }

        FetchControl result;

        // The constructor is picked by which fields were present. With subControls, the varargs
        // constructor is used, and it still requires propertyName. With propertyName alone, the
        // object gets an empty subControls array, and with neither it gets null subControls. A
        // missing typeName, or subControls without propertyName, throws IllegalArgumentException
        // from the constructor's checks.
        if (subControls != null)
            result = new FetchControl(typeName, locale, propertyName,
                    subControls);
        else if (propertyName != null)
            result = new FetchControl(typeName, locale, propertyName);
        else
            result = new FetchControl(typeName, locale);

        return result;
    }
}
