/*
 * Each constant carries its wire string in the final code field.
 */
package services;

/** App error codes with their wire string. */
public enum ErrorCode {
    // Sent by the download service for failures the user is not shown (e.g. a user cancel).
    IGNORED("ignored");

    public final String code;

    ErrorCode(String code) {
        this.code = code;
    }
}
