// Stand-in for io.sentry.UserFeedback: feedback tied to a captured event
package io.sentry;

import io.sentry.protocol.SentryId;

public class UserFeedback {
    public final SentryId eventId;
    public String name;
    public String email;
    public String comments;

    public UserFeedback(SentryId eventId) {
        this.eventId = eventId;
    }
}
