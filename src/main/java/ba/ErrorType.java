/*
 * Maps known API error codes to constants; matches compares an ApiError's code with the constant's
 * code.
 */
package ba;

import model.ApiError;

public enum ErrorType {
    INSUFFICIENT_CREDIT("no_credit");

    public final String code;

    ErrorType(String code) {
        this.code = code;
    }

    public boolean matches(ApiError error) {
        return error != null && code.equals(error.code);
    }
}
