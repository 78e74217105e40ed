// Stand-in for RollViewPager (com.jude.rollviewpager), written for this project's calls: one dot per
// page, the current one in focusColor, the others in normalColor.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

public class ColorPointHintView extends LinearLayout implements HintView {
    private final int focusColor, normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setGravity(gravity);
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            addView(new View(getContext()), lp);
        }
    }

    @Override
    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? focusColor : normalColor);
            getChildAt(i).setBackground(dot);
        }
    }
}
