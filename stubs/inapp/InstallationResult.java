// Stand-in for com.google.firebase.installations.InstallationIdResult
package inapp;

public class InstallationResult {
    final String id;
    final Token token;

    public InstallationResult(String id, String token) {
        this.id = id;
        this.token = new Token(token);
    }

    public String getId() {
        return id;
    }

    public Token getToken() {
        return token;
    }

    public static final class Token {
        final String value;

        Token(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
