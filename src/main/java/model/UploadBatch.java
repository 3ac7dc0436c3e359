package model;

import org.json.JSONObject;

/**
 * A saved upload batch as the confirm call returns it.
 */
public class UploadBatch {
    public String id;
    public String token;
    // "open" or "confirmed".
    public String state;
    public String folderId;
    // Unix seconds.
    public long created;
    public int fileCount;

    public static UploadBatch parse(JSONObject o) {
        UploadBatch batch = new UploadBatch();
        batch.id = o.optString("id");
        batch.token = o.optString("token");
        batch.state = o.optString("state");
        batch.folderId = o.optString("folderId", null);
        batch.created = o.optLong("created");
        batch.fileCount = o.optInt("fileCount");
        return batch;
    }
}
