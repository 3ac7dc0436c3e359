// Stand-in for androidx.transition.Transition: a framework Transition whose mDuration (ms, -1 = default) applies
package androidx.transition;

public abstract class Transition extends android.transition.Transition {
    public long mDuration = -1;

    @Override
    public long getDuration() {
        return mDuration >= 0 ? mDuration : super.getDuration();
    }
}
