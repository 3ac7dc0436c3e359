// Stand-in for Play Core's result receiver; only the review flow (TaskDispatcher kind 22, which nothing builds) makes one
package playcore;

import android.os.Handler;
import android.os.ResultReceiver;

public class ResultForwarder extends ResultReceiver {
    public ResultForwarder(Handler handler, TaskSource source, int kind) {
        super(handler);
    }
}
