/*
 * Stand-in for ExoPlayer r1's ExtractorSampleSource (com.google.android.exoplayer.extractor), not
 * available here: the media at a Uri, read through a DataSource. MediaPlayer does its own
 * extracting and buffering, so the allocator and buffer size are not used.
 */
package com.google.android.exoplayer.extractor;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

public class ExtractorSampleSource implements SampleSource {

    private final Uri mUri;
    private final DataSource mDataSource;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        mUri = uri;
        mDataSource = dataSource;
    }

    @Override
    public void setDataSourceOf(MediaPlayer mediaPlayer) throws IOException {
        mDataSource.setDataSourceOf(mediaPlayer, mUri);
    }
}
