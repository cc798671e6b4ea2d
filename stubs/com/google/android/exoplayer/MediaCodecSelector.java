/*
 * Stand-in for ExoPlayer r1's MediaCodecSelector (com.google.android.exoplayer), not available here.
 * MediaPlayer picks its own decoder, so the default selector is only a value to pass.
 */
package com.google.android.exoplayer;

public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
