package instore.content.rest;

public class Paths {

    /** The fixed path for the root of all content via this interface. */
    public static final String PATH_ROOT = "node";

    /** The fixed path for the root of all binary/file access. */
    public static final String PATH_FILE = "file";

    /** The fixed path for the root of all query execution access. */
    public static final String PATH_QUERY_ROOT = "query";

    /**
     * A JAX-RS template variable with an inline regex. The literal "nodeName" must stay equal to
     * PATH_PARAM_NODE_NAME.
     */
    public static final String PATH_NODE =
            "{nodeName:[a-zA-Z][a-zA-Z0-9]*(?:[@_\\.\\-][a-zA-Z0-9]*)*}";

    /** The path segment holding the query key parameter. */
    public static final String PATH_QUERY =
            "{" + Paths.PATH_PARAM_QUERY_KEY + "}";

    public static final String PATH_NODES = ".nodes";

    public static final String PATH_ANCESTORS = ".ancestors";

    public static final String PATH_DESCENDANTS = ".descendants";

    /** The path segment holding the properties type name parameter. */
    public static final String PATH_PROPERTIES =
            ".{" + Paths.PATH_PARAM_TYPE_NAME + "}";

    /** The fixed path for the login page. */
    public static final String PATH_LOGIN = "login";

    /**
     * PATH_QUERY and PATH_PROPERTIES use these before their declarations. That is legal only
     * because the references are qualified with the class name, and as constants they already hold
     * their values there.
     */
    public static final String PATH_PARAM_TYPE_NAME = "typeName";

    public static final String PATH_PARAM_NODE_NAME = "nodeName";

    public static final String PATH_PARAM_QUERY_KEY = "queryKey";

    private Paths() {}
}
