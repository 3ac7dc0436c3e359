// Stand-in for Play Core's result receiver: the dialog wrapper activity's result completes a task
package playcore;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ResultForwarder extends ResultReceiver {
    final TaskSource source;
    final int kind;

    public ResultForwarder(Handler handler, TaskSource source, int kind) {
        super(handler);
        this.source = source;
        this.kind = kind;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The review flow (kind 1) never tells whether a review was left; other flows pass the code on.
        source.setResult(kind == 1 ? null : (Object) resultCode);
    }
}
