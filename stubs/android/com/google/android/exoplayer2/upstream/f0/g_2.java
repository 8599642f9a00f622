// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// g_2 is CacheDataSourceFactory. The cache u stores nothing, so every open reads from the upstream factory.
package com.google.android.exoplayer2.upstream.f0;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class g_2 {
    private final com.google.android.exoplayer2.upstream.u upstream;

    public g_2(u cache, com.google.android.exoplayer2.upstream.u upstream) {
        this(cache, upstream, 0);
    }

    public g_2(u cache, com.google.android.exoplayer2.upstream.u upstream, int flags) {
        this.upstream = upstream;
    }

    public InputStream open(Uri uri) throws IOException {
        return upstream.open(uri);
    }
}
