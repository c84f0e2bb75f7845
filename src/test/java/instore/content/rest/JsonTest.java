package instore.content.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import instore.content.FileHandleImpl;
import instore.content.Value;
import instore.content.ValueElement;
import instore.content.name.NodePath;
import instore.content.rest.json.ValueElementList;
import instore.content.values.LongValueElement;

import java.net.URI;
import java.util.Locale;

import javax.ws.rs.core.MediaType;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/**
 * JSON through the mapper that the caller's injector gives.
 */
public class JsonTest {

    private final Store store = new Store();
    private final ObjectMapper mapper = store.mapper();

    @Test
    public void valuesAreArraysWidenedToOneType() throws Exception {
        Value numbers = mapper.readValue("[true, 2, 3.5]", Value.class);
        assertEquals(Value.Type.DOUBLE, numbers.getType());
        assertEquals("[1.0,2.0,3.5]", mapper.writeValueAsString(numbers));
        assertEquals("[\"1\",\"a\"]", mapper.writeValueAsString(mapper.readValue("[1, \"a\"]", Value.class)));
        assertEquals("[5]", mapper.writeValueAsString(new ValueElementList(Value.Type.LONG, new LongValueElement(5))));
        try {
            mapper.readValue("5", Value.class);
            fail("a bare scalar was read as a value");
        } catch (JsonParseException expected) {
        }
    }

    @Test
    public void valueElementsAreBareScalars() throws Exception {
        assertEquals(Value.Type.BOOLEAN, mapper.readValue("true", ValueElement.class).getType());
        assertEquals("5", mapper.writeValueAsString(new LongValueElement(5)));
    }

    @Test
    public void localesPathsMediaTypesAndFileHandles() throws Exception {
        assertEquals("\"en_US\"", mapper.writeValueAsString(new Locale("en", "US")));
        assertEquals(new Locale("en", "US"), mapper.readValue("\"en_US\"", Locale.class));
        assertEquals("\"/site/news\"", mapper.writeValueAsString(new NodePath("/site/news")));
        assertEquals("/site/news", mapper.readValue("\"/site/news\"", NodePath.class).toString());
        assertEquals("\"text/html\"", mapper.writeValueAsString(MediaType.TEXT_HTML_TYPE));
        assertEquals("{\"name\":\"a.txt\",\"mimeType\":\"text/plain\",\"size\":3,\"uri\":\"file:/a.txt\",\"version\":\"2\"}",
                mapper.writeValueAsString(new FileHandleImpl("a.txt", "text/plain", 3, URI.create("file:/a.txt"), "2")));
    }

    @Test
    public void malformedPathsAreRefused() throws Exception {
        for (String path : new String[] { "site", "/site/", "//site", "/site/1news" }) {
            try {
                mapper.readValue("\"" + path + "\"", NodePath.class);
                fail("accepted " + path);
            } catch (IllegalArgumentException expected) {
                assertEquals("Malformed node path: " + path, expected.getMessage());
            }
        }
        assertEquals("/", mapper.readValue("\"/\"", NodePath.class).toString());
    }
}
