/*
 * Shows one product class as a two-column, paged grid whose header holds a subcategory strip, a
 * title and a sort/filter bar, with a second copy of that bar pinned in the fragment layout. Every
 * request goes through loadSingleListData, which sends the current sort, classId, cate_id, drawer
 * filterMap and pageIndex to NykController. The reply arrives in mHandler, which hands parsed
 * pages to setSingLeListData to replace or append adapter rows. Sort taps, subcategory taps,
 * drawer confirmations and pull-to-refresh reset pageIndex to 1 before requesting, while reaching
 * the list end advances it. The list is built only under a MainActivity host that has a single
 * fragment, and initView creates nykController before the first request.
 */
package com.dornetor.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dornetor.activities.HandpickActivity;
import com.dornetor.models.SingleCateModel;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.adapters.RecycleSingleListAdapter;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.controller.NykController;
import com.nordevel.entity.SingleCateEnt;
import com.nordevel.entity.SingleListEnt;
import com.nordevel.fragments.BaseFragment;
import com.nordevel.interfaces.OnFilterCompleteListener;
import com.nordevel.models.DrawerLayoutModel;
import com.nordevel.models.NewFilterModel;
import com.nordevel.models.ProductFilterModel;
import com.nordevel.models.ProductModel;
import com.nordevel.myview.EventRecycleView;
import com.nordevel.taobao.NoDoubleClickListener;
import com.nordevel.utils.ElevenUtils;
import com.nordevel.utils.EventBusUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.recycleviewUtils.EndlessRecyclerOnScrollListener;
import nyk.gf.com.nyklib.recycleviewUtils.HeaderAndFooterRecyclerViewAdapter;
import nyk.gf.com.nyklib.recycleviewUtils.HeaderSpanSizeLookup;
import nyk.gf.com.nyklib.recycleviewUtils.RecyclerViewUtils;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * Both refresh listener interfaces declare only onRefresh(), so the one method below serves
 * whichever layout calls it.
 */
public class SingleDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnFilterCompleteListener,
        OnRefreshListener {

    /**
     * Drawer filter selection sent with every list request; null or empty shows the bars as
     * FilterOff, and a subcategory switch clears it.
     */
    private Map filterMap;
    /**
     * Index into cateEnt.getCategories() of the subcategory shown; the title, cate_id and
     * analytics events are derived from it.
     */
    private int selectPosition = 0;
    private SingleCateModel mSingleCateModel;
    private static String TAG = "SingleDetailFragment";
    /**
     * Cleared the first time mHandler receives message 1001.
     */
    private boolean isFirst = true;
    private int position = 0;
    private static final String KEY_OBJECT = "object";
    private ArrayList<ProductModel> datas;
    private ArrayList<SingleListEnt.DataEntity> datasList;
    private SingleCateEnt.DataEntity cateEnt;
    /**
     * Set false when a response has an empty data type and true otherwise.
     */
    private boolean canLoad = true;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private NewFilterModel filterModel;
    /**
     * Bottom edge of mLineView, recorded after each page result.
     */
    private int lineHeight = 0;
    private View filterView; //筛选栏的View对象
    private String sort = "new"; //排序,默认为new:最新,kktj:听推荐,priceAsc:从低到高,priceDesc:从高到低
    private TextView more_id;
    /**
     * One-based page number; reset to 1 for every new query and stepped back after a failed later
     * page, so it again names the last page that loaded.
     */
    private int pageIndex = 1;
    private String cate_id = ""; //分类id
    private String classId;
    private NewFilterModel mFilterModel;
    private ImageView iv_goto_top; //返回顶部按钮
    private TextView tv_show_text;
    private MainActivity mainActivity;
    private DrawerLayoutModel mDrawerLayoutModel;
    private NykController nykController;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mGvList;
    private RecycleSingleListAdapter mRecycleSingleListAdapter;
    private TextView mTvCTitle; //商品分类名称
    private ImageView mIvCondition;
    private LinearLayout mLlCate;
    /**
     * Product kind index; it builds the analytics page name and the EventBus tag, selects the
     * host's filter model, and only type 0 binds the drawer to the activity's drawer views.
     */
    private int type;
    private OnRefreshSingleDataListener onRefreshSingleDataListener; //SingleFragment的下拉刷新的监听
    private View mLineView; //分类栏布局
    /**
     * Class name set by setSingleDetailFragment and returned by getSingleName.
     */
    private String mCurrentName = "";

    /**
     * Non-default constructor, hence the lint suppression; Android recreates fragments through the
     * empty constructor, so only the newInstance path keeps the entity in arguments that onCreate
     * can read back.
     */
    @SuppressLint("ValidFragment")
    public SingleDetailFragment(SingleCateEnt.DataEntity dataEntity) {
        this.cateEnt = dataEntity;
        datas = new ArrayList<>();
        datasList = new ArrayList<>();
        classId = cateEnt.getClass_id();
    }

    public SingleDetailFragment() {
    }

    /**
     * Bound to the looper of the thread that builds the fragment; NykController posts results here
     * by what code. Every message, whatever its code, first hides the progress dialog, notifies
     * the refresh listener and stops the swipe spinner. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            if (onRefreshSingleDataListener != null) {
                onRefreshSingleDataListener.refreshSingleDataListener();
            }
            if (mSwipeToLoadLayout.isRefreshing()) {
                mSwipeToLoadLayout.setRefreshing(false);
            }
            if (msg.what == 1001) {//请求刷新
                dismissProgress();
                if (isFirst) {
                    isFirst = false;
                }
            } else if (NykController.TASK_SINALE__LIST_NEW == msg.what) {//请求数据
                ResultInfo mResultInfo = (ResultInfo) msg.obj;
                // An empty data type means no results: the footer switches to its end state, whose
                // click opens HandpickActivity, and on page 1 the old rows are cleared so a
                // previous query's items do not remain.
                if (StringUtil.isEmpty(mResultInfo.getDataType())) {//没有数据
                    dismissProgress();
                    canLoad = false;
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.EndToLoad, getActivity(), mGvList, mFooterTurnClick);
                    if (pageIndex == 1 && mRecycleSingleListAdapter.getDatas() != null) {
                        mRecycleSingleListAdapter.getDatas().clear();
                        mRecycleSingleListAdapter.notifyDataSetChanged();
                    }
                } else {
                    canLoad = true;
                    // mGson is inherited from the base fragment; the result's JSON becomes a
                    // SingleListEnt whose rows setSingLeListData places.
                    SingleListEnt singleListEnt = mGson.fromJson(mResultInfo.getData(), SingleListEnt.class);
                    setSingLeListData(singleListEnt);//单品列表
                }
            } else if (100 == msg.what) {//网络错误
                // This branch leaves pageIndex as it is; the footer click (mFooterClick) requests
                // that same pageIndex again.
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, getActivity(), mGvList, mFooterClick);
            }
            return false;
        }
    });


    /**
     * RecyclerView滑动管理类
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            // Called when the grid reaches its end; pageIndex is advanced before the request, e.g.
            // from 1 to 2, so the controller is asked for the next page.
            super.onLoadNextPage(view);
            //设置加载更多的文字等
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, getActivity(), mGvList, null);
            pageIndex++;
            loadSingleListData();
        }
    };
    /**
     * 点击加载更多
     */
    private View.OnClickListener mFooterClick = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // Requests pageIndex as it stands, without advancing it.
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, getActivity(), mGvList, null);
            loadSingleListData();
        }
    };
    /**
     * 点击footer,跳转到精选页面
     */
    private View.OnClickListener mFooterTurnClick = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // Shown once paging has ended; the tap leaves this list for HandpickActivity.
            LogUtil.e(TAG, "singledetailfragment-------handpickActivity");
            getActivity().startActivity(new Intent(getActivity(), HandpickActivity.class));
        }
    };

    /**
     * Replaces the category and starts fresh row lists; classId follows the new entity, while
     * cate_id is set later from selectPosition.
     */
    public void setSingleDetailFragment(SingleCateEnt.DataEntity cateEnt) {
        mCurrentName = cateEnt.getClass_name();
        this.cateEnt = cateEnt;
        datas = new ArrayList<>();
        datasList = new ArrayList<>();
        classId = cateEnt.getClass_id();
    }

    public void setType(int type) {
        this.type = type;
    }

    /*ViewPager切换的时候更新分类参数*/
    public void changeSingleCondition() {
        // Recomputes classId and cate_id from the current cateEnt and selectPosition without
        // requesting data.
        setFilterModels(selectPosition);
    }

    /**
     * Stores the entity under KEY_OBJECT in the arguments, which Android keeps across recreation,
     * so onCreate can read it again.
     */
    public static SingleDetailFragment newInstance(SingleCateEnt.DataEntity dataEntity) {
        SingleDetailFragment customFragment = new SingleDetailFragment();
        Bundle b = new Bundle(1);
        b.putSerializable(KEY_OBJECT, dataEntity);

        customFragment.setArguments(b);
        return customFragment;
    }

    /**
     * Used when the pager switches to index: if that page's fragment has no view yet, onCreate
     * runs again with a bundle read from the arguments, then cateEnt, classId and cate_id are
     * replaced. Any exception is swallowed, leaving the earlier state.
     */
    public void changeSingleCondition(SingleCateEnt.DataEntity cateEnt, MainActivity mainActivity, int index) {
        try {
            if (mainActivity.getSingleFragment().fragments[index].getView() == null) {
                onCreate(getArguments().getBundle(KEY_OBJECT));
            }
            setFilterModels(selectPosition, cateEnt, mainActivity);
        } catch (Exception e) {

        }
    }


    /**
     * 懒加载
     */
    @Override
    protected void loadVisableData() {
        LogUtil.e(TAG, "loadVisableData");
    }


    /**
     * Umeng page timing paired with onPause; the page name joins "single" and type, e.g.
     * "single2".
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("single" + type);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("single" + type);
    }

    @Override
    protected void cancleRequest() {
        LogUtil.e(TAG, "cancleRequest");
    }


    /**
     * Restores the category from the arguments, so a fragment from newInstance needs no other
     * setup before its view is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSingleDetailFragment((SingleCateEnt.DataEntity) getArguments().getSerializable(KEY_OBJECT));
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_single_condition_new, container, false);
        if (ElevenUtils.isElevenData()) {
        }
        // Registers for EventBus so onEventMainThread receives favorite updates; onDestroy
        // unregisters.
        EventBusUtils.register(this);
        if (getActivity() instanceof MainActivity) {
            mainActivity = ((MainActivity) getActivity());
        }
        // Without a MainActivity host holding a single fragment, a null view is returned and
        // nothing below is set up; with a host but no cateEnt, the bare layout is returned.
        if (mainActivity != null && mainActivity.getSingleFragment() != null) {
            if (cateEnt != null) {
                iv_goto_top = (ImageView) rootView.findViewById(R.id.iv_goto_top);
                initFilterModel(rootView);   //初始化筛选栏的类
                mSwipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.stl_layout);
                mGvList = (EventRecycleView) rootView.findViewById(R.id.swipe_target);
                // This first grid manager is replaced below once the header adapter exists.
                mGvList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                mRecycleSingleListAdapter = new RecycleSingleListAdapter(getActivity());
                mRecycleSingleListAdapter.setWhichActivity(TAG);
                mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mRecycleSingleListAdapter);
                mGvList.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                GridLayoutManager layoutManage = new GridLayoutManager(getActivity(), 2);
                // HeaderSpanSizeLookup gives header and footer rows both spans, so the header
                // fills the width while each product takes one column.
                layoutManage.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mGvList.getAdapter(),
                        layoutManage.getSpanCount()));
                mGvList.setLayoutManager(layoutManage);
                // Order matters: setHeader creates mIvCondition, mLineView and mFilterModel, which
                // initEvent wires, and nykController must exist before loadData issues the first
                // request.
                setHeader();
                nykController = new NykController(getActivity(), mHandler);
                initEvent();   //初始化筛选栏的事件
                loadData();      //加载首次数据
            }
        } else {
            rootView = null;
        }
        return rootView;
    }

    /**
     * 设置头部布局
     */
    private void setHeader() {
        // Inflated with no parent, then attached to the list through RecyclerViewUtils.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_single_condition, null);
        mLlCate = (LinearLayout) headView.findViewById(R.id.ll_single_cate);
        mTvCTitle = (TextView) headView.findViewById(R.id.tv_collocation_title);
        mIvCondition = (ImageView) headView.findViewById(R.id.iv_single_condition);
        // Built only when the class has subcategories; the title starts at selectPosition, which
        // is 0 on first build.
        if (cateEnt.getCategories().size() != 0) {
            mTvCTitle.setText(cateEnt.getCategories().get(selectPosition).getName() == null ? "" :
                    cateEnt.getCategories().get(selectPosition).getName());
            mLineView = headView.findViewById(R.id.single_condition_height);
            // The header root is cast to LinearLayout and this in-list filter bar appended as its
            // last child; unlike the pinned bar, it scrolls with the list.
            mFilterModel = new NewFilterModel(getActivity(), R.layout.ui_filter_view);
            ((LinearLayout) headView).addView(mFilterModel.getView());
            RecyclerViewUtils.setHeaderView(mGvList, headView);
            if (((MainActivity) getActivity()).getSingleFragment().getAppBarLayout() != null && mOnScrollListener != null) {
                mOnScrollListener.setAppBarLayout(((MainActivity) getActivity()).getSingleFragment().getAppBarLayout());
            }
        }
    }

    /**
     * 设置底部footer
     */
    private void setFooter() {
        // Passing mGvList with attachToRoot false gives the view the list's layout params without
        // adding it.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_single_condition, mGvList, false);
        more_id = (TextView) footerView.findViewById(R.id.more_id);
        tv_show_text = (TextView) footerView.findViewById(R.id.tv_show_text);
    }

    /**
     * initFilterModel:初始化筛选栏,加载布局文件,设置点击监听
     */
    private void initFilterModel(View parentView) {
        // Pinned filter bar from the fragment layout, separate from the in-list copy mFilterModel;
        // the scroll listener receives it at the end of this method.
        filterView = parentView.findViewById(R.id.include_filter_view);
        filterModel = new NewFilterModel(getActivity(), filterView);
        // Taps on the pinned bar copy the chosen state onto mFilterModel, reset to page 1,
        // request, and have the scroll listener scroll to the filter using the bar's height.
        filterModel.setOnFilterClickListener(new NewFilterModel.OnFilterClickListener() {
            @Override
            public void onNewData() {
                // The listener's height field is zeroed only once more than one page has loaded.
                if (pageIndex > 1) {
                    mOnScrollListener.height = 0;
                }
                mFilterModel.setStatus(NewFilterModel.State.New);
                pageIndex = 1;
                sort = "new";
                loadSingleListData();
                mOnScrollListener.scrollToFilter(filterModel.getViewHeight());
            }

            @Override
            public void onHotData() {
                if (pageIndex > 1) {
                    mOnScrollListener.height = 0;
                }
                mFilterModel.setStatus(NewFilterModel.State.Hot);
                pageIndex = 1;
                sort = "kktj";
                loadSingleListData();
                mOnScrollListener.scrollToFilter(filterModel.getViewHeight());
            }

            @Override
            public void onPriceData(int i) {
                if (pageIndex > 1) {
                    mOnScrollListener.height = 0;
                }
                pageIndex = 1;
                // i == 1 selects ascending price; any other value selects descending.
                if (i == 1) {
                    sort = "priceAsc";
                    mFilterModel.setStatus(NewFilterModel.State.PriceAsc);
                } else {
                    sort = "priceDesc";
                    mFilterModel.setStatus(NewFilterModel.State.PriceDesc);
                }
                loadSingleListData();
                mOnScrollListener.scrollToFilter(filterModel.getViewHeight());
            }

            @Override
            public void onFilterData() {
                // The drawer opens only when the host holds filter entries for this type.
                if (mainActivity.getSingleFragment().getFilterModel(type) != null
                        && mainActivity.getSingleFragment().getFilterModel(type).getFilterBeen().size() != 0) {
                    if (!mainActivity.isOpenSingleDrawable()) {
                        mainActivity.setOpenSingleDrawable(true);
                    }
                    mDrawerLayoutModel.openDrawerLayout();
                }
            }
        });
        mOnScrollListener.setFilterView(filterView);
    }

    /**
     * 初始化侧滑栏等相关数据
     */
    private void initDrawerData() {
        // Runs after every page result and on filterComplete. The drawer model is created once and
        // reused, its entries are refreshed from the host's filter model for type, and the confirm
        // listener is set again each time. Any exception, such as a null filter model, is
        // swallowed and skips the remaining steps.
        try {
            ProductFilterModel filterEntities = mainActivity.getSingleFragment().getFilterModel(type);
            if (null == mDrawerLayoutModel) {
                mDrawerLayoutModel = new DrawerLayoutModel(mainActivity);
            }
            mDrawerLayoutModel.changesData(filterEntities.getFilterBeen());
            mDrawerLayoutModel.setOnEnterListener(new DrawerLayoutModel.OnEnterListener() {
                @Override
                public void onOkey(Map map) {
                    filterMap = map;
                    showProgress();
                    pageIndex = 1;
                    loadSingleListData();
                    mainActivity.closeDrawerLayout();
                    if (null == filterMap || filterMap.size() == 0) {
                        mFilterModel.setStatus(NewFilterModel.State.FilterOff);
                        filterModel.setStatus(NewFilterModel.State.FilterOff);
                    } else {
                        mFilterModel.setStatus(NewFilterModel.State.FilterNo);
                        filterModel.setStatus(NewFilterModel.State.FilterNo);
                    }
                    mOnScrollListener.scrollToFilter(filterModel.getViewHeight());
                }

                @Override
                public void onReset() {

                }
            });
            // Only type 0 binds the drawer model to the activity's drawer views.
            if (type == 0) {
                mDrawerLayoutModel.bindView(mainActivity.getDrawerLayout(), mainActivity.mLlMenus);
            }
        } catch (Exception e) {

        }

    }

    @TargetApi(23)
    private void initEvent() {
        // mLineView comes from setHeader, so this method must run after it.
        mOnScrollListener.setLineView(mLineView);
        mIvCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the strip between hidden and shown, swapping the arrow: hiding shows
                // single_down, showing shows single_up, then the strip redraws.
                if (mSingleCateModel != null) {
                    boolean isHide = mSingleCateModel.isHide();
                    if (isHide) {
                        mSingleCateModel.setHide(false);
                        mIvCondition.setImageResource(R.drawable.single_up);

                    } else {
                        mSingleCateModel.setHide(true);
                        mIvCondition.setImageResource(R.drawable.single_down);

                    }
                    mSingleCateModel.notifyDataSetChanged();
                }
            }
        });
        if (mFilterModel != null) {
        // Taps on the in-list bar copy the state onto the pinned filterModel and reload from page
        // 1, but do not scroll to the filter.
        mFilterModel.setOnFilterClickListener(new NewFilterModel.OnFilterClickListener() {
            @Override
            public void onNewData() {
                if (pageIndex > 1) {
                    mOnScrollListener.height = 0;
                }
                filterModel.setStatus(NewFilterModel.State.New);
                pageIndex = 1;
                sort = "new";
                loadSingleListData();
            }

            @Override
            public void onHotData() {
                if (pageIndex > 1) {
                    mOnScrollListener.height = 0;
                }
                filterModel.setStatus(NewFilterModel.State.Hot);
                pageIndex = 1;
                sort = "kktj";
                loadSingleListData();
            }

            @Override
            public void onPriceData(int i) {
                if (pageIndex > 1) {
                    mOnScrollListener.height = 0;
                }
                pageIndex = 1;
                if (i == 1) {
                    sort = "priceAsc";
                    filterModel.setStatus(NewFilterModel.State.PriceAsc);
                } else {
                    sort = "priceDesc";
                    filterModel.setStatus(NewFilterModel.State.PriceDesc);
                }
                loadSingleListData();
            }

            @Override
            public void onFilterData() {
                if (mainActivity.getSingleFragment().getFilterModel(type) != null
                        && mainActivity.getSingleFragment().getFilterModel(type).getFilterBeen().size() != 0) {
                    if (!mainActivity.isOpenSingleDrawable()) {
                        mainActivity.setOpenSingleDrawable(true);
                    }
                }
                mDrawerLayoutModel.openDrawerLayout();
            }
        });
        }
        // Attaching the listener starts end-of-list paging and the back-to-top button;
        // pull-to-refresh then calls onRefresh.
        mGvList.addOnScrollListener(mOnScrollListener);
        mOnScrollListener.setTop(iv_goto_top);
        mSwipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * 根据不同的分类id和不同的分类名称来切换viewpage和分类名称
     *
     * @param position
     */
    public void setOnItemData(int position) {
        // Subcategory tap handler. Tapping the shown position does nothing. Otherwise the query
        // resets to the new subcategory with sort "new", no drawer filters and page 1, then
        // analytics events follow. Exceptions are swallowed, so a non-numeric cate_id still sends
        // the request but skips the events.
        try {
            if (selectPosition == position) {
                return;
            }
            selectPosition = position;
            showProgress();
            mTvCTitle.setText(cateEnt.getCategories().get(selectPosition).getName());
            pageIndex = 1;
            cate_id = cateEnt.getCategories().get(selectPosition).getCate_id();
            mFilterModel.setStatus(NewFilterModel.State.New);
            filterModel.setStatus(NewFilterModel.State.New);
            sort = "new";
            filterMap = null;
            mDrawerLayoutModel.resetDatas();
            mFilterModel.setStatus(NewFilterModel.State.FilterOff);
            loadSingleListData();
            // getPvEvent is inherited and given the numeric cate_id; its result is logged first,
            // then a per-type "_All" event.
            String singleIndex = getPvEvent(0, Integer.parseInt(cateEnt.getCategories().get(selectPosition).getCate_id()));
            pvSingelFragment(singleIndex);
            // Types 0 to 4 each have an event name; any other type logs none.
            switch (type) {
                case 0:
                    pvSingelFragment("ShangYi_All");
                    break;
                case 1:
                    pvSingelFragment("KuZi_All");
                    break;
                case 2:
                    pvSingelFragment("XieZi_All");
                    break;
                case 3:
                    pvSingelFragment("PeiShi_All");
                    break;
                case 4:
                    pvSingelFragment("NanBao_All");
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
        }
    }

    /**
     * 切换数据
     *
     * @param subPosition
     */
    public void setOnItemTitleAndData(int subPosition) {
        // Here subPosition is a cate_id, not an index: it is compared with each parsed id, e.g.
        // ids "12" and "15" with subPosition 15 give selectPosition 1. With no match
        // selectPosition keeps its value. Unlike setOnItemData, sort and drawer filters are kept,
        // and with no try block a non-numeric id throws to the caller.
        for (int i = 0; i < cateEnt.getCategories().size(); i++) {
            if (subPosition == Integer.parseInt(cateEnt.getCategories().get(i).getCate_id())) {
                mTvCTitle.setText(cateEnt.getCategories().get(i).getName());
                selectPosition = i;
                break;
            }
        }
        showProgress();
        pageIndex = 1;
        cate_id = cateEnt.getCategories().get(selectPosition).getCate_id();
        loadSingleListData();
        // Passes the field position, which only guards the lookup; cate_id is again taken from
        // selectPosition.
        setFilterModels(position);
        String singleIndex = getPvEvent(0, Integer.parseInt(cateEnt.getCategories().get(selectPosition).getCate_id()));
        pvSingelFragment(singleIndex);
        switch (type) {
            case 0:
                pvSingelFragment("ShangYi_All");
                break;
            case 1:
                pvSingelFragment("KuZi_All");
                break;
            case 2:
                pvSingelFragment("XieZi_All");
                break;
            case 3:
                pvSingelFragment("PeiShi_All");
                break;
            case 4:
                pvSingelFragment("NanBao_All");
                break;
            default:
                break;
        }
    }

    /**
     * Each call logs the given name through the inherited counter plus a "DanPin_All" Umeng event,
     * so a switch with type 0 to 4 sends that event twice.
     */
    private void pvSingelFragment(String singleIndex) {
        pvFragmentCount(singleIndex);
        MobclickAgent.onEvent(getActivity(), "DanPin_All");
    }

    /**
     * 根据viewpager位置修改classId和cate_id
     *
     * @param position
     */
    private void setFilterModels(int position) {
        // position only guards the lookup and mainActivity must be set; cate_id always comes from
        // selectPosition. An out-of-range position throws inside the try, leaving classId and
        // cate_id unchanged.
        try {
            if (cateEnt != null && cateEnt.getCategories() != null && cateEnt.getCategories().get(position) != null
                    && mainActivity != null) {
                classId = cateEnt.getClass_id();
                cate_id = cateEnt.getCategories().get(selectPosition).getCate_id();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新cateEnt并修改classId和cate_id
     *
     * @param position
     * @param cateEnt
     * @param activity
     */
    private void setFilterModels(int position, SingleCateEnt.DataEntity cateEnt, MainActivity activity) {
        // cateEnt is replaced before any check, so it changes even when the later lookup throws;
        // mainActivity is taken from the argument only while the fragment is detached.
        try {
            this.cateEnt = cateEnt;
            if (cateEnt != null && cateEnt.getCategories() != null && cateEnt.getCategories().get(position) != null) {
                if (getActivity() == null) {
                    mainActivity = activity;
                }
                if (cateEnt.getCategories().get(position) != null) {
                    classId = cateEnt.getClass_id();
                    cate_id = cateEnt.getCategories().get(selectPosition).getCate_id();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Builds the subcategory strip and requests page 1 for the first subcategory. The expand arrow
     * shows only with more than 8 subcategories, e.g. 9 shows it and 8 hides it. Strip taps go to
     * setOnItemData, which ignores the position already selected.
     */
    private void loadData() {
        try {
            datas.clear();
            if (cateEnt.getCategories().size() != 0 && cateEnt != null) {
                if (cateEnt.getCategories().size() > 8) {
                    mIvCondition.setVisibility(View.VISIBLE);
                } else {
                    mIvCondition.setVisibility(View.GONE);
                }
                mSingleCateModel = new SingleCateModel(getActivity());
                mSingleCateModel.bindViewAndData(mLlCate, cateEnt);
                mSingleCateModel.setOnItemClickListener(new SingleCateModel.onItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        SingleDetailFragment.this.setOnItemData(position);
                    }
                });
                //请求数据
                cate_id = cateEnt.getCategories().get(0).getCate_id();
                loadSingleListData();
            }
        } catch (Exception e) {
        }
    }


    /**
     * 设置单品列表数据
     *
     * @param singLeListData
     */
    private void setSingLeListData(SingleListEnt singLeListData) {
        if (mSwipeToLoadLayout.isRefreshing() && null != mSwipeToLoadLayout) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        // A null row list is handled like a failed request.
        if (singLeListData.getData() != null) {
            try {
                // An empty page ends paging. Page 1 replaces the list, even when empty, and later
                // pages are appended.
                if (singLeListData.getData().size() == 0) {
                    if (pageIndex == 1) {
                        mRecycleSingleListAdapter.changeDatas(singLeListData.getData());
                    }
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.EndToLoad, getActivity(), mGvList, mFooterTurnClick);
                } else if (pageIndex == 1) {
                    mRecycleSingleListAdapter.changeDatas(singLeListData.getData());
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, getActivity(), mGvList, null);
                } else {
                    mRecycleSingleListAdapter.addDatas(singLeListData.getData());
                    mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Normal, getActivity(), mGvList, null);
                }
            } catch (Exception e) {
                // A failure on a later page steps pageIndex back, e.g. page 3 failing returns it
                // to 2, and shows the retry footer.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToastShort(getResources().getString(R.string.network_error));
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, getActivity(), mGvList, mFooterClick);
            }
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
            showToastShort(getResources().getString(R.string.network_error));
            mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.NetWorkError, getActivity(), mGvList, mFooterClick);
        }
        dismissProgress();
        // mLineView comes from setHeader and is measured after the rows are placed.
        lineHeight = mLineView.getBottom();
        LogUtil.e(TAG, "悬浮高度==" + lineHeight);
        // Rebuilds the drawer after each result so its entries follow the host's latest filter
        // model.
        initDrawerData();
    }


    /**
     * 请求数据
     */
    public void loadSingleListData() {
        // Sends the current sort, class, category, drawer filters and page as one request. The
        // result comes back through mHandler; until then the list loads no further page.
        mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, getActivity(), mGvList, null);
        // pageIndex goes as its decimal string, e.g. "2".
        nykController.newSingleList(sort, classId, cate_id, filterMap, String.valueOf(pageIndex));
    }

    /**
     * @return 获得当前单品名称
     */
    public String getSingleName() {
        return mCurrentName;
    }


    /**
     * Reloads page 1 with the current sort and filters; the request is skipped when classId or
     * cate_id is null, and since cate_id starts as "" only classId can block it before a category
     * is set.
     */
    public void changeSingleListData() {
        try {
            showProgress();
            pageIndex = 1;
            if (classId != null && cate_id != null) {
                loadSingleListData();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        // The reload waits 500 ms on the layout's message queue; the reply stops the spinner in
        // mHandler.
        mSwipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                loadSingleListData();
                mSingleCateModel.notifyDataSetChanged();
                mOnScrollListener.setState(EndlessRecyclerOnScrollListener.State.Loading, getActivity(), mGvList, null);
            }
        }, 500);
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread. Only events tagged TAG
     * plus type, e.g. "SingleDetailFragment3", are handled; the event position indexes the adapter
     * rows, whose favorite flag and save count are updated in place.
     */
    public void onEventMainThread(EventBusHandPick event) {
        if (event != null && (TAG + type).equals(event.getTag())) {
            ((SingleListEnt.DataEntity) mRecycleSingleListAdapter.getDatas().get(event.getPosition())).setFavorite(event.isFav());
            ((SingleListEnt.DataEntity) mRecycleSingleListAdapter.getDatas().get(event.getPosition())).setSaveCount(event.getSaveCount());
        }
    }

    /**
     * 下拉刷新接口
     */
    interface OnRefreshSingleDataListener {
        /**
         * Called from mHandler on every message it receives.
         */
        void refreshSingleDataListener();
    }

    public void setOnRefreshSingleDataListener(OnRefreshSingleDataListener listener) {
        this.onRefreshSingleDataListener = listener;
    }


    /**
     * Called when the host's filter data is ready; rebuilds the drawer entries.
     */
    @Override
    public void filterComplete() {
        initDrawerData();
    }

    /**
     * Unregisters from the default EventBus and drops the strip model.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mSingleCateModel = null;
    }

    public DrawerLayoutModel getmDrawerLayoutModel() {
        return mDrawerLayoutModel;
    }

    public void setmDrawerLayoutModel(DrawerLayoutModel mDrawerLayoutModel) {
        this.mDrawerLayoutModel = mDrawerLayoutModel;
    }

    public Map getFilterMap() {
        return filterMap;
    }

    /**
     * The new map is used by the next request; nothing reloads here.
     */
    public void setFilterMap(Map filterMap) {
        this.filterMap = filterMap;
    }
}
