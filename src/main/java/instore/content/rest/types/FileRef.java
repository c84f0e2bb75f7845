/*
 * Immutable reference to a stored file, built from JSON through the annotated constructor. It
 * exposes the same fields both as a Ref and as a FileHandle.
 */
package instore.content.rest.types;

import instore.content.FileHandle;
import instore.content.FileHandleImpl;

import java.net.URI;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class FileRef implements Ref,FileHandle {
	
	private final String name;
	private final String mimeType;
	private final long size;
	private final URI uri;
	private final String version;
	
	@JsonCreator
	public FileRef(
			@JsonProperty("name") String name, 
			@JsonProperty("mimeType") String mimeType, 
			@JsonProperty("size") long size, 
			@JsonProperty("uri") URI uri, 
			@JsonProperty("version") String version) {
		this.name=name;
		this.mimeType=mimeType;
		this.size=size;
		this.uri=uri;
		this.version=version;
		}
	
	@Override
	public String getName() {
		return name;
		}

	@Override
	public String getMimeType() {
		return mimeType;
		}
	
	@Override
	public long getSize() {
		return size;
		}

	@Override
	public String getVersion() {
		return version;
		}

	@Override
	public URI getUri() {
		return uri;
		}
	
	/**
	 * Copies the five fields into a new FileHandleImpl, giving a handle that is not a Ref.
	 */
	public FileHandle toFileHandle() {
		return new FileHandleImpl(name,mimeType,size,uri,version);
		}
	
	@Override
	public <R> R accept(RefVisitor<R> visitor) {
		return visitor.visit(this);
		}

	}
