/*
 * Turns gestures on one video page into playback and like actions. GestureTouchListener feeds it
 * events and exposes the page's player, item, layout and position, and the handlers call back into
 * VideoStatusListActivity. A single tap toggles play and pause. A double tap resumes playback,
 * draws a heart at the touch point and likes the item if it is not yet liked.
 */
package com.valriria.videostatus.videostatus;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GestureTouchListener touchListener;

    TapGestureListener(GestureTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.activity.player.setPlayWhenReady(true);
        }
        touchListener.activity.showLikeAnimation(touchListener.item, touchListener.layout, e);

        // The guard means a double tap on an already liked item only replays the heart. Otherwise
        // the count goes up locally first, and addLike's callback later writes the server's count
        // into the list entry at this position.
        if(!touchListener.item.liked) {
            touchListener.item.likes++;
            GestureTouchListener gt = touchListener;
            gt.activity.addLike(gt.position, gt.item.id, gt.item, true);
        }



        return super.onDoubleTap(e);
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);


        float deltaX = Math.abs(e1.getX() - e2.getX());

        if (deltaX > 100) {
            int res = deltaX < 1000 ? -1 : deltaX == 1000 ? 0 : 1;
        }


        // Every fling is reported as consumed, whatever its horizontal distance.
        return true;
    }


    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    /**
     * Checks getPlayWhenReady() on this page's player and then makes one of the two
     * setPlayWhenReady() calls on the activity's current player.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);

        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.activity.player.setPlayWhenReady(true);
        } else {
            touchListener.activity.player.setPlayWhenReady(false);
        }
        return true;
    }
}
