// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// s is DefaultDataSourceFactory, which opens its URLs as u does.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class s extends u {
    public s(Context context, String userAgent) {
        super(userAgent);
    }
}
