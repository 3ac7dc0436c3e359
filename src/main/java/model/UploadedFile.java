/*
 * Reads one saved file's id and thumbnail from a JSON object.
 */
package model;

import org.json.JSONObject;

/**
 * One file of a saved batch: the server file id and its thumbnail URL ("" when none).
 */
public class UploadedFile {
    public String id;
    public String thumbnail;

    public static UploadedFile parse(JSONObject o) {
        UploadedFile file = new UploadedFile();
        // A missing key yields an empty string rather than null, so neither field is null after
        // parsing.
        file.id = o.optString("id");
        file.thumbnail = o.optString("thumbnail");
        return file;
    }

    public String getThumbUrl() {
        return thumbnail;
    }
}
