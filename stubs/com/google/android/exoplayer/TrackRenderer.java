/*
 * Stand-in for ExoPlayer r1's TrackRenderer (com.google.android.exoplayer), not available here.
 * A renderer only hands its source to the MediaPlayer that the stand-in player plays through.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;

import java.io.IOException;

public abstract class TrackRenderer {

    abstract void setDataSourceOf(MediaPlayer mediaPlayer) throws IOException;
}
