/*
 * Frame layout that looks like a spinner but only shows text in its child with id text. The child
 * is looked up after inflation, and setText before that is ignored.
 */
package cz.gallator.app.utils.views.spinners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import cz.gallator.store.gp.R;

public class GallatorFakeSpinner extends FrameLayout {

    public TextView textView;



    public GallatorFakeSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Resolved here because child views from XML exist only once inflation has finished.
        textView = findViewById(R.id.text);
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
