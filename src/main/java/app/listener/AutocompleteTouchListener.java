/*
 * Handles touches on one row of the search autocomplete list: a press on the row's right-hand
 * compound drawable copies that row's suggestion into the activity's URL field for further editing
 * instead of submitting it. The listener keeps the adapter and row position it was built for, and
 * reaches the activity through the adapter's commit listener.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

import java.util.Objects;

public final class AutocompleteTouchListener implements View.OnTouchListener {
    public final MainActivity.SearchAutocompleteAdapter adapter;
    public final int position;

    public AutocompleteTouchListener(MainActivity.SearchAutocompleteAdapter searchAutocompleteAdapter, int i) {
        this.adapter = searchAutocompleteAdapter;
        this.position = i;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MainActivity.SearchAutocompleteAdapter searchAutocompleteAdapter = this.adapter;
        int i = this.position;
        Objects.requireNonNull(searchAutocompleteAdapter);
        // Only ACTION_DOWN (0) is handled; moves and releases return false and are left
        // unconsumed.
        if (motionEvent.getAction() != 0) {
            return false;
        }
        TextView textView = (TextView) view;
        // Only touches on the right compound drawable count
        if (motionEvent.getX() <= ((float) (textView.getWidth() - textView.getCompoundPaddingRight()))) {
            return false;
        }
        MainActivity.SearchAutocompleteAdapter.OnSearchCommitListener listener = searchAutocompleteAdapter.commitListener;
        String suggestion = searchAutocompleteAdapter.getItem(i).toString();
        // The commit listener is cast to MainActivityCallback, so any other listener type throws
        // ClassCastException here.
        MainActivity mainActivity = ((MainActivityCallback) listener).activity;
        mainActivity.urlInput.setText(suggestion);
        mainActivity.updateClearButtonVisibility(suggestion);
        // The caret goes after the last character, e.g. index 4 for "cats", so typing continues
        // the suggestion.
        mainActivity.urlInput.setSelection(suggestion.length());
        return true;
    }
}
