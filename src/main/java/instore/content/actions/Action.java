package instore.content.actions;

/**
 * A change to the content store, sent to the REST layer as JSON.
 */
public interface Action {
}
