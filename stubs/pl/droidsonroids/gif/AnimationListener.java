/*
 * Stand-in for android-gif-drawable's AnimationListener (pl.droidsonroids.gif), not available here.
 * Told by the GifDrawable stand-in when a started animation has completed.
 */
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
