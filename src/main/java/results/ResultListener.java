package results;

/**
 * Receives one asynchronous value.
 */
public interface ResultListener {
}
