// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// PlayerView is a FrameLayout that layouts can inflate; it draws no video and has no controller to hide (v).
// It keeps the resize mode that it is given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import g.c.a.b.a1;

public class PlayerView extends FrameLayout {
    private int resizeMode;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(a1 player) {
    }

    public void v() {
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
