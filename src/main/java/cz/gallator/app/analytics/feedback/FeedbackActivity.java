/*
 * Feedback form screen. onCreate reads the error from the intent and looks up the three input
 * fields. It then wires the send button to a ViewClickHandler built on this activity.
 * onReportFailed is the failure path, telling the user the send did not go through.
 */
package cz.gallator.app.analytics.feedback;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.clicks.ViewClickHandler;
import cz.gallator.app.activities.AppCompatActivityUT;
import cz.gallator.store.gp.R;

/** Error feedback form: name, e-mail and comments sent along with the error in the intent. */
public class FeedbackActivity extends AppCompatActivityUT {
    public Throwable error;
    public EditText nameInput;
    public EditText emailInput;
    public EditText commentsInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_feedback);
        // getSerializableExtra returns null when the intent has no error extra, so error may be
        // null.
        error = (Throwable) getIntent().getSerializableExtra("error");
        nameInput = findViewById(R.id.feedback_name);
        emailInput = findViewById(R.id.feedback_email);
        commentsInput = findViewById(R.id.feedback_comments);
        findViewById(R.id.feedback_send).setOnClickListener(new ViewClickHandler(this));
    }

    // The form stays filled so the user can try again.
    public void onReportFailed() {
        // A long toast is used, so the failure notice stays on screen longer than a short one.
        Toast.makeText(this, R.string.feedback_send_failed, Toast.LENGTH_LONG).show();
    }
}
