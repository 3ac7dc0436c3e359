/*
 * Wraps one final slug string, set once in the constructor.
 */
package requests;

/**
 * Request for one file identified by the slug of its URL (may be null).
 */
public class SlugRequest {
    public final String slug;

    public SlugRequest(String slug) {
        this.slug = slug;
    }
}
