package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.widget.TextView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/** The rate button works once at least one star is chosen. */
public class RatingChangeListener implements MaterialRatingBar.OnRatingChangeListener {
    private final TextView rateText;

    public RatingChangeListener(TextView rateText) {
        this.rateText = rateText;
    }

    @Override
    public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
        rateText.setEnabled(rating > 0);
    }
}
