/*
 * Holds a typed list of value elements and serves it two ways: element by element through
 * read(int, ...) and each(...), or as one typed array through read(ValueReader). The array path
 * allocates an array of the type's value class and lets the elements call back into ArrayLoader,
 * which stores each delivered value in the next slot. It then casts the array to call the matching
 * ValueReader overload.
 */
package instore.content.rest.json;

import instore.content.File;
import instore.content.FileHandle;
import instore.content.Node;
import instore.content.Value;
import instore.content.ValueElement;
import instore.content.ValueElementReader;
import instore.content.ValueElementReaderSupport;
import instore.content.ValueReader;
import instore.content.name.NodeName;
import instore.content.name.NodePath;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Simple implementation of Value that stores a list of ValueElement as well as its type.
 */
public class ValueElementList implements Value {
	private final Type type;
	private final List<ValueElement> elements;
	
	public ValueElementList(Type type, List<ValueElement> elements) {
		this.type = type;
		// The caller's list is stored, not copied, so later changes to it show through.
		this.elements = elements;
	}
	
	public ValueElementList(Type type, ValueElement ...elements) {
		this.type = type;
		// Arrays.asList gives a fixed-size list backed by the varargs array.
		this.elements = Arrays.asList(elements);
	}
	
	/**
	 * Get the list of elements. The returned list is unmodifiable.
	 */
	public List<ValueElement> elements() {
		return Collections.unmodifiableList(elements);
	}
	
	@Override
	public Type getType() {
		return this.type;
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@SuppressWarnings("unchecked")
	public <R> R read(ValueReader<R> r) {
		// Each element must deliver a value assignable to this component class, or Array.set
		// throws IllegalArgumentException; ValueDeserializer converts its elements to the list
		// type before building the list.
		Object array = Array.newInstance(type.valueClass(), elements.size());
		ArrayLoader loader = new ArrayLoader(array);
		for ( ValueElement ve : elements )
			ve.read(loader);

		switch ( type ) {
		case BOOLEAN: return r.read((Boolean[])array);
		case LONG: return r.read((Long[])array);
		case DOUBLE: return r.read((Double[])array);
		case STRING: return r.read((String[])array);
		case PATH: return r.read((NodePath[])array);
		case NAME: return r.read((NodeName[])array);
		case LOCALE: return r.read((Locale[])array);
		case DATE: return r.read((Date[])array);
		case REFERENCE: return r.read((Node[])array);
		case FILE: return r.read((File[])array);
		case XFILE: return r.read((FileHandle[])array);
		case MAP: return r.read((Map<String, Value>[])array);
		}
		// Reached only for a type with no case above.
		return null;
	}

	@Override
	public <R> R read(int index, ValueElementReader<R> r) {
		// An index outside 0 to getCount()-1 makes List.get throw IndexOutOfBoundsException.
		return elements.get(index).read(r);
	}

	@Override
	public void each(ValueElementReader<?> r) {
		for ( ValueElement e : elements )
			e.read(r);
	}
	
	/**
	 * Fills the array in element order, whatever the kind. Elements that never call back leave
	 * trailing slots null.
	 */
	static class ArrayLoader extends ValueElementReaderSupport<Integer> {
		private Object array;
		/**
		 * Next free slot; it grows by one per callback and is never reset, so each loader fills
		 * one array once.
		 */
		private int index = 0;
		
		ArrayLoader(Object array) {
			this.array = array; 
		}

		@Override
		public Integer read(Boolean b) {
			Array.set(array, index, b);
			// Returns the slot just written, then moves to the next.
			return index++;
		}

		@Override
		public Integer read(Long i) {
			Array.set(array, index, i);
			return index++;
		}

		@Override
		public Integer read(Double d) {
			Array.set(array, index, d);
			return index++;
		}

		@Override
		public Integer read(String s) {
			Array.set(array, index, s);
			return index++;
		}

		@Override
		public Integer read(NodePath p) {
			Array.set(array, index, p);
			return index++;
		}

		@Override
		public Integer read(NodeName n) {
			Array.set(array, index, n);
			return index++;
		}

		@Override
		public Integer read(Date t) {
			Array.set(array, index, t);
			return index++;
		}

		@Override
		public Integer read(Locale l) {
			Array.set(array, index, l);
			return index++;
		}

		@Override
		public Integer read(Node n) {
			Array.set(array, index, n);
			return index++;
		}

		@Override
		public Integer read(File f) {
			Array.set(array, index, f);
			return index++;
		}

		@Override
		public Integer read(FileHandle xf) {
			Array.set(array, index, xf);
			return index++;
		}

		@Override
		public Integer read(Map<String, Value> m) {
			Array.set(array, index, m);
			return index++;
		}
		
	}
}
