/*
 * Stand-in for BlurView's BlurAlgorithm (eightbitlab.com.blurview), not available here.
 * Only the type passed to BlurView's settings; the stand-in BlurView blurs nothing.
 */
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
