/*
 * Shows a brand's recommendations as two swipeable list pages under a two-tab header with a
 * sliding underline. The brand id and name come from the launching intent: the id goes to both
 * pages, which start loading as soon as they are built, and the name becomes the title. Tab clicks
 * move the pager, and each page change runs onPageSelected, which keeps the underline, tab
 * selection and swipe-back gesture in step with the visible page.
 */
package com.nordevel.activitys.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.components.HandpickListView;

import java.util.ArrayList;

import nyk.gf.com.nyklib.adapter.BasePagerAdapter;
import nyk.gf.com.nyklib.utils.DeviceUtil;

/**
 * 品牌推荐列表（两页）
 */
public class BrandRecommendListActivity extends MySwipeBackActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private final String TAG = BrandRecommendListActivity.class.getSimpleName();

    //region 变量定义
    private ImageButton ibtnLeft = null;
    private TextView tvViewTitle = null;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private TextView tvScrollLine = null;
    private ViewPager viewPager = null;
    /**
     * Width of the underline and the distance it moves per page: half the screen, one half per
     * tab. It is set in initIntentData and read by initViews, so it must be filled before the
     * views are built.
     */
    int lineWidth = 0;
    private ArrayList<View> viewList;

    //数据变量
    private String brandId = null;//品牌id
    private String brandName = null;//品牌name
    //endregion
    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            brandId = intent.getStringExtra("brandId");
            brandName = intent.getStringExtra("brandName");
        }
        // Integer division, so a 1080-pixel-wide screen gives 540.
        lineWidth = DeviceUtil.getScreenPixels(this).widthPixels/2;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_recommend_list);
        initViews();
        initEvents();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }

    private void initViews() {
        this.ibtnLeft = (ImageButton) findViewById(R.id.ibtn_view_left);
        this.ibtnLeft.setVisibility(View.VISIBLE);
        this.tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
        this.tvViewTitle.setText(brandName);
        this.ll1 = (LinearLayout) findViewById(R.id.ll_1);
        this.ll2 = (LinearLayout) findViewById(R.id.ll_2);
        // The pager starts on page 0, and onPageSelected only runs after a page change, so the
        // first tab is marked selected here.
        this.ll1.setSelected(true);
        this.tvScrollLine = (TextView) findViewById(R.id.tv_scroll_line);
        // The underline is 4 pixels tall; onPageSelected casts these params back to
        // FrameLayout.LayoutParams and moves the line by changing the left margin.
        this.tvScrollLine.setLayoutParams(new FrameLayout.LayoutParams(lineWidth, 4));
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.viewPager.setAdapter(new BasePagerAdapter(initListViews()));
    }


    private ArrayList<View> initListViews(){
        this.viewList = new ArrayList<View>();
        // Type codes in page order: page 0 gets 4 and page 1 gets 5.
        int[] types = {4, 5};
        for (int i = 0; i < 2; i++) {
            HandpickListView listView = new HandpickListView(this,types[i]);
            if (i == 0)
                listView.setFirst(false);
            listView.setBrandId(brandId);
            // Both pages start loading here, so the second page fetches its data before it is
            // shown.
            listView.execTask();
            viewList.add(listView);
        }

        return viewList;
    }



    private void initEvents() {
        this.ibtnLeft.setOnClickListener(this);
        this.ll1.setOnClickListener(this);
        this.ll2.setOnClickListener(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == this.ibtnLeft) {
            this.finish();
        } else if (v == this.ll1) {
            this.ll1.setSelected(true);
            this.ll2.setSelected(false);
            this.viewPager.setCurrentItem(0);
        } else if (v == this.ll2) {
            this.ll1.setSelected(false);
            this.ll2.setSelected(true);
            this.viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) tvScrollLine.getLayoutParams();
        // Page 0 gives margin 0 and page 1 gives lineWidth, e.g. 540 on a 1080-pixel screen.
        lineParams.setMargins(lineWidth * i, 0, 0, 0);
        tvScrollLine.setLayoutParams(lineParams);
        ll1.setSelected(i == 0);
        ll2.setSelected(i == 1);
        // The swipe-back gesture is on only for the first page and off for the second.
        if (i == 0) {
            setSwipeBackEnable(true);
        } else {
            setSwipeBackEnable(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
