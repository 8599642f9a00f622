// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// u is SimpleCache: the folder of the media cache. The stand-in reads through to the network and stores nothing in it.
package com.google.android.exoplayer2.upstream.f0;

import java.io.File;

public class u {
    public u(File folder) {
    }
}
