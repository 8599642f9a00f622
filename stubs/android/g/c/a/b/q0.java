// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// q0 holds the default bodies of r0.a's methods as a minified build moves them out; they do nothing.
package g.c.a.b;

public class q0 {
    public static void a(r0.a listener, boolean enabled) {
    }

    public static void d(r0.a listener, int reason) {
    }

    public static void f(r0.a listener, int repeatMode) {
    }

    public static void h(r0.a listener) {
    }

    public static void i(r0.a listener, boolean shuffleModeEnabled) {
    }

    public static void j(r0.a listener, b1 timeline, int reason) {
    }

    public static void k(r0.a listener, b1 timeline, Object manifest, int reason) {
    }
}
