// Stand-in for ClientSignals (Firebase In-App Messaging proto): device signals sent with a fetch; the campaign stand-in reads none
package signals;

import com.google.protobuf.GeneratedMessageLite;

public final class ClientSignals extends GeneratedMessageLite {
    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new ClientSignals());
    }

    /**
     * Each setter here drops its value, whereas the generated message stores it.
     */
    public static void setSdkVersion(ClientSignals s, String value) {
    }

    public static void setLanguageCode(ClientSignals s, String value) {
    }

    public static void setTimeZone(ClientSignals s, String value) {
    }

    public static void setAppVersion(ClientSignals s, String value) {
    }
}
