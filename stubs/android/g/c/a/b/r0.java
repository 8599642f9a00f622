// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// r0 is Player; r0.a is its EventListener, whose methods all default to doing nothing.
package g.c.a.b;

import g.c.a.b.m1.c0;
import g.c.a.b.o1.h_2;

public interface r0 {
    interface a {
        default void B(b1 timeline, Object manifest, int reason) {
        }

        default void J(c0 trackGroups, h_2 trackSelections) {
        }

        default void e(boolean isLoading) {
        }

        default void c(o0 playbackParameters) {
        }

        default void y(boolean playWhenReady, int playbackState) {
        }

        default void u(boolean shuffleModeEnabled) {
        }

        default void j(a0 error) {
        }

        default void H0(int reason) {
        }

        default void g(int repeatMode) {
        }

        default void l() {
        }
    }
}
