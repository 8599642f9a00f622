// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2): no registry here serves 2.11, and decoding video is a
// renderer.
// It opens its media as ProgressiveMediaSource does.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

public class ExtractorMediaSource extends ProgressiveMediaSource {
    ExtractorMediaSource(CacheDataSourceFactory dataSourceFactory, Uri uri) {
        super(dataSourceFactory, uri);
    }

    public static class Factory {
        private final CacheDataSourceFactory dataSourceFactory;

        /**
         * Takes only a CacheDataSourceFactory; ExoPlayer's Factory accepts any DataSource.Factory.
         */
        public Factory(CacheDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }
}
