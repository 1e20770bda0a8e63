/*
 * When run, sets one tab's text to bold or normal, as a Runnable that can be posted to the view's
 * thread.
 */
package com.example.files.transfer.app.core.shared.common.main.history;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/** Styles a tab's text: bold for the selected tab (state 1), normal otherwise. */
public final class TabTextStyleRunnable implements Runnable {
    /**
     * Declared as View but cast to TextView in run(), so it must be a TextView or run throws
     * ClassCastException.
     */
    private final View textView;
    private final int state;

    public TabTextStyleRunnable(View textView, int state) {
        this.textView = textView;
        // Only 1 counts as selected, so 0 or 2 both give a normal typeface.
        this.state = state;
    }

    @Override
    public void run() {
        ((TextView) textView).setTypeface(null, state == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }
}
