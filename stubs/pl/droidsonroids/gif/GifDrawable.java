/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), not available here.
 * Shows the GIF's first frame (decoded by BitmapFactory) as a still bitmap: there is no animation,
 * so seekTo has nothing to move, and start() reports the animation completed (loop 0) to the
 * listeners on the main thread, unless stop() comes first.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends BitmapDrawable {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> mListeners = new CopyOnWriteArrayList<>();
    private boolean mRunning;

    private final Runnable mCompleted = new Runnable() {
        @Override
        public void run() {
            mRunning = false;
            for (AnimationListener listener : mListeners) {
                listener.onAnimationCompleted(0);
            }
        }
    };

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) throws IOException {
        InputStream in = res.openRawResource(id);
        try {
            Bitmap frame = BitmapFactory.decodeStream(in);
            if (frame == null) {
                throw new IOException("Resource " + id + " is not a decodable GIF");
            }
            return frame;
        } finally {
            in.close();
        }
    }

    public void seekTo(int position) {
        // a single still frame: every position shows it
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mHandler.post(mCompleted);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mCompleted);
    }

    public void addAnimationListener(AnimationListener listener) {
        mListeners.add(listener);
    }
}
