/*
 * Stand-in for ExoPlayer r1's PlayerControl (com.google.android.exoplayer.util), not available here:
 * pause and playing state of an ExoPlayer, as its playWhenReady flag.
 */
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.ExoPlayer;

public class PlayerControl {

    private final ExoPlayer mExoPlayer;

    public PlayerControl(ExoPlayer exoPlayer) {
        mExoPlayer = exoPlayer;
    }

    public void pause() {
        mExoPlayer.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return mExoPlayer.getPlayWhenReady();
    }
}
