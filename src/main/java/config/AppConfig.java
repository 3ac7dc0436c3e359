/*
 * Holds app-wide links in one static object.
 */
package config;

/** App-wide links; the server config may replace them. */
public class AppConfig {
    /**
     * Static and mutable, so a replacement is seen by every later reader.
     */
    public static Links links = new Links();

    public static class Links {
        // This app's store listing, by package name.
        public String store = "market://details?id=cz.gallator.store.gp";
    }
}
