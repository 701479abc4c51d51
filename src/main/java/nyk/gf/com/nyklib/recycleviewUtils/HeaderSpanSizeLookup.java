/*
 * In a GridLayoutManager, gives each header and footer of a HeaderAndFooterRecyclerViewAdapter the
 * configured span count and every other item one span.
 */
package nyk.gf.com.nyklib.recycleviewUtils;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private HeaderAndFooterRecyclerViewAdapter adapter;
    private int mSpanSize = 1;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        mSpanSize = spanSize;
    }

    /**
     * With spanSize 3, a header fills a three-column row while items sit three per row.
     */
    @Override
    public int getSpanSize(int position) {
        boolean isFullSpan = adapter.isHeader(position) || adapter.isFooter(position);
        return isFullSpan ? mSpanSize : 1;
    }
}
