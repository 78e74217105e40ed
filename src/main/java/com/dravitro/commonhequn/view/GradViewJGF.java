package com.dravitro.commonhequn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for picture grids inside a ScrollView or a list row.
 */
public class GradViewJGF extends GridView {

    public GradViewJGF(Context context) {
        super(context);
    }

    public GradViewJGF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradViewJGF(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
