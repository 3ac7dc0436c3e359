package loaders;

/** A list of DataItem records; nothing in the app builds one. */
public class ListLoader extends Loader {
}
