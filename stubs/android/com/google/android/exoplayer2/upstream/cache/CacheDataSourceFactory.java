// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2): no registry here serves 2.11, and decoding video is a
// renderer.
// The SimpleCache stores nothing, so every open reads from the upstream factory.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.IOException;
import java.io.InputStream;

public class CacheDataSourceFactory {
    private final DefaultHttpDataSourceFactory upstream;

    public CacheDataSourceFactory(SimpleCache cache, DefaultHttpDataSourceFactory upstream) {
        this(cache, upstream, 0);
    }

    /**
     * Flags are dropped too, so ExoPlayer flags such as ignoring the cache on error have no effect
     * here.
     */
    public CacheDataSourceFactory(SimpleCache cache, DefaultHttpDataSourceFactory upstream, int flags) {
        this.upstream = upstream;
    }

    public InputStream open(Uri uri) throws IOException {
        return upstream.open(uri);
    }
}
