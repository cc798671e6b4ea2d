/*
 * Stand-in for ExoPlayer r1's Allocator (com.google.android.exoplayer.upstream), not available
 * here; MediaPlayer buffers by itself, so this is only a type.
 */
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
