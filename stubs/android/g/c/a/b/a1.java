// Stand-in for ExoPlayer 2.11 (g.c.a.b and com.google.android.exoplayer2, under the short names of a minified build):
// no registry here serves 2.11, and decoding video is a renderer.
// a1 is SimpleExoPlayer. It keeps playWhenReady, the repeat mode and its listeners. Preparing opens the media in the
// background and reports buffering (2), then ready (3) or an error whose message says "Unable to connect".
package g.c.a.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import g.c.a.b.m1.p;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a1 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<r0.a> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int repeatMode;
    private int state = 1;
    private boolean released;

    public a1(Context context) {
    }

    public static class b {
        private final Context context;

        public b(Context context) {
            this.context = context;
        }

        public a1 a() {
            return new a1(context);
        }
    }

    public void w(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean h() {
        return playWhenReady;
    }

    public void D(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void o(r0.a listener) {
        listeners.add(listener);
    }

    public void t(r0.a listener) {
        listeners.remove(listener);
    }

    /** Seeks to a window and position; the stand-in plays nothing, so there is nothing to move. */
    public void g(int windowIndex, long positionMs) {
    }

    public int A() {
        return state;
    }

    public void w0(p mediaSource) {
        x0(mediaSource, true, true);
    }

    public void x0(p mediaSource, boolean resetPosition, boolean resetState) {
        main.post(() -> report(2));
        new Thread(() -> {
            try (InputStream in = mediaSource.open()) {
                main.post(() -> report(3));
            } catch (IOException e) {
                a0 error = new a0("Unable to connect to " + mediaSource.uri, e);
                main.post(() -> {
                    if (!released) for (r0.a listener : listeners) listener.j(error);
                });
            }
        }).start();
    }

    public void y0() {
        released = true;
        listeners.clear();
    }

    private void report(int newState) {
        if (released) return;
        state = newState;
        for (r0.a listener : listeners) listener.y(playWhenReady, state);
    }
}
