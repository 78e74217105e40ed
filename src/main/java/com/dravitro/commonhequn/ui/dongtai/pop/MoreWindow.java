/*
 * Full-screen popup with three publish choices and a close button. The owner must call init() once
 * before showMoreWindow(), because init() builds the content and sets close. Each later
 * showMoreWindow() only moves close and shows the window. Each tap ends in onClick: the window
 * closes first, then the chosen screen opens from the owning activity.
 */
package com.dravitro.commonhequn.ui.dongtai.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.dongtai.huodongfenx.HuodongfxIndex;
import com.dravitro.commonhequn.ui.huodong.gonyi3.FxuanzeAty;
import com.dravitro.commonhequn.ui.shouye.ShouyeFabuhdAty;

/**
 * Full-screen "publish" menu of the home screen's centre "+": publish an activity, publish a
 * project, share activity photos. A choice or the close button dismisses it.
 */
public class MoreWindow extends PopupWindow implements View.OnClickListener {
    private final Activity activity;
    /**
     * Kept so showMoreWindow() can move the close button on each show.
     */
    private View close;

    public MoreWindow(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        // Inflated with no parent because the popup, not a view group, becomes its container.
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_more_window, null);
        content.findViewById(R.id.tv_more_window_huodong).setOnClickListener(this);
        content.findViewById(R.id.tv_more_window_xiangmu).setOnClickListener(this);
        content.findViewById(R.id.tv_more_window_fenxiang).setOnClickListener(this);
        close = content.findViewById(R.id.im_more_window_close);
        close.setOnClickListener(this);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and touchable outside, so a tap outside or the back key can close the window.
        setFocusable(true);
        setOutsideTouchable(true);
        // Gives the window a fully transparent background.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationFade);
    }

    /** bottomMargin (px) lifts the close button to where the "+" sits in the tab bar. */
    public void showMoreWindow(View anchor, int bottomMargin) {
        // The cast requires close to sit directly in a RelativeLayout in pop_more_window.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) close.getLayoutParams();
        params.bottomMargin = bottomMargin;
        close.setLayoutParams(params);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so the close button and any other view also dismiss the window.
        // Those views then reach default and open nothing.
        dismiss();
        Class<?> target;
        switch (v.getId()) {
            case R.id.tv_more_window_huodong:
                target = ShouyeFabuhdAty.class;
                break;
            case R.id.tv_more_window_xiangmu:
                target = FxuanzeAty.class;
                break;
            case R.id.tv_more_window_fenxiang:
                target = HuodongfxIndex.class;
                break;
            default:
                return;
        }
        // Opens the chosen screen from the owning activity, since the popup itself cannot start
        // activities.
        activity.startActivity(new Intent(activity, target));
    }
}
