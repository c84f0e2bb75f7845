/*
 * Holds a file handle's name, MIME type, size, URI and version in final fields that only the
 * constructor sets, and returns them unchanged. Because it is Serializable, SerializableValue uses
 * it to store XFILE elements.
 */
package instore.content;

import java.io.Serializable;
import java.net.URI;

/**
 * The plain FileHandle.
 */
public class FileHandleImpl implements FileHandle, Serializable {

    /**
     * An explicit UID keeps written copies readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String mimeType;
    private final long size;
    private final URI uri;
    private final String version;

    public FileHandleImpl(String name, String mimeType, long size, URI uri, String version) {
        this.name = name;
        this.mimeType = mimeType;
        this.size = size;
        this.uri = uri;
        this.version = version;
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
    public URI getUri() {
        return uri;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
