/*
 * Builds an AlertDialog around a centered five-star RatingBar. The setters only record values, and
 * build() must run after them because it reads them once to tint the stars and again inside the
 * rating listener. Any rating change ends the dialog.
 */
package com.valriria.videostatus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Asks for a star rating. A rating at or over the threshold opens the store page and stores
 * "isAppRated", so the dialog is not asked for again; a lower one just closes it.
 */
public class RateDialog {
    public static class Builder {
        private final Context context;
        private String title;
        private int color;
        private String storeUrl;
        private int threshold;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Takes a color resource id, not a color value; build() resolves it through ContextCompat.
         */
        public void setColor(int colorRes) {
            this.color = colorRes;
        }

        public void setStoreUrl(String storeUrl) {
            this.storeUrl = storeUrl;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }

        public AlertDialog build() {
            RatingBar stars = new RatingBar(context);
            stars.setNumStars(5);
            // Whole-star steps, so ratings reach the listener as 1.0, 2.0 and so on.
            stars.setStepSize(1);
            stars.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, color)));
            FrameLayout frame = new FrameLayout(context);
            frame.addView(stars, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(frame).create();
            stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                // The float rating is compared with the int threshold. With threshold 4, a rating
                // of 4.0 or 5.0 opens the store and 3.0 only closes the dialog. With the unset
                // threshold of 0, every rating counts.
                if (rating >= threshold) {
                    new PreferenceHelper(context).setBoolean("isAppRated", true);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                }
                dialog.dismiss();
            });
            return dialog;
        }
    }
}
