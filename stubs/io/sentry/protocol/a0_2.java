// Stand-in for io.sentry.protocol.User: the user attached to later events
package io.sentry.protocol;

public class a0_2 {
    public String n;

    public a0_2() {
    }
}
