package upload;

/**
 * Starts an upload from a host screen (MultiTypeListener kind 7); nothing in the app builds one.
 */
public class UploadController {
}
