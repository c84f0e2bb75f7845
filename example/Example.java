/*
 * Builds three in-memory nodes and a resolver that maps a Reference to the node stored at its path
 * string. It binds that resolver in a Guice injector alongside DefaultJsonModule and takes the
 * ObjectMapper from it. The mapper reads a NodeInfo from the file named by the first argument,
 * exits with status 1 on failure, and writes the node back to standard output. Then each REFERENCE
 * value in the node's PropertiesInfo blocks is read element by element. For each element it prints
 * the block's type name and the property name, followed by the resolved node's path or "no such
 * node".
 */
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.TypeLiteral;

import instore.content.Node;
import instore.content.Value;
import instore.content.ValueElementReaderSupport;
import instore.content.collections.Wrapper;
import instore.content.name.NodeName;
import instore.content.name.NodePath;
import instore.content.rest.json.DefaultJsonModule;
import instore.content.rest.types.AbstractPropertiesInfo;
import instore.content.rest.types.NodeInfo;
import instore.content.rest.types.PropertiesInfo;
import instore.content.rest.types.PropertyInfo;
import instore.content.rest.types.Reference;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Plays the content store, the library's caller: a few nodes in memory and a reference resolver
 * over them. Reads the NodeInfo JSON file named by its argument, writes the node back as JSON, and
 * prints the path of the node that each reference property resolves to.
 */
public class Example {

    static class StoreNode implements Node {
        private final NodePath path;

        StoreNode(String path) throws Exception {
            this.path = new NodePath(path);
        }

        public NodeName getName() {
            // For "/site/news" the last slash is at index 5, so the name is "news". For "/" the
            // substring is empty and NodeName.fromString throws.
            return NodeName.fromString(path.toString().substring(path.toString().lastIndexOf('/') + 1));
        }

        public NodePath getPath() {
            return path;
        }
    }

    public static void main(String[] args) throws Exception {
        Map<String, Node> nodes = new HashMap<String, Node>();
        for (String path : new String[] { "/site", "/site/news", "/site/about" })
            nodes.put(path, new StoreNode(path));
        // A path outside the three stored ones gives null from the map.
        Wrapper<Reference, Node> resolver = ref -> nodes.get(ref.getPath().toString());

        ObjectMapper mapper = Guice.createInjector(new DefaultJsonModule(), new AbstractModule() {
            @Override
            protected void configure() {
                bind(new TypeLiteral<Wrapper<Reference, Node>>() {}).toInstance(resolver);
            }
        }).getInstance(ObjectMapper.class);

        NodeInfo node;
        try {
            node = mapper.readValue(new File(args[0]), NodeInfo.class);
        } catch (Exception e) {
            System.err.println("Cannot read " + args[0] + ": " + e.getMessage());
            System.exit(1);
            // This line is never reached after exit, but it lets the compiler treat node as
            // assigned below.
            return;
        }
        System.out.println(mapper.writeValueAsString(node));

        // Only the Node overload is overridden, so this reader returns the node of a REFERENCE
        // element and null for any other type.
        ValueElementReaderSupport<Node> target = new ValueElementReaderSupport<Node>() {
            @Override
            public Node read(Node n) {
                return n;
            }
        };
        for (AbstractPropertiesInfo block : node.properties().values()) {
            if (!(block instanceof PropertiesInfo))
                continue;
            for (PropertyInfo property : (PropertiesInfo) block) {
                Value value = property.getValue();
                if (value == null || value.getType() != Value.Type.REFERENCE)
                    continue;
                for (int i = 0; i < value.getCount(); i++) {
                    Node found = value.read(i, target);
                    System.out.println(block.getTypeName() + ":" + property.getName() + " -> "
                            + (found != null ? found.getPath() : "no such node"));
                }
            }
        }
    }
}
