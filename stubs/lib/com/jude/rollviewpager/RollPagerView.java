// Stand-in for RollViewPager (com.jude.rollviewpager), written for this project's calls: a support-v4
// ViewPager with a page indicator along the bottom; a LoopPagerAdapter starts in the middle of its
// range so pages can be swiped both ways, and the pager moves on by itself every setPlayDelay() ms
// while it is attached and not touched.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

/**
 * Advances one page at a time through a single Runnable that posts itself again; schedule() always
 * cancels a pending post first, so setPlayDelay, attaching and lifting a finger never stack
 * timers, while a touch down or detaching stops play, and the indicator shows the page index
 * modulo the adapter's real count.
 */
public class RollPagerView extends RelativeLayout {
    private final ViewPager pager;
    private HintView hintView;
    private int playDelay;
    private final Runnable next = new Runnable() {
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) pager.setCurrentItem(pager.getCurrentItem() + 1);
            schedule();
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrent();
            }
        });
    }

    /** The pager keeps its own page-scroll speed. */
    public void setAnimationDurtion(int duration) {
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
        schedule();
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        int real = realCount();
        if (adapter instanceof LoopPagerAdapter && real > 0) {
            pager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % real, false);
        }
        showCount();
    }

    public void setHintView(HintView hintView) {
        if (this.hintView instanceof View) removeView((View) this.hintView);
        this.hintView = hintView;
        if (hintView instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(CENTER_HORIZONTAL);
            addView((View) hintView, lp);
        }
        showCount();
    }

    private int realCount() {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) return 0;
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    private void showCount() {
        if (hintView == null) return;
        hintView.initView(realCount(), Gravity.CENTER);
        showCurrent();
    }

    private void showCurrent() {
        int real = realCount();
        if (hintView != null && real > 0) hintView.setCurrent(pager.getCurrentItem() % real);
    }

    private void schedule() {
        removeCallbacks(next);
        if (playDelay > 0 && isAttachedToWindow()) postDelayed(next, playDelay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) removeCallbacks(next);
        else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) schedule();
        return super.dispatchTouchEvent(ev);
    }
}
