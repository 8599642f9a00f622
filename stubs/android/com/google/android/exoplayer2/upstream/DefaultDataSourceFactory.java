// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2): no registry here serves 2.11, and decoding video is a
// renderer.
// It opens its URLs as DefaultHttpDataSourceFactory does.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory extends DefaultHttpDataSourceFactory {
    /**
     * Drops the context, which ExoPlayer's version uses to read asset, content and raw resource
     * URIs.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        super(userAgent);
    }
}
