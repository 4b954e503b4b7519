/*
 * Wraps one android.media.MediaPlayer at a time. loadMedia frees any previous player, builds a new
 * one and prepares it asynchronously, and play, pause and isPlaying act only after the prepared
 * callback has set the prepared flag. While playing, a task on a main-thread Handler re-posts
 * itself to report the position each second; pause, completion and release cancel it.
 */
package com.pelsanor.mall.mediaplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one audio file at a time through android.media.MediaPlayer and reports to a listener: the
 * duration once prepared, the position then and every second while playing.
 */
public class MediaPlayerHolder {
    /** Playback completed. */
    public static final int PLAYSTATUS3 = 3;
    /** Prepared: ready to play. */
    public static final int PLAYSTATUS4 = 4;
    /** Preparing. */
    public static final int PLAYSTATUS5 = 5;
    /** Failed to load. */
    public static final int PLAYSTATUSD1 = -1;

    private MediaPlayer mediaPlayer;
    private PlaybackInfoListener mPlaybackInfoListener;
    /**
     * Stays false from loadMedia until onPrepared; it guards the calls that MediaPlayer rejects on
     * an unprepared player, such as start.
     */
    private boolean prepared;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reports the position and re-posts itself 1000 ms later only while isPlaying holds, so the
     * chain ends by itself once playback stops.
     */
    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                reportPosition();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void setmPlaybackInfoListener(PlaybackInfoListener listener) {
        mPlaybackInfoListener = listener;
    }

    public void loadMedia(String path) {
        // Releasing first frees the old player and cancels its position updates before the field
        // is overwritten.
        release();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        // The listener field is read when each callback fires, so a listener set after loadMedia
        // still gets the prepared and completion reports.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (mPlaybackInfoListener != null) {
                    mPlaybackInfoListener.onDurationChanged(mp.getDuration());
                    mPlaybackInfoListener.onPositionChanged(0);
                    mPlaybackInfoListener.onStateChanged(PLAYSTATUS4);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(positionTask);
                if (mPlaybackInfoListener != null) {
                    mPlaybackInfoListener.onStateChanged(PLAYSTATUS3);
                    mPlaybackInfoListener.onPlaybackCompleted();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            if (mPlaybackInfoListener != null) {
                mPlaybackInfoListener.onStateChanged(PLAYSTATUS5);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (mPlaybackInfoListener != null) {
                mPlaybackInfoListener.onStateChanged(PLAYSTATUSD1);
            }
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void play() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // Removing before posting keeps a single update chain even if an earlier run is still
            // queued.
            handler.removeCallbacks(positionTask);
            handler.post(positionTask);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(positionTask);
            // One last report so the listener shows where playback stopped.
            reportPosition();
        }
    }

    private void reportPosition() {
        if (mPlaybackInfoListener != null) {
            mPlaybackInfoListener.onPositionChanged(mediaPlayer.getCurrentPosition());
        }
    }

    public void release() {
        handler.removeCallbacks(positionTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }
}
