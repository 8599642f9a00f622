// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// p is ProgressiveMediaSource: the media's URI and the data source factory that opens it.
package g.c.a.b.m1;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.f0.g_2;

import java.io.IOException;
import java.io.InputStream;

public class p {
    public final Uri uri;
    private final g_2 dataSourceFactory;

    p(g_2 dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public InputStream open() throws IOException {
        return dataSourceFactory.open(uri);
    }

    public static class b {
        private final g_2 dataSourceFactory;

        public b(g_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public p a(Uri uri) {
            return new p(dataSourceFactory, uri);
        }
    }
}
