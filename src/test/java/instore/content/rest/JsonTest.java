/*
 * Exercises the JSON form of the REST types through the ObjectMapper that Store takes from a Guice
 * injector, which has Store bound as the reference resolver. Node infos, property blocks, property
 * values, single elements, locales, paths, media types, file handles and exceptions are written,
 * and most are read back. Most round trips are checked by writing the read-back object again and
 * comparing the text. Store's resolved counter shows that references read from JSON stay
 * unresolved until an element is read. Values are expected as arrays widened to one element type,
 * while a property with one element is written bare.
 */
package instore.content.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import instore.content.FileHandle;
import instore.content.FileHandleImpl;
import instore.content.NoSuchTypeException;
import instore.content.Node;
import instore.content.Value;
import instore.content.ValueElement;
import instore.content.ValueReader;
import instore.content.collections.Wrapper;
import instore.content.name.NodeName;
import instore.content.name.NodePath;
import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;
import instore.content.rest.json.ValueElementList;
import instore.content.rest.types.AbstractPropertiesInfo;
import instore.content.rest.types.NodeInfo;
import instore.content.rest.types.NodeRef;
import instore.content.rest.types.PropertiesInfo;
import instore.content.rest.types.PropertiesRef;
import instore.content.rest.types.PropertyInfo;
import instore.content.rest.types.Ref;
import instore.content.values.FileHandleValueElement;
import instore.content.values.LongValueElement;
import instore.content.values.StringValueElement;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Date;
import java.util.Locale;

import javax.ws.rs.core.MediaType;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/**
 * JSON through the mapper that the caller's injector gives.
 */
public class JsonTest {

    /**
     * The written form of a node reference: a "noderef" type tag, the name, the path, and a qcms
     * URI built from the path.
     */
    private static final String NODE_REF =
            "{\"@type\":\"noderef\",\"name\":\"news\",\"path\":\"/site/news\",\"uri\":\"qcms:///node/site/news\"}";
    /**
     * The written form of HANDLE as an element: a "file" type tag followed by the handle's fields.
     * A bare FileHandle is written without the tag, as the last check in
     * localesPathsMediaTypesAndFileHandles shows.
     */
    private static final String FILE_REF = "{\"@type\":\"file\",\"name\":\"a.txt\",\"mimeType\":\"text/plain\","
            + "\"size\":3,\"uri\":\"file:/a.txt\",\"version\":\"2\"}";
    /**
     * Its arguments line up with FILE_REF's fields: name, mime type, size 3, URI and version "2".
     */
    private static final FileHandle HANDLE = new FileHandleImpl("a.txt", "text/plain", 3, URI.create("file:/a.txt"), "2");
    private static final NodeTypeName ARTICLE = NodeTypeName.fromString("Article");
    private static final PropertyName LINK = PropertyName.fromString("link");

    /**
     * JUnit makes a new instance for each test, so every test starts with no nodes, a resolved
     * count of 0 and its own mapper.
     */
    private final Store store = new Store();
    private final ObjectMapper mapper = store.mapper();

    /**
     * Wraps the elements in a property named p. The expectations below show that a PropertyInfo is
     * written as its value alone, without the name.
     */
    private String property(Value.Type type, ValueElement... elements) throws Exception {
        return mapper.writeValueAsString(new PropertyInfo(PropertyName.fromString("p"), new ValueElementList(type, elements)));
    }

    @Test
    public void nodesRoundTripWithTheirPropertyBlocks() throws Exception {
        // The node is added before writing so that reading the link back later can find it by
        // path.
        Node news = store.add("/site/news");
        NodeInfo node = new NodeInfo();
        node.setUri(URI.create("qcms:///node/site/page"));
        node.setName(NodeName.fromString("page"));
        node.setPath(new NodePath("/site/page"));
        node.setParent(new NodeRef(NodeName.fromString("site"), new NodePath("/site"), URI.create("qcms:///node/site")));
        node.setPrimaryType(NodeTypeName.fromString("Page"));
        node.setSecondaryTypes(new NodeTypeName[] { NodeTypeName.fromString("Tagged") });
        node.addProperties(new PropertiesRef(NodeTypeName.fromString("Meta"), URI.create("qcms:///node/site/page.Meta")));
        PropertiesInfo article = new PropertiesInfo(null, ARTICLE, Locale.US);
        article.addProperty(new PropertyInfo(PropertyName.fromString("title"),
                new ValueElementList(Value.Type.STRING, new StringValueElement("Hello"))));
        article.addProperty(new PropertyInfo(PropertyName.fromString("counts"),
                new ValueElementList(Value.Type.LONG, new LongValueElement(1), new LongValueElement(2))));
        article.addProperty(new PropertyInfo(LINK, new ValueElementList(Value.Type.REFERENCE,
                Store.element(Value.Type.REFERENCE, news))));
        article.addProperty(new PropertyInfo(PropertyName.fromString("file"),
                new ValueElementList(Value.Type.XFILE, new FileHandleValueElement(HANDLE))));
        node.addProperties(article);

        String json = mapper.writeValueAsString(node);
        NodeInfo back = mapper.readValue(json, NodeInfo.class);
        // Writing the read-back node again must give the same text, property blocks included.
        assertEquals(json, mapper.writeValueAsString(back));
        // Reading the same text as the general Ref type must also rebuild an object that writes
        // identically.
        assertEquals(json, mapper.writeValueAsString(mapper.readValue(json, Ref.class)));
        assertEquals("site", back.getParent().getName().toString());
        assertEquals(NodeTypeName.fromString("Tagged"), back.getSecondaryTypes()[0]);

        // After the round trip the link is no longer the node itself but an element that holds the
        // written node reference.
        Value link = ((PropertiesInfo) back.properties().get(ARTICLE)).getProperties().get(LINK).getValue();
        // The resolver has not been called yet; reading element 0 below triggers the only
        // resolution.
        assertEquals("a reference is resolved only when read", 0, store.resolved);
        assertSame(news, link.read(0, Store.OBJECT));
        assertEquals(1, store.resolved);
    }

    @Test
    public void propertyValuesAreBareForOneElementAndArraysForMore() throws Exception {
        assertEquals("\"Hello\"", property(Value.Type.STRING, new StringValueElement("Hello")));
        assertEquals("[1,2]", property(Value.Type.LONG, new LongValueElement(1), new LongValueElement(2)));
        // An empty value is written as null.
        assertEquals("null", property(Value.Type.LONG));
        // A FILE value is written as null even when it has an element.
        assertEquals("null", property(Value.Type.FILE, new StringValueElement("content")));
        // An XFILE element is written as the tagged file object.
        assertEquals(FILE_REF, property(Value.Type.XFILE, new FileHandleValueElement(HANDLE)));
        // A date is written as its millisecond count, so new Date(5) becomes 5.
        assertEquals("5", property(Value.Type.DATE, Store.element(Value.Type.DATE, new Date(5))));
        assertEquals("\"en_US\"", property(Value.Type.LOCALE, Store.element(Value.Type.LOCALE, Locale.US)));
        assertEquals("\"/site\"", property(Value.Type.PATH, Store.element(Value.Type.PATH, new NodePath("/site"))));
        assertEquals("\"site\"", property(Value.Type.NAME, Store.element(Value.Type.NAME, NodeName.fromString("site"))));

        // The properties block is built with no locale, so it is written without one.
        PropertiesInfo article = new PropertiesInfo(null, ARTICLE, null);
        article.addProperty(new PropertyInfo(PropertyName.fromString("count"),
                new ValueElementList(Value.Type.LONG, Store.element(Value.Type.LONG, null))));
        // A LONG element holding a null object is written as null under the property's own name
        // inside the block.
        assertTrue(mapper.writeValueAsString(article).endsWith(",\"count\":null}"));
    }

    @Test
    public void referencesAreWrittenThroughTheResolverGivenOrAsNodeRefs() throws Exception {
        Node news = store.add("/site/news");
        PropertyInfo link = new PropertyInfo(LINK,
                new ValueElementList(Value.Type.REFERENCE, Store.element(Value.Type.REFERENCE, news)));
        assertEquals(NODE_REF, mapper.writeValueAsString(link));
        link.using((Wrapper<Node, NodeRef>) n -> new NodeRef(n.getName(), n.getPath(), URI.create("http://store" + n.getPath())));
        assertEquals(NODE_REF.replace("qcms:///node", "http://store"), mapper.writeValueAsString(link));
    }

    @Test
    public void aPropertyThatIsNotAValueIsRefused() throws Exception {
        try {
            // A properties block whose property array holds a null element must fail with a parse
            // error.
            mapper.readValue("{\"@type\":\"info\",\"typeName\":\"Article\",\"bad\":[null]}", AbstractPropertiesInfo.class);
            fail("read a null element");
        } catch (JsonParseException expected) {
        }
    }

    @Test
    public void injectedDeserializersResolveReferencesOnlyWhenRead() throws Exception {
        Node news = store.add("/site/news");
        // The value is read from an array of one node ref, and the element from the bare node ref.
        Value value = mapper.readValue("[" + NODE_REF + "]", Value.class);
        ValueElement element = mapper.readValue(NODE_REF, ValueElement.class);
        assertEquals(Value.Type.REFERENCE, value.getType());
        assertEquals(0, store.resolved);
        assertSame(news, value.read(0, Store.OBJECT));
        assertSame(news, element.read(Store.OBJECT));
        // Each read resolves on its own: two reads give two calls to the resolver.
        assertEquals(2, store.resolved);
        // A lazily read reference is written back as the same node ref it came from.
        assertEquals(NODE_REF, mapper.writeValueAsString(element));
    }

    @Test
    public void fileRefsAreReadAsFileHandles() throws Exception {
        // A file ref reads as an XFILE element whose read gives the FileHandle itself.
        ValueElement file = mapper.readValue(FILE_REF, ValueElement.class);
        assertEquals(Value.Type.XFILE, file.getType());
        assertEquals("a.txt", ((FileHandle) file.read(Store.OBJECT)).getName());
        assertEquals(FILE_REF, mapper.writeValueAsString(file));
    }

    @Test
    public void valuesAreArraysWidenedToOneType() throws Exception {
        // Booleans, longs and doubles widen to DOUBLE, so true becomes 1.0 and 2 becomes 2.0.
        Value numbers = mapper.readValue("[true, 2, 3.5]", Value.class);
        assertEquals(Value.Type.DOUBLE, numbers.getType());
        assertEquals("[1.0,2.0,3.5]", mapper.writeValueAsString(numbers));
        // Mixing a number with a string widens the whole value to STRING, so 1 becomes "1".
        assertEquals("[\"1\",\"a\"]", mapper.writeValueAsString(mapper.readValue("[1, \"a\"]", Value.class)));
        assertEquals("[5]", mapper.writeValueAsString(new ValueElementList(Value.Type.LONG, new LongValueElement(5))));
        try {
            // A Value must be a JSON array; a bare scalar is a parse error.
            mapper.readValue("5", Value.class);
            fail("a bare scalar was read as a value");
        } catch (JsonParseException expected) {
        }
        try {
            // A boolean and a reference have no common type, so this fails with
            // IllegalArgumentException rather than a parse error.
            mapper.readValue("[true, " + NODE_REF + "]", Value.class);
            fail("a boolean was taken for a reference");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void valuesAreReadWholeAsArraysOfTheirType() throws Exception {
        // The proxy answers any ValueReader method with its first argument cast to an array. The
        // checks below therefore see the whole value handed over as one array.
        ValueReader<Object[]> arrays = (ValueReader<Object[]>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ValueReader.class }, (proxy, method, args) -> (Object[]) args[0]);
        assertArrayEquals(new Object[] { HANDLE },
                new ValueElementList(Value.Type.XFILE, new FileHandleValueElement(HANDLE)).read(arrays));
        assertArrayEquals(new Locale[] { Locale.US },
                new ValueElementList(Value.Type.LOCALE, Store.element(Value.Type.LOCALE, Locale.US)).read(arrays));
    }

    @Test
    public void valueElementsAreBareScalars() throws Exception {
        // Unlike a Value, a single element is read from and written as a bare scalar.
        assertEquals(Value.Type.BOOLEAN, mapper.readValue("true", ValueElement.class).getType());
        assertEquals("5", mapper.writeValueAsString(new LongValueElement(5)));
    }

    @Test
    public void localesPathsMediaTypesAndFileHandles() throws Exception {
        // Locales use the "language_COUNTRY" form in both directions.
        assertEquals("\"en_US\"", mapper.writeValueAsString(new Locale("en", "US")));
        assertEquals(new Locale("en", "US"), mapper.readValue("\"en_US\"", Locale.class));
        assertEquals("\"/site/news\"", mapper.writeValueAsString(new NodePath("/site/news")));
        assertEquals("/site/news", mapper.readValue("\"/site/news\"", NodePath.class).toString());
        assertEquals("\"text/html\"", mapper.writeValueAsString(MediaType.TEXT_HTML_TYPE));
        // Written directly, a FileHandle carries no "@type" tag.
        assertEquals(FILE_REF.replace("\"@type\":\"file\",", ""), mapper.writeValueAsString(HANDLE));
    }

    @Test
    public void malformedPathsAreRefused() throws Exception {
        // These are refused in turn: a path without a leading slash, one with a trailing slash,
        // one with an empty segment, and one with a segment starting with a digit.
        for (String path : new String[] { "site", "/site/", "//site", "/site/1news" }) {
            try {
                mapper.readValue("\"" + path + "\"", NodePath.class);
                fail("accepted " + path);
            } catch (IllegalArgumentException expected) {
                assertEquals("Malformed node path: " + path, expected.getMessage());
            }
        }
        // The root path "/" alone is accepted.
        assertEquals("/", mapper.readValue("\"/\"", NodePath.class).toString());
    }

    @Test
    public void exceptionsAreWrittenWithTheirTypeAndMessage() throws Exception {
        // An exception is written with its simple class name as "@type" and its message.
        JsonNode node = mapper.readTree(mapper.writeValueAsString(new NoSuchNodeException(new NodePath("/gone"))));
        assertEquals("NoSuchNodeException", node.get("@type").getTextValue());
        assertEquals("Node /gone does not exist", node.get("message").getTextValue());
        // NoSuchTypeException also carries the type name it was thrown for.
        JsonNode type = mapper.readTree(mapper.writeValueAsString(new NoSuchTypeException(ARTICLE)));
        assertEquals("NoSuchTypeException", type.get("@type").getTextValue());
        assertEquals("Article", type.get("typeName").getTextValue());
        assertEquals("Type Article does not exist", type.get("message").getTextValue());
    }
}
