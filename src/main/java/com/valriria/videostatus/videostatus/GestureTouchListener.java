/*
 * Sends every touch on one video page to a GestureDetector whose tap and fling callbacks live in
 * TapGestureListener. The fields keep the page's player, item, layout and adapter position so that
 * listener can reach them.
 */
package com.valriria.videostatus.videostatus;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valriria.videostatus.videostatus.model.VideoStatusItem;

class GestureTouchListener implements View.OnTouchListener {
    final VideoStatusListActivity activity;
    final SimpleExoPlayer player;
    final VideoStatusItem item;
    final RelativeLayout layout;
    final int position;
    private GestureDetector gestureDetector;

    GestureTouchListener(VideoStatusListActivity context, SimpleExoPlayer player, VideoStatusItem item, final RelativeLayout layout, final int position) {
        this.activity = context;
        this.player = player;
        this.item = item;
        this.layout = layout;
        this.position = position;

        // The detector gets the activity's `activity` field, which onCreate sets to the activity
        // itself.
        gestureDetector = new GestureDetector(context.activity, new TapGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true claims the touch stream; returning false on ACTION_DOWN would stop later
        // move and up events reaching this view, so taps and flings could not be detected.
        return true;
    }

};
