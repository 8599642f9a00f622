// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// v is ExtractorMediaSource, which opens its media as p does.
package g.c.a.b.m1;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.f0.g_2;

public class v extends p {
    v(g_2 dataSourceFactory, Uri uri) {
        super(dataSourceFactory, uri);
    }

    public static class a {
        private final g_2 dataSourceFactory;

        public a(g_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public v a(Uri uri) {
            return new v(dataSourceFactory, uri);
        }
    }
}
