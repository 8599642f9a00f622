/*
 * Creates the process-wide SimpleCache in the cache folder's media directory at startup; the null
 * check keeps a repeated onCreate in the same process from opening a second cache on that folder.
 */
package com.valriria.videostatus;

import android.app.Application;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * Makes the media cache that every player's data source shares, once for the process.
 */
public class MyApplication extends Application {
    public static SimpleCache mediaCache;

    @Override
    public void onCreate() {
        super.onCreate();
        if (mediaCache == null) {
            mediaCache = new SimpleCache(new File(getCacheDir(), "media"));
        }
    }
}
