/*
 * Stand-in for ExoPlayer r1's MediaCodecAudioTrackRenderer (com.google.android.exoplayer), not
 * available here: the audio renderer whose source the stand-in player plays through MediaPlayer.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;

import java.io.IOException;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    private final SampleSource mSource;

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector) {
        mSource = source;
    }

    @Override
    void setDataSourceOf(MediaPlayer mediaPlayer) throws IOException {
        mSource.setDataSourceOf(mediaPlayer);
    }
}
