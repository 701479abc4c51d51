/*
 * Personal customisation page one, collecting age, height and weight from three tune wheels.
 * initIntentData reads an optional activityTag that adds skip controls, and initViews binds the
 * views and registers on EventBus. initEvent then sets up each wheel and attaches listeners that
 * mirror the wheel value into a label and a string field. loadData supplies defaults for those
 * fields. Next and the refresh event both write the three strings to shared preferences, and next
 * then opens PrivateTwoActivity.
 */
package com.nordevel.activitys.handpick;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventbusPrivate;
import com.nordevel.models.FunctionModel;
import com.nordevel.myview.AgeTuneWheel;
import com.nordevel.myview.TitleView;
import com.nordevel.myview.TuneWheel;
import com.nordevel.myview.wheelhorizontalview.adapter.NumericWheelAdapter;
import com.nordevel.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * 个人定制页面-1
 */
public class PrivateOneActivity extends BaseActivity  {

    @Bind(R.id.tv_title)
    TitleView mTv_title;
    @Bind(R.id.tv_pre)
    TextView mTvPre;
    @Bind(R.id.tv_next)
    TextView mTvNext;
    private AgeTuneWheel tuneWheelAge;
    private TextView tvAge;
    private TuneWheel tuneWheelHight;
    private TextView tvHight;
    private TuneWheel tuneWheelWeight;
    private TextView tvWeight;
    private String age;
    private String hight;
    private String weight;
    private String activityTag;
    /**
     * Replaced in initViews by the stored privateOneActivity value. onStart shows the guide only
     * when it is 0, so the initial 2 means no guide until that read happens.
     */
    private int isGuide = 2;


    @Override
    protected void initIntentData() {
        activityTag = getIntent().getStringExtra("activityTag");
        // A missing extra becomes an empty string, so the equals call in initViews and the isEmpty
        // check in initEvent work on a non-null value.
        if (StringUtil.isEmpty(activityTag)) {
            activityTag = "";
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_one);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mTv_title.getBackBtn().setVisibility(View.VISIBLE);
        mTvNext.setOnClickListener(this);
        mTvPre.setOnClickListener(this);
        // Only the GuideActivity tag relabels previous as skip. Its click still just finishes the
        // page.
        if (activityTag.equals("GuideActivity")) {
            mTvPre.setText("跳过");
        }


        tuneWheelAge = (AgeTuneWheel) findViewById(R.id.tuneWheel_age);
        tuneWheelHight = (TuneWheel) findViewById(R.id.tuneWheel_hight);
        tuneWheelWeight = (TuneWheel) findViewById(R.id.tuneWheel_weight);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvHight = (TextView) findViewById(R.id.tv_hight);
        tvWeight = (TextView) findViewById(R.id.tv_weight);

        // An absent key yields the default 0, which makes onStart show the guide.
        isGuide = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "privateOneActivity", 0);
        initEvent();
    }




    @Override
    protected void loadData() {
        // Defaults that next saves unless a wheel reports a change. Height and weight equal the
        // first value passed to their wheels in initEvent.
        age = "24";
        hight = "168";
        weight = "55";
    }

    private void initEvent() {
        // Any non-empty tag, not just GuideActivity, shows a gray skip action on the title's right
        // that closes the page without saving.
        if (!StringUtil.isEmpty(activityTag)) {
            mTv_title.getRightTv().setText("跳过");
            mTv_title.getRightTv().setTextColor(getResources().getColor(R.color.text_gray));
            mTv_title.getRightTv().setVisibility(View.VISIBLE);
            mTv_title.getRightTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }

        tuneWheelAge.initViewParam(240,350,5,170);
        tuneWheelHight.initViewParam(168,220,5,150);
        tuneWheelWeight.initViewParam(55,150,5,40);

        // The int cast truncates the float value, so 167.8 is shown and stored as 167. The label
        // and the field always get the same string.
        tuneWheelAge.setOnValueChangeListener(new AgeTuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tvAge.setText(String.valueOf((int)value));
                age = String.valueOf((int)value);
            }
        });
        tuneWheelHight.setOnValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tvHight.setText(String.valueOf((int)value));
                hight = String.valueOf((int)value);
            }
        });
        tuneWheelWeight.setOnValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tvWeight.setText(String.valueOf((int)value));
                weight = String.valueOf((int)value);
            }
        });
    }

    @Override
    protected void cancleRequest() {

    }

    /**
     * Returns the strings 10 to 100 inclusive, 91 entries. The height and weight variants below
     * cover 100 to 200 and 36 to 200.
     */
    private List<String> getAgeData() {
        List<String> list = new ArrayList<String>();
        for (int i = 10; i < 101; i++) {
            list.add(i+"");
        }
        return list;
    }

    private List<String> getHightData() {
        List<String> list = new ArrayList<String>();
        for (int i = 100; i < 201; i++) {
            list.add(i+"");
        }
        return list;
    }
    private List<String> getWeightData() {
        List<String> list = new ArrayList<String>();
        for (int i = 36; i < 201; i++) {
            list.add(i+"");
        }
        return list;
    }
    private void setRulerViewData() {

        // The %02d format pads only single digits, so numbers in the ranges 15 to 40, 150 to 200
        // and 30 to 120 display unchanged.
        NumericWheelAdapter ageAdapter =
                new NumericWheelAdapter(this, 15, 40, "%02d");
        ageAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
        ageAdapter.setItemTextResource(R.id.text);

        NumericWheelAdapter hightAdapter =
                new NumericWheelAdapter(this, 150, 200, "%02d");
        hightAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
        hightAdapter.setItemTextResource(R.id.text);

        NumericWheelAdapter weightAdapter =
                new NumericWheelAdapter(this, 30, 120, "%02d");
        weightAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
        weightAdapter.setItemTextResource(R.id.text);

        // Resets the fields to defaults. Age here is 25, while loadData uses 24.
        age = "25";

        hight = "168";
        weight = "55";
        setRulerScrollingListener();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        switch (vId) {
            // Previous, labelled skip when launched from GuideActivity, closes the page without
            // saving.
            case R.id.tv_pre:
                finish();
                break;

            case R.id.tv_next:
                // Saves the current strings under the keys age, hight and weight before opening
                // the next page.
                SharedPreferencesUtils.saveString(NykApplication.getInstance(), "age", age);
                SharedPreferencesUtils.saveString(NykApplication.getInstance(), "hight", hight);
                SharedPreferencesUtils.saveString(NykApplication.getInstance(), "weight", weight);
                intent(PrivateTwoActivity.class);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread. On a refresh request it saves the same three values
     * as next does, then closes the page alongside the other pages listening for EventbusPrivate.
     */
    public void onEventMainThread(EventbusPrivate entityBean){
        if (entityBean.isNeedRefresh()){
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "age", age);
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "hight", hight);
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "weight", weight);
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setRulerScrollingListener() {
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the page becomes visible, so the guide can reappear on every
        // return while the flag read in initViews is still 0.
        if (isGuide == 0) {
            FunctionModel fm = new FunctionModel(this);
            fm.showGuide(7);
        }
    }
}
