// Stand-in for ClientAppInfo (Firebase In-App Messaging proto)
package inappproto;

import com.google.protobuf.GeneratedMessageLite;

public final class ClientApp extends GeneratedMessageLite {
    public String appId;
    public String instanceId;
    public String instanceToken;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new ClientApp());
    }

    public static void setAppId(ClientApp app, String value) {
        app.appId = value;
    }

    public static void setInstanceId(ClientApp app, String value) {
        app.instanceId = value;
    }

    public static void setInstanceToken(ClientApp app, String value) {
        app.instanceToken = value;
    }
}
