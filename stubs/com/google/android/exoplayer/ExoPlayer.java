/*
 * Stand-in for ExoPlayer r1's ExoPlayer (com.google.android.exoplayer), not available here.
 * The player the factory makes plays its one renderer's source through android.media.MediaPlayer
 * (see MediaPlayerExoPlayer) and tells its listeners of the state changes.
 */
package com.google.android.exoplayer;

public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    final class Factory {
        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            return new MediaPlayerExoPlayer();
        }
    }

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    void prepare(TrackRenderer... renderers);

    void addListener(Listener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void stop();

    void release();

    long getDuration();

    long getCurrentPosition();
}
