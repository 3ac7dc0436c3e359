/*
 * Turns the login JSON into a session whose user and userInfo fields point to one User, so User
 * must be assignable to UserInfo.
 */
package session;

import ea.UserInfo;
import model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored login: access token and the account. user and userInfo are the same object.
 */
public class LoginSession {
    public String token;
    public User user;
    public UserInfo userInfo;

    /** Reads the login reply {"token", "user"}, which is also the stored form; null if unusable. */
    public static LoginSession parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            // A missing user object or token throws and yields null; missing user fields just
            // default (id 0, empty name, rootFolderId null).
            JSONObject u = o.getJSONObject("user");
            LoginSession session = new LoginSession();
            session.token = o.getString("token");
            User user = new User();
            user.id = u.optLong("id");
            user.userName = u.optString("name");
            user.rootFolder = u.optString("rootFolderId", null);
            session.user = user;
            session.userInfo = user;
            return session;
        } catch (JSONException e) {
            return null;
        }
    }
}
