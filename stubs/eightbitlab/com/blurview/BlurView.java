/*
 * Stand-in for BlurView (eightbitlab.com.blurview), not available here.
 * A FrameLayout that, once set up, covers what lies behind it with a plain translucent overlay
 * instead of a blurred copy; the settings chain is accepted and not used.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private static final int OVERLAY_COLOR = 0xAAFFFFFF;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerSettings setupWith(View rootView) {
        setBackgroundColor(OVERLAY_COLOR);
        return new ControllerSettings();
    }

    public class ControllerSettings {

        public ControllerSettings windowBackground(Drawable windowBackground) {
            return this;
        }

        public ControllerSettings blurAlgorithm(BlurAlgorithm algorithm) {
            return this;
        }

        public ControllerSettings blurRadius(float radius) {
            return this;
        }
    }
}
