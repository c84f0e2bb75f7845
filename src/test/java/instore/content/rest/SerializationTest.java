/*
 * Checks Java serialization of a PropertiesInfo that holds a lazily resolved reference and a
 * two-element string list, by copying it through an in-memory object stream. The counter shows
 * that building the properties resolves nothing and copying them resolves the reference once.
 * After the copy, each property is given the store again with using before its value is read.
 */
package instore.content.rest;

import static org.junit.Assert.assertEquals;

import instore.content.Node;
import instore.content.Value;
import instore.content.name.NodeName;
import instore.content.name.NodePath;
import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;
import instore.content.rest.json.ValueElementDeserializer.LazyReferenceValueElement;
import instore.content.rest.json.ValueElementList;
import instore.content.rest.types.NodeRef;
import instore.content.rest.types.PropertiesInfo;
import instore.content.rest.types.PropertyInfo;
import instore.content.values.StringValueElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;

import org.junit.Test;

/**
 * Java serialization of property values (job 10).
 */
public class SerializationTest {

    /**
     * Writes the object to bytes and reads a new object graph back.
     */
    @SuppressWarnings("unchecked")
    private static <T> T copy(T object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the output stream at the end of this block flushes it before the bytes are
        // taken.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        }
    }

    @Test
    public void propertiesKeepTheirValuesAndFindReferencesAgain() throws Exception {
        Store store = new Store();
        Node target = store.add("/site/news");
        NodePath path = new NodePath("/site/news");
        // The lazy element is given the node ref and the store as its resolver, with no lookup
        // yet.
        LazyReferenceValueElement reference = new LazyReferenceValueElement(
                new NodeRef(NodeName.fromString("news"), path, URI.create("qcms:///node/site/news")), store);

        PropertiesInfo info = new PropertiesInfo(null, NodeTypeName.fromString("Article"), null);
        info.addProperty(new PropertyInfo(PropertyName.fromString("link"),
                new ValueElementList(Value.Type.REFERENCE, reference)));
        info.addProperty(new PropertyInfo(PropertyName.fromString("tags"),
                new ValueElementList(Value.Type.STRING, new StringValueElement("a"), new StringValueElement("b"))));
        assertEquals("building a property resolves nothing", 0, store.resolved);

        PropertiesInfo copy = copy(info);
        // Writing the copy resolved the reference exactly once.
        assertEquals(1, store.resolved);
        // The reference read from the copy finds the same node again through the store.
        Value link = copy.getProperties().get(PropertyName.fromString("link")).using(store).getValue();
        assertEquals(Value.Type.REFERENCE, link.getType());
        assertEquals(target, link.read(0, Store.OBJECT));
        Value tags = copy.getProperties().get(PropertyName.fromString("tags")).using(store).getValue();
        assertEquals(2, tags.getCount());
        assertEquals("b", tags.read(1, Store.OBJECT));
    }
}
