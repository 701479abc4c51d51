package nyk.gf.com.nyklib.recycleviewUtils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header helper for a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewUtils {

    /**
     * Makes view the list's header. Does nothing when the list's adapter is not a
     * HeaderAndFooterRecyclerViewAdapter or already has a header, so the adapter must be set
     * first.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // A second call leaves the first header in place and ignores the new view.
        if (adapter.getHeaderViewsCount() == 0) {
            adapter.addHeaderView(view);
        }
    }
}
