/*
 * Stand-in for ExoPlayer r1's ExoPlaybackException (com.google.android.exoplayer), not available
 * here: the error the MediaPlayer-backed stand-in player reports to its listeners.
 */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
