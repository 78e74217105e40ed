// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), written for this project's
// calls: a column of [loading header, refreshable view, loading footer], the header and footer kept
// off-screen by negative padding. Pulling past the header/footer height at the top/bottom of the list,
// or setRefreshing(), starts a refresh: the view stays scrolled to -height (from the start) or +height
// (from the end), so getScrollY() tells the listener the direction, until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { PULL_FROM_START, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int loadingHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing, scrollingWhileRefreshing;
    private float downY;
    private int pulling; // 0 none, -1 from the start, 1 from the end

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(loadingView(context), new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(loadingView(context), new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        setPadding(0, -loadingHeight, 0, -loadingHeight);
    }

    private static View loadingView(Context context) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        // One fixed label here, while the library's header also shows an icon and changes its text
        // between pulling, release and refreshing.
        v.setText("正在载入...");
        return v;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first / last row in full (so a pull can start). */
    protected abstract boolean isReadyForPull(boolean fromEnd);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allow) {
        scrollingWhileRefreshing = allow;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> l) {
        listener = l;
        listener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> l) {
        listener2 = l;
        listener = null;
    }


    /** Refreshes from the start; with doScroll the header is shown, otherwise the view stays put. */
    public final void setRefreshing(boolean doScroll) {
        if (refreshing) return;
        if (doScroll) scrollTo(0, -loadingHeight);
        startRefresh(false);
    }

    public final void onRefreshComplete() {
        if (!refreshing) return;
        refreshing = false;
        // This jumps straight back, as every scrollTo here does, where the library animates these
        // scrolls.
        scrollTo(0, 0);
    }

    private void startRefresh(boolean fromEnd) {
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null) {
            if (fromEnd) listener2.onPullUpToRefresh(this);
            else listener2.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return !scrollingWhileRefreshing;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (dy > 10 && isReadyForPull(false)) pulling = -1;
            else if (dy < -10 && mode == Mode.BOTH && isReadyForPull(true)) pulling = 1;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0) return false;
        int pulled = (int) Math.abs((ev.getY() - downY) / 2);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollTo(0, pulling * Math.min(pulled, 2 * loadingHeight));
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            boolean fromEnd = pulling > 0;
            pulling = 0;
            if (pulled >= loadingHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                scrollTo(0, fromEnd ? loadingHeight : -loadingHeight);
                startRefresh(fromEnd);
            } else {
                scrollTo(0, 0);
            }
        }
        return true;
    }
}
