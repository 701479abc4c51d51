/*
 * Shows product categories as tabs over a swipeable pager, with one SingleDetailFragment per
 * category. On creation it shows a progress indicator and asks the controller for the category
 * list. The controller's replies arrive through mHandler, which parses the JSON, builds the tabs
 * and pager, and then requests filter data that fills one ProductFilterModel per category. Page
 * selection and the idle scroll state re-bind the current detail fragment's drawer model to the
 * host activity's drawer. The fragments and productFilterModels arrays are indexed by tab position
 * and shared by the adapter, the page listeners and the public getters.
 */
package com.dornetor.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.SingerSortView;
import com.nordevel.controller.NykController;
import com.nordevel.entity.SingleCateEnt;
import com.nordevel.fragments.BaseFragment;
import com.nordevel.interfaces.OnFilterCompleteListener;
import com.nordevel.models.FunctionModel;
import com.nordevel.models.ProductFilterModel;
import com.nordevel.myview.EventTabLayout;
import com.nordevel.myview.EventViewpager;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;

public class SingleFragment extends BaseFragment implements ViewPager.OnPageChangeListener, MainActivity.RefreshSingleFilterDataListtener {
    private final String TAG = SingleFragment.class.getSimpleName();
    private SingleCateEnt cateEnt;

    private TabLayout mTabLayout;
    private TitleView mTitleView;
    private ViewPager mViewPager;
    private List<String> titles;
    private AppBarLayout mAppBarLayout;
    private NykController nykController;
    private ProductFilterModel[] productFilterModels;
    /**
     * Last selected page, written by onPageSelected and read by onPageScrollStateChanged,
     * getCurrentSingleDetailFragment and refreshFilterData; it starts at 0, matching
     * setCurrentItem(0) in setSingleCate.
     */
    private int pageIndex = 0;
    /**
     * Lazily filled cache with one slot per category, allocated in setSingleCate or on first use
     * in showItemFragment.
     */
    public SingleDetailFragment[] fragments = null;
    private TitleView mTitle;
    private Button mBtnOrderBy, mBtnFilter;
    private SingerSortView singerSortView;
    /**
     * The initial 2 is replaced in initView by the stored "singledetail" value, which defaults to
     * 0 when missing; onActivityCreated reads it afterwards.
     */
    private int isGuide = 2;

    private MainActivity mMainActivity;//上下文对象

    @Override
    protected void loadVisableData() {
        LogUtil.e(TAG, "可见");
    }

    @Override
    protected void cancleRequest() {

    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single, container, false);
        // mMainActivity stays null under any other host, and initEvents dereferences it without a
        // check.
        if (getActivity() instanceof MainActivity) {
            mMainActivity = (MainActivity) getActivity();
        }
        initViews(view);
        // The category request is asynchronous; its result reaches setSingleCate through mHandler
        // rather than being returned here.
        loadData();
        initEvents();
        isGuide = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "singledetail", 0);
        return view;
    }

    private void initViews(View view) {
        // The controller reports both the category and the filter results to mHandler, so every
        // reply passes through the same callback.
        nykController = new NykController(getActivity(), mHandler);
        mViewPager = (EventViewpager) view.findViewById(R.id.view_pager);

        mTitleView = (TitleView) view.findViewById(R.id.tv_title);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);

        //滑动菜单
        initSlidingTab(view);

    }

    private void initSlidingTab(View view) {

        mTabLayout = (EventTabLayout) view.findViewById(R.id.tab_layout);

    }

    private void loadData() {
        showProgress();
        nykController.singleType();
    }

    private void initEvents() {
        mMainActivity.setOnRefreshSingleFilterDataListtener(this);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtil.e(TAG, "verticalOffset===" + verticalOffset);
                // Pager swiping is enabled only while the app bar is fully expanded (offset 0);
                // any other offset, such as -120, calls setNoScroll(true).
                if (verticalOffset == 0) {
                    ((EventViewpager) mViewPager).setNoScroll(false);
                } else {
                    ((EventViewpager) mViewPager).setNoScroll(true);
                }
            }
        });
    }

    /**
     * 给单品添加分类
     */
    private void setSingleCate() {
        // Builds one tab and one title per category entry; any exception is swallowed, leaving the
        // pager without an adapter.
        try {
            if (getActivity() == null || cateEnt.getData().size() == 0 || cateEnt.getData() == null) {
                return;
            }
            titles = new ArrayList<>();
            for (SingleCateEnt.DataEntity dataEntity : cateEnt.getData()) {
                titles.add(dataEntity.getClass_name());
                mTabLayout.addTab(mTabLayout.newTab().setText(dataEntity.getClass_name()));
            }
            // Only more than six categories switch the tabs to scrollable mode: 7 categories
            // scroll, while 6 keep the layout's default mode.
            if (cateEnt.getData().size() > 6) {
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            // Both arrays are sized to the category count so that an index equals a tab position;
            // the filter request goes out afterwards because setFilterModel fills every slot of
            // productFilterModels.
            fragments = new SingleDetailFragment[cateEnt.getData().size()];
            productFilterModels = new ProductFilterModel[cateEnt.getData().size()];
            nykController.productFilter("single_product");

            SingleLazyPagerAdapter singleLazyPagerAdapter = new SingleLazyPagerAdapter(getChildFragmentManager());

            mViewPager.setAdapter(singleLazyPagerAdapter);

            //tabLayout和viewPager联动
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabsFromPagerAdapter(singleLazyPagerAdapter);

            mViewPager.setCurrentItem(0);
            // A limit equal to the page count keeps every created page fragment alive instead of
            // letting the pager destroy distant pages.
            mViewPager.setOffscreenPageLimit(titles.size());
            mViewPager.setOnPageChangeListener(this);

        } catch (Exception ex) {

        }
    }

    /**
     * 获取fragment
     *
     * @param index
     */
    private synchronized SingleDetailFragment showItemFragment(int index) {

        // Synchronized lazy lookup that creates and caches the fragment for a category index. It
        // returns null if anything throws, for example when cateEnt has not loaded or the index is
        // out of range, so callers that chain calls on the result fail inside their own try
        // blocks.
        try {

            if (fragments == null) {
                fragments = new SingleDetailFragment[cateEnt.getData().size()];
            }
            if (fragments[index] == null) {
                fragments[index] = SingleDetailFragment.newInstance(cateEnt.getData().get(index));
                fragments[index].setOnRefreshSingleDataListener(new SingleDetailFragment.OnRefreshSingleDataListener() {
                    @Override
                    public void refreshSingleDataListener() {

                    }
                });
            }
        } catch (Exception ex) {
            return null;
        }
        return fragments[index];
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        try {
            // The index is stored first so the idle-state handler and the public getters see the
            // new page.
            pageIndex = position;
            if (fragments != null) {
                // A cached fragment without a view is kept, so the pager and the array share the
                // same instance.
                if (fragments[position] == null || fragments[position].getView() == null) {
                    showItemFragment(position);
                    // Both branches pass this page's category and index to the fragment; only the
                    // branch for a fragment that already has a view also resets its type.
                    fragments[position].changeSingleCondition(cateEnt.getData().get(position), (MainActivity) getActivity(), position);
                } else {
                    showItemFragment(position).setType(position);
                    showItemFragment(position).changeSingleCondition(cateEnt.getData().get(position), (MainActivity) getActivity(), position);
                }
            }
            // Only the first five positions log a page event; for example, position 2 logs
            // "XieZi_All", while position 5 logs nothing.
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
                default:
                    break;
            }
        } catch (Exception ex) {

        }

    }


    @Override
    public void onPageScrollStateChanged(int state) {

        try {
            // Once swiping settles, the current page's drawer model is bound to the activity's
            // drawer, but only if the fragment has a drawer model and that page's filter data has
            // arrived. Posting queues the binding to run after this callback returns.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (showItemFragment(pageIndex).getmDrawerLayoutModel() != null && productFilterModels[pageIndex] != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showItemFragment(pageIndex).getmDrawerLayoutModel().bindView(mMainActivity.getDrawerLayout(), mMainActivity.mLlMenus);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


    public SingleDetailFragment getCurrentSingleDetailFragment() {
        // Creates the fragment for the current page on demand; it can return null when
        // showItemFragment fails.
        return showItemFragment(pageIndex);
    }

    @Override
    public void refreshFilterData() {
        // Called by MainActivity through the listener registered in initEvents.
        showItemFragment(pageIndex).changeSingleListData();
    }

    /**
     * Reads the page count from cateEnt and takes items from the shared fragments cache, so the
     * pager and the array hold the same instances.
     */
    private class SingleLazyPagerAdapter extends FragmentStatePagerAdapter {

        public SingleLazyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            SingleDetailFragment singleConditionFragment;
            // An empty category list makes getItem return null.
            if (cateEnt.getData().size() == 0) {
                singleConditionFragment = null;
            } else {
                singleConditionFragment = showItemFragment(position);
                singleConditionFragment.setType(position);
            }

            return singleConditionFragment;
        }

        @Override
        public int getCount() {
            return cateEnt.getData().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Before setSingleCate builds titles, every page title is an empty string.
            return titles == null ? "" : titles.get(position);
        }
    }

    //友盟统计
    private void pvSingelFragment(String event) {
        pvFragmentCount(event);
        // Each per-tab event is followed by the common "DanPin_All" event.
        MobclickAgent.onEvent(getActivity(), "DanPin_All");
    }

    //pv-- 友盟统计
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so Umeng measures the
        // time between them as one page view.
        MobclickAgent.onPageStart("singleFragment");
    }

    //pv-- 友盟统计
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("singleFragment");
    }

    /**
     * 获取tabLayout
     *
     * @return tabLayout
     */
    public TabLayout getTabLayout() {
        return mTabLayout != null ? mTabLayout : null;
    }

    /**
     * 获取appbarLayout
     *
     * @return appbarlayout
     */
    public AppBarLayout getAppBarLayout() {
        return mAppBarLayout != null ? mAppBarLayout : null;
    }

    public ProductFilterModel getFilterModel(int type) {
        // Returns null until the filter reply arrives; before setSingleCate allocates the array,
        // the call throws instead.
        return productFilterModels[type];
    }

    public void setFilterModel(Message msg) {
        try {
            ResultInfo resultInfo = (ResultInfo) msg.obj;
            if (mGson == null) {
                mGson = new Gson();
            }
            // Each fromJson call builds a separate object from the same JSON, so every category
            // slot holds its own filter model.
            for (int i = 0; i < productFilterModels.length; i++) {
                productFilterModels[i] = mGson.fromJson(resultInfo.getData(), ProductFilterModel.class);
            }
            // If no listener has been set, the resulting exception is caught here and ignored.
            onFilterCompleteListener.filterComplete();
        } catch (Exception e) {

        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The progress indicator is dismissed for every message, whichever task it answers.
            dismissProgress();
            // 单品分类数据返回
            if (NykController.TASK_SINGE_TYPE == msg.what) {
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                if (mGson == null) {
                    mGson = new Gson();
                }
                // The category list has to be parsed before setSingleCate, which reads cateEnt for
                // the tab count and the per-category data.
                cateEnt = mGson.fromJson(resultInfo.getData(), SingleCateEnt.class);
                setSingleCate();
            }
            // 筛选数据返回
            if (NykController.TASK_PRODUCT_FILTER == msg.what) {
                setFilterModel(msg);


            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    private OnFilterCompleteListener onFilterCompleteListener;

    public void setOnFilterCompleteListener(OnFilterCompleteListener onFilterCompleteListener) {
        this.onFilterCompleteListener = onFilterCompleteListener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guide appears only when the stored "singledetail" value is 0, which includes the
        // case where nothing has been stored.
        if (isGuide == 0) {
            new FunctionModel(getActivity()).showGuide(1);
        }
    }
}
