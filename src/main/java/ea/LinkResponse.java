/*
 * Holds the single field of the download-link reply.
 */
package ea;

/**
 * Reply of the download-link request: the direct URL, null when the server gives none.
 */
public class LinkResponse {
    public String link;
}
