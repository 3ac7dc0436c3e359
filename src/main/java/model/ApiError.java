/*
 * Turns a failed response into a status, a code and a message, and picks a user-facing text for an
 * error.
 */
package model;

import org.json.JSONObject;

/**
 * A failed API call: HTTP status (0 = no response), the server's error code and message from its
 * {"error":{"code","message"}} body.
 */
public class ApiError {
    public final int status;
    public final String code;
    public final String message;

    public ApiError(int status, String code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }

    /** Builds the error from a response status and body (String or null). */
    public static ApiError from(int status, Object body) {
        // The fallback code when the body gives none: status 0 gives "network", status 404 gives
        // "http_404".
        String code = status == 0 ? "network" : "http_" + status;
        String message = null;
        try {
            // A null body becomes the text "null"; that is not a JSON object, so it throws and is
            // caught, leaving the fallback code and a null message.
            JSONObject error = new JSONObject(String.valueOf(body)).optJSONObject("error");
            if (error != null) {
                // With body {"error":{"code":"not_found"}} the code becomes "not_found" and the
                // message stays null.
                code = error.optString("code", code);
                message = error.optString("message", null);
            }
        } catch (Exception ignored) { /* not a JSON error body */ }
        return new ApiError(status, code, message);
    }

    public static String messageOrDefault(ApiError error, String def) {
        // An empty message counts as missing, so def is returned for it too.
        return error == null || error.message == null || error.message.isEmpty() ? def : error.message;
    }

    public static String describe(ApiError error, String def) {
        return messageOrDefault(error, def);
    }

    @Override
    public String toString() {
        return "ApiError{" + status + ", " + code + ", " + message + "}";
    }
}
