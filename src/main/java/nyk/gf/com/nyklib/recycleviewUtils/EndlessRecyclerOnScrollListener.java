/*
 * Watches a RecyclerView's scrolling to drive paging, a loading footer, a floating filter view and
 * a top view. Each onScrolled call caches the RecyclerView, records the last visible adapter
 * position, and shows the filter and top views once the first item has scrolled away, hiding them
 * again at the top. When scrolling stops in the Normal state with the last item visible,
 * onLoadNextPage is called. Callers report progress through setState, which lazily adds a
 * LoadingFooter and switches it to the matching state.
 */
package nyk.gf.com.nyklib.recycleviewUtils;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import nyk.gf.com.nyklib.recycleviewUtils.utils.RecyclerViewStateUtils;
import nyk.gf.com.nyklib.recycleviewUtils.weight.LoadingFooter;
import nyk.gf.com.nyklib.utils.LogUtil;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener, View.OnClickListener {
    private final String TAG = "EndlessRecyclerOnScrollListener";

    public enum LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }

    /**
     * Written by onScrolled and read by onScrollStateChanged, so it only reflects the list after a
     * scroll event has arrived.
     */
    private int lastVisibleItemPosition;
    private int currentScrollState  = 0;
    private int lineHeight = 0;
    /**
     * One slot per span for StaggeredGridLayoutManager, sized on first use and then reused.
     */
    private int[] lastPositions;
    private LoadingFooter mFooter;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private View mTop;
    private View filter;
    private View mLineView;
    private AppBarLayout mAppBarLayout;

    /**
     * Load-more fires only while this is Normal; any other value suppresses onLoadNextPage.
     */
    protected State mState = State.Normal;
    protected LayoutManagerType layoutManagerType;
    public enum  State {
        Normal,TheEnd,Loading,NetWorkError,EndToLoad
    }
    /**
     * onClick resets this to 0 and scrollToFilter sets it to lineHeight.
     */
    public int height = 0;

    public EndlessRecyclerOnScrollListener() {

    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        mRecyclerView = recyclerView;
        // The manager type is detected on the first scroll only and cached; an unsupported
        // LayoutManager throws a RuntimeException.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 判断layoutManager类型
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LayoutManagerType.LinearLayout;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LayoutManagerType.GridLayout;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LayoutManagerType.StaggeredGridLayout;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LinearLayout:
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
                break;
            case GridLayout:
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
                break;
            // A staggered layout reports one last position per span and the largest is kept, so
            // spans ending at 7, 9 and 8 give 9.
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager
                            .getSpanCount()];
                }
                staggeredGridLayoutManager
                        .findLastVisibleItemPositions(lastPositions);
                lastVisibleItemPosition = findMax(lastPositions);
                break;
        }


        /* 悬浮的回调方法 */
        if (mRecyclerView != null) {
            View view1 = mRecyclerView.getChildAt(0);
            view1.getTop();
            // Refreshed on every scroll so scrollToFilter can later store the line view's current
            // bottom.
            if (mLineView != null) {
                lineHeight = mLineView.getBottom();
            }

            // From first visible position 1 onward, the filter and top views are shown; at
            // position 0 they are hidden. Views are only switched between GONE and VISIBLE, so one
            // set to INVISIBLE stays as it is.
            if(((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition() >= 1){
                if(filter != null && filter.getVisibility() == View.GONE){
                    filter.setVisibility(View.VISIBLE);
                    LogUtil.d(TAG,"悬浮显示");
                }
                if(mTop != null  && mTop.getVisibility() == View.GONE){
                    mTop.setVisibility(View.VISIBLE);
                }
            }else{
                LogUtil.d(TAG,"列表到顶部了");
                if(filter != null && filter.getVisibility() == View.VISIBLE){
                    filter.setVisibility(View.GONE);
                    LogUtil.d(TAG,"悬浮隐藏");
                }
                if(mTop != null  && mTop.getVisibility() == View.VISIBLE){
                    mTop.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if(mState == State.Normal){
            currentScrollState = newState;


            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // Loads when the list has children, scrolling has stopped and the last visible
            // position reaches the final index; with 20 items, position 19 passes since 19 >= 19.
            if (visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItemPosition >= totalItemCount - 1){
                onLoadNextPage(recyclerView);
            }
        }



    }

    /**
     * Expects at least one entry, because lastPositions[0] is read first.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Empty here, so reaching the end does nothing unless a subclass overrides this.
     */
    @Override
    public void onLoadNextPage(View view) {
    }

    /**
     * Makes this listener the top view's click handler, so tapping it runs onClick.
     */
    public void setTop(View top){
        mTop = top;
        if(mTop != null){
            mTop.setOnClickListener(this);
        }
    }

    public State getState() {
        return mState;
    }

    /**
     * A null state is ignored. The RecyclerView is stored only if no scroll has stored one, since
     * initLoadingFooter reads mRecyclerView. mState is set first because the footer update reads
     * it rather than the argument.
     */
    public void setState(final State state,Activity activity,final RecyclerView recyclerView,final View.OnClickListener footerClick) {
        if(state != null){
            if(mRecyclerView == null){
                mRecyclerView = recyclerView;
            }
            mState = state;
            initLoadingFooter(activity);
            switch (state) {
                case Normal:
                    setFooterViewState(activity,recyclerView,footerClick);
                    break;
                case Loading:
                    setFooterViewState(activity,recyclerView,footerClick);
                    break;
                case TheEnd:
                    setFooterViewState(activity,recyclerView,footerClick);
                    break;
                case NetWorkError:
                    setFooterViewState(activity,recyclerView,footerClick);
                    break;
                case EndToLoad:
                    setFooterViewState(activity,recyclerView,footerClick);
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Reacts to the top view only: jumps to position 0, expands the app bar if one was set,
        // and resets height.
        if(v == mTop && mTop != null && mRecyclerView != null){
            mRecyclerView.scrollToPosition(0);
            if(mAppBarLayout != null){
                mAppBarLayout.setExpanded(true);
            }
            height = 0;
        }
    }
    /**
     * Jumps to position 1 and stores lineHeight as height, then, unless h is 0, smooth-scrolls
     * back toward the start by h pixels.
     */
    public void scrollToFilter(int h){
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(1);
            height = lineHeight;
            if(h!=0){
                mRecyclerView.smoothScrollBy(0,-h);
            }
        }
    }
    /**
     * 设置Footer为下一页的状态
     *
     * @param state 状态
     * @param footerClick 点击的监听器
     */
    private void setFooterViewState(Activity activity,RecyclerView recyclerView, State state, View.OnClickListener footerClick) {
        // Normal, Loading and TheEnd show the footer with no click listener. NetWorkError and
        // EndToLoad update it only when a click listener and a RecyclerView are given and mState
        // matches, and they then use the cached mRecyclerView.
        switch (state) {
            case Normal:
                RecyclerViewStateUtils.setFooterViewState(activity,recyclerView,1, LoadingFooter.State.Normal,null,mFooter);
                break;
            case Loading:
                RecyclerViewStateUtils.setFooterViewState(activity,recyclerView,1, LoadingFooter.State.Loading,null,mFooter);
                break;
            case TheEnd:
                RecyclerViewStateUtils.setFooterViewState(activity,recyclerView,1,LoadingFooter.State.TheEnd, null,mFooter);
                break;
            case NetWorkError:
                if(footerClick != null && mState == State.NetWorkError && recyclerView != null){
                    RecyclerViewStateUtils.setFooterViewState(activity,mRecyclerView,1, LoadingFooter.State.NetWorkError,footerClick,mFooter);
                }
                break;
            case EndToLoad:
                if(footerClick != null && mState == State.EndToLoad && recyclerView != null){
                    RecyclerViewStateUtils.setFooterViewState(activity,mRecyclerView,1, LoadingFooter.State.EndToLoad,footerClick,mFooter);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the footer once and appends it only to a HeaderAndFooterRecyclerViewAdapter. mFooter
     * is assigned before the adapter lookup, so if that lookup throws, the exception is swallowed
     * and later calls do not add it.
     */
    public void initLoadingFooter(Context context){
        try {
            if(mFooter == null){
                mFooter = new LoadingFooter(context);
                RecyclerView.Adapter adapterOuter = mRecyclerView.getAdapter();
                if(adapterOuter != null && adapterOuter instanceof  HeaderAndFooterRecyclerViewAdapter){
                    HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter)adapterOuter;
                    adapter.addFooterView(mFooter);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * 设置Footer为下一页的状态
     */
    private void setFooterViewState(Activity activity,RecyclerView recyclerView,View.OnClickListener footerClick) {
        setFooterViewState(activity, recyclerView,mState,footerClick);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    public void setFilterView(View view) {
        this.filter = view;
    }

    public void setLineView(View view){
        mLineView = view;
    }

    public void setAppBarLayout(AppBarLayout view) {
        this.mAppBarLayout = view;
    }
}
