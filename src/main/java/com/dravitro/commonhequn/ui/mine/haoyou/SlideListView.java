/*
 * Runs one touch gesture through dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent, which
 * share the fields below. The down event records the start point, the touched row, how far that
 * row may slide and its current scroll, and it closes any other open row. Once a move passes the
 * touch slop and is more horizontal than vertical, the list takes the gesture, cancels its own tap
 * or scroll handling, and scrolls the row's content by the finger's travel. On release the row
 * snaps fully open or closed, and opened keeps it until another row is touched or the data
 * changes.
 */
package com.dravitro.commonhequn.ui.mine.haoyou;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show their action buttons. A row slides by the width its
 * children reach past its right edge: a horizontal row whose content fills the width and is
 * followed by fixed-width buttons. One row is open at a time; a change of data closes it.
 */
public class SlideListView extends ListView {
    /**
     * Pixels a finger must travel horizontally before a drag counts as a slide, taken from the
     * system's scaled touch slop.
     */
    private final int touchSlop;
    /**
     * Row under the finger at the last down event, or null when the touch landed outside any row;
     * menuWidth and startScroll are taken from it at the same moment.
     */
    private View touched;
    private View opened;
    private int menuWidth;
    /**
     * Row scroll at the down event, so dragging an already open row starts from its open offset
     * and not from 0.
     */
    private int startScroll;
    private float downX, downY;
    /**
     * Set by the first qualifying move and cleared again on release and on every down event.
     */
    private boolean sliding;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // Every visible child is scrolled back and opened is cleared, because after a change a
            // row view may show another item.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).scrollTo(0, 0);
                    }
                    opened = null;
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees the down before the list or any row does, so every later step
        // finds fresh state.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            sliding = false;
            int position = pointToPosition((int) downX, (int) downY);
            // pointToPosition returns an adapter position, and subtracting the first visible
            // position turns it into a child index; for example, position 12 with first visible 10
            // is child 2.
            touched = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            // Touching any other row, or empty space, closes the open one at once.
            if (opened != null && opened != touched) {
                opened.scrollTo(0, 0);
                opened = null;
            }
            // A row whose children do not overflow gets menuWidth 0, and startsSlide then never
            // starts a slide on it.
            menuWidth = touched == null ? 0 : overflow(touched);
            startScroll = touched == null ? 0 : touched.getScrollX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a slide starts, returning true sends the rest of the gesture to this list's
        // onTouchEvent instead of to the row's children.
        return startsSlide(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Read before startsSlide, which may set sliding on this very event; false here and true
        // afterwards marks the first sliding event.
        boolean wasSliding = sliding;
        if (!startsSlide(ev)) {
            return super.onTouchEvent(ev);
        }
        if (!wasSliding) {
            // the list stops treating this touch as a tap or a scroll
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the scroll. Example: startScroll 0, down at x 300 and now
                // at x 220 gives 80, which is then clamped to 0..menuWidth.
                int x = startScroll + (int) (downX - ev.getX());
                touched.scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end: with menuWidth 200, a release at scroll 101 opens the
                // row and one at 100 closes it.
                boolean open = touched.getScrollX() > menuWidth / 2;
                touched.scrollTo(open ? menuWidth : 0, 0);
                opened = open ? touched : null;
                sliding = false;
                break;
        }
        return true;
    }

    private boolean startsSlide(MotionEvent ev) {
        // Only moves made while not yet sliding are tested; once sliding is true it stays true for
        // the gesture, so a later vertical drift does not hand the touch back.
        if (!sliding && menuWidth > 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            sliding = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
        }
        return sliding;
    }

    /**
     * Largest child right edge minus the row width, never below 0. Example: a row 1080 wide whose
     * last button ends at 1320 gives 240.
     */
    private static int overflow(View row) {
        if (!(row instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        int right = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            right = Math.max(right, group.getChildAt(i).getRight());
        }
        return Math.max(0, right - group.getWidth());
    }
}
