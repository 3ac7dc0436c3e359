package model;

/**
 * A saved upload batch as the confirm call returns it; the app reads none of its fields.
 */
public class UploadBatch {
}
