// Stand-in for recyclerview-v7's RecyclerView, written for this project's calls: a scrolling column
// that holds one holder per item (in rows of the grid's span count), creating holders as the list
// grows and binding every row again on setAdapter and notifyDataSetChanged. No recycling.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out every item at once in a vertical LinearLayout inside this ScrollView, and fills again
 * on setLayoutManager as well as on setAdapter and notifyDataSetChanged; unlike the library, which
 * asks the adapter's getItemViewType for each position, this stub's Adapter has no view types and
 * onCreateViewHolder always gets 0.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout column;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private LayoutManager layout;
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        fill();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.owner = null;
        this.adapter = adapter;
        holders.clear();
        if (adapter != null) adapter.owner = this;
        fill();
    }

    @SuppressWarnings("unchecked")
    void fill() {
        column.removeAllViews();
        if (adapter == null) return;
        int count = adapter.getItemCount();
        while (holders.size() > count) holders.remove(holders.size() - 1);
        while (holders.size() < count) holders.add(adapter.onCreateViewHolder(this, 0));
        int span = layout == null ? 1 : layout.spanCount;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            View item = holders.get(i).itemView;
            if (item.getParent() != null) ((ViewGroup) item.getParent()).removeView(item);
            if (span == 1) {
                column.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                if (i % span == 0) {
                    row = new LinearLayout(getContext());
                    row.setWeightSum(span);
                    column.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                row.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            adapter.onBindViewHolder(holders.get(i), i);
        }
    }

    public static abstract class LayoutManager {
        int spanCount = 1;
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (owner != null) owner.fill();
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
