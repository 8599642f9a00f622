// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2): no registry here serves 2.11, and decoding video is a
// renderer.
// The cache is the folder of the media cache; the stand-in reads through to the network and stores nothing in it.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public class SimpleCache {
    /**
     * Ignores the folder, so two caches on one folder don't fail here as ExoPlayer's folder lock
     * makes them.
     */
    public SimpleCache(File folder) {
    }
}
