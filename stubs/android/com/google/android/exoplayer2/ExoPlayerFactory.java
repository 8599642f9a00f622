// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2): no registry here serves 2.11, and decoding video is a
// renderer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector) {
        // Ignores the renderers factory and the track selector, from which ExoPlayer builds the
        // player.
        return new SimpleExoPlayer(context);
    }
}
