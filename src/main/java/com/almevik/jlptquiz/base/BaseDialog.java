package com.almevik.jlptquiz.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;

import com.almevik.jlptquiz.R;

/**
 * Subclasses supply a layout and their own setup. Every dialog uses the DialogAnimation style and
 * cannot be cancelled.
 */
public abstract class BaseDialog extends Dialog {


    protected BaseDialog(@NonNull Context context) {
        super(context, R.style.DialogAnimation);
    }

    //implement lấy ra giao diện riêng cho mỗi dialog
    abstract protected int getContentView();
    //implement các hàm init, listener cho từng dialog riêng biệt
    abstract protected void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches won't dismiss the dialog, so subclasses must close it
        // themselves.
        setCancelable(false);

        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        setContentView(getContentView());//set content view cho dialog

        // Binding must follow setContentView so the views exist. initView runs after it so bound
        // fields are set.
        ButterKnife.bind(this);

        initView();
    }
}
