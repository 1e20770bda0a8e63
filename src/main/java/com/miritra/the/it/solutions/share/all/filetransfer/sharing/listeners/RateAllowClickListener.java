/*
 * Handles the rate button of the rate dialog. RatingChangeListener enables this button only once a
 * star is picked, and the star count is checked again here on each tap.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.view.View;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Remembers that the user rated ("rateUsClicked", so Back no longer asks), closes the dialog and
 * opens this app's store page.
 */
public class RateAllowClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final TextView rateText;
    private final MaterialRatingBar rateStars;

    public RateAllowClickListener(MainActivity activity, TextView rateText, MaterialRatingBar rateStars) {
        this.activity = activity;
        this.rateText = rateText;
        this.rateStars = rateStars;
    }

    @Override
    public void onClick(View view) {
        // A zero rating returns at once, so no flag is saved and the dialog stays open.
        if (rateStars.getRating() <= 0) {
            return;
        }
        // The button is disabled before anything else, which guards against a second tap while the
        // dialog closes.
        rateText.setEnabled(false);
        activity.getSharedPref().edit().putBoolean("rateUsClicked", true).apply();
        activity.getRateDialog().dismiss();
        // Passes this app's own package name, so the store opens on this app's page.
        StorePage.open(activity, activity.getPackageName());
    }
}
