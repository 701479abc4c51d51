/*
 * Hosts a scrollable strip of six SchoolChildFragment pages. initView finds the pager, tabs and
 * title and wires a debug-only long press on the title. setChildFragmentsData then attaches a lazy
 * adapter, creates the tabs and links them to the pager. Selecting one of the first three pages
 * records an analytics event, and onResume and onPause bracket the page for analytics.
 */
package com.nordevel.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ralbevio.LazyFragmentPagerAdapter;
import com.nordevel.R;
import com.nordevel.activitys.HttpTestActivity;
import com.nordevel.adapters.FragPagerAdapter;
import com.nordevel.fragments.adapter.SchoolChildFragment;
import com.nordevel.myview.EventTabLayout;
import com.nordevel.myview.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import nyk.gf.com.nyklib.utils.LogUtil;

public class SchoolFragment extends BaseFragment {

    private TabLayout mSchoolTab ;
    private ViewPager mSchoolPager;
    private FragPagerAdapter mAdapter;
    private TitleView mTitle;
    List<SchoolChildFragment> fragments = null;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school, container,false);
        initViews(view);
        loadDatas();
        return view;
    }

    private void initViews(View view){
        mSchoolPager = (ViewPager) view.findViewById(R.id.frag_school_pager);
        // The layout holds an EventTabLayout, which is kept here through its TabLayout type.
        mSchoolTab = (EventTabLayout) view.findViewById(R.id.frag_school_con_tab);
        mTitle = (TitleView) view.findViewById(R.id.tv_title);
        // initEvent runs inside initViews, after mTitle is found, because it attaches a listener
        // to it.
        initEvent();
    }

    private void loadDatas() {
        setChildFragmentsData();
    }

    private void initEvent(){
        // 调试模式下长按标题进入接口测试页
        mTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only when LogUtil.isDebug is set does the long press open the HTTP test screen.
                // Returning false leaves the long click unconsumed.
                if(LogUtil.isDebug){
                    intent(HttpTestActivity.class);
                }
                return false;
            }
        });
    }
    private void setChildFragmentsData(){

        // A reused list is emptied rather than replaced when this runs again.
        if (fragments == null){
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        // Pages are managed by the activity's FragmentManager, not this fragment's child manager.
        SchoolLazyPagerAdapter mAdapter = new SchoolLazyPagerAdapter(getActivity().getSupportFragmentManager());
        mSchoolPager.setAdapter(mAdapter);

        // These six labels must match the adapter's count and titles, because
        // setTabsFromPagerAdapter below rebuilds the tabs from the adapter.
        mSchoolTab.addTab(mSchoolTab.newTab().setText("视频"));
        mSchoolTab.addTab(mSchoolTab.newTab().setText("泡妞"));
        mSchoolTab.addTab(mSchoolTab.newTab().setText("穿衣"));
        mSchoolTab.addTab(mSchoolTab.newTab().setText("发型"));
        mSchoolTab.addTab(mSchoolTab.newTab().setText("护肤"));
        mSchoolTab.addTab(mSchoolTab.newTab().setText("健身"));
        mSchoolTab.setTabMode(TabLayout.MODE_SCROLLABLE);

        mSchoolTab.setupWithViewPager(mSchoolPager);
        mSchoolTab.setTabsFromPagerAdapter(mAdapter);
        mSchoolPager.setCurrentItem(0);
        mSchoolPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 2 log events; selecting pages 3 to 5 records nothing.
                if (position == 0) {
                    pvSchoolFragment("PaoNiuMiJi");
                } else if (position == 1) {
                    pvSchoolFragment("ChuanYiXingXiang");
                } else if (position == 2) {
                    pvSchoolFragment("YueHuiGongLue");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Valid positions are 0 to 5, matching getCount.
     */
    public void setCurrentSubFragment(int position){
        mSchoolPager.setCurrentItem(position);
    }
    @Override
    protected void loadVisableData() {

    }

    @Override
    protected void cancleRequest() {

    }
    public static class SchoolLazyPagerAdapter extends LazyFragmentPagerAdapter {
        public SchoolLazyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment getItem(ViewGroup container, int position) {
            // Each page is created only when the pager asks for that position, with the position
            // as its only argument.
            return SchoolChildFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Fixed at six to match the tabs added in setChildFragmentsData.
            return 6;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Out-of-range positions get an empty title.
            return position == 0 ? "视频" :
                    position == 1 ? "泡妞" :
                            position == 2 ? "穿衣" :
                                    position == 3 ? "发型" :
                                            position == 4 ? "护肤" :
                                                    position == 5 ? "健身" : "";
        }
    }

    /**
     * Sends the per-page event through the base class plus the shared XueTang_All total.
     */
    private void pvSchoolFragment(String event){
        super.pvFragmentCount(event);
        MobclickAgent.onEvent(getActivity(), "XueTang_All");
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SchoolFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("SchoolFragment");
    }
}
