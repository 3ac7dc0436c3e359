/*
 * Decides whether a file name may be uploaded and, on rejection, logs the first reason found. An
 * empty name is checked first, then the length, then each character, so at most one reason is
 * logged.
 */
package validation;

import logging.ErrorLogger;

/**
 * Checks an upload's file name; never throws, since UploadTask's constructor calls it for every file.
 */
public final class UploadNameValidator {
    // The server keeps names of at most 255 characters.
    public static final int MAX_LENGTH = 255;
    /**
     * Characters that may not appear anywhere in the name; each one is looked up with indexOf
     * during the character scan.
     */
    public static final String FORBIDDEN = "/\\:*?\"<>|";

    public static boolean validate(String fileName) {
        String reason = null;
        // trim() makes a name of only spaces count as empty, for example "   " gives "empty".
        if (fileName == null || fileName.trim().isEmpty()) {
            reason = "empty";
        } else if (fileName.length() > MAX_LENGTH) {
            reason = "too long";
        } else {
            // The loop stops at the first bad character because reason becomes non-null;
            // "a:b?.txt" stops at ':'.
            for (int i = 0; i < fileName.length() && reason == null; i++) {
                char c = fileName.charAt(i);
                // Any character below a space (control characters such as tab or newline) is
                // rejected along with the listed ones.
                if (c < ' ' || FORBIDDEN.indexOf(c) >= 0) {
                    reason = "forbidden character";
                }
            }
        }
        if (reason != null) {
            ErrorLogger.log("GallatorAPP", "Upload name rejected (" + reason + "): " + fileName);
            return false;
        }
        return true;
    }
}
