/*
 * Holds the token returned by the session request.
 */
package api;

/**
 * Result of the session request: the token the web screens append as access_token.
 */
public class UserSession {
    public String token;
}
