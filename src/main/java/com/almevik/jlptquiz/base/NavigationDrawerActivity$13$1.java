package com.almevik.jlptquiz.base;

import com.almevik.jlptquiz.util.DialogUtils;

/**
 * Confirming opens the contact screen, and dismissing the dialog does nothing.
 */
class NavigationDrawerActivity$13$1 implements DialogUtils.OnDialogListenner {
    final NavigationDrawerActivity$13 runnable;

    NavigationDrawerActivity$13$1(NavigationDrawerActivity$13 this$1) {
        this.runnable = this$1;
    }

    @Override
    public void onClickPositive() {
        this.runnable.this$0.goToContact();
    }

    @Override
    public void onClickNavigate() {
    }
}
