/*
 * Adds one filter after the view's existing input filters. That filter removes each char whose
 * type is SURROGATE or OTHER_SYMBOL from inserted text, so a pasted string loses those chars and
 * keeps the rest.
 */
package com.dravitro.commonhequn.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText for profile and verification texts: emoji and other symbol characters the server
 * cannot store are dropped as they are typed or pasted.
 */
public class LimitEditText extends EditText {

    public LimitEditText(Context context) {
        super(context);
        init();
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        // Earlier filters, such as a length limit, are kept and run first.
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    boolean emoji = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
                    // The builder is made only at the first dropped char, starting with the text
                    // before it. For "ab😀c", both surrogate halves are dropped, c is appended, and
                    // the result is "abc".
                    if (emoji && kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (!emoji && kept != null) {
                        kept.append(c);
                    }
                }
                // When something was removed, the returned builder carries no spans from the
                // source text.
                return kept; // null keeps the input as it is
            }
        };
        setFilters(filters);
    }
}
