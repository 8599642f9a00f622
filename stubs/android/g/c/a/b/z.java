// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// z is DefaultRenderersFactory; there are no renderers to make.
package g.c.a.b;

import android.content.Context;

public class z {
    public z(Context context) {
    }
}
