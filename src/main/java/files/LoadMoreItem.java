/*
 * Carries no state; only its class marks an entry.
 */
package files;

/**
 * Marker entry in MyFilesFragment.items after the root's folders; the adapter gives it its own
 * row type, so selection and menus skip it.
 */
public class LoadMoreItem {
    public LoadMoreItem() {
    }
}
