/*
 * Keeps one MediaPlayer for the whole app. Each play releases the current player, builds a new one
 * and prepares it asynchronously, then starts it and tells the listener once it is prepared. There
 * is only one listener field for every caller, so registering a listener replaces the one before
 * it.
 */
package com.galvilor.guomindoctor.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice clip at a time and tells a single listener when it starts, stops and ends.
 */
public class MediaPlayManager {

    private static final MediaPlayManager INSTANCE = new MediaPlayManager();
    private MediaPlayer player;
    private MediaPlayListener listener;

    public static MediaPlayManager getInstance() {
        return INSTANCE;
    }

    public void registerMediaPlayListener(MediaPlayListener listener) {
        this.listener = listener;
    }

    public void unregisterMediaPlayListener() {
        listener = null;
    }

    public void play(String url) {
        // Releasing first means a new clip cuts off the old one, and the old clip gets no onStop.
        release();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            p.start();
            if (listener != null) {
                listener.onStart(p);
            }
        });
        mp.setOnCompletionListener(p -> {
            if (listener != null) {
                listener.onComplete(p);
            }
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A bad source or state leaves no player behind, and no callback is made.
            release();
        }
    }

    /**
     * Only a playing clip is stopped and reported; the player stays allocated until release or the
     * next play.
     */
    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
            if (listener != null) {
                listener.onStop(player);
            }
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public interface MediaPlayListener {
        void onStart(MediaPlayer mp);

        void onStop(MediaPlayer mp);

        void onComplete(MediaPlayer mp);
    }
}
