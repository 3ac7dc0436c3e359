// Stand-in for ClientSignals (Firebase In-App Messaging proto): device signals sent with a fetch
package signals;

import com.google.protobuf.GeneratedMessageLite;

public final class ClientSignals extends GeneratedMessageLite {
    public String sdkVersion;
    public String languageCode;
    public String timeZone;
    public String appVersion;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new ClientSignals());
    }

    public static void setSdkVersion(ClientSignals s, String value) {
        s.sdkVersion = value;
    }

    public static void setLanguageCode(ClientSignals s, String value) {
        s.languageCode = value;
    }

    public static void setTimeZone(ClientSignals s, String value) {
        s.timeZone = value;
    }

    public static void setAppVersion(ClientSignals s, String value) {
        s.appVersion = value;
    }
}
