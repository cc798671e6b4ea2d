/*
 * Callbacks a host implements to react when a ranking result dialog opens or closes.
 */
package com.almevik.jlptquiz.fragment;

public interface ShowResultDialogInterface {
    void onShowResultDialog();

    void onDismissDialog();
}
