package data;

/**
 * One record shown by loaders.ListLoader / DetailLoader.
 */
public class DataItem {
}
