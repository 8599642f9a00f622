/*
 * Removes the heart ImageView that showLikeAnimation adds, once its fade-out ends. onAnimationEnd
 * does not remove it directly; it posts a RemoveViewTask on the main looper 100 ms later. That
 * task reads this listener's layout and heart fields.
 */
package com.valriria.videostatus.videostatus;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class LikeAnimationListener implements Animation.AnimationListener {
    final VideoStatusListActivity activity;
    final RelativeLayout layout;
    final ImageView heart;

    LikeAnimationListener(VideoStatusListActivity act, RelativeLayout freeLayout, ImageView view) {
        activity = act;
        layout = freeLayout;
        heart = view;
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation arg0) {

    }

    @Override
    public void onAnimationStart(android.view.animation.Animation arg0) {

    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation arg0) {
        Handler h= new Handler( activity.getMainLooper());
        h.postDelayed( new RemoveViewTask(this), 100);
    }

}
