/*
 * Stand-in for ExoPlayer r1's DataSource (com.google.android.exoplayer.upstream), not available
 * here: opens a Uri as the data source of the MediaPlayer the stand-in player plays through.
 */
package com.google.android.exoplayer.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    void setDataSourceOf(MediaPlayer mediaPlayer, Uri uri) throws IOException;
}
