package destinations;

/**
 * A navigation target carried with a Context (TaskDispatcher kind 17); nothing reads it.
 */
public class Destination {
}
