// Stand-in for recyclerview-v7's LinearLayoutManager, written for this project's calls: one item per row.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
