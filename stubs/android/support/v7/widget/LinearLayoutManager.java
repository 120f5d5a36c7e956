// Stand-in for recyclerview-v7's LinearLayoutManager (not served here): a single column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
