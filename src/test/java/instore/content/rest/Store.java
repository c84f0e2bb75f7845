/*
 * Keeps test nodes in a map keyed by path, resolves references to them while counting every
 * resolution, and serves the same map as a repository. mapper builds a Guice injector that
 * combines DefaultJsonModule with a binding of this store as the Wrapper<Reference, Node>, and
 * returns that injector's ObjectMapper. OBJECT gives back the string, double, node or file handle
 * an element holds. element builds elements for the other kinds of values the tests need.
 */
package instore.content.rest;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.TypeLiteral;

import instore.content.FileHandle;
import instore.content.Node;
import instore.content.Repository;
import instore.content.Value;
import instore.content.ValueElement;
import instore.content.ValueElementReader;
import instore.content.ValueElementReaderSupport;
import instore.content.collections.Wrapper;
import instore.content.name.NodeName;
import instore.content.name.NodePath;
import instore.content.name.NodePathFormatException;
import instore.content.rest.json.DefaultJsonModule;
import instore.content.rest.types.Reference;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Plays the content store, the library's caller: a few nodes in memory, its reference resolver
 * (which counts its calls) and repository, and the mapper taken from the injector it builds.
 */
class Store implements Wrapper<Reference, Node>, Repository {
    /**
     * Gives the element's string, double, node or file handle.
     */
    static final ValueElementReader<Object> OBJECT = new ValueElementReaderSupport<Object>() {
        @Override
        public Object read(String s) {
            return s;
        }

        @Override
        public Object read(Double d) {
            return d;
        }

        @Override
        public Object read(Node n) {
            return n;
        }

        @Override
        public Object read(FileHandle xf) {
            return xf;
        }
    };

    /**
     * Keyed by the path text given to add. getNode and wrap look up NodePath.toString, which gives
     * back the same text, as "/site/news" does.
     */
    private final Map<String, Node> nodes = new HashMap<String, Node>();
    /**
     * Counts calls to wrap; tests read it directly to see when references are resolved.
     */
    int resolved;

    Node add(String path) throws NodePathFormatException {
        final NodePath nodePath = new NodePath(path);
        // The name is the last path segment: "/site/news" gives "news".
        final NodeName name = NodeName.fromString(path.substring(path.lastIndexOf('/') + 1));
        Node node = new Node() {
            public NodeName getName() {
                return name;
            }

            public NodePath getPath() {
                return nodePath;
            }
        };
        // Adding the same path a second time replaces the earlier node.
        nodes.put(path, node);
        return node;
    }

    @Override
    public Node wrap(Reference ref) {
        // The count goes up before the lookup, so a path with no node still counts and gives null.
        resolved++;
        return nodes.get(ref.getPath().toString());
    }

    @Override
    public Node getNode(NodePath path) {
        return nodes.get(path.toString());
    }

    ObjectMapper mapper() {
        // Each call builds a new injector, and each mapper it returns resolves references through
        // this store.
        return Guice.createInjector(new DefaultJsonModule(), new AbstractModule() {
            @Override
            protected void configure() {
                // This binding is what makes references read by the mapper resolve through wrap.
                bind(new TypeLiteral<Wrapper<Reference, Node>>() {}).toInstance(Store.this);
            }
        }).getInstance(ObjectMapper.class);
    }

    /**
     * An element of the store's own values: a long, node, date, locale, path or name.
     */
    static ValueElement element(final Value.Type type, final Object object) {
        return new ValueElement() {
            public Value.Type getType() {
                return type;
            }

            public <R> R read(ValueElementReader<R> reader) {
                // LONG is checked by type rather than by class, so a null object still reaches the
                // Long overload, as in the null count of
                // propertyValuesAreBareForOneElementAndArraysForMore.
                if (type == Value.Type.LONG)
                    return reader.read((Long) object);
                if (object instanceof Node)
                    return reader.read((Node) object);
                if (object instanceof Date)
                    return reader.read((Date) object);
                if (object instanceof Locale)
                    return reader.read((Locale) object);
                if (object instanceof NodePath)
                    return reader.read((NodePath) object);
                // Any other object, including null under a type other than LONG, falls through to
                // the NodeName overload.
                return reader.read((NodeName) object);
            }
        };
    }
}
