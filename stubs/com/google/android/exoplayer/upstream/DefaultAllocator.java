/*
 * Stand-in for ExoPlayer r1's DefaultAllocator (com.google.android.exoplayer.upstream), not
 * available here; MediaPlayer buffers by itself, so nothing is allocated.
 */
package com.google.android.exoplayer.upstream;

public class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
