// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2): no registry here serves 2.11, and decoding video is a
// renderer.
// The media source holds the media's URI and the data source factory that opens it.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import java.io.IOException;
import java.io.InputStream;

public class ProgressiveMediaSource {
    public final Uri uri;
    private final CacheDataSourceFactory dataSourceFactory;

    ProgressiveMediaSource(CacheDataSourceFactory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    /**
     * ExoPlayer's media source has no such method; the player here calls it to open the whole
     * stream at once.
     */
    public InputStream open() throws IOException {
        return dataSourceFactory.open(uri);
    }

    public static class Factory {
        private final CacheDataSourceFactory dataSourceFactory;

        public Factory(CacheDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(dataSourceFactory, uri);
        }
    }
}
