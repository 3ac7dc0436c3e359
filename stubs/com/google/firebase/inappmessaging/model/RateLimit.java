// Stand-in for com.google.firebase.inappmessaging.model.RateLimit: limit impressions per ttlMillis
package com.google.firebase.inappmessaging.model;

public class RateLimit {
    final String limiterKey;
    public final long limit;
    public final long ttlMillis;

    public RateLimit(String limiterKey, long limit, long ttlMillis) {
        this.limiterKey = limiterKey;
        this.limit = limit;
        this.ttlMillis = ttlMillis;
    }

    public String getLimiterKey() {
        return limiterKey;
    }
}
