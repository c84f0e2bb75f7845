package instore.content.rest;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.TypeLiteral;

import instore.content.Node;
import instore.content.Repository;
import instore.content.collections.Wrapper;
import instore.content.name.NodeName;
import instore.content.name.NodePath;
import instore.content.name.NodePathFormatException;
import instore.content.rest.json.DefaultJsonModule;
import instore.content.rest.types.Reference;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Plays the content store, the library's caller: a few nodes in memory, its reference resolver
 * (which counts its calls) and repository, and the mapper taken from the injector it builds.
 */
class Store implements Wrapper<Reference, Node>, Repository {
    private final Map<String, Node> nodes = new HashMap<String, Node>();
    int resolved;

    Node add(String path) throws NodePathFormatException {
        final NodePath nodePath = new NodePath(path);
        final NodeName name = NodeName.fromString(path.substring(path.lastIndexOf('/') + 1));
        Node node = new Node() {
            public NodeName getName() {
                return name;
            }

            public NodePath getPath() {
                return nodePath;
            }
        };
        nodes.put(path, node);
        return node;
    }

    @Override
    public Node wrap(Reference ref) {
        resolved++;
        return nodes.get(ref.getPath().toString());
    }

    @Override
    public Node getNode(NodePath path) {
        return nodes.get(path.toString());
    }

    ObjectMapper mapper() {
        return Guice.createInjector(new DefaultJsonModule(), new AbstractModule() {
            @Override
            protected void configure() {
                bind(new TypeLiteral<Wrapper<Reference, Node>>() {}).toInstance(Store.this);
            }
        }).getInstance(ObjectMapper.class);
    }
}
