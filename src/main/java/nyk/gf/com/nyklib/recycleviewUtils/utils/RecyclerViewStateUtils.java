/*
 * Updates and reads the state of the loading footer shown at the end of a RecyclerView list. Each
 * method acts only when the view's adapter is a HeaderAndFooterRecyclerViewAdapter with at least
 * one footer, and then casts that adapter's footer view to LoadingFooter to set or read its state.
 * The overload that takes an Activity adds guards for a finishing screen and for a list shorter
 * than one page. It also attaches a click listener for the error and end states.
 */
package nyk.gf.com.nyklib.recycleviewUtils.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import nyk.gf.com.nyklib.recycleviewUtils.HeaderAndFooterRecyclerViewAdapter;
import nyk.gf.com.nyklib.recycleviewUtils.weight.LoadingFooter;

public class RecyclerViewStateUtils {

    /**
     * The footer that changes is the one the adapter returns, not mLoadingFooter, which is only
     * checked for null. States other than NetWorkError and EndToLoad keep whatever click listener
     * the footer already had.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView,
                                          int pageSize, LoadingFooter.State state, View.OnClickListener errorListener, LoadingFooter mLoadingFooter) {
        if (instance == null || instance.isFinishing()) {
            return;
        }

        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();

        if(outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {

            HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;

            // A list shorter than one page leaves the footer alone; with pageSize 10 and 7 inner
            // items nothing changes.
            if(headerAndFooterAdapter.getInnerAdapter().getItemCount() < pageSize)
                return;

            // 尚未初始化或已被移除
            if (null == mLoadingFooter)
                return;


            if (headerAndFooterAdapter.getFooterViewsCount() > 0) {
                LoadingFooter loadingFooter = (LoadingFooter) headerAndFooterAdapter.getFooterView();

                loadingFooter.setState(state);

                if (state  == LoadingFooter.State.NetWorkError) {
                    loadingFooter.setOnClickListener(errorListener);
                }

                if (state  == LoadingFooter.State.EndToLoad) {
                    loadingFooter.setOnClickListener(errorListener);
                }

            }
        }
    }

    /**
     * Returns Normal when the adapter is of another type or has no footer.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        LoadingFooter.State state = LoadingFooter.State.Normal;
        if(outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {

            HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;

            if (headerAndFooterAdapter.getFooterViewsCount() > 0) {

                LoadingFooter loadingFooter = (LoadingFooter) headerAndFooterAdapter.getFooterView();
                state = loadingFooter.getState();
            }
        }
        return state;
    }



    /**
     * Does the same update as the longer overload, but without the activity, page-size or
     * null-footer checks and without a click listener.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();

        if(outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {

            HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;

            if (headerAndFooterAdapter.getFooterViewsCount() > 0) {
                LoadingFooter loadingFooter = (LoadingFooter) headerAndFooterAdapter.getFooterView();
                loadingFooter.setState(state);
            }
        }
    }
}
