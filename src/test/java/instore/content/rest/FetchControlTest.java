/*
 * Tests how FetchControl reads fetch strings of the form Type[@locale][:property] and writes them
 * back as query text, with sub-controls nested after "including". It also tests picking controls
 * out of arrays and lists by type and property, matching with unset fields as wildcards, and JSON
 * round trips through the mapper that Store builds. Bad input must fail in distinct ways. valueOf
 * gives null for a bad locale part, the constructor throws IllegalArgumentException for a bad
 * type, and the mapper throws a parse error for a JSON number.
 */
package instore.content.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;

import java.util.Arrays;
import java.util.Locale;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class FetchControlTest {

    private static final NodeTypeName ARTICLE = NodeTypeName.fromString("Article");
    private static final NodeTypeName IMAGE = NodeTypeName.fromString("Image");
    private static final PropertyName BODY = PropertyName.fromString("body");
    private static final PropertyName SRC = PropertyName.fromString("src");

    @Test
    public void readsFetchStrings() {
        // "@" and ":" split the string into the type, the locale en_US, which becomes language en
        // and country US, and the property.
        FetchControl full = new FetchControl("Article@en_US:body");
        assertEquals(ARTICLE, full.getTypeName());
        assertEquals(new Locale("en", "US"), full.getLocale());
        assertEquals(BODY, full.getPropertyName());

        // When there is no ":property" part, the property name stays null.
        FetchControl language = FetchControl.valueOf("Article@en");
        assertEquals(new Locale("en"), language.getLocale());
        assertNull(language.getPropertyName());
        assertEquals(BODY, FetchControl.valueOf("Article:body").getPropertyName());
    }

    @Test
    public void refusesMalformedFetchStrings() {
        // With this locale part, valueOf returns null instead of throwing, unlike the constructor
        // below.
        assertNull(FetchControl.valueOf("Article@english"));
        try {
            new FetchControl("1Article");
            throw new AssertionError("accepted a type starting with a digit");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void writesNestedControlsAsQueryText() {
        // The arguments are the type, locale and property, then any number of sub-controls.
        FetchControl control = new FetchControl(ARTICLE, new Locale("en", "US"), BODY,
                new FetchControl(IMAGE, SRC), new FetchControl(IMAGE, PropertyName.fromString("alt")));
        StringBuilder ql = new StringBuilder();
        control.toQL(ql);
        // Sub-controls are written as their own fetch strings, joined by ", " inside parentheses
        // after "including".
        assertEquals("Article@en_US:body including (Image:src, Image:alt)", ql.toString());

        // toQL appends, so the buffer is emptied before the next control is written.
        ql.setLength(0);
        new FetchControl(IMAGE).toQL(ql);
        // A control with only a type writes just the type name.
        assertEquals("Image", ql.toString());
    }

    @Test
    public void picksControlsByTypeAndProperty() {
        FetchControl body = new FetchControl(ARTICLE, BODY);
        FetchControl image = new FetchControl(IMAGE, SRC);
        FetchControl article = new FetchControl(ARTICLE);
        FetchControl[] fetches = { body, image, article };

        // forType keeps the input order and includes type-only controls. It behaves the same for
        // arrays and lists.
        assertArrayEquals(new FetchControl[] { body, article }, FetchControl.forType(fetches, ARTICLE));
        assertArrayEquals(new FetchControl[] { image }, FetchControl.forType(Arrays.asList(fetches), IMAGE));
        assertSame(body, FetchControl.forProperty(fetches, ARTICLE, BODY));
        assertSame(image, FetchControl.forProperty(Arrays.asList(fetches), IMAGE, SRC));
        // forProperty gives null when no control has both the type and the property.
        assertNull(FetchControl.forProperty(fetches, IMAGE, BODY));
    }

    @Test
    public void matchesWithNullFieldsAsWildcards() {
        FetchControl article = new FetchControl(ARTICLE);
        FetchControl body = new FetchControl(ARTICLE, Locale.FRENCH, BODY);
        // Unset locale and property on the receiver act as wildcards, so article matches body. The
        // reverse fails because body's set fields must match article's unset ones.
        assertTrue(article.matches(body));
        assertFalse(body.matches(article));
        assertFalse(article.matches(new FetchControl(IMAGE)));
    }

    @Test
    public void roundTripsThroughJson() throws Exception {
        ObjectMapper mapper = new Store().mapper();
        FetchControl control = new FetchControl(ARTICLE, Locale.US, BODY, new FetchControl(IMAGE, SRC));
        String json = mapper.writeValueAsString(control);
        FetchControl back = mapper.readValue(json, FetchControl.class);
        // The round trip is checked by writing the read-back control again and comparing the two
        // texts.
        assertEquals(json, mapper.writeValueAsString(back));
        assertEquals(Locale.US, back.getLocale());
        assertEquals(SRC, back.getSubControls()[0].getPropertyName());

        // A JSON string is also accepted and parsed like a fetch string.
        assertEquals(BODY, mapper.readValue("\"Article@en:body\"", FetchControl.class).getPropertyName());
        // JSON null reads as a null control, not as an error.
        assertNull(mapper.readValue("null", FetchControl.class));
    }

    @Test
    public void refusesJsonThatIsNotAControl() throws Exception {
        ObjectMapper mapper = new Store().mapper();
        try {
            mapper.readValue("5", FetchControl.class);
            throw new AssertionError("read a number");
        } catch (JsonParseException expected) {
        }
        try {
            // An object without typeName fails with IllegalArgumentException and
            // FetchControl.ERROR_NULL_TYPE, not with a parse error.
            mapper.readValue("{\"propertyName\":\"body\"}", FetchControl.class);
            throw new AssertionError("read a control without a type");
        } catch (IllegalArgumentException expected) {
            assertEquals(FetchControl.ERROR_NULL_TYPE, expected.getMessage());
        }
    }
}
