/*
 * Part of the stand-in for ExoPlayer r1 (com.google.android.exoplayer), not available here.
 * Plays the first renderer's source through android.media.MediaPlayer: preparing (STATE_PREPARING)
 * until the MediaPlayer is prepared (STATE_READY, and playback starts if playWhenReady), then
 * STATE_ENDED when it completes. A source that cannot be opened or played is reported through
 * onPlayerError and leaves the player idle. Listener calls come on the main thread.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class MediaPlayerExoPlayer implements ExoPlayer {

    private static final long UNKNOWN_TIME = -1;

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private boolean mPlayWhenReady;
    private int mState = STATE_IDLE;

    @Override
    public void prepare(TrackRenderer... renderers) {
        releaseMediaPlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mPlayWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_ENDED);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });
        setState(STATE_PREPARING);
        try {
            renderers[0].setDataSourceOf(mMediaPlayer);
            mMediaPlayer.prepareAsync();
        } catch (final Exception e) {
            // reported later, like the errors MediaPlayer reports, so that listeners added right
            // after prepare hear of it
            final MediaPlayer failed = mMediaPlayer;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mMediaPlayer == failed) {
                        fail(new ExoPlaybackException(e));
                    }
                }
            });
        }
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady == playWhenReady) {
            return;
        }
        mPlayWhenReady = playWhenReady;
        if (mPrepared && mState == STATE_READY) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
        for (Listener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, mState);
        }
        for (Listener listener : mListeners) {
            listener.onPlayWhenReadyCommitted();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    /**
     * Seeking an ended player makes it ready again (playing if playWhenReady).
     */
    @Override
    public void seekTo(long positionMs) {
        if (mPrepared) {
            mMediaPlayer.seekTo((int) positionMs);
            if (mState == STATE_ENDED) {
                if (mPlayWhenReady) {
                    mMediaPlayer.start();
                }
                setState(STATE_READY);
            }
        }
    }

    /**
     * Back to idle: the player must be prepared again to play.
     */
    @Override
    public void stop() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.stop();
        }
        mPrepared = false;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        mListeners.clear();
        mState = STATE_IDLE;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : UNKNOWN_TIME;
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    private void fail(ExoPlaybackException error) {
        mPrepared = false;
        for (Listener listener : mListeners) {
            listener.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        for (Listener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, state);
        }
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }
}
