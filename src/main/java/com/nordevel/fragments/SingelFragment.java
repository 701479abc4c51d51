/*
 * Shows product categories as a tabbed pager whose pages are SingleConditionFragment instances,
 * and keeps the sort key and filter string that the title buttons set. At view creation it
 * requests the category list through NykController; the reply comes back on mHandler, is parsed
 * with Gson into cateEnt, and setSingleCate builds the adapter, tabs and page listener from it.
 * Pages are created and cached by showItemFragment in the fragments array, which the adapter, page
 * selection and refresh all share, so cateEnt must be loaded before any of them runs. The sort and
 * filter buttons stay unclickable until a page reports its data has loaded; picking a sort or
 * confirming a filter updates sort or filter and reloads the current page.
 */
package com.nordevel.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.github.ralbevio.LazyFragmentPagerAdapter;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.adapters.FragPagerAdapter;
import com.nordevel.components.DressFilterView;
import com.nordevel.components.SingerSortView;
import com.nordevel.controller.NykController;
import com.nordevel.entity.SingleCateEnt;
import com.nordevel.models.ConditionModel;
import com.nordevel.models.FilterModel;
import com.nordevel.myview.TitleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;

/**
 * Serves as its own pager listener, as the refresh listener MainActivity calls through initEvents,
 * and as the sort popup's listener; clicks on both title buttons reach onClick because initTitle
 * passes this to setOnClickListener.
 */
public class SingelFragment extends BaseFragment implements ViewPager.OnPageChangeListener, MainActivity.RefreshSingleFilterDataListtener, SingerSortView.OnSelectListener {
    private final String TAG = "SingelFragment";

    private TitleView mTitle;
    private Button mBtnOrderBy;
    private ImageView mBtnFilter;
    private MainActivity mMainActivity;

    private NykController nykController;//网络请求控制器
    private SingleCateEnt cateEnt;//单品分类

    /**
     * Set only from outside through setFilterModels; initFilter reads its filter groups and does
     * nothing while it is null.
     */
    private SingleCateEnt.DataEntity.CategoriesEntity categoriesEntity;//综合,裤子,鞋子,配饰,男包
    private ArrayList<ConditionModel> conditionModels = null;//填充数据

    // 下半部分
    private TabLayout mSingleTab;// 单品搭配标题tab
    private ViewPager mSinglePager;
    private SharedPreferences sp = null;
    private FragPagerAdapter mAdapter;
    /**
     * Set to the number of categories once setSingleCate builds the pager.
     */
    public int selectIndex = 0;
    /**
     * Last page reported by onPageSelected; it starts at 0, so a refresh before any page change
     * reloads the first page.
     */
    private int pageIndex = 0;
    //排序
    private SingerSortView singerSortView;

    private List<String> titles;
    /**
     * The Handler is built when the fragment object is constructed, so its callback runs on that
     * thread's looper, which NykController posts replies to.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs for every message, before the what check, so the progress shown in initView is
            // hidden whatever the reply code.
            dismissProgress();
            switch (msg.what) {
                case NykController.TASK_SINGE_TYPE:
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    // The data payload is parsed as a SingleCateEnt; setSingleCate then turns it
                    // into tabs and pages.
                    cateEnt = mGson.fromJson(resultInfo.getData(), SingleCateEnt.class);
                    setSingleCate();
                    break;
            }
            return false;
        }
    });

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e(TAG, "initView");
        // Shown before the request starts and dismissed by mHandler when the reply arrives.
        showProgress();
        View view = inflater.inflate(R.layout.fragment_singel, container, false);
        // mMainActivity stays null in any other host, yet initEvents, onClick and the filter
        // listener call it directly.
        if (getActivity() instanceof MainActivity) {
            mMainActivity = (MainActivity) getActivity();
        }
        // initViews must run first because it creates nykController, which loadData uses to send
        // the category request.
        initViews(view);
        loadData();
        initEvents();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        initTitle(view);
        nykController = new NykController(getActivity(), mHandler);

        // 下半部分
        mSinglePager = (ViewPager) view.findViewById(R.id.frag_single_pager);

        initSlidingTab(view);
    }

    /**
     * 初始化Title
     */
    private void initTitle(View view) {
        mTitle = (TitleView) view.findViewById(R.id.tv_title);
        mBtnOrderBy = mTitle.getLeftBtn();
        mBtnFilter = mTitle.getRightButton();

        mBtnOrderBy.setVisibility(View.VISIBLE);
        mBtnFilter.setVisibility(View.VISIBLE);

        // The listeners are attached now, but both buttons are made unclickable until a page's
        // refresh callback, attached in showItemFragment, turns them back on.
        mBtnOrderBy.setOnClickListener(this);
        mBtnFilter.setOnClickListener(this);

        mBtnFilter.setClickable(false);
        mBtnOrderBy.setClickable(false);


    }

    /**
     * 单品搭配标签
     */
    private void initSlidingTab(View view) {
        mSingleTab = (TabLayout) view.findViewById(R.id.frag_single_con_tab);

    }


    // 事件
    private void initEvents() {
        // Registers this fragment so MainActivity can trigger refreshFilterData.
        mMainActivity.setOnRefreshSingleFilterDataListtener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end events use the same name so the analytics library can pair them.
        MobclickAgent.onPageStart("singleFragment");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("singleFragment");
    }

    /**
     * Page cache indexed by category position, sized to the category count. It stays null until
     * setSingleCate or showItemFragment fills it, and loadVisableData treats null as "categories
     * not loaded yet".
     */
    public SingleConditionFragment[] fragments = null;//单品的填充

    private void setSingleCate() {
        // Any exception here is swallowed, leaving the pager in whatever state it had reached.
        try {
            // The reply can arrive after the fragment has left its activity; building views then
            // is skipped.
            if (getActivity() == null) {
                return;
            }
            if (cateEnt.getData().size() == 0 || cateEnt.getData() == null) {
                return;
            }
            // A fresh array replaces any earlier cache, so every page is created again through
            // showItemFragment.
            fragments = new SingleConditionFragment[cateEnt.getData().size()];
            selectIndex = cateEnt.getData().size();
            // The adapter uses the activity's fragment manager, and its getCount reads cateEnt
            // directly, so it is only created here, after cateEnt is set.
            SingleLazyPagerAdapter singleLazyPagerAdapter = new SingleLazyPagerAdapter(getActivity().getSupportFragmentManager());
            mSinglePager.setAdapter(singleLazyPagerAdapter);
            titles = new ArrayList<String>();
            // Titles and tabs follow the order of the category list, which is the same order the
            // adapter uses for pages.
            for (SingleCateEnt.DataEntity dataEntity : cateEnt.getData()) {
                titles.add(dataEntity.getClass_name());
                mSingleTab.addTab(mSingleTab.newTab().setText(dataEntity.getClass_name()));
            }

            mSingleTab.setTabMode(TabLayout.MODE_SCROLLABLE);
            mSingleTab.setupWithViewPager(mSinglePager);
            mSingleTab.setTabsFromPagerAdapter(singleLazyPagerAdapter);
            mSinglePager.setCurrentItem(0);

            // The page listener is added last, so setCurrentItem(0) above does not call
            // onPageSelected.
            mSinglePager.setOnPageChangeListener(this);
        } catch (Exception ex) {
        }
    }


    private void loadData() {
        nykController.singleType();
    }

    @Override
    protected void loadVisableData() {
        // When the first reply was empty or never built the pager, fragments is still null, so
        // becoming visible sends the category request again; once pages exist, nothing is
        // reloaded.
        if (fragments == null) {
            loadData();
        }
        LogUtil.e(TAG, "loadVisableData");
    }

    @Override
    protected void cancleRequest() {
        LogUtil.e(TAG, "cancleRequest");
    }

    @Override
    public void onClick(View view) {
        // The sort popup is created on first use and reused, keeping this fragment as its
        // listener.
        if (view == mBtnOrderBy) {
            if (singerSortView == null) {
                singerSortView = new SingerSortView(getActivity());
                singerSortView.setSelectListener(this);
            }
            mMainActivity.pvActivityCount("Sort");
            singerSortView.show(mBtnOrderBy);
        }

        if (view == mBtnFilter) {
            // 筛选事件监听
            mMainActivity.pvActivityCount("ShaiXuan");
            // Filtering needs the loaded categories; initFilter also returns unless
            // setFilterModels supplied a category.
            if (cateEnt != null) {
                initFilter();
            }
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            pageIndex = position;
            if (fragments != null) {
                // A missing or view-destroyed fragment is taken from showItemFragment, so the
                // cache keeps the instance the pager shows, with its refresh listener.
                if (fragments[position] == null || fragments[position].getView() == null) {
                    fragments[position] = showItemFragment(position);
                    fragments[position].changeSingleCondition(cateEnt.getData().get(position), (MainActivity) getActivity(), position);
                } else {
                    showItemFragment(position).changeSingleCondition(cateEnt.getData().get(position), (MainActivity) getActivity(), position);
                }
            }

            // Positions 0 to 4 log a category-specific page view; any later position logs nothing.
            switch (position) {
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
            }

        } catch (Exception ex) {
            // Any exception, such as a position outside the category list, ends the handler
            // without further action.
            return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reloads the page at pageIndex through showItemFragment, which creates it if it is not
     * cached; the sort callback, the filter dialog and MainActivity all lead here.
     */
    @Override
    public void refreshFilterData() {
        //告诉子界面刷新数据
        showItemFragment(pageIndex).changeSingleListData();
    }

    private void pvSingelFragment(String event) {
        /*单品界面：浏览次数打点*/
        pvFragmentCount(event);
        // Every category page view also fires one shared event, in addition to pvFragmentCount.
        MobclickAgent.onEvent(getActivity(), "DanPin_All");
    }

    /**
     * Sort key sent with the list request, defaulting to "kktj"; onSelectClick maps popup
     * positions 0 to 3 to keys.
     */
    private String sort = "kktj";
    /**
     * Filter string built by initFilter; it stays null until the user confirms a filter.
     */
    private String filter = null;

    //排序后的回调
    @Override
    public void onSelectClick(int postion) {
        // A position outside 0 to 3 keeps the previous key but still reloads the page.
        switch (postion) {
            case 0:
                sort = "kktj";
                break;
            case 1:
                sort = "priceAsc";
                break;
            case 2:
                sort = "priceDesc";
                break;
            case 3:
                sort = "new";
                break;
        }
        refreshFilterData();
    }


    /**
     * Builds pages on demand, handing out the same cached instances that onPageSelected and
     * refreshFilterData use, so all three act on one fragment per category.
     */
    private class SingleLazyPagerAdapter extends LazyFragmentPagerAdapter {

        public SingleLazyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment getItem(ViewGroup container, int position) {
            SingleConditionFragment singleConditionFragment = null;
            // An empty category list yields a null page instead of calling showItemFragment.
            if (cateEnt.getData().size() == 0) {
                return singleConditionFragment;
            } else {
                singleConditionFragment = showItemFragment(position);
                // Tells the page which category position it shows.
                singleConditionFragment.setType(position);
                return singleConditionFragment;
            }

        }

        @Override
        public int getCount() {
            return cateEnt.getData().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty title is given while cateEnt is null.
            return cateEnt == null ? "" : cateEnt.getData().get(position).getClass_name();
        }
    }

    /**
     * The incoming position is one-based with 0 treated as the first page: position 3 selects page
     * 2, and 0 or 1 both select page 0.
     */
    public void setCurrentSubFragment(int position, int subPosition) {
        mSinglePager.setCurrentItem(position > 0 ? position - 1 : 0);
    }


    public void setFilterModels(SingleCateEnt.DataEntity.CategoriesEntity categoriesEntity) {
        this.categoriesEntity = categoriesEntity;
    }

    private void initFilter() {
        try {
            FilterModel filterModel = null;
            FilterModel.FilterItemModel filterItemModel = null;
            ArrayList<FilterModel> filters = new ArrayList<>();
            if (categoriesEntity == null) {
                return;
            }
            // A category without filter groups still opens the dialog, with an empty list.
            if (categoriesEntity.getFilter() == null) {
                final DressFilterView dressFilterView = new DressFilterView(getActivity(),
                        filters);
                dressFilterView.setOkFilterListener(new DressFilterView.OnFilterOkListener() {
                    @Override
                    public void onFilterOkClick(ArrayList<FilterModel> filters) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // The result always has four comma-separated slots; slots past the number
                        // of groups are "0".
                        for (int i = 0; i < 4; i++) {
                            if (i != 0) {
                                stringBuilder.append(",");
                            }
                            if (i > filters.size() - 1) {
                                stringBuilder.append("0");
                            } else {
                                FilterModel.FilterItemModel filterItemModel = filters.get(i).getSelectItemModel();
                                if (filterItemModel == null) {
                                    continue;
                                }
                                // Price bands become codes 1 to 5, each with its own analytics
                                // event; any other band name becomes 0.
                                if ("price".equals(filterItemModel.getType())) {
                                    if (filterItemModel.getAttributeName().equals("0-100")) {
                                        mMainActivity.pvActivityCount("ShaiXuan_Price_1");
                                        stringBuilder.append("1");
                                    } else if (filterItemModel.getAttributeName().equals("100-200")) {
                                        mMainActivity.pvActivityCount("ShaiXuan_Price_2");
                                        stringBuilder.append("2");
                                    } else if (filterItemModel.getAttributeName().equals("200-300")) {
                                        mMainActivity.pvActivityCount("ShaiXuan_Price_3");
                                        stringBuilder.append("3");
                                    } else if (filterItemModel.getAttributeName().equals("300-500")) {
                                        mMainActivity.pvActivityCount("ShaiXuan_Price_4");
                                        stringBuilder.append("4");
                                    } else if (filterItemModel.getAttributeName().equals("500以上")) {
                                        mMainActivity.pvActivityCount("ShaiXuan_Price_5");
                                        stringBuilder.append("5");
                                    } else {
                                        stringBuilder.append("0");
                                    }
                                } else {
                                    // Non-price groups contribute the selected item's attribute
                                    // ID.
                                    stringBuilder.append(filterItemModel.getAttributeID());
                                }
                            }
                        }
                        // Stored for getFilter, then the current page reloads with it.
                        filter = stringBuilder.toString();
                        LogUtil.e("SingelFragment", "filter==" + filter);
                        refreshFilterData();
                    }


                });
                dressFilterView.show();
            } else {
                if (categoriesEntity.getFilter().size() != 0 && categoriesEntity.getFilter() != null && !categoriesEntity.getFilter()
                        .equals("")) {
                    LogUtil.e(TAG, "filters.size()====" + categoriesEntity.getFilter()
                            .size());
                    // Each server filter group is copied into a FilterModel with its name and
                    // type, and each of its items into a FilterItemModel with ID and name, keeping
                    // the server order.
                    for (int i = 0; i < categoriesEntity.getFilter().size(); i++) {
                        filterModel = new FilterModel();
                        ArrayList<FilterModel.FilterItemModel> filterItemModels = new ArrayList<>();
                        filterModel.setName(
                                categoriesEntity.getFilter().get(i)
                                        .getName());
                        filterModel.setType(
                                categoriesEntity.getFilter().get(i)
                                        .getType());
                        for (int j = 0; j < categoriesEntity.getFilter().get(i)
                                .getItems().
                                size(); j++) {
                            filterItemModel = new FilterModel.FilterItemModel();
                            filterItemModel.setAttributeID(
                                    categoriesEntity.getFilter().get(i)
                                            .getItems().get(j)
                                            .getAttributeID());
                            filterItemModel.setAttributeName(
                                    categoriesEntity.getFilter().get(i)
                                            .getItems().get(j)
                                            .getAttributeName());
                            filterItemModels.add(filterItemModel);
                        }
                        filterModel.setItems(filterItemModels);
                        filters.add(filterModel);
                    }
                }
                final DressFilterView dressFilterView = new DressFilterView(getActivity(),
                        filters);
                dressFilterView.setOkFilterListener(new DressFilterView.OnFilterOkListener() {
                    @Override
                    public void onFilterOkClick(ArrayList<FilterModel> filters) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Example: a price group set to "100-200" and a second group whose
                        // selected item has ID 17 give "2,17,0,0", the last two slots padded
                        // because only two groups exist.
                        for (int i = 0; i < 4; i++) {
                            if (i != 0) {
                                stringBuilder.append(",");
                            }
                            if (i > filters.size() - 1) {
                                stringBuilder.append("0");
                            } else {
                                FilterModel.FilterItemModel filterItemModel = filters.get(i).getSelectItemModel();
                                // A group with no selection writes "0", keeping every slot filled.
                                if (filterItemModel == null) {
                                    stringBuilder.append("0");
                                    continue;
                                }
                                if ("price".equals(filterItemModel.getType())) {
                                    if (filterItemModel.getAttributeName().equals("0-100")) {
                                        mMainActivity.pvActivityCount("ShaiXuan_Price_1");
                                        stringBuilder.append("1");
                                    } else if (filterItemModel.getAttributeName().equals("100-200")) {
                                        mMainActivity.pvActivityCount("ShaiXuan_Price_2");
                                        stringBuilder.append("2");
                                    } else if (filterItemModel.getAttributeName().equals("200-300")) {
                                        mMainActivity.pvActivityCount("ShaiXuan_Price_3");
                                        stringBuilder.append("3");
                                    } else if (filterItemModel.getAttributeName().equals("300-500")) {
                                        mMainActivity.pvActivityCount("ShaiXuan_Price_4");
                                        stringBuilder.append("4");
                                    } else if (filterItemModel.getAttributeName().equals("500以上")) {
                                        mMainActivity.pvActivityCount("ShaiXuan_Price_5");
                                        stringBuilder.append("5");
                                    } else {
                                        stringBuilder.append("0");
                                    }

                                } else {
                                    stringBuilder.append(filterItemModel.getAttributeID());
                                }
                            }
                        }
                        // The filter string is saved before the refresh so the reloaded page can
                        // read it through getFilter.
                        filter = stringBuilder.toString();
                        LogUtil.e(TAG, "filter==" + filter);
                        refreshFilterData();
                    }


                });
                dressFilterView.show();
            }
        } catch (Exception e) {

        }
    }

    public interface OnShowSingleBtnListener {
        void showSingleBtn();
    }

    /**
     * Public and also settable through setOnShowSingleBtnListener.
     */
    public OnShowSingleBtnListener onShowSingleBtnListener = null;

    public void setOnShowSingleBtnListener(OnShowSingleBtnListener onShowSingleBtnListener) {
        this.onShowSingleBtnListener = onShowSingleBtnListener;

    }

    /**
     * Returns the cached page for index, creating the array and the page on first request;
     * synchronized so the adapter and page callbacks cannot create two pages for one slot. If any
     * step throws, such as cateEnt being null or index outside the list, it returns null.
     */
    private synchronized SingleConditionFragment showItemFragment(int index) {
        SingleConditionFragment singleConditionFragment = null;
        try {
            if (fragments == null) {
                fragments = new SingleConditionFragment[cateEnt.getData().size()];
            }
            if (fragments[index] == null) {
                fragments[index] = SingleConditionFragment.newInstance(cateEnt.getData().get(index));
                // The title buttons become clickable only after a page reports that its data has
                // loaded.
                fragments[index].setOnRefreshSingleDataListener(new SingleConditionFragment.OnRefreshSingleDataListener() {
                    @Override
                    public void refreshSingleDataListener() {
                        mBtnOrderBy.setClickable(true);
                        mBtnFilter.setClickable(true);
                    }
                });
            }
            singleConditionFragment = fragments[index];
        } catch (Exception ex) {

        }

        return singleConditionFragment;
    }

    /**
     * Returns the current sort key; it starts as "kktj".
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Returns the last confirmed filter string, or null before any filter is applied.
     */
    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
