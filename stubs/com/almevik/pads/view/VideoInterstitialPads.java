/*
 * Stand-in for the in-house ad library's VideoInterstitialPads (com.almevik.pads.view), an ad
 * service that can't be had here: the dialog showing a video ad. The stand-in service has no ads,
 * so it is never shown; it is an empty dialog.
 */
package com.almevik.pads.view;

import android.support.v4.app.DialogFragment;

import com.almevik.pads.model.Pads;

public class VideoInterstitialPads extends DialogFragment {

    public interface OnClickVideoPadsListener {
        void onClickVideoPadsSkip(Pads pads);

        void onClickVideoPads(Pads pads);
    }

    public interface OnVideoCompletion {
        void onVideoCompletion(Pads pads);
    }

    public static VideoInterstitialPads newInstance(Pads pads) {
        return new VideoInterstitialPads();
    }

    public void setOnClickListener(OnClickVideoPadsListener listener) {
    }

    public void setOnVideoCompletion(OnVideoCompletion listener) {
    }
}
