// Stand-in for Play Core's PlayCoreDialogWrapperActivity; only the review flow (TaskDispatcher kind 22, which nothing builds) starts it
package com.google.android.play.core.common;

import android.app.Activity;

public class PlayCoreDialogWrapperActivity extends Activity {
}
