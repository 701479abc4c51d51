/*
 * Shows one product class as a grid of sub-category titles in a header, above a paged product grid
 * with pull-to-refresh, a load-more footer and paging when scrolled to the bottom. Requests go
 * through NykController.singleList, and results come back as Messages to mHandler, which merges
 * each page into datasList and the list adapter. Sort and filter live on the host's
 * getmSingelFragment() object and are reset to "new" and "" whenever the sub-category changes or
 * the list is refreshed. onCreate reads the entity from the arguments, then initView builds the
 * header and footer, wires listeners in initEvent and starts the first load in loadData.
 */
package com.nordevel.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.adapters.GridAdapter;
import com.nordevel.adapters.SingleListAdapter;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.constant.ColorConstant;
import com.nordevel.controller.NykController;
import com.nordevel.entity.SingleCateEnt;
import com.nordevel.entity.SingleListEnt;
import com.nordevel.models.ProductModel;
import com.nordevel.myview.GridViewWithHeaderAndFooter;
import com.nordevel.myview.MyFreshScrollview;
import com.nordevel.myview.ScroGridView;
import com.nordevel.utils.EventBusUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class SingleConditionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Besides logging, TAG joined with type forms the tag given to the product adapter, and
     * onEventMainThread compares incoming events against that same tag.
     */
    private static String TAG = "SingleConditionFragment";
    /**
     * One-based page number. A value of 1 means the next result replaces the list, and a higher
     * value means it is appended. It is reset to 1 on every category change or refresh.
     */
    private int pageIndex = 1;
    private SharedPreferences sp = null;
    private ScroGridView mGvConditionSelec;//标题
    private GridViewWithHeaderAndFooter mGvList;//下面的商品列表
    private GridAdapter mGvAdapter;//标题适配器
    private SingleListAdapter mGvAdapterList;//商品列表适配器
    /**
     * cate_id of the selected sub-category, sent with classId on every product request.
     */
    private String cate_id = "";
    /**
     * Index into cateEnt.getCategories() of the selected title. It starts at 0, the first
     * sub-category.
     */
    private int selectPosition = 0;
    private SwipeRefreshLayout mRlLayout;
    private TextView mTvCTitle;
    private ArrayList<ProductModel> datas;
    private ArrayList<SingleListEnt.DataEntity> datasList;
    private String classId;
    /**
     * Cached header grid height; 0 means getViewHeight has not yet read a non-zero height.
     */
    private int gridViewHeight = 0;
    private MainActivity mainActivity;
    private boolean isFirst = true;
    private NykController nykController;
    /**
     * Holds visibleItemCount from the latest onScroll call.
     */
    private int position = 0;
    /**
     * Gates scroll paging. It is set false when a page is requested by scrolling or when an empty
     * result arrives, and true again when a result with data arrives.
     */
    private boolean canLoad = true;
    private TextView more_id,tv_show_text;
    private ImageView iv_goto_top;
    private SingleCateEnt.DataEntity cateEnt;
    /**
     * Selects the analytics page name in onResume/onPause and the per-type event in setOnItemData,
     * and is part of the adapter tag.
     */
    private int type;
    private String mCurrentName = "";
    private MyFreshScrollview msl_go_top;
    /**
     * Bundle key under which newInstance stores the category entity and onCreate reads it back.
     */
    private static final String KEY_OBJECT = "object";
    private OnRefreshSingleDataListener onRefreshSingleDataListener;

    /**
     * Used by newInstance. The lists, classId and cateEnt stay null until onCreate calls
     * setSingleConditionFragment.
     */
    public SingleConditionFragment() {

    }

    /**
     * Sets the same fields as setSingleConditionFragment except mCurrentName, and attaches no
     * arguments Bundle.
     */
    @SuppressLint("ValidFragment")
    public SingleConditionFragment(SingleCateEnt.DataEntity cateEnt) {
        this.cateEnt = cateEnt;
        datas = new ArrayList<ProductModel>();
        datasList = new ArrayList<>();
        classId = cateEnt.getClass_id();
    }

    /**
     * Stores the entity in a one-entry arguments Bundle, so onCreate can rebuild state from it.
     */
    public static  SingleConditionFragment newInstance(SingleCateEnt.DataEntity dataEntity
                               ) {
        SingleConditionFragment customFragment = new SingleConditionFragment();
        Bundle args = new Bundle(1);
        args.putSerializable(KEY_OBJECT, dataEntity);
        customFragment.setArguments(args);
        return customFragment;
    }

    /**
     * Replaces the category and starts fresh, empty product lists. selectPosition, cate_id and
     * pageIndex keep their old values.
     */
    public void setSingleConditionFragment(SingleCateEnt.DataEntity dataEntity) {
        mCurrentName =dataEntity.getClass_name();
        this.cateEnt = dataEntity;
        datas = new ArrayList<ProductModel>();
        datasList = new ArrayList<>();
        classId = dataEntity.getClass_id();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 改变该商品的筛选项
     */
    public void changeSingleCondition(){
        // Reapplies the filter models of the selected sub-category and resets sort and filter on
        // the shared object.
        setFilterModels(selectPosition);
    }

    /**
     * 改变该商品的筛选项
     */
    public void changeSingleCondition(SingleCateEnt.DataEntity cateEnt,
                                      MainActivity mainActivity,int position){
        try {
            // If the view in this slot of the host's fragment array has not been created, onCreate
            // runs first so the category fields are filled. Any exception here is caught and
            // ignored.
            if (mainActivity.getmSingelFragment().fragments[position].getView()==
                   null){
                onCreate(this.getArguments().getBundle(KEY_OBJECT));
            }
            setFilterModels(selectPosition,cateEnt,mainActivity);
        }catch (Exception e){

        }
    }

    @Override
    protected void loadVisableData() {
        LogUtil.e(TAG,"loadVisableData");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("single"+type);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("single"+type);
    }

    @Override
    protected void cancleRequest() {
        LogUtil.e(TAG,"cancleRequest");
    }

    /**
     * Every message first notifies the refresh listener and stops the pull-to-refresh spinner,
     * then branches on what.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (onRefreshSingleDataListener!=null){
                onRefreshSingleDataListener.refreshSingleDataListener();
            }
            if ((mRlLayout.isRefreshing())) {
                mRlLayout.setRefreshing(false);
            }
            // Code 1001 only hides progress and clears isFirst.
            if (msg.what == 1001) {
                dismissProgress();
                if (isFirst) {
                    isFirst = false;
                }
            } else if (NykController.TASK_SINGLE_LIST == msg.what) {
                ResultInfo singleList = (ResultInfo) msg.obj;
                // An empty data type means there is no page. On page 1 the list is emptied and the
                // empty notice shown, while later pages keep what is already listed. pageIndex is
                // not rolled back on this path.
                if (StringUtil.isEmpty(singleList.getDataType())) {
                    canLoad = false;
                    showToastShort(getResources().getString(R.string.no_more_data));
                    if (pageIndex == 1) {
                        datasList.clear();
                        tv_show_text.setVisibility(View.VISIBLE);
                        mGvAdapterList.changeDatas(datasList);
                    }
                    more_id.setVisibility(View.GONE);
                    dismissProgress();
                } else {
                    // Data arrived, so scroll paging is re-enabled before the page is parsed and
                    // merged.
                    canLoad = true;
                    tv_show_text.setVisibility(View.GONE);
                    mGvList.setVisibility(View.VISIBLE);

                    SingleListEnt singleListEnt = mGson.fromJson
                            (singleList.getData(), SingleListEnt.class);
                    setSingLeListData(singleListEnt);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * 当fragment第一次被创建的时候(相当于activity 中 onCreat()),用于初始化非UI变量.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle holding the entity under KEY_OBJECT, as newInstance
        // provides.
        setSingleConditionFragment((SingleCateEnt.DataEntity) getArguments().getSerializable(KEY_OBJECT));
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_single_condition, container, false);
        // Registers for events before the checks below, so registration happens even when null is
        // returned.
        EventBusUtils.register(this);
        if (getActivity() instanceof MainActivity){
            mainActivity = (MainActivity) getActivity();
        }

        // Without a MainActivity host that has the single fragment, no view is returned and no
        // listeners or requests are set up.
        if (mainActivity == null || mainActivity.getmSingelFragment() == null) {
            return null;
        }
        // With no category, the inflated layout is returned with no adapter, listeners or data.
        if (cateEnt != null) {
            //商品适配器
            mGvList = (GridViewWithHeaderAndFooter) view.findViewById(R.id.lv_single_list);
            mGvAdapterList = new SingleListAdapter(getActivity());
            // Header and footer are attached before setAdapter is called on the grid.
            setHeader();
            setFooter();

            mGvList.setAdapter(mGvAdapterList);
            // This tag must match the tag carried by EventBusHandPick for onEventMainThread to
            // apply an update.
            mGvAdapterList.setWhichActivity(TAG + type);
            mRlLayout = (SwipeRefreshLayout) view.findViewById(R.id.rl_single_coll_layout);
            mRlLayout.setColorScheme(ColorConstant.swipeColors);
            //点击返回顶部按钮
            iv_goto_top = (ImageView) view.findViewById(R.id.iv_goto_top);
            // The controller reports request results to mHandler.
            nykController = new NykController(getActivity(), mHandler);
            // initEvent uses the views found above, and loadData needs nykController, so both run
            // after them in this order.
            initEvent();
            loadData();
        }
        return view;
    }

    private void setHeader() {
        // 设置标题头
        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.header_single_condition, null);
        mTvCTitle = (TextView) headerView.findViewById(R.id.tv_collocation_title);
        mGvConditionSelec = (ScroGridView) headerView.findViewById(R.id.gv_single_condition);
        // The header is only attached when there is at least one sub-category. Its title shows the
        // name at selectPosition, or "" when that name is null.
        if (cateEnt.getCategories().size()!=0) {
            mTvCTitle.setText(cateEnt.getCategories().get(selectPosition).getName() == null ? "" :
                    cateEnt.getCategories().get(selectPosition)
                            .getName());
            mGvList.addHeaderView(headerView);
        }
    }

    private void setFooter() {
        // 设置标题尾
        View footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.footer_single_condition, mGvList, false);
        // more_id is the load-more button. tv_show_text is the notice shown when page 1 comes back
        // empty.
        more_id = (TextView) footerView.findViewById(R.id.more_id);
        tv_show_text = (TextView) footerView.findViewById(R.id.tv_show_text);
        mGvList.addFooterView(footerView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @TargetApi(23)
    private void initEvent() {
        iv_goto_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGvList.setSelection(0);
            }
        });
        mGvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Requests the next page once scrolling stops with the last item visible. For
                // example, with 22 items and last visible position 21, pageIndex goes from 1 to 2.
                // canLoad stays false until mHandler gets a result with data, which blocks repeat
                // requests.
                if (canLoad && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        LogUtil.e("TAG", view.getLastVisiblePosition() + " view.getCount() - 1" + (view.getCount() - 1));
                        pageIndex++;
                        more_id.setVisibility(View.GONE);
                        nykController.singleList(classId, cate_id, pageIndex,
                                mainActivity.getmSingelFragment().getSort(),
                                mainActivity.getmSingelFragment().getFilter());
                        canLoad = false;
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hides the back-to-top button only while the first item is at the top.
                position = visibleItemCount;
                if (firstVisibleItem == 0) {
                    iv_goto_top.setVisibility(View.GONE);
                } else {
                    iv_goto_top.setVisibility(View.VISIBLE);
                }
            }
        });
        // Load-more sends the next page request with the current shared sort and filter. Unlike
        // scroll paging, it does not touch canLoad.
        more_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                pageIndex++;
                more_id.setVisibility(View.GONE);
                nykController.singleList(classId, cate_id, pageIndex,
                        mainActivity.getmSingelFragment().getSort(),
                        mainActivity.getmSingelFragment().getFilter());
            }
        });

        // Pushes the first sub-category's filter models and resets sort and filter before loadData
        // sends the first request.
        setFilterModels(0);

        mRlLayout.setOnRefreshListener(this);//下拉刷新
        // 点击标题
        mGvConditionSelec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setOnItemData(position);
            }
        });

    }

    /**
     * 标题栏点击数据处理
     *
     * @param position
     */
    public void setOnItemData(int position){
        // Tapping the title that is already selected does nothing. Otherwise the page resets to 1,
        // cate_id updates, filters reset and page 1 of the new sub-category is requested.
        if (selectPosition != position) {
            selectPosition = position;
            showProgress();
            mTvCTitle.setText(cateEnt.getCategories().get(selectPosition).getName());
            pageIndex = 1;
            cate_id = cateEnt.getCategories().get(selectPosition).getCate_id();
            setFilterModels(position);
            loadSingleListData();
            // cate_id is parsed as an int for the analytics event. A non-numeric id throws
            // NumberFormatException after the request has already been sent.
            String evenId = getPvEvent(0, Integer.parseInt(
                    cateEnt.getCategories().get(selectPosition).getCate_id()));
            pvSingelFragment(evenId);
            // A type outside 0 to 4 records only the per-sub-category event.
            switch (type){
                case 0 :

                    pvSingelFragment("ShangYi_All");
                    break;
                case 1 :
                    pvSingelFragment("KuZi_All");
                    break;
                case 2 :
                    pvSingelFragment("XieZi_All");
                    break;
                case 3 :
                    pvSingelFragment("PeiShi_All");
                    break;
                case 4 :
                    pvSingelFragment("NanBao_All");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据分类id找到对应的位置，设置标题并加载该分类的商品
     */
    public void setOnItemTitleAndData(int subPosition){
        // Linear search for the sub-category whose numeric cate_id equals subPosition. If none
        // matches, selectPosition and the title stay as they were, and that previous sub-category
        // is reloaded.
        for (int i=0;i<cateEnt.getCategories().size();i++){
            if (subPosition==Integer.parseInt(cateEnt.getCategories().get(i).getCate_id())){
                mTvCTitle.setText(cateEnt.getCategories().get(i).getName());
                selectPosition = i;
                break;
            }
        }
        showProgress();
        pageIndex = 1;
        cate_id = cateEnt.getCategories().get(selectPosition).getCate_id();
        setFilterModels(selectPosition);
        loadSingleListData();
        String evenId = getPvEvent(0, Integer.parseInt(
                cateEnt.getCategories().get(selectPosition).getCate_id()));
        pvSingelFragment(evenId);
        switch (type){
            case 0 :

                pvSingelFragment("ShangYi_All");
                break;
            case 1 :
                pvSingelFragment("KuZi_All");
                break;
            case 2 :
                pvSingelFragment("XieZi_All");
                break;
            case 3 :
                pvSingelFragment("PeiShi_All");
                break;
            case 4 :
                pvSingelFragment("NanBao_All");
                break;
            default:
                break;
        }
    }

    /**
     * Records the given event through pvFragmentCount and also sends the fixed "DanPin_All"
     * analytics event.
     */
    private void pvSingelFragment(String dpAll) {
        pvFragmentCount(dpAll);
        MobclickAgent.onEvent(getActivity(), "DanPin_All");
    }

    /**
     * 设置筛选项并重置排序和筛选条件
     *
     * @param position
     */
    private void setFilterModels(int position) {
        try {
            // Pushes the sub-category's filter models to the shared fragment, then resets the
            // filter to "" and the sort to "new". cate_id is read at selectPosition, not position.
            // An out-of-range position throws, is caught, and nothing is changed.
            if (cateEnt != null && cateEnt.getCategories() != null &&
                    cateEnt.getCategories().get(position) != null &&
                    mainActivity != null) {
                mainActivity.getmSingelFragment().setFilterModels
                        (cateEnt.getCategories().get(position));

                mainActivity.getmSingelFragment().setFilter("");
                mainActivity.getmSingelFragment().setSort("new");
                classId = cateEnt.getClass_id();
                cate_id = cateEnt.getCategories().get(selectPosition).getCate_id();
            }
        } catch (Exception e) {

        }

    }

    /**
     * 设置筛选项并重置排序和筛选条件
     *
     * @param position
     */
    private void setFilterModels(int position, SingleCateEnt.DataEntity cateEnt, MainActivity activity) {
        try {
            // cateEnt is replaced before any check, so it stays replaced even if a later step
            // throws.
            this.cateEnt = cateEnt;
            if (cateEnt != null && cateEnt.getCategories() != null &&
                    cateEnt.getCategories().get(position) != null ) {
                // The passed activity is used only when this fragment is not attached. Otherwise
                // the existing mainActivity field is kept.
                if (getActivity()==null){
                    mainActivity = activity;
                }if (cateEnt.getCategories().get(position)!=null){
                    mainActivity.getmSingelFragment().setFilterModels
                            (cateEnt.getCategories().get(position));

                    mainActivity.getmSingelFragment().setFilter("");
                    mainActivity.getmSingelFragment().setSort("new");
                    classId = cateEnt.getClass_id();
                    cate_id = cateEnt.getCategories().get(selectPosition).getCate_id();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 标题数据
     */
    private void loadData() {

        try {
            // Builds one ProductModel (id, image, name) per sub-category for the title grid,
            // defaults cate_id to the first sub-category and requests its page. With no
            // sub-categories nothing is loaded.
            datas.clear();
            if (cateEnt.getCategories().size() != 0 && cateEnt != null) {
                for (int i = 0; i < cateEnt.getCategories().size(); i++) {
                    ProductModel productListModel = new ProductModel();
                    productListModel.set_id(String.valueOf(cateEnt.getCategories().get(i).getCate_id()));
                    productListModel.setPic_url(cateEnt.getCategories().get(i).getCateimg());
                    productListModel.setTitle(cateEnt.getCategories().get(i).getName());
                    datas.add(productListModel);
                }

                cate_id = cateEnt.getCategories().get(0).getCate_id();
                mGvAdapter = new GridAdapter(getActivity(), datas, 1);//标题的设置
                mGvConditionSelec.setAdapter(mGvAdapter);//加载列表
                loadSingleListData();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 加载商品
     */
    private void setSingLeListData(SingleListEnt singLeListData) {
        // Stops the spinner, which may still be running if this is called outside mHandler.
        if (mRlLayout.isRefreshing() && (mRlLayout != null)) {
            mRlLayout.setRefreshing(false);
        }
        // An empty page shows the no-more toast and hides load-more. Page 1 clears datasList and
        // replaces the adapter contents. Later pages append only the new items to the adapter,
        // while datasList accumulates all pages.
        if (singLeListData.getData() != null) {
            try {
                if (singLeListData.getData().size() == 0) {
                    showToastShort(getResources().getString(R.string.no_more_data));
                    more_id.setVisibility(View.GONE);
                } else {
                    more_id.setVisibility(View.VISIBLE);
                }
                if (pageIndex == 1) {
                    datasList.clear();
                }
                datasList.addAll(singLeListData.getData());
                if (pageIndex == 1) {
                    mGvAdapterList.changeDatas(singLeListData.getData());
                } else {
                    mGvAdapterList.addDatas(singLeListData.getData());
                }
            } catch (Exception e) {
                // On failure the page number goes back one, so the next load-more asks for the
                // same page again, and the adapter is reset to this page's data.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                mGvAdapterList.changeDatas(singLeListData.getData());
            }
        } else {
            // A page with null data is also rolled back one page, and the adapter gets null.
            if (pageIndex > 1) {
                pageIndex--;
            }
            mGvAdapterList.changeDatas(singLeListData.getData());
        }
         dismissProgress();
    }

    /**
     * 加载商品
     */
    public void loadSingleListData() {
        // A null sort is sent as "". The filter is passed unchanged.
        nykController.singleList(classId, cate_id, pageIndex,
                mainActivity.getmSingelFragment().getSort() == null ? ""
                        : mainActivity.getmSingelFragment().getSort(),
                mainActivity.getmSingelFragment().getFilter());
    }

    /**
     * Returns the class name set by setSingleConditionFragment, or "" if it was never called.
     */
    public String getSingleName(){
        return mCurrentName;
    }
    /**
     * 加载商品
     */
    public void changeSingleListData() {
        // Re-requests page 1 with the current shared sort and filter without resetting them. It is
        // skipped when classId or cate_id is null, and exceptions are ignored.
        try {
            showProgress();
            pageIndex = 1;
            if (classId!=null&&cate_id!=null) {
                nykController.singleList(classId, cate_id, pageIndex,
                        mainActivity.getmSingelFragment().getSort(),
                        mainActivity.getmSingelFragment().getFilter());
            }
        } catch (Exception e) {

        }
    }


    /**
     * 加载商品
     */
    @Override
    public void onRefresh() {
        // Refreshes the title grid, resets sort and filter to their defaults and reloads page 1.
        // Unlike setFilterModels, it does not push new filter models.
        mGvAdapter.notifyDataSetChanged();
        pageIndex = 1;
        mainActivity.getmSingelFragment().setSort("new");
        mainActivity.getmSingelFragment().setFilter("");
        loadSingleListData();
    }

    private void getViewHeight(ScroGridView gv) {
        // Keeps the first non-zero height. A 0 read before layout leaves the cache at 0, so a
        // later call reads the height again.
        if (gridViewHeight != 0) {
            // 已经有高度了
            LogUtil.e("singleconditionfagment", "" + gridViewHeight);
        } else {
            int measuredHeight = gv.getHeight();
            LogUtil.e("singleconditionfagment", "" + measuredHeight);
            gridViewHeight = measuredHeight;
        }
    }

    //更新商品的收藏状态和收藏数
    public void onEventMainThread(EventBusHandPick eventBusHandPick) {
        // Only events tagged TAG+type are handled, so other instances ignore them. The event
        // position indexes the adapter data directly, and an out-of-range position throws.
        if (eventBusHandPick != null && (TAG+type).equals(eventBusHandPick.getTag()) && mGvAdapterList.getDatas() != null) {
            ((SingleListEnt.DataEntity) mGvAdapterList.getDatas().get(eventBusHandPick.getPosition())).setFavorite(eventBusHandPick.isFav());
            ((SingleListEnt.DataEntity) mGvAdapterList.getDatas().get(eventBusHandPick.getPosition())).setSaveCount(eventBusHandPick.getSaveCount());
            mGvAdapterList.notifyDataSetChanged();

        }
    }

    /**
     * Called at the start of every mHandler message, before the message code is checked.
     */
    interface OnRefreshSingleDataListener{

        void refreshSingleDataListener();
    }

    public void setOnRefreshSingleDataListener(OnRefreshSingleDataListener onRefreshSingleDataListener) {
        this.onRefreshSingleDataListener = onRefreshSingleDataListener;
    }
}
