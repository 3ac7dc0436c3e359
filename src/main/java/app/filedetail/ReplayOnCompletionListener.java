/*
 * Restarts a finished video from its start, so playback loops. The fragment form reads the
 * fragment's videoView at each completion, while the other form holds a VideoView directly.
 */
package app.filedetail;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * Set to 0 by the fragment constructor and to 1 by the VideoView one. The switch treats any
     * non-zero kind as a VideoView.
     */
    public final int kind;
    public final Object target;

    public ReplayOnCompletionListener(FileDetailFragment fragment) {
        kind = 0;
        target = fragment;
    }

    public ReplayOnCompletionListener(VideoView videoView) {
        kind = 1;
        target = videoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (kind) {
            case 0: {
                final FileDetailFragment fragment = (FileDetailFragment) this.target;
                fragment.videoView.seekTo(0);
                fragment.videoView.start();
                break;
            }
            default: {
                final VideoView videoView = (VideoView) this.target;
                videoView.seekTo(0);
                videoView.start();
                break;
            }
        }
    }

}
