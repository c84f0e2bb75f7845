package instore.content.rest;

/**
 * Constants describing the string names used for query parameters.
 */
public class QueryParams {

    /**
     * The FetchControl specifier strings indicating what to retrieve.
     */
    public static final String PARAM_FETCH = "fetch";

    /**
     * The index into a container's children (must be an integer)
     * indicating the starting point for pagination.
     */
    public static final String PARAM_LIST_START = "start";

    /** The maximum number of children to return. Must be an integer. */
    public static final String PARAM_LIST_MAX = "max";
    
    /** The parameter holding the next name. */
    public static final String PARAM_NEXT_NAME = "next";
    
    /** Requests that cached data be ignored. */
    public static final String PARAM_IGNORE_CACHE = "nocache";

    /**
     * Holds only constants. The string values are the names clients send in query strings, so
     * changing one breaks existing requests.
     */
    private QueryParams() {
        // prevent instantiation
    }
}
