/*
 * Stand-in for ExoPlayer r1's TransferListener (com.google.android.exoplayer.upstream), not
 * available here; only the type of DefaultUriDataSource's listener (the app passes null).
 */
package com.google.android.exoplayer.upstream;

public interface TransferListener {
}
