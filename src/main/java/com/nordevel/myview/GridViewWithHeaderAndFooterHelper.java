/*
 * Adds a load-more footer and an optional back-to-top button to a GridViewWithHeaderAndFooter. The
 * constructor adds the footer to the grid and installs this helper as the grid's scroll listener,
 * passing each scroll event on to an optional OnGridViewScrollListener. When scrolling stops on
 * the last item in Normal state, it asks the OnLoadMoreListener for more. Callers then drive the
 * footer text through setState, and a tap on the footer in NetWorkError state calls
 * onNetworkErrors.
 */
package com.nordevel.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.adapters.CommonAdapter;
import com.nordevel.taobao.NoDoubleClickListener;

public class GridViewWithHeaderAndFooterHelper extends NoDoubleClickListener
		implements AbsListView.OnScrollListener {
	public interface OnLoadMoreListener {
		void loadMore();

		void onNetworkErrors();
	}

	public interface OnGridViewScrollListener {
		void onScrollStateChanged(AbsListView view, int scrollState);

		void onScroll(AbsListView view, int firstVisibleItem,
					  int visibleItemCount, int totalItemCount);
	}
	public enum State {
		Normal, TheEnd, Loading, NetWorkError, EndToLoad
	}
	/**
	 * Starts as Normal, so the first scroll to the end can trigger loadMore before setState is
	 * ever called.
	 */
	private State mState = State.Normal;
	private View bottomView;
	private TextView tvMore;
	private ImageView ivTop;
	private GridViewWithHeaderAndFooter gridView;
	private boolean isCanLoad = false;
	private OnLoadMoreListener mLoadMoreListener;
	private OnGridViewScrollListener mOnGridViewScrollListener;
	private Context context;

	public GridViewWithHeaderAndFooterHelper(Context context,
			GridViewWithHeaderAndFooter gridView) {
		this.context = context;
		this.gridView = gridView;
		initBottomViews(context, gridView);
		this.gridView.setOnScrollListener(this);
	}
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(mOnGridViewScrollListener!=null){
			mOnGridViewScrollListener.onScrollStateChanged(view, scrollState);
		}
		// Fires only when the scroll comes to rest on the last position, for example getCount() 20
		// and getLastVisiblePosition() 19. Requiring Normal means that setting Loading, TheEnd or
		// NetWorkError stops repeat calls.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == (view.getCount() - 1)&&mState==State.Normal
				&& mLoadMoreListener!=null) {
			mLoadMoreListener.loadMore();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(mOnGridViewScrollListener!=null){
			mOnGridViewScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if(ivTop!=null){
			// The top button is hidden while the first item is visible at the top and shown once
			// it scrolls away.
			if(firstVisibleItem==0){
				ivTop.setVisibility(View.GONE);
			}else {
				ivTop.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initBottomViews(Context context, GridViewWithHeaderAndFooter gridView) {
		// The guard keeps the footer from being added twice by the same helper.
		if(bottomView==null){
			bottomView = LayoutInflater.from(context).inflate(
					R.layout.footer_single_condition, null);
			tvMore=(TextView) bottomView.findViewById(R.id.more_id);
			TextView tvShowTxt = (TextView) bottomView.findViewById(R.id.tv_show_text);
			gridView.addFooterView(bottomView);
		}
	}

	public void setState(State mState) {
		if (mState==null||gridView==null) return;
		this.mState = mState;
		// EndToLoad has no case here, so it is only stored in mState, and the footer keeps its
		// previous text and visibility.
		switch (mState) {
			case Normal:
				tvMore.setVisibility(View.INVISIBLE);
				tvMore.setOnClickListener(null);
				break;
			case Loading:
				tvMore.setVisibility(View.VISIBLE);
				tvMore.setText("努力加载中...");
				tvMore.setOnClickListener(null);
				break;
			case NetWorkError:
				tvMore.setVisibility(View.VISIBLE);
				tvMore.setText("点击重新加载");
				// Only in this state does the footer text get a click listener, which leads to
				// onNoDoubleClick.
				tvMore.setOnClickListener(this);
				break;
			case TheEnd:
				tvMore.setVisibility(View.VISIBLE);
				tvMore.setText("我是有底线滴~");
				tvMore.setOnClickListener(null);
				break;
		}
	}

	public State getmState() {
		return mState;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		mLoadMoreListener=loadMoreListener;
	}

	public void setOnGridViewScrollListener(OnGridViewScrollListener onGridViewScrollListener) {
		this.mOnGridViewScrollListener = onGridViewScrollListener;
	}

	public ImageView getIvTop() {
		return ivTop;
	}

	public void setIvTop(ImageView ivTop) {
		this.ivTop = ivTop;
		if(ivTop!=null){
			ivTop.setOnClickListener(this);
		}
	}

	/**
	 * 刷新数据
	 * */
	public void notifyDataSetChanged(ListAdapter adapter){
		if (gridView==null) return;
		// Clears the adapter's data list and sets the adapter on the grid again; adapters that are
		// not a CommonAdapter, or that have a null list, are left alone.
		if(adapter instanceof CommonAdapter && ((CommonAdapter) adapter).getDatas()!=null){
			((CommonAdapter) adapter).getDatas().clear();
			gridView.setAdapter(adapter);
		}
	}

	@Override
	public void onNoDoubleClick(View v) {
		// Footer taps reach here only in NetWorkError state, because the other states remove its
		// listener.
		if(v==tvMore &&tvMore!=null){
			if (mLoadMoreListener==null) return;
			mLoadMoreListener.onNetworkErrors();
		}
		if(v==ivTop && ivTop!=null){
				gridView.setSelection(0);
		}
	}
}
