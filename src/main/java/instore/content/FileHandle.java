package instore.content;

import java.net.URI;

/**
 * Describes a stored file and where to fetch it.
 */
public interface FileHandle {

    String getName();

    String getMimeType();

    long getSize();

    URI getUri();

    String getVersion();
}
