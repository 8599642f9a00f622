// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2): no registry here serves 2.11, and decoding video is a
// renderer.
// The player keeps playWhenReady, the repeat mode and its listeners. Preparing opens the media in the background and
// reports buffering, then ready or an error whose message says "Unable to connect".
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int repeatMode;
    private int state = Player.STATE_IDLE;
    private boolean released;

    public SimpleExoPlayer(Context context) {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    /**
     * Only stores the flag; ExoPlayer would also call onPlayerStateChanged on listeners when it
     * changes.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /** Seeks to a window and position; the stand-in plays nothing, so there is nothing to move. */
    public void seekTo(int windowIndex, long positionMs) {
    }

    public int getPlaybackState() {
        return state;
    }

    public void prepare(ProgressiveMediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * Ignores resetPosition and resetState, and reports READY as soon as the stream opens, without
     * reading any media as ExoPlayer does.
     */
    public void prepare(ProgressiveMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        main.post(() -> report(Player.STATE_BUFFERING));
        new Thread(() -> {
            try (InputStream in = mediaSource.open()) {
                main.post(() -> report(Player.STATE_READY));
            } catch (IOException e) {
                // After an error the state stays BUFFERING and no state change follows, whereas
                // ExoPlayer moves the player to IDLE.
                ExoPlaybackException error = new ExoPlaybackException("Unable to connect to " + mediaSource.uri, e);
                main.post(() -> {
                    if (!released) for (Player.EventListener listener : listeners) listener.onPlayerError(error);
                });
            }
        }).start();
    }

    public void release() {
        released = true;
        listeners.clear();
    }

    private void report(int newState) {
        if (released) return;
        state = newState;
        for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }
}
