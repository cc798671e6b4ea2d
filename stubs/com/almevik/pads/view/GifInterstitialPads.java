/*
 * Stand-in for the in-house ad library's GifInterstitialPads (com.almevik.pads.view), an ad service
 * that can't be had here: the dialog showing an image ad. The stand-in service has no ads, so it is
 * never shown; it is an empty dialog.
 */
package com.almevik.pads.view;

import android.support.v4.app.DialogFragment;

import com.almevik.pads.model.Pads;

public class GifInterstitialPads extends DialogFragment {

    public static GifInterstitialPads newInstance(Pads pads) {
        return new GifInterstitialPads();
    }
}
