// Stand-in for io.sentry.protocol.User: the user attached to later events
package io.sentry.protocol;

public class User {
    public String id;

    public User() {
    }
}
