/*
 * Has one method with no arguments and no result; the presenter holds whatever it acts on.
 */
package presentation;

/**
 * Presenter of a view: performs the view's action when it is clicked.
 */
public interface Presenter {
    void handleClick();
}
