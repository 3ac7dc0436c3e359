package screens;

/**
 * Controller of one screen (MultiTypeListener kind 4); nothing in the app builds one.
 */
public class ScreenController {
}
