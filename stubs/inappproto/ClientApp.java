// Stand-in for ClientAppInfo (Firebase In-App Messaging proto); the campaign stand-in reads none of its fields
package inappproto;

import com.google.protobuf.GeneratedMessageLite;

public final class ClientApp extends GeneratedMessageLite {
    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new ClientApp());
    }

    /**
     * These setters drop their values, whereas the generated message stores them.
     */
    public static void setAppId(ClientApp app, String value) {
    }

    public static void setInstanceId(ClientApp app, String value) {
    }

    public static void setInstanceToken(ClientApp app, String value) {
    }
}
