// Stand-in for io.sentry.UserFeedback: feedback tied to a captured event
package io.sentry;

import io.sentry.protocol.q_2;

public class d0_2 {
    public final q_2 eventId;
    public String n;
    public String o;
    public String p;

    public d0_2(q_2 eventId) {
        this.eventId = eventId;
    }
}
