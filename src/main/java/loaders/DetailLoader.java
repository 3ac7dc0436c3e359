package loaders;

/** The one DataItem of a detail view; nothing in the app builds one. */
public class DetailLoader extends Loader {
}
