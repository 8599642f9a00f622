// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2): no registry here serves 2.11, and decoding video is a
// renderer.
// PlayerView is a FrameLayout that layouts can inflate; it draws no video and has no controller to hide.
// It keeps the resize mode that it is given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private int resizeMode;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the player; ExoPlayer's PlayerView attaches it to show video and drive its controls.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }

    public void hideController() {
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
