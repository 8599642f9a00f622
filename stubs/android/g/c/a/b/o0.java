// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// o0 is PlaybackParameters; the stand-in reports none.
package g.c.a.b;

public class o0 {
}
