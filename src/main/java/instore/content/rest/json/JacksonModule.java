/*
 * Builds the application's single Jackson ObjectMapper inside Guice, so that serializers and
 * deserializers can receive injected dependencies. configure binds singleton serializer and
 * deserializer factories. A subclass can record mixins from configureMixins with the chain
 * mix(source).in(target).forSerialization(), forDeserialization() or forBoth(). The recorded
 * mixins sit in two lists that the mapper provider reads when the injector first builds the
 * mapper. GuiceSerializerFactory fills injected members into each serializer it creates.
 * GuiceDeserializerFactory hands Value and ValueElement types to deserializers taken from Guice
 * providers. GuiceMapperModule is a Jackson module that plugs in the injector-backed lookups of
 * GuiceSerializers and GuiceDeserializers.
 */
package instore.content.rest.json;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;

import instore.content.Value;
import instore.content.ValueElement;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.BeanDescription;
import org.codehaus.jackson.map.BeanProperty;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.DeserializerFactory;
import org.codehaus.jackson.map.DeserializerProvider;
import org.codehaus.jackson.map.Deserializers;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.KeyDeserializer;
import org.codehaus.jackson.map.Module;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.SerializerFactory;
import org.codehaus.jackson.map.Serializers;
import org.codehaus.jackson.map.TypeDeserializer;
import org.codehaus.jackson.map.deser.BeanDeserializerFactory;
import org.codehaus.jackson.map.deser.StdDeserializerProvider;
import org.codehaus.jackson.map.introspect.BasicBeanDescription;
import org.codehaus.jackson.map.ser.BeanSerializerFactory;
import org.codehaus.jackson.map.type.ArrayType;
import org.codehaus.jackson.map.type.CollectionType;
import org.codehaus.jackson.map.type.MapType;
import org.codehaus.jackson.type.JavaType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JacksonModule extends AbstractModule {
    @Override
    protected final void configure() {
        // Singleton scope makes the mapper provider and any other injection point share one
        // instance of each factory.
        bind(DeserializerFactory.class).to(GuiceDeserializerFactory.class).in(Singleton.class);
        bind(SerializerFactory.class).to(GuiceSerializerFactory.class).in(Singleton.class);        
        // Mixins must be recorded here, during configure, because the singleton mapper reads both
        // lists only once, when it is built; anything added afterwards is never applied.
        configureMixins();
    }
    
    /**
     * Hook for subclasses to call mix(...) chains; by default no mixins are registered.
     */
    protected void configureMixins() {
    }
    
    /**
     * Holds one pairing: source is the class that carries the annotations, and target is the class
     * that receives them, matching the argument order passed to addMixInAnnotations in the mapper
     * provider.
     */
    static class Mixin {
        final Class<?> source, target;
        public Mixin(Class<?> source, Class<?> target) {
            this.source = source;
            this.target = target;
        }
    }
    
    /**
     * These lists are filled only through MixinConfigurator; registering the same pair twice adds
     * it twice.
     */
    private List<Mixin> serMixins = new ArrayList<>();
    private List<Mixin> desMixins = new ArrayList<>();

    /**
     * First step of the fluent chain: it keeps the annotation source until in(target) supplies the
     * class to annotate.
     */
    public class MixinBuilder {
        final Class<?> source;
        MixinBuilder(Class<?> source) {
            this.source = source;
        }

        public MixinConfigurator in(Class<?> target) {
            return new MixinConfigurator(new Mixin(source, target));
        }
    }

    /**
     * Last step of the chain: the chosen method decides which of the two lists receives the
     * pairing, for example mix(Mixins.NodePath.class).in(NodePath.class).forBoth().
     */
    public class MixinConfigurator {
        final Mixin mixin;
        public MixinConfigurator(Mixin mixin) {
            this.mixin = mixin;
        }
        public void forSerialization() {
            serMixins.add(mixin);
        }
        public void forDeserialization() {
            desMixins.add(mixin);
        }
        /**
         * Adds the same Mixin instance to both lists, so one pairing affects reading and writing
         * alike.
         */
        public void forBoth() {
            forSerialization();
            forDeserialization();
        }
    }
    
    protected MixinBuilder mix(Class<?> source) {
        return new MixinBuilder(source);
    }
    
    /**
     * Binds a null config; the mapper provider below does not take this binding and uses the
     * configs the ObjectMapper creates for itself.
     */
    @Provides 
    @Singleton 
    protected SerializationConfig configureSerialization() {
        return null;
    }

    @Provides 
    @Singleton 
    protected DeserializationConfig configureDeserialization() {
        return null;
    }

    @Provides
    @Singleton
    ObjectMapper mapper(SerializerFactory sf, DeserializerFactory df) {    
        // This Jackson version installs a deserializer factory through a DeserializerProvider, so
        // the factory is wrapped before being set on the mapper.
        DeserializerProvider dp = new StdDeserializerProvider(df);
        ObjectMapper mapper = new ObjectMapper();
        mapper.setDeserializerProvider(dp);
        if (sf != null)
            mapper.setSerializerFactory(sf);

        // Mixins go onto the mapper's own config objects; they must be added before the mapper
        // first serializes or deserializes anything.
        for (Mixin mixin : serMixins) {
            mapper.getSerializationConfig().addMixInAnnotations(mixin.target, mixin.source);
        }
        
        for (Mixin mixin : desMixins) {
            mapper.getDeserializationConfig().addMixInAnnotations(mixin.target, mixin.source);
        }

        // Unknown JSON properties are skipped silently instead of failing deserialization.
        mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        
        return mapper;
    }
    
    static class GuiceSerializerFactory extends BeanSerializerFactory {
        private final Logger log = LoggerFactory.getLogger(GuiceSerializerFactory.class);
        private final Injector injector;
        
        @Inject
        public GuiceSerializerFactory(Injector injector) {
            super(null);
            this.injector = injector;
        }

        @Override
        public JsonSerializer<Object> createSerializer(SerializationConfig config, JavaType type, BeanProperty property) {
            JsonSerializer<Object> ser = super.createSerializer(config, type, property);
            log.info("Injecting members on {}", ser.getClass());
            // Injection happens after super has built the serializer, so its fields are set only
            // once construction is complete.
            injector.injectMembers(ser);
            return ser;
        }        
    }
    
    /**
     * Sends any Value or ValueElement bean type to a deserializer from Guice, and leaves every
     * other type to the normal bean logic.
     */
    static class GuiceDeserializerFactory extends BeanDeserializerFactory {
        private final Logger log = LoggerFactory.getLogger(GuiceDeserializerFactory.class);
        /**
         * get() is called on each lookup, so the scope of the bound deserializer decides whether
         * lookups share an instance.
         */
        Provider<JsonDeserializer<Value>> valueDes;
        Provider<JsonDeserializer<ValueElement>> elementDes;

        @Inject
        public GuiceDeserializerFactory(
            Provider<JsonDeserializer<Value>> valueDes,
            Provider<JsonDeserializer<ValueElement>> elementDes) {
            super(null);
            this.valueDes = valueDes;
            this.elementDes = elementDes;
        }

        @Override
        public JsonDeserializer<Object> createBeanDeserializer(DeserializationConfig config, DeserializerProvider p, JavaType type, BeanProperty property) throws JsonMappingException {
            // A non-null result from createFor replaces the bean deserializer entirely; null falls
            // through to Jackson's introspection.
            JsonDeserializer<?> des = createFor(type.getRawClass());
            if (des != null)
                return (JsonDeserializer) des;
            return super.createBeanDeserializer(config, p, type, property);
        }

        private JsonDeserializer<?> createFor(Class<?> rawClass) {
            // ValueElement is tested first, so a class that implements both interfaces gets the
            // element deserializer.
            if (ValueElement.class.isAssignableFrom(rawClass))
                return elementDes.get();            
            if (Value.class.isAssignableFrom(rawClass))
                return valueDes.get();            
            return null;
        }
    }
    
    /**
     * Jackson module named "guice" with version 0.0.1; when registered, it adds the
     * injector-backed serializer and deserializer lookups.
     */
    private static class GuiceMapperModule extends Module {
        private Injector injector;
        
        public GuiceMapperModule(Injector injector) {
            this.injector = injector;
        }
        
        @Override
        public String getModuleName() {
            return "guice";
        }

        @Override
        public Version version() {
            return new Version(0, 0, 1, null);
        }

        @Override
        public void setupModule(SetupContext context) {
            context.addDeserializers(new GuiceDeserializers(injector));
            context.addSerializers(new GuiceSerializers(injector));
        }        
    }
    
    private static class GuiceSerializers implements Serializers {
        Injector injector;
        
        GuiceSerializers(Injector injector) {
            this.injector = injector;
        }

        @Override
        public JsonSerializer<?> findSerializer(SerializationConfig config, JavaType type, BeanDescription beanDesc, BeanProperty property) {
            // Reads the serializer named by @JsonSerialize(using=...) on the bean class and builds
            // it through the injector, so it gets injection; any other result, including none,
            // returns null and lets Jackson look further.
            Object serDef = config.getAnnotationIntrospector().findSerializer(((BasicBeanDescription)beanDesc).getClassInfo(), property);
            if (serDef instanceof Class<?>)
                return (JsonSerializer) injector.getInstance((Class) serDef);
            return null;
        }
        
        /**
         * Asks the injector for the binding keyed by JsonSerializer of T.
         */
        private <T> JsonSerializer<T> findFor(Class<T> cls) {
            return (JsonSerializer<T>) injector.getInstance(Key.get(new TypeLiteral<JsonSerializer<T>>(){}));
        }        
    }
    
    private static class GuiceDeserializers implements Deserializers {
        Injector injector;
        
        GuiceDeserializers(Injector injector) {
            this.injector = injector;
        }

        /**
         * Returning null from these hooks tells Jackson this lookup has nothing, so its default
         * lookup proceeds.
         */
        @Override
        public JsonDeserializer<?> findArrayDeserializer(ArrayType type, DeserializationConfig config, DeserializerProvider provider, BeanProperty property, TypeDeserializer elementTypeDeserializer, JsonDeserializer<?> elementDeserializer) throws JsonMappingException {
            return null;
        }

        @Override
        public JsonDeserializer<?> findCollectionDeserializer(CollectionType type, DeserializationConfig config, DeserializerProvider provider, BeanDescription beanDesc, BeanProperty property, TypeDeserializer elementTypeDeserializer, JsonDeserializer<?> elementDeserializer) throws JsonMappingException {
            return null;
        }

        @Override
        public JsonDeserializer<?> findEnumDeserializer(Class<?> type, DeserializationConfig config, BeanDescription beanDesc, BeanProperty property) throws JsonMappingException {
            return null;
        }

        @Override
        public JsonDeserializer<?> findMapDeserializer(MapType type, DeserializationConfig config, DeserializerProvider provider, BeanDescription beanDesc, BeanProperty property, KeyDeserializer keyDeserializer, TypeDeserializer elementTypeDeserializer, JsonDeserializer<?> elementDeserializer) throws JsonMappingException {
            return null;
        }

        @Override
        public JsonDeserializer<?> findTreeNodeDeserializer(Class<? extends JsonNode> nodeType, DeserializationConfig config, BeanProperty property) throws JsonMappingException {
            return null;
        }

        /**
         * Here Value is tested before ValueElement, the reverse of
         * GuiceDeserializerFactory.createFor; each match is fetched by its full generic key.
         */
        @Override
        public JsonDeserializer<?> findBeanDeserializer(JavaType type, DeserializationConfig config, DeserializerProvider provider, BeanDescription beanDesc, BeanProperty property) throws JsonMappingException {
            if (Value.class.isAssignableFrom(type.getRawClass())) 
                return injector.getInstance(Key.get(new TypeLiteral<JsonDeserializer<Value>>(){}));
            else if (ValueElement.class.isAssignableFrom(type.getRawClass())) 
                return injector.getInstance(Key.get(new TypeLiteral<JsonDeserializer<ValueElement>>(){}));
            return null;
        }
        
    }
}
