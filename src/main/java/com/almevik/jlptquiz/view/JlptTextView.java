package com.almevik.jlptquiz.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.almevik.jlptquiz.JapanApplication;

/**
 * TextView that swaps its font for the shared application fonts in every constructor.
 */
public class JlptTextView extends TextView {
    public JlptTextView(Context context) {
        super(context);
        setTypeface();
    }

    public JlptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface();
    }

    public JlptTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface();
    }

    public JlptTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface();
    }

    /**
     * The cast requires the application class to be JapanApplication. Only a style of exactly BOLD
     * picks the bold face, so italic and bold-italic get the regular face, as does a view with no
     * typeface yet.
     */
    private void setTypeface() {
        JapanApplication app = (JapanApplication) getContext().getApplicationContext();
        if (app != null) {
            if (getTypeface() != null && getTypeface().getStyle() == Typeface.BOLD) {
                setTypeface(app.typefaceBold);
            } else {
                setTypeface(app.typeface);
            }
        }
    }
}
