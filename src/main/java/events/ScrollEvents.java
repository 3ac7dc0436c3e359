package events;

/**
 * Scroll event types.
 */
public class ScrollEvents {
    // Posted when the current tab is selected again: the visible list scrolls to the top.
    public static final class Scrolled {
    }
}
