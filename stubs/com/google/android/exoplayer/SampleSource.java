/*
 * Stand-in for ExoPlayer r1's SampleSource (com.google.android.exoplayer), not available here.
 * A source sets itself as the data source of the MediaPlayer the stand-in player plays through.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;

import java.io.IOException;

public interface SampleSource {

    void setDataSourceOf(MediaPlayer mediaPlayer) throws IOException;
}
