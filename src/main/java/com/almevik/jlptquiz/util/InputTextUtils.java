package com.almevik.jlptquiz.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for the account forms.
 */
public class InputTextUtils {

    /**
     * Longest password the fields accept. Registration asks for at least 8 characters.
     */
    private static final int MAX_LENGTH_PASSWORD = 32;

    /**
     * Drops every whitespace character that is typed or pasted.
     */
    public static InputFilter noHasWhiteSpace() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isWhitespace(c)) {
                        changed = true;
                    } else {
                        kept.append(c);
                    }
                }
                // null keeps the input as typed.
                return changed ? kept.toString() : null;
            }
        };
    }

    /**
     * Drops whitespace that would end up at the start of the text; spaces between words stay.
     */
    public static InputFilter noStartWithWhiteSpace() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (dstart > 0) {
                    return null;
                }
                int i = start;
                while (i < end && Character.isWhitespace(source.charAt(i))) {
                    i++;
                }
                return i == start ? null : source.subSequence(i, end).toString();
            }
        };
    }

    public static InputFilter maxLengthPassword() {
        return new InputFilter.LengthFilter(MAX_LENGTH_PASSWORD);
    }
}
