/*
 * Runs a first-launch guide screen: three full-screen images in a ViewPager, with a row of
 * indicator dots and a start button that shows only on the last page. On creation it records in
 * shared preferences that the guide has been shown, along with the current version code. The start
 * button, or a tapped age row, launches MainActivity with PrivateOneActivity on top and closes the
 * guide. The views are created in initViews and wired in initEvents, and the page listener and
 * click handlers work through the same fields.
 */
package com.nordevel.activitys.single;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.BuildConfig;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.handpick.PrivateOneActivity;
import com.nordevel.activitys.main.MainActivity;

import java.util.ArrayList;

import nyk.gf.com.nyklib.adapter.BasePagerAdapter;
import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag and also sent as the "activityTag" extra, so PrivateOneActivity receives
     * the value "GuideActivity".
     */
    private final String TAG = "GuideActivity";

    private ViewPager viewPager = null;
    private Button mBtnTiYan;
    private SharedPreferences sp = null;
    private ArrayList<View> listView = null;
    /**
     * Each child is one page dot, and a disabled child marks the current page.
     */
    private LinearLayout lltPageIndicator;

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        sp = getSharedPreferences("Nanyiku", MODE_PRIVATE);
        //第一次进入了guideActivity了~ 记下版本号，同一版本不再显示引导页
        sp.edit().putBoolean("isShowGuide", true).putInt("versionCode", BuildConfig.VERSION_CODE).commit();
        // initViews must run before initEvents, because initEvents reads mBtnTiYan and viewPager,
        // which are only assigned in initViews.
        initViews();initEvents();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    private void initViews() {
        listView = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SimpleDraweeView iv = new SimpleDraweeView(this);
            try {
                // guide images are looked up by name: guide_00 .. guide_02
                iv.setImageResource(R.drawable.class.getDeclaredField("guide_0" + i).getInt(getApplicationContext()));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
            // The view is added even when its image failed to load, so the pager always has three
            // pages, matching the position == 2 check and the indicator dots.
            listView.add(iv);
        }

        mBtnTiYan = (Button) findViewById(R.id.btn_lijitiyan);
        lltPageIndicator = (LinearLayout) findViewById(R.id.llt_page_indicator);
        // The pager opens on page 0, so the first dot is marked as current before any page change
        // fires.
        lltPageIndicator.getChildAt(0).setEnabled(false);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new BasePagerAdapter(listView));
    }

    private View initLastView() {
        LinearLayout ll = new  LinearLayout(this);
        ll.setBackgroundColor(Color.parseColor("#72C0F1"));
        ll.setGravity(Gravity.CENTER);

        // The card is the screen width minus 120 px at a 3:4 aspect ratio. For example, a 1080 px
        // screen gives 960 wide, 1280 high, and a final height of 1285.
        int width = DeviceUtil.getScreenPixels(this).widthPixels - 120;
        int height = width*4/3;
        LinearLayout llContent = new  LinearLayout(this);
        llContent.setBackgroundResource(R.drawable.bg_corner_bound_white);
        llContent.setOrientation(LinearLayout.VERTICAL);
        ll.addView(llContent,new LinearLayout.LayoutParams(width,height+5));

        // A 1 px full-width row is used as a separator line, and each title or age row is 40 px
        // high.
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,40);
        TextView tvTitle = new TextView(this);
        tvTitle.setTextSize(14);
        tvTitle.setTextColor(Color.parseColor("#E0E0E0"));
        tvTitle.setText("请选择年龄段");
        tvTitle.setGravity(Gravity.CENTER);
        llContent.addView(tvTitle,params);

        String[] titles = new String[]{"15-18岁","19-23岁","24-28岁","29-39岁","36-40岁"};
        int[] ageImages = new int[]{R.drawable.fifteen_to_eighteen_age
        ,R.drawable.nineteen_to_twenty_three_age,R.drawable.twenty_four_to_twenty_eight_age
        ,R.drawable.twenty_nine_to_thirty_five_age,R.drawable.thirty_six_to_forty_age};
        TextView tv =null;
        for (int i = 0; i < titles.length; i++) {
            TextView tvLine = new TextView(this);
            tvLine.setBackgroundColor(Color.parseColor("#E0E0E0"));
            llContent.addView(tvLine,paramsLine);
            LinearLayout llItem = new LinearLayout(this);
            // Tags run from 1 to 5, and onClick subtracts 1 to index its ages array.
            llItem.setTag(i+1);
            llItem.setBackgroundColor(Color.TRANSPARENT);
            llItem.setOnClickListener(this);
            llContent.addView(llItem,params);
            tv.setTextSize(14);
            tv.setTextColor(Color.BLACK);
            tv.setText(titles[i]);
        }
        return ll;
    }

    private void initEvents() {
        mBtnTiYan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAct();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is re-enabled first, so that only the newly selected page's dot ends
                // up disabled.
                clearIndicatorFocusedState();
                lltPageIndicator.getChildAt(position).setEnabled(false);
                // Page 2 is the last of the three pages, so the start button is visible only
                // there.
                if(position == 2){
                    mBtnTiYan.setVisibility(View.VISIBLE);
                }else{
                    mBtnTiYan.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 清理焦点状态
     */
    private void clearIndicatorFocusedState() {
        int childCount = lltPageIndicator.getChildCount();
        for (int i = 0; i < childCount; i++) {
            lltPageIndicator.getChildAt(i).setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {

        // Only views whose tag was set to an Integer may reach here. For example, tag 3 selects
        // ages[2], which is 24.
        int tag = (Integer) view.getTag();
        int[] ages = new int[]{15,19,24,29,35};
        // commit writes synchronously, so the age is saved before the next screens start.
        sp.edit().putInt("age",ages[tag-1]).commit();
        startAct();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void cancleRequest() {
    }

    /**
     * 开启其它Tab页面
     */
    private void startAct() {

        Intent intentMain = new Intent(this,MainActivity.class);
        Intent intentPrivate = new Intent(this,PrivateOneActivity.class);
        intentPrivate.putExtra("activityTag",TAG);
        // startActivities builds a back stack with PrivateOneActivity on top of MainActivity, so
        // pressing back from it returns to MainActivity.
        Intent[] intents = new Intent[]{intentMain,intentPrivate};
        startActivities(intents);
        // Finishing removes the guide, so back navigation never returns to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page views built in initViews are released when the activity is destroyed.
        listView.clear();
        viewPager = null;
        finish(this);
    }
}
