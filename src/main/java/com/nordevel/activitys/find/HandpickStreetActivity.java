/*
 * Shows the boutique street as three swipeable list pages under a three-button radio tab bar with
 * a sliding underline. Each page is a HandpickListView built with type 1, 2 or 3 and starts
 * loading as soon as it is created. Checking a radio button moves the pager, and a page change
 * moves the underline and checks the matching button, so the two controls stay in step whichever
 * one is used.
 */
package com.nordevel.activitys.find;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.HandpickListView;

import java.util.ArrayList;

import nyk.gf.com.nyklib.adapter.BasePagerAdapter;
import nyk.gf.com.nyklib.utils.DeviceUtil;

/**
 * 精品小街
 */
public class HandpickStreetActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private final String TAG = HandpickStreetActivity.class.getSimpleName();

    //region 变量定义
    private ImageButton ibtnLeft = null;
    private TextView tvViewTitle = null;

    private RadioGroup rg = null;
    private TextView tvScrollLine = null;
    private ViewPager viewPager = null;
    
    /**
     * Go-top buttons, one per page; onCheckedChanged hides those belonging to the pages not
     * chosen.
     */
    private ImageView iv_goto_top,iv_goto_top1,iv_goto_top2;
    //endregion
    int lineWidth = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_handpick_street);
        // A third of the screen width, e.g. 360 on a 1080-pixel screen; it is computed before
        // initViews because the underline's layout params are built from it there.
        this.lineWidth = DeviceUtil.getScreenPixels(this).widthPixels / 3;
        this.initViews();
        this.initEvents();
    }


    @Override
    protected void initIntentData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }


    private void initViews() {
    	iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
    	iv_goto_top1 = (ImageView) findViewById(R.id.iv_goto_top1);
    	iv_goto_top2 = (ImageView) findViewById(R.id.iv_goto_top2);
    	
        this.ibtnLeft = (ImageButton) findViewById(R.id.ibtn_view_left);
        this.ibtnLeft.setVisibility(View.VISIBLE);
        this.tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
        this.tvViewTitle.setText("精品小街");
        this.rg = (RadioGroup) findViewById(R.id.rg);

        this.tvScrollLine = (TextView) findViewById(R.id.tv_scroll_line);
        // Two pixels tall; onPageSelected casts these params back to FrameLayout.LayoutParams and
        // shifts their left margin.
        this.tvScrollLine.setLayoutParams(new FrameLayout.LayoutParams(lineWidth, 2));
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.viewPager.setAdapter(new BasePagerAdapter(initListViews()));
    }


    private ArrayList<View> initListViews() {
        ArrayList<View> viewList = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {
            // Page i gets type code i+1, so the pages load types 1, 2 and 3 in order.
            HandpickListView listView = new HandpickListView(this,i+1);
            // The first page is tied to iv_goto_top and the second to iv_goto_top1.
            if(i == 0){
            	listView.initGoTop(iv_goto_top);
            }else if(i == 1){
            	listView.initGoTop(iv_goto_top1);
            }
            // Each page starts its own load at once, so all three fetch at startup.
            listView.execTask();
            viewList.add(listView);
        }

        return viewList;
    }

    private void initEvents() {
        this.ibtnLeft.setOnClickListener(this);
        this.rg.setOnCheckedChangeListener(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }

    @Override
    public void onClick(View v) {
        if (v == this.ibtnLeft) {
            this.finish();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Radio ids map to pages as rb_1 to 0, rb_2 to 1 and rb_3 to 2, and the go-top buttons of
        // the other two pages are hidden.
        if(i == R.id.rb_1){
            this.viewPager.setCurrentItem(0);
            iv_goto_top1.setVisibility(View.GONE);
            iv_goto_top2.setVisibility(View.GONE);
        }else if(i == R.id.rb_2) {
            this.viewPager.setCurrentItem(1);
            iv_goto_top.setVisibility(View.GONE);
            iv_goto_top2.setVisibility(View.GONE);
        }else if(i == R.id.rb_3) {
            this.viewPager.setCurrentItem(2);
            iv_goto_top1.setVisibility(View.GONE);
            iv_goto_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) tvScrollLine.getLayoutParams();
        // Left margin is lineWidth times the page index, e.g. 0, 360 and 720 for pages 0 to 2 on a
        // 1080-pixel screen.
        lineParams.setMargins(lineWidth * i, 0, 0, 0);
        tvScrollLine.setLayoutParams(lineParams);
        // Indexed by page number, so it must hold one id per page in the order the pages are built
        // in initListViews; checking the button also runs onCheckedChanged for it.
        int[] rbIds = {R.id.rb_1, R.id.rb_2, R.id.rb_3};
        RadioButton rb = (RadioButton)this.findViewById(rbIds[i]);
        rb.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
