/*
 * Stand-in for ExoPlayer r1's DefaultUriDataSource (com.google.android.exoplayer.upstream), not
 * available here: opens file, content, asset and http(s) Uris through MediaPlayer.setDataSource.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class DefaultUriDataSource implements DataSource {

    private final Context mContext;

    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        mContext = context;
    }

    @Override
    public void setDataSourceOf(MediaPlayer mediaPlayer, Uri uri) throws IOException {
        mediaPlayer.setDataSource(mContext, uri);
    }
}
