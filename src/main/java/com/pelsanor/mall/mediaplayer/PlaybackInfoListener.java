package com.pelsanor.mall.mediaplayer;

/** What MediaPlayerHolder reports about the track it plays. */
public interface PlaybackInfoListener {
    void onDurationChanged(int duration);

    void onPositionChanged(int position);

    void onStateChanged(int state);

    void onPlaybackCompleted();
}
