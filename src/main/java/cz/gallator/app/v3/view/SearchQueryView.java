/*
 * Inflates a layout with an open button and a hidden search bar that holds an EditText and a close
 * button, and switches between them through setActive. setActive tells searchActiveCallback only
 * when the bar's visibility really changes. Focusing the field or tapping open makes the search
 * active. Tapping close clears the text, hides the keyboard and deactivates, and if the last query
 * handed out was non-empty it also submits the now empty text. submitQuery sends the trimmed text
 * to the nearest QueryListener found by unwrapping the context.
 */
package cz.gallator.app.v3.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import cz.gallator.store.gp.R;
import login.LoginKeyListener;

/**
 * Search field of the app bar: an open button, and a bar with the text field and a close button.
 */
public class SearchQueryView extends FrameLayout {
    public interface QueryListener {
        void searchFor(String query);
    }

    public interface SearchActiveCallback {
        void onSearchActive(boolean active);
    }

    public EditText editText;
    public View searchBar;
    public View openButton;
    public SearchActiveCallback searchActiveCallback;
    // The last query handed to the host; closing the bar clears a non-empty one.
    public String submitted;

    public SearchQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_search_query, this, true);
        searchBar = findViewById(R.id.search_bar);
        editText = findViewById(R.id.search_text);
        openButton = findViewById(R.id.search_open);
        // Closed until opened or focused.
        searchBar.setVisibility(GONE);
        editText.setOnKeyListener(new LoginKeyListener(this));
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setActive(true);
            }
        });
        openButton.setOnClickListener(v -> {
            setActive(true);
            // requestFocus also fires the focus listener, whose setActive(true) then does nothing
            // because the bar is already visible.
            editText.requestFocus();
        });
        findViewById(R.id.search_close).setOnClickListener(v -> {
            editText.setText("");
            hideKeyboard();
            setActive(false);
            if (submitted != null && !submitted.isEmpty()) {
                // The text was cleared above, so this sends an empty query: with submitted "cats"
                // the host gets searchFor("").
                submitQuery();
            }
        });
    }

    public void setQuery(String query) {
        // A carried-over query counts as handed to the host, so closing the bar clears it.
        submitted = query;
        // A null query shows an empty field but keeps submitted null, so a later close does not
        // submit.
        editText.setText(query == null ? "" : query);
    }

    public void setSearchActiveCallback(SearchActiveCallback callback) {
        this.searchActiveCallback = callback;
    }

    public final void setActive(boolean active) {
        // changed compares against the old visibility, so calling setActive(true) twice fires the
        // callback once.
        boolean changed = (searchBar.getVisibility() == VISIBLE) != active;
        searchBar.setVisibility(active ? VISIBLE : GONE);
        openButton.setVisibility(active ? GONE : VISIBLE);
        if (changed && searchActiveCallback != null) {
            searchActiveCallback.onSearchActive(active);
        }
    }

    public void submitQuery() {
        hideKeyboard();
        // The text is trimmed, so "  cat " is sent and stored as "cat", and text of only
        // whitespace becomes empty.
        submitted = editText.getText().toString().trim();
        Context context = getContext();
        // Unwraps ContextWrapper layers until one implements QueryListener, and stops at an
        // Activity or at a context that is not a wrapper. If nothing matches, the query is stored
        // in submitted but not delivered.
        while (!(context instanceof QueryListener) && context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof QueryListener) {
            ((QueryListener) context).searchFor(submitted);
        }
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
