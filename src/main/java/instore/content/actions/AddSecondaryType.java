/*
 * An Action with no fields or methods; every instance is alike.
 */
package instore.content.actions;

public class AddSecondaryType implements Action {
}
