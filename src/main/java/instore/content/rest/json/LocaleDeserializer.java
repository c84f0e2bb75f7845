/*
 * Reads a Locale from a JSON string with LocaleParser and rejects every other JSON token with a
 * parse error.
 */
package instore.content.rest.json;

import instore.content.util.LocaleParser;

import java.io.IOException;
import java.util.Locale;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

public class LocaleDeserializer extends JsonDeserializer<Locale> {

    @Override
    public Locale deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        JsonToken token = jp.getCurrentToken();
        String string = null;
        // Only a string token is accepted; numbers, objects, arrays and booleans all raise "Not a
        // locale" at the token's position.
        switch (token) {
            case VALUE_STRING:
                string = jp.getText();
                if (string == null)
                    return null;
                // The parser receives the raw text and null as its second argument.
                return LocaleParser.parse(string, null);
            default:
                throw new JsonParseException("Not a locale", jp.getTokenLocation());
        }
    }  
}
