/*
 * Stand-in for BlurView's RenderScriptBlur (eightbitlab.com.blurview), not available here.
 * Takes the place of the RenderScript blur; the stand-in BlurView does not blur, so it does no work.
 */
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context, boolean canModifyBitmap) {
    }
}
