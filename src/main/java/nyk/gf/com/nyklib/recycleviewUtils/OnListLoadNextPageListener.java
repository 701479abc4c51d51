package nyk.gf.com.nyklib.recycleviewUtils;

import android.view.View;

/**
 * EndlessRecyclerOnScrollListener implements this with an empty body, so subclasses supply the
 * loading.
 */
public interface OnListLoadNextPageListener {

    /**
     * 加载下一页,需要处理滚动到底部时的逻辑
     */
    void onLoadNextPage(View view);

}
