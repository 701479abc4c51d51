/*
 * Drives a tab bar with New, Hot, Price and Filter tabs. The bar is either inflated into a given
 * LinearLayout, inflated from a layout resource, or bound to an existing view. The model registers
 * itself as the click listener of all four tabs. onNoDoubleClick forwards each click to an
 * OnFilterClickListener and, for the three sort tabs, then updates the highlighting through
 * setStatus. The isPriceDown flag decides which price direction the next price click picks. The
 * resource and view constructors also measure the bar to report its natural height.
 */
package com.nordevel.models;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.taobao.NoDoubleClickListener;

import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.view.ProgressHUD;

public class NewFilterModel extends NoDoubleClickListener {

    private final String TAG = "NewFilterModel";
    private LinearLayout mLlNew,mLlHot,mLlPrice,mLlFilter ;
    private TextView mTvNew,mTvHot,mTvPrice,mTvFilter;
    private ImageView mIvPrice;
    /**
     * True means the next price click selects ascending; it starts true, and New, Hot and
     * PriceDesc set it back to true.
     */
    private boolean isPriceDown = true;
    private ProgressHUD Puhd;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mView;
    private Context mContext;
    private View view;
    private OnFilterClickListener mOnFilterClickListener;
    /**
     * Natural bar height measured by init2 or init3; it stays 0 with the LinearLayout constructor
     * or when measuring throws.
     */
    private int viewHeight = 0;

    /**
     * FilterNo and FilterOff only toggle the filter label, leaving the sort highlighting and
     * isPriceDown unchanged.
     */
    public enum State {
        New,
        Hot,
        PriceAsc,
        PriceDesc,
        FilterNo,
        FilterOff;
    }

    /**
     * onPriceData receives 1 for ascending and 2 for descending.
     */
    public interface OnFilterClickListener{
        void onNewData();
        void onHotData();
        void onPriceData(int pricetag);
        void onFilterData();
    }

    /**
     * Inflates ResID with no parent without attaching it anywhere; the caller places it using
     * getView.
     */
    public NewFilterModel(Context mContext,int ResID) {
        this.mContext = mContext;
        init2(ResID);
    }

    public NewFilterModel(Context mContext,View view) {
        this.mContext = mContext;
        init3(view);
    }

    /**
     * Inflates the standard ui_filter_view into mView. With this constructor getView returns null
     * and getViewHeight returns 0.
     */
    public NewFilterModel(Context mContext,LinearLayout mView) {
        this.mContext = mContext;
        this.mView = mView;
        init();
    }

    private void init(){
        // With a null container no view fields are set, and the null checks in onNoDoubleClick
        // then ignore clicks.
        if(mView != null){
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.ui_filter_view, null);
            // Full width and the dip40 dimension as height are given explicitly, because inflating
            // without a parent drops the layout's own root params.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelSize(R.dimen.dip40));
            mView.addView(rootView,lp);
            // Lookups go through the whole container, so these ids must be unique within mView,
            // including any children it already had.
            mLlNew = (LinearLayout) mView.findViewById(R.id.lly_new);
            mLlHot = (LinearLayout) mView.findViewById(R.id.lly_hot);
            mLlPrice = (LinearLayout) mView.findViewById(R.id.lly_price);
            mLlFilter = (LinearLayout) mView.findViewById(R.id.lly_filter);
            mTvNew = (TextView) mView.findViewById(R.id.tv_new);
            mTvHot = (TextView)mView. findViewById(R.id.tv_hot);
            mTvPrice = (TextView)mView.findViewById(R.id.tv_price);
            mIvPrice = (ImageView)mView.findViewById(R.id.iv_price_point);
            mTvFilter = (TextView) mView.findViewById(R.id.tv_filter);

            mLlNew.setOnClickListener(this);
            mLlHot.setOnClickListener(this);
            mLlPrice.setOnClickListener(this);
            mLlFilter.setOnClickListener(this);
            // New starts highlighted, which matches isPriceDown starting true.
            mTvNew.setSelected(true);

        }
    }

    private void init2(int ResID){
        view = View.inflate(mContext, ResID, null);
        mLlNew = (LinearLayout) view.findViewById(R.id.lly_new);
        mLlHot =(LinearLayout)  view.findViewById(R.id.lly_hot);
        mLlPrice =(LinearLayout)  view.findViewById(R.id.lly_price);
        mLlFilter =(LinearLayout)  view.findViewById(R.id.lly_filter);
        mTvNew = (TextView)  view.findViewById(R.id.tv_new);
        mTvHot = (TextView) view.findViewById(R.id.tv_hot);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mIvPrice = (ImageView) view.findViewById(R.id.iv_price_point);
        mTvFilter = (TextView) view.findViewById(R.id.tv_filter);
        mLlNew.setOnClickListener(this);
        mLlHot.setOnClickListener(this);
        mLlPrice.setOnClickListener(this);
        mLlFilter.setOnClickListener(this);
        mTvNew.setSelected(true);
        // Any exception while measuring is swallowed, leaving viewHeight at 0.
        try {
            // UNSPECIFIED with size 0 places no limit, so the detached view measures to the
            // natural size of its content.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            viewHeight = view.getMeasuredHeight();
            int width = view.getMeasuredWidth();
            LogUtil.e(TAG, "height==" + viewHeight + " width==" + width);
        }catch (Exception e){

        }
    }

    /**
     * Same binding and measuring as init2, but uses the caller's view instead of inflating one.
     */
    private void init3(View view){
        this.view = view;
        mLlNew = (LinearLayout) view.findViewById(R.id.lly_new);
        mLlHot =(LinearLayout)  view.findViewById(R.id.lly_hot);
        mLlPrice =(LinearLayout)  view.findViewById(R.id.lly_price);
        mLlFilter =(LinearLayout)  view.findViewById(R.id.lly_filter);
        mTvNew = (TextView)  view.findViewById(R.id.tv_new);
        mTvHot = (TextView) view.findViewById(R.id.tv_hot);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mIvPrice = (ImageView) view.findViewById(R.id.iv_price_point);
        mTvFilter = (TextView) view.findViewById(R.id.tv_filter);
        mLlNew.setOnClickListener(this);
        mLlHot.setOnClickListener(this);
        mLlPrice.setOnClickListener(this);
        mLlFilter.setOnClickListener(this);
        mTvNew.setSelected(true);
        try {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            viewHeight = view.getMeasuredHeight();
            int width = view.getMeasuredWidth();
            LogUtil.e(TAG, "height==" + viewHeight + " width==" + width);
        }catch (Exception e){

        }
    }

    public View getView(){
        return view;
    }

    /**
     * Only true hides the filter tab; passing false does not show it again.
     */
    public void isFilter(boolean visibility){
        if(visibility&&mLlFilter!=null){
            mLlFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Clicks do nothing, not even a visual change, until a listener is set and the tabs are
        // bound.
        if(mOnFilterClickListener==null||mLlNew==null||mLlHot==null||mLlPrice==null||mLlFilter==null){
            return;
        }
        switch (v.getId()) {
            case R.id.lly_new://新品

                // Tapping New again while it is already selected still asks the listener for data.
                mOnFilterClickListener.onNewData();
                setStatus(State.New);
                break;
            case R.id.lly_hot://热销

                mOnFilterClickListener.onHotData();
                setStatus(State.Hot);
                break;
            case R.id.lly_price://价格

                // Trace from New, where isPriceDown is true: the first price click requests 1 and
                // shows the up icon. The second requests 2 with the down icon, and the third goes
                // back to 1.
                if(isPriceDown){
                    isPriceDown = false;
                    mIvPrice.setImageResource(R.drawable.iv_price_up);
                    mOnFilterClickListener.onPriceData(1);
                    setStatus(State.PriceAsc);
                }else{
                    isPriceDown = true;
                    mIvPrice.setImageResource(R.drawable.iv_price_down);
                    mOnFilterClickListener.onPriceData(2);
                    setStatus(State.PriceDesc);
                }
                break;
            // Filter only notifies the listener; its highlight is set from outside through
            // setStatus with FilterNo or FilterOff.
            case R.id.lly_filter://筛选
                mOnFilterClickListener.onFilterData();
                break;
        }
    }

    /**
     * Public, so callers can set the bar's look without triggering any listener callback. New and
     * Hot reset the price icon to its neutral image.
     */
    public void setStatus(State state){
        switch (state){
            case New:
                isPriceDown = true;
                mTvNew.setSelected(true);
                mTvHot.setSelected(false);
                mTvPrice.setSelected(false);
                mIvPrice.setImageResource(R.drawable.iv_price_default);
                break;
            case Hot:
                isPriceDown = true;
                mTvNew.setSelected(false);
                mTvHot.setSelected(true);
                mTvPrice.setSelected(false);
                mIvPrice.setImageResource(R.drawable.iv_price_default);
                break;
            case PriceAsc:
                isPriceDown = false;
                mIvPrice.setImageResource(R.drawable.iv_price_up);
                mTvNew.setSelected(false);
                mTvHot.setSelected(false);
                mTvPrice.setSelected(true);
                break;
            case PriceDesc:
                isPriceDown = true;
                mIvPrice.setImageResource(R.drawable.iv_price_down);
                mTvNew.setSelected(false);
                mTvHot.setSelected(false);
                mTvPrice.setSelected(true);
                break;
            case FilterNo:
                mTvFilter.setSelected(true);
                break;
            case FilterOff:
                mTvFilter.setSelected(false);
                break;
        }
    }

    public int getViewHeight(){
        return  viewHeight;
    }

    /**
     * Changes the direction flag without touching the icon or the highlighting. The next price
     * click then picks ascending when the flag is true and descending when it is false.
     */
    public void isDownPrice(boolean isDownPrice){
        this.isPriceDown =isDownPrice;
    }

    public void setDrawerLayout(DrawerLayout mDrawerLayout) {
        this.mDrawerLayout = mDrawerLayout;
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener){
        this. mOnFilterClickListener = onFilterClickListener;
    }
}
