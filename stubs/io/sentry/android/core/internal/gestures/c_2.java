// Stand-in for io.sentry.android.core.internal.gestures.SentryGestureListener: taps and scrolls as UI transactions on the scope
package io.sentry.android.core.internal.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.storage.l1_2;
import io.sentry.l_2;

public class c_2 implements GestureDetector.OnGestureListener {
    public Object e;

    void start(String op) {
        finish();
        Object tx = op + "@" + System.currentTimeMillis();
        e = tx;
        l_2 scope = l1_2.c().scope;
        synchronized (scope.n) {
            scope.b = tx;
        }
    }

    // The scope drops the transaction only if it is still this listener's one.
    void finish() {
        if (e == null) return;
        l_2 scope = l1_2.c().scope;
        synchronized (scope.n) {
            if (scope.b == e) scope.a();
        }
        e = null;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        start("ui.action.click");
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
        if (e == null || !e.toString().startsWith("ui.action.scroll")) start("ui.action.scroll");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
        finish();
        return false;
    }
}
