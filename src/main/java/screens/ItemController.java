/*
 * One-method interface whose implementers define what an item click does.
 */
package screens;

/**
 * Controller of an item view: runs the item's primary action on click.
 */
public interface ItemController {
    void handleClick();
}
