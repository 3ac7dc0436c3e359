// Stand-in for androidx.activity.OnBackPressedDispatcher: back pops the fragment back stack, else finishes
package androidx.activity;

public class OnBackPressedDispatcher {
    final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void onBackPressed() {
        // Always runs the fallback; androidx first tries enabled callbacks.
        fallback.run();
    }
}
