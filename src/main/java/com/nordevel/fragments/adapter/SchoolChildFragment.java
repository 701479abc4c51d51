/*
 * Shows one tab of a paged product grid. Each instance maps its position to a campaignType string,
 * asks NykController for page pageIndex of that campaign, and shows the reply in a
 * GridViewWithHeaderAndFooter inside a SwipeToLoadLayout. Replies arrive through mHandler, which
 * parses them with mGson into SchoolDressEnt and passes them to setListData. That method replaces
 * the adapter's data for page 1 or appends it for later pages, and sets the footer helper's state.
 * Load-more, pull-to-refresh and the reply paths all advance, reset or roll back pageIndex.
 */
package com.nordevel.fragments.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.github.ralbevio.LazyFragmentPagerAdapter;
import com.nordevel.R;
import com.nordevel.adapters.SchoolListAdapter;
import com.nordevel.controller.NykController;
import com.nordevel.entity.SchoolDressEnt;
import com.nordevel.fragments.BaseFragment;
import com.nordevel.myview.GridViewWithHeaderAndFooter;
import com.nordevel.myview.GridViewWithHeaderAndFooterHelper;
import com.umeng.analytics.MobclickAgent;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * 开学装扮副标题ViewPager => 每个子Fragment fragment类
 */     

public class SchoolChildFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    private final int REFRESH_CODE = 1;
    private GridViewWithHeaderAndFooter mList;
    private SwipeToLoadLayout mRlLayout;
    private View inc_default_bg;
    private SchoolListAdapter mAdapter;
    private GridViewWithHeaderAndFooterHelper mListHelper;
    private TextView more_id,tv_show_text;
    private ImageView iv_goto_top;
    private int pageIndex = 1;
    private NykController nykController;
    private int position=0;
    /**
     * Used as the campaign id in every request; onCreate sets it from the position argument.
     */
    private String campaignType = "1";

    private static final String KEY_POSITION = "position";
    public SchoolChildFragment(){
        super();
    }
    @SuppressLint("ValidFragment")
    public SchoolChildFragment(int position){
        super();
        this.position = position;
        // Positions 0 to 2 map to "1" to "3"; other positions keep "1". onCreate later remaps
        // positions 0 to 5 through setSchoolChildFragmentType.
        switch (position){
            case 0 :
                campaignType = "1";
                break;
            case 1 :
                campaignType = "2";
                break;
            case 2 :
                campaignType = "3";
                break;
        }
    }
    /**
     * Stores the position in the arguments bundle, which the system keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public  static SchoolChildFragment newInstance(int position) {
        SchoolChildFragment customFragment = new SchoolChildFragment();
        Bundle args = new Bundle(1);
        args.putInt(KEY_POSITION, position);
        customFragment.setArguments(args);
        return customFragment;
    }
    /**
     * Positions 0 to 5 map to "7", "1", "2", "4", "5", "6"; for example, position 3 gives "4". Any
     * other position leaves campaignType unchanged.
     */
    private void setSchoolChildFragmentType(int type) {
        this.position = type;
        switch (position){
            case 0 :
                campaignType = "7";
                break;
            case 1 :
                campaignType = "1";
                break;
            case 2 :
                campaignType = "2";
                break;
            case 3:
                campaignType = "4";
                break;
            case 4:
                campaignType = "5";
                break;
            case 5:
                campaignType = "6";
                break;
        }
    }

    @Override
    protected void loadVisableData() {

    }

    @Override
    protected void cancleRequest() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, which holds for instances built by newInstance.
        int position = getArguments().getInt(KEY_POSITION);
        setSchoolChildFragmentType(position);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 载入布局
        View view = inflater.inflate(R.layout.frag_school_child, container, false);
        // The order matters: initViews creates mAdapter, mListHelper and nykController, which
        // loadDatas and initEvent then use.
        initViews(view);
        showProgress();
        loadDatas();
        initEvent();
        return view;
    }

    private void initEvent() {

        mListHelper.setOnLoadMoreListener(new GridViewWithHeaderAndFooterHelper.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request. setListData, or the handler on a failed
                // request, steps it back, so the next load-more asks for the same page again.
                pageIndex ++;
                loadDatas();
                mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Loading);
            }

            @Override
            public void onNetworkErrors() {
                // Retries at the current pageIndex without advancing it.
                loadDatas();
                mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Loading);
            }
        });

        mRlLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pageIndex to 1 makes setListData replace the grid's data instead of
                // appending. The reload starts 500 ms after the pull.
                mRlLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        loadDatas();
                    }
                }, 500);
            }
        });

    }
    private void loadDatas() {
        // The page goes out as a string, so pageIndex 3 is sent as "3". The result comes back
        // later through mHandler, not through a return value.
        nykController.dressSChool(campaignType, "" + pageIndex);
    }


    /**
     * 设置数据
     * @param ent
     */

    private void setListData(SchoolDressEnt ent) {
        // The default background is hidden as soon as any parsed reply is handled, whatever it
        // contains.
        if(inc_default_bg.getVisibility() == View.VISIBLE){
            inc_default_bg.setVisibility(View.GONE);
        }
        if(ent.getData() != null) {
            try {
                if (!ent.getData().isEmpty()) {
                    LogUtil.e("schoolchild",ent.getData().get(0).getDetail());
                }
                // On the first page, fewer than 2 items, including none, ends paging. A reply with
                // 1 item sets TheEnd, and one with 5 sets Normal.
                if (pageIndex == 1) {
                    mAdapter.changeDatas(ent.getData());
                    if(ent.getData().size() == 0){
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                    }
                    if(ent.getData().size()<2){
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                    }else {
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Normal);
                    }
                } else {
                    // On later pages, only an empty reply ends paging, and the new items are
                    // appended after the existing ones.
                    if(ent.getData().size() == 0){
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                    }else {
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Normal);
                    }
                    mAdapter.addDatas(ent.getData());
                }
            }catch (Exception e){
                // Any exception while applying the reply rolls the page back, shows the network
                // error toast and puts the footer in NetWorkError.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.NetWorkError);
            }
            }else{
            // A reply with null data is handled as a network error too, but shows no toast.
            if(pageIndex > 1){
                pageIndex--;
            }
            mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.NetWorkError);
        }
        // Reached on every path through this method, so the progress indicator is always dismissed
        // once a reply is parsed.
        dismissProgress();
    }

    private boolean canLoad = true;
    /**
     * 初始化view
     * @param view
     */

    private void initViews(View view) {
        mList = (GridViewWithHeaderAndFooter) view.findViewById(R.id.swipe_target);
        mRlLayout = (SwipeToLoadLayout) view.findViewById(R.id.rl_school_layout);
        iv_goto_top = (ImageView) view.findViewById(R.id.iv_goto_top);
        mAdapter = new SchoolListAdapter(getActivity(),campaignType);
        mListHelper = new GridViewWithHeaderAndFooterHelper(getActivity(), mList);
        mListHelper.setIvTop(iv_goto_top);
        mList.setAdapter(mAdapter);
        inc_default_bg = view.findViewById(R.id.inc_default_bg);
        // The controller posts its results to mHandler, which routes them to setListData or to the
        // error branch.
        nykController = new NykController(getActivity(),mHandler);
    }
    /**
     * 设置FOOTER效果
     *
     */
    private void setFooter() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_single_condition, mList, false);
        more_id = (TextView) view.findViewById(R.id.more_id);
        tv_show_text = (TextView) view.findViewById(R.id.tv_show_text);
        mList.addFooterView(view);
    }

    /**
     * Returning false from the callback lets Handler's own handleMessage run after it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any reply, success or error, stops the pull-to-refresh spinner.
            if (mRlLayout.isRefreshing()) {
                mRlLayout.setRefreshing(false);
            }
            switch (msg.what) {
                // 列表数据返回
                case NykController.TASK_DRESS_SCHOOL:
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    // An empty data type is taken as the end of the list and is not parsed.
                    if(StringUtil.isEmpty(resultInfo.getDataType())){
                        dismissProgress();
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                        return false;
                    }
                    SchoolDressEnt schoolDressEnt = mGson.fromJson(resultInfo.getData(), SchoolDressEnt.class);
                    setListData(schoolDressEnt);
                    break;
                // 请求出错
                case 100:
                    dismissProgress();
                    // Throws if msg.obj is null. "暂无数据" ends paging. Any other error keeps the
                    // Normal state so load-more can be tried again, and pageIndex is rolled
                    // back, never below 1, so the same page is asked for again.
                    if(msg.obj.equals("暂无数据")){
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.TheEnd);
                    }else {
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToastShort("亲，数据加载中，请稍后！");
                        mListHelper.setState(GridViewWithHeaderAndFooterHelper.State.Normal);
                    }

                    break;
            }
            return false;
        }
    });
    @Override
    public void onResume() {
        super.onResume();
        // The page name joins "school" with the tab position, for example "school2". It is paired
        // with onPageEnd in onPause.
        MobclickAgent.onPageStart("school" + position);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("school" + position);
    }
}
