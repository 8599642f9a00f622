/*
 * Runnable posted by LikeAnimationListener that detaches that listener's heart view from its
 * layout on the main thread.
 */
package com.valriria.videostatus.videostatus;

class RemoveViewTask implements Runnable {
    final LikeAnimationListener listener;

    RemoveViewTask(LikeAnimationListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.layout.removeView(listener.heart);
    }
}
