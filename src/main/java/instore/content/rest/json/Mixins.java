/*
 * Gathers annotation-only types that are attached as Jackson mixins to domain classes, setting
 * their JSON form without annotating the domain classes themselves. Value-like names and paths are
 * read from a plain string through a creator and written back through toString. Actions,
 * conditions and exceptions carry a type-name property so they can be read back into the right
 * subtype. Other mixins set property order, ignore properties, or point to custom serializers. The
 * private constructor keeps the holder itself from being built.
 */
package instore.content.rest.json;

import instore.content.NoSuchTypeException;
import instore.content.actions.AddSecondaryType;
import instore.content.actions.CreateNode;
import instore.content.actions.DeleteNode;
import instore.content.actions.RemoveSecondaryType;
import instore.content.actions.RenameNode;
import instore.content.actions.SetProperties;
import instore.content.actions.SetProperty;
import instore.content.name.NodePathFormatException;
import instore.content.query.GroupCondition;
import instore.content.query.LinkedCondition;
import instore.content.rest.NoSuchNodeException;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonSubTypes.Type;
import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.codehaus.jackson.annotate.JsonTypeInfo.As;
import org.codehaus.jackson.annotate.JsonTypeInfo.Id;
import org.codehaus.jackson.annotate.JsonTypeName;
import org.codehaus.jackson.annotate.JsonValue;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class Mixins {
    private Mixins() {        
    }
    
    /**
     * Exceptions are written with a type-name property, and only the two listed subtypes can be
     * read back from it.
     */
    @JsonTypeInfo(use = Id.NAME, include = As.PROPERTY)
    @JsonSubTypes({
        @Type(NoSuchNodeException.class),
        @Type(NoSuchTypeException.class),
    })
    public static abstract class ExceptionSerialization extends Exception {
        // Stack trace and localized message are left out of the JSON, so only the remaining
        // properties of an exception are written.
        @Override
        @JsonIgnore
        public abstract StackTraceElement[] getStackTrace();
        
        @Override
        @JsonIgnore
        public abstract String getLocalizedMessage();   
    }
    
    /**
     * Reading calls the path constructor with the JSON string, and writing uses toString, so a
     * round trip depends on toString producing text the constructor accepts; a bad string raises
     * NodePathFormatException.
     */
    public static abstract class NodePath extends instore.content.name.NodePath {
        @JsonCreator
        public NodePath(String path) throws NodePathFormatException {
            super(path);
        }
        
        @Override
        @JsonValue
        public abstract String toString();
    }
    
    /**
     * Names are read from a plain JSON string through fromString and written back as that string.
     */
    public static abstract class NodeTypeName {
        @JsonCreator
        public static instore.content.name.NodeTypeName fromString(String name) {
            return instore.content.name.NodeTypeName.fromString(name);
        }

        @Override
        @JsonValue
        public abstract String toString();
    }

    /**
     * Same string round trip as NodeTypeName, through PropertyName.fromString.
     */
    public static abstract class PropertyName {
        @JsonCreator
        public static instore.content.name.PropertyName fromString(String name) {
            return instore.content.name.PropertyName.fromString(name);
        }

        @Override
        @JsonValue
        public abstract String toString();
    }

    /**
     * Same string round trip through NodeName.fromString.
     */
    public static abstract class NodeName {
        @JsonCreator
        public static instore.content.name.NodeName fromString(String name) {
            return instore.content.name.NodeName.fromString(name);
        }

        @Override
        @JsonValue
        public abstract String toString();
    }
    
    /**
     * Written as its toString text; no creator is declared here.
     */
    public abstract class MediaType {
        @JsonValue
        @Override
        public abstract String toString();
    }
    
    @JsonTypeName("CreateNodeAction")
    public abstract class CreateNodeAction extends CreateNode {
    }
    
    @JsonTypeName("DeleteNodeAction")
    public abstract class DeleteNodeAction extends DeleteNode {
    }

    @JsonTypeName("RenameNodeAction")
    public abstract class RenameNodeAction extends RenameNode {
    }

    @JsonTypeName("SetPropertyAction")
    public abstract class SetPropertyAction extends SetProperty {
    }    
    
    @JsonTypeName("SetPropertiesAction")
    public abstract class SetPropertiesAction extends SetProperties {
    }    

    @JsonTypeName("AddTypeAction")
    public abstract class AddTypeAction extends AddSecondaryType {
    }    

    @JsonTypeName("RemoveTypeAction")
    public abstract class RemoveTypeAction extends RemoveSecondaryType {
    }
        
    /**
     * Actions are written with a type-name property, and the "valid" property is left out on
     * writing and ignored on reading.
     */
    @JsonTypeInfo(include = As.PROPERTY, use=Id.NAME)
    @JsonIgnoreProperties("valid")
    public interface Action extends instore.content.actions.Action {        
    }
    
    /**
     * Sets a fixed output order for join properties and drops "forced".
     */
    @JsonPropertyOrder({"nodeAlias", "typeName", "propertyName", "locale", "index", "targetAlias", 
        "outer", "inverse"})
    @JsonIgnoreProperties("forced")
    public interface PropertyJoin {        
    }
    
    /**
     * "property" matches the name given to PropertyCondition in the Condition subtype list.
     */
    @JsonTypeName("property")
    @JsonPropertyOrder({"nodeAlias", "typeName", "propertyName", "locale", "index", "operator", "value", "caseInsensitive"})
    public interface PropertyCondition {
    }
    
    @JsonPropertyOrder({"name", "mimeType", "size", "uri", "version"})
    public interface FileHandle {
    }
            
    /**
     * Supplies the type id "any" to the class this mixin is attached to; the Condition list names
     * the group conditions without ids of their own.
     */
    @JsonTypeName("any")
    public interface Any {
    }

    @JsonTypeName("all")
    public interface All {
    }
    
    /**
     * Conditions are written with a type-name property, and reading accepts only these four
     * subtypes.
     */
    @JsonTypeInfo(use=Id.NAME, include=As.PROPERTY)
    @JsonSubTypes({
        @Type(GroupCondition.All.class),
        @Type(GroupCondition.Any.class),
        @Type(name="property", value=instore.content.query.PropertyCondition.class),
        @Type(name="linked", value=LinkedCondition.class)
    })
    public interface Condition {
    }
        
    /**
     * Both directions of Value use the custom classes; JacksonModule's deserializer factory also
     * routes Value types to an injected deserializer.
     */
    @JsonSerialize(using=ValueSerializer.class) 
    @JsonDeserialize(using=ValueDeserializer.class) 
    public interface Value {        
    }
    
    @JsonSerialize(using=ValueElementSerializer.class) 
    @JsonDeserialize(using=ValueElementDeserializer.class) 
    public interface ValueElement {        
    }

    /**
     * Read through LocaleDeserializer and written as toString, so a Locale for English in the US
     * is written as "en_US".
     */
    @JsonDeserialize(using=LocaleDeserializer.class) 
    public interface Locale {        
        @JsonValue
        public String toString();
    }
}
