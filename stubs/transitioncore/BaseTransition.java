// Stand-in for androidx.transition.Transition: a framework Transition whose duration field (ms, -1 = default) applies
package transitioncore;

import android.transition.Transition;

public abstract class BaseTransition extends Transition {
    public long duration = -1;

    @Override
    public long getDuration() {
        return duration >= 0 ? duration : super.getDuration();
    }
}
