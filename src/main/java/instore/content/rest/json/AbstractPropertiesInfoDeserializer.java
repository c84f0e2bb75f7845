/*
 * Reads an AbstractPropertiesInfo by handing the parser's current value to readValueAs, so the
 * parser's codec decides how it is read.
 */
package instore.content.rest.json;

import instore.content.rest.types.AbstractPropertiesInfo;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

public class AbstractPropertiesInfoDeserializer extends
        JsonDeserializer<AbstractPropertiesInfo> {

    @Override
    public AbstractPropertiesInfo deserialize(JsonParser jp,
            DeserializationContext ctxt) throws IOException,
            JsonProcessingException {

        // Reads the whole current value, nested content included, and leaves the parser on that
        // value's last token.
        return jp.readValueAs(AbstractPropertiesInfo.class);
    }
}
