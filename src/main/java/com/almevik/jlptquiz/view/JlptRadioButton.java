package com.almevik.jlptquiz.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.almevik.jlptquiz.JapanApplication;

/**
 * RadioButton that swaps its font for the shared application fonts in every constructor.
 */
public class JlptRadioButton extends RadioButton {

    public JlptRadioButton(Context context) {
        super(context);
        setFontText();
    }

    public JlptRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFontText();
    }

    public JlptRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFontText();
    }

    public JlptRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setFontText();
    }

    /**
     * The cast requires the application class to be JapanApplication. Only a style of exactly BOLD
     * picks the bold face, so BOLD_ITALIC gets the regular face, as does a view with no typeface yet.
     */
    private void setFontText() {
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
