/*
 * Configures the default JSON handling inside the single configureMixins hook by registering
 * custom serializers and deserializers as Guice bindings, plus Jackson mixin annotation classes
 * for the content model types. The bindings pair a generic Jackson handler type with its
 * implementation class. The mixin calls pair each Mixins class with the type it annotates and
 * state whether it applies when writing, reading, or both.
 */
package instore.content.rest.json;

import com.google.inject.TypeLiteral;

import instore.content.FileHandle;
import instore.content.Value;
import instore.content.ValueElement;
import instore.content.name.NodeName;
import instore.content.name.NodePath;
import instore.content.name.NodeTypeName;
import instore.content.name.PropertyName;
import instore.content.query.Condition;
import instore.content.query.GroupCondition;
import instore.content.query.PropertyCondition;
import instore.content.query.PropertyJoin;
import instore.content.rest.types.PropertyInfo;

import java.util.Locale;

import javax.ws.rs.core.MediaType;

import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonSerializer;

/**
 * A JacksonModule that binds the default serializers, deserializers and
 * mixins.
 */

public class DefaultJsonModule extends JacksonModule {

    @Override
    protected void configureMixins() {
        // Each anonymous TypeLiteral subclass keeps the full generic type, so Guice can tell
        // JsonDeserializer<ValueElement> from JsonDeserializer<Value>; a plain class literal would
        // lose the type argument.
        bind(new TypeLiteral<JsonDeserializer<ValueElement>>() {}).to(ValueElementDeserializer.class);
        bind(new TypeLiteral<JsonDeserializer<Value>>() {}).to(ValueDeserializer.class);
        bind(new TypeLiteral<JsonDeserializer<PropertyInfo>>() {}).to(PropertyInfoDeserializer.class);
        
        bind(new TypeLiteral<JsonSerializer<ValueElement>>() {}).to(ValueElementSerializer.class);
        bind(new TypeLiteral<JsonSerializer<Value>>() {}).to(ValueSerializer.class);
        bind(new TypeLiteral<JsonSerializer<PropertyInfo>>() {}).to(PropertyInfoSerializer.class);
        
        // Each mix call names the mixin, then the target type, then the direction; forBoth covers
        // serializing and deserializing.
        mix(Mixins.NodePath.class).in(NodePath.class).forBoth();
        mix(Mixins.NodeTypeName.class).in(NodeTypeName.class).forBoth();
        mix(Mixins.PropertyName.class).in(PropertyName.class).forBoth();
        mix(Mixins.NodeName.class).in(NodeName.class).forBoth();
        mix(Mixins.Locale.class).in(Locale.class).forBoth();
        mix(Mixins.Value.class).in(Value.class).forBoth();
        mix(Mixins.ValueElement.class).in(ValueElement.class).forBoth();
        mix(Mixins.Condition.class).in(Condition.class).forBoth();
        mix(Mixins.All.class).in(GroupCondition.All.class).forBoth();
        mix(Mixins.Any.class).in(GroupCondition.Any.class).forBoth();
        mix(Mixins.PropertyJoin.class).in(PropertyJoin.class).forBoth();
        mix(Mixins.PropertyCondition.class).in(PropertyCondition.class).forBoth();
        // From here on the mixins apply only to serialization, so MediaType, FileHandle and
        // Exception values are written with these annotations but not read back through them.
        mix(Mixins.MediaType.class).in(MediaType.class).forSerialization();
        mix(Mixins.FileHandle.class).in(FileHandle.class).forSerialization();
        mix(Mixins.ExceptionSerialization.class).in(Exception.class)
                .forSerialization();
    }
}
