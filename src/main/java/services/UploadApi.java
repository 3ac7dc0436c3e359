/*
 * Subclass of ApiClient that adds only a Context constructor passed to the superclass.
 */
package services;

import android.content.Context;

import api.ApiClient;

/**
 * The API client under the name the uploaded-files list uses; one instance serves as both.
 */
public class UploadApi extends ApiClient {
    public UploadApi(Context context) {
        super(context);
    }
}
