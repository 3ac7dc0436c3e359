/*
 * EventParams itself holds nothing. Its nested Builder keeps parameters in a LinkedHashMap, so
 * insertion order is kept and a repeated key overwrites the earlier value in place.
 */
package tracking;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventParams {

    /**
     * Ordered String params of one analytics event; the Params classes of events.Event and
     * AnalyticsEvent extend it, so Analytics takes them all as this type.
     */
    public static class Builder {
        public final Map<String, String> values = new LinkedHashMap<>();

        public Builder() {
        }

        public void put(String key, String value) {
            values.put(key, value);
        }

        // Null values are left out of the bundle.
        public Bundle toBundle() {
            // Each call builds a new Bundle; for example, put("a","1") then put("b",null) yields a
            // bundle holding only a.
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (e.getValue() != null) {
                    bundle.putString(e.getKey(), e.getValue());
                }
            }
            return bundle;
        }
    }
}
