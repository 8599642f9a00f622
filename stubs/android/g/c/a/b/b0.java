// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// b0 is ExoPlayerFactory.
package g.c.a.b;

import android.content.Context;

public class b0 {
    public static a1 a(Context context, z renderersFactory, g.c.a.b.o1.c trackSelector) {
        return new a1(context);
    }
}
