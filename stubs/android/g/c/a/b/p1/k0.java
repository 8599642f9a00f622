// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// k0 is Util; U makes the user agent that the HTTP data source sends.
package g.c.a.b.p1;

import android.content.Context;
import android.os.Build;

public class k0 {
    public static String U(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.11";
    }
}
