/*
 * Plays one audio Uri through a single shared ExoPlayer, wired to optional play and pause views, a
 * read-only seek bar and a remaining-time label. Callers take getInstance(), call init() with a
 * context and Uri, chain the view setters, then call play(). play() builds the renderer chain on
 * first use, starts playback and schedules a once-per-second progress refresh. On a player's first
 * play it also adds a listener that counts finished plays. After release(), the next getInstance()
 * builds a fresh player.
 */
package com.almevik.jlptquiz.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.PlayerControl;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.StringUtils;

public class AudioPlayer {
    private static AudioPlayer instance = null;
    private static final String TAG = AudioPlayer.class.getSimpleName();
    /**
     * Segments are 64 KiB. With 256 of them the sample source may buffer up to 65536 × 256 =
     * 16,777,216 bytes.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;
    /**
     * Milliseconds between progress refreshes.
     */
    private static final int AUDIO_PROGRESS_UPDATE_TIME = 1000;

    private Context mContext;
    private Handler mProgressUpdateHandler;
    private SeekBar mSeekBar;
    private TextView mAudioTime;
    private Uri mUri;
    private View mPlayButton;
    private View mPauseButton;

    private ExoPlayer mExoPlayer;
    private PlayerControl mPlayerControl;

    private boolean isPrepared = false;
    /**
     * A value of -1 means no cap. A positive value drops by one per finished play, and 0 makes
     * play() do nothing.
     */
    private int playCount = -1;
    private boolean isPlayable = true;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        // A null player means first use or a prior release(). A new one is built with one renderer
        // slot, and isPrepared is reset so play() prepares it again.
        if (instance.mExoPlayer == null) {
            instance.mExoPlayer = ExoPlayer.Factory.newInstance(1);
            instance.mPlayerControl = new PlayerControl(instance.mExoPlayer);
            instance.isPrepared = false;
        }

        return instance;
    }

    public AudioPlayer init(Context context, Uri uri) {
        this.mContext = context;
        this.mUri = uri;
        // The no-argument Handler binds to the calling thread's Looper, so init() must run on a
        // thread that has one, normally the main thread.
        this.mProgressUpdateHandler = new Handler();
        return this;
    }

    public AudioPlayer setPlayView(View view) {
        this.mPlayButton = view;
        // Only the play view gets a click listener; the pause view is only shown or hidden.
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        return this;
    }

    public AudioPlayer setPauseView(View view) {
        this.mPauseButton = view;
        return this;
    }

    public AudioPlayer setSeekBar(SeekBar seekBar) {
        this.mSeekBar = seekBar;
        mSeekBar.setProgress(0);
        // mutate() keeps the hidden thumb from affecting other views sharing that drawable.
        // Returning true from onTouch consumes every touch, so the bar shows progress but cannot
        // seek.
        mSeekBar.getThumb().mutate().setAlpha(0);
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return this;
    }

    public AudioPlayer setAudioTime(TextView audioTime) {
        this.mAudioTime = audioTime;
        return this;
    }

    public AudioPlayer setPlayCount(int playCount) {
        this.playCount = playCount;
        return this;
    }

    public AudioPlayer setPlayable(boolean isPlayable) {
        this.isPlayable = isPlayable;
        return this;
    }

    public void play() {
        // Three conditions must hold: the player is playable, init() has set a Uri, and plays
        // remain. A playCount of -1 passes because only 0 blocks.
        if (isPlayable && mUri != null && playCount != 0) {
            boolean firstPlay = !isPrepared;
            // A player is prepared only once; later calls resume from its current position.
            if (!isPrepared) {
                Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
                DataSource dataSource = new DefaultUriDataSource(mContext, null, "ExoPlayer");
                ExtractorSampleSource sampleSource = new ExtractorSampleSource(mUri, dataSource, allocator,
                        BUFFER_SEGMENT_SIZE * BUFFER_SEGMENT_COUNT);
                MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                        MediaCodecSelector.DEFAULT);

                mExoPlayer.prepare(audioRenderer);
                isPrepared = true;

            }

            mExoPlayer.setPlayWhenReady(true);

            // Each call posts one refresh, and the runnable keeps reposting itself only while
            // audio plays.
            mProgressUpdateHandler.postDelayed(mUpdateProgress, AUDIO_PROGRESS_UPDATE_TIME);
            // the state listener is registered once per player, so each ending is counted once
            if (firstPlay) {
                mExoPlayer.addListener(new ExoPlayer.Listener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // With playCount 2, the first ending leaves 1 and the second leaves 0,
                        // which sets isPlayable false so play() refuses. With -1 the count never
                        // changes.
                        if (playbackState == ExoPlayer.STATE_ENDED) {
                            if (playCount > 0) playCount--;

                            if (playCount == 0) {
                                isPlayable = false;
                            }
                            // Rewinds and pauses, so the next play() starts from 0 and the play
                            // view is shown again.
                            mExoPlayer.seekTo(0);
                            pause();
                        }
                        // This text goes only to DebugUtils.debug.
                        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
                        switch (playbackState) {
                            case ExoPlayer.STATE_BUFFERING:
                                text += "buffering";
                                break;
                            case ExoPlayer.STATE_ENDED:
                                text += "ended";
                                break;
                            case ExoPlayer.STATE_IDLE:
                                text += "idle";
                                break;
                            case ExoPlayer.STATE_PREPARING:
                                text += "preparing";
                                break;
                            case ExoPlayer.STATE_READY:
                                text += "ready";
                                break;
                            default:
                                text += "unknown";
                                break;
                        }
                        DebugUtils.debug(TAG, text);
                    }

                    @Override
                    public void onPlayWhenReadyCommitted() {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException e) {
                        e.printStackTrace();
                    }

                });
            }

            if (mPlayButton != null) mPlayButton.setVisibility(View.GONE);
            if (mPauseButton != null) mPauseButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * True once play() has set up the current player, that is once its audio was started.
     */
    public boolean isPrepared() {
        return isPrepared;
    }

    public void pause() {
        // Goes through PlayerControl, which was created alongside the current player in
        // getInstance().
        mPlayerControl.pause();
        if (mPlayButton != null) mPlayButton.setVisibility(View.VISIBLE);
        if (mPauseButton != null) mPauseButton.setVisibility(View.GONE);
    }

    public void stop() {
        mExoPlayer.stop();
    }

    public void release() {
        // Cancels pending progress refreshes, then drops the player so getInstance() builds a new
        // one. The Uri, views and play counters stay set.
        mExoPlayer.release();
        if (mProgressUpdateHandler != null)
            mProgressUpdateHandler.removeCallbacks(mUpdateProgress);
        mExoPlayer = null;
    }

    private Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            // Rescheduling stops once playback pauses or ends, so the loop ends by itself until
            // play() posts it again.
            if (mSeekBar != null && mProgressUpdateHandler != null && mPlayerControl.isPlaying()) {
                // Values are milliseconds cast to int. The label shows duration minus position;
                // for example 90000 − 30000 = 60000 ms remaining.
                mSeekBar.setMax((int) mExoPlayer.getDuration());
                mSeekBar.setProgress((int) mExoPlayer.getCurrentPosition());
                if (mAudioTime != null) {
                    String remainTime = StringUtils.toTimeString(mExoPlayer.getDuration() - mExoPlayer.getCurrentPosition());
                    mAudioTime.setText(remainTime);
                }
                mProgressUpdateHandler.postDelayed(this, AUDIO_PROGRESS_UPDATE_TIME);
            }
        }
    };
}
