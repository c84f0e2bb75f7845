/*
 * Writes a PropertyInfo's value as bare JSON: null when there is no value, when the value is a
 * file, or when it holds no elements; the element itself when there is one; and an array when
 * there are several. ValueElementList values are walked element by element so that lazily resolved
 * references can be written through the provider's default serialization. Other Value kinds are
 * written through a ValueElementJsonWriter built with the property's resolver, using read for one
 * element and each for several. The property name is written by the caller, and this class is used
 * only for logging.
 */
package instore.content.rest.json;

import instore.content.Value;
import instore.content.ValueElement;
import instore.content.name.PropertyName;
import instore.content.rest.types.PropertyInfo;
import instore.content.rest.types.Reference;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyInfoSerializer extends JsonSerializer<PropertyInfo> {
    private final Logger log = LoggerFactory.getLogger(PropertyInfoSerializer.class);

    public PropertyInfoSerializer() {
    }

    @Override
    public void serialize(PropertyInfo pinfo, JsonGenerator jgen,
            SerializerProvider provider) throws IOException,
            JsonProcessingException { 
        log.trace("Serializing: {} ", pinfo.getName());
        Value value = pinfo.getValue();
        if (value == null) {
            log.debug("{} is null", pinfo.getName());
            jgen.writeNull();
            return;
        }
        
        // File values are always written as null, whatever their count.
        if (value.getType() == Value.Type.FILE) {
            jgen.writeNull();
            return;
        }
        
        // One writer serves every element of this property and carries the resolver the elements
        // need.
        ValueElementJsonWriter writer = new ValueElementJsonWriter(jgen, provider, pinfo.resolver());
        
        // ValueElementList exposes its elements directly, so each can be checked for a lazy
        // reference before writing.
        if (value instanceof ValueElementList) {
            log.debug("{} is a ValueElementList", pinfo.getName());
            ValueElementList list = (ValueElementList) value;
            List<ValueElement> elems = list.elements();
            // The element count picks the JSON shape: zero gives null, one gives the bare value,
            // and two or more give an array, for example ["a","b"].
            switch (elems.size()) {
                case 0:
                    log.debug("{} is empty", pinfo.getName());
                    jgen.writeNull();
                    break;
                case 1: {
                    log.debug("{} is single-valued", pinfo.getName());
                    
                    ValueElement elem = elems.get(0);
                    writeValueElement(pinfo.getName(), 0, elem, writer, jgen, provider);
                    break;
                }
                default: {
                    log.debug("{} is multi-valued", pinfo.getName());
                    jgen.writeStartArray();
                    int i = 0;
                    for (ValueElement elem : elems) {
                        // The index is used only in log messages.
                        writeValueElement(pinfo.getName(), i++, elem, writer, jgen, provider);
                    }
                    jgen.writeEndArray();
                    break;
                }
            }
        } else {
            // The same shape rule applies here, using the count the value reports.
            switch (value.getCount()) {
                case 0:
                    log.debug("{} is empty", pinfo.getName());
                    jgen.writeNull();
                    break;
                case 1: {
                    log.debug("{} is single-valued", pinfo.getName());
                    boolean ok = value.read(0, writer);
                    // Should the read report false, null is written to keep the output valid
                    // JSON.
                    if (!ok)
                        jgen.writeNull();
                    break;
                }
                default:
                    log.debug("{} is multi-valued", pinfo.getName());
                    jgen.writeStartArray();
                    // each sends every element through the same writer, between the array markers
                    // written around it.
                    value.each(writer);
                    jgen.writeEndArray();
                    break;
            }
        }
    }

    private void writeValueElement(PropertyName pname, int index, ValueElement elem, 
        ValueElementJsonWriter writer, JsonGenerator jgen, SerializerProvider provider) throws JsonProcessingException, IOException {
        // A lazy reference is written by serializing its Reference with the provider's default
        // serializer instead of reading the element through the writer.
        if (elem instanceof ValueElementDeserializer.LazyReferenceValueElement) {
            log.debug("{} [{}] is a LazyReferenceValueElement", pname, index);
            Reference ref = ((ValueElementDeserializer.LazyReferenceValueElement)elem).getReference();
            provider.defaultSerializeValue(ref, jgen);
        } else {
            elem.read(writer);
        }
    }
}
