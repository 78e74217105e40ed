/*
 * A TextView that, on each next() call, plays a half-second slide of its whole content from one
 * view-height below up into place; the caller sets the text itself.
 */
package com.dravitro.commonhequn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * One-line ticker: next() slides the line in from below; the caller then sets the next text.
 */
public class AutoVerticalScrollTextView extends TextView {

    public AutoVerticalScrollTextView(Context context) {
        super(context);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void next() {
        // Y runs from 1 to 0 times the view's own height, so the line starts a full height down
        // and ends at rest, while X stays at 0.
        TranslateAnimation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        startAnimation(in);
    }
}
