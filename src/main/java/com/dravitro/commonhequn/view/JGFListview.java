/*
 * Shows every row at full height. onMeasure swaps the parent's height spec for an AT_MOST limit so
 * large that the list measures all its rows and never scrolls on its own.
 */
package com.dravitro.commonhequn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows, for lists inside a ScrollView.
 */
public class JGFListview extends ListView {

    public JGFListview(Context context) {
        super(context);
    }

    public JGFListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JGFListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value is shifted by two because the top two bits of a measure spec hold its mode.
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
