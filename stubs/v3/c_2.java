// Stand-in for com.google.android.gms.cloudmessaging.Rpc (shrunk): requests to Play services messaging
package v3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import java.io.IOException;

public class c_2 {
    final Context context;

    public c_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public u4.g_2 a(Bundle request) {
        u4.g_2 task = new u4.g_2();
        Intent service = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms");
        if (context.getPackageManager().resolveService(service, 0) == null) {
            task.setException(new IOException("MISSING_INSTANCEID_SERVICE"));
            return task;
        }
        Messenger reply = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                task.setResult(msg.getData());
            }
        });
        boolean bound = context.bindService(service, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                Message msg = Message.obtain();
                msg.setData(request);
                msg.replyTo = reply;
                try {
                    new Messenger(binder).send(msg);
                } catch (RemoteException e) {
                    task.setException(new IOException("SERVICE_NOT_AVAILABLE", e));
                }
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        if (!bound) task.setException(new IOException("SERVICE_NOT_AVAILABLE"));
        return task;
    }
}
