/*
 * Lets the user pick styles from fifteen check boxes and saves the choice. Tapping next with at
 * least one box checked posts EventbusPrivate, then stores the checked boxes' tags as a
 * comma-joined "style" preference, a "save_private" flag, and the current time as
 * "privateReportTime". It then opens PrivateActivity if the activity manager holds none, or else
 * posts EventbusPrivateReport and closes. The previous button, the title back button and the
 * system back key all close the screen with a slide-right animation.
 */
package com.nordevel.activitys.handpick;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventbusPrivate;
import com.nordevel.components.eventbushelp.EventbusPrivateReport;
import com.nordevel.models.FunctionModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class PrivateFiveActivity extends BaseActivity {
    private final String TAG = "PrivateFiveActivity";
    @Bind(R.id.tv_title)
    TitleView mTvTitle;
    @Bind(R.id.tv_pre)
    TextView mTvPre;
    @Bind(R.id.tv_next)
    TextView mTvNext;
    private CheckBox rbXiuxian;
    private CheckBox rbMingxingda;
    private CheckBox rbNiuzaizhuang;
    private CheckBox rbPengke;
    private CheckBox rbYaogun;
    private CheckBox rbYinglun;
    private CheckBox rbZhongguofeng;
    private CheckBox rbWeipang;
    private CheckBox rbShangwu;
    private CheckBox rbYundong;
    private CheckBox rbRihan;
    private CheckBox rbJietou;
    private CheckBox rbShejishi;
    private CheckBox rbFugu;
    private CheckBox rbJianyue;
    /**
     * Filled by init in a fixed order, and isOneChecked and saveStyles walk it in that order, so
     * the saved ids follow it.
     */
    private CheckBox[] checkBoxes;
    private int isGuide = 2;

    @Override
    protected void initIntentData() {
        // The array is created here and filled by init during initViews, so this has to run first
        // or init fails on a null array.
        checkBoxes = new CheckBox[15];
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_five);
        // Binding must come before the listeners below, which read the bound fields.
        ButterKnife.bind(this);
        init();
        mTvPre.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvTitle.getBackBtn().setVisibility(View.VISIBLE);
        mTvTitle.getBackBtn().setOnClickListener(this);
        isGuide = SharedPreferencesUtils.getInt(NykApplication.getInstance(), "privateFiveActivity", 0);
    }

    private void init() {
        // Index order here differs from field order (index 1 is shangwu), and checked styles are
        // saved in this array order.
        checkBoxes[0] = rbXiuxian = (CheckBox) findViewById(R.id.rb_xiuxian);
        checkBoxes[1] = rbShangwu = (CheckBox) findViewById(R.id.rb_shangwu);
        checkBoxes[2] = rbYundong = (CheckBox) findViewById(R.id.rb_yundong);
        checkBoxes[3] = rbFugu = (CheckBox) findViewById(R.id.rb_fugu);
        checkBoxes[4] = rbRihan = (CheckBox) findViewById(R.id.rb_rihan);
        checkBoxes[5] = rbMingxingda = (CheckBox) findViewById(R.id.rb_mingxingda);
        checkBoxes[6] = rbNiuzaizhuang = (CheckBox) findViewById(R.id.rb_niuzaizhuang);
        checkBoxes[7] = rbPengke = (CheckBox) findViewById(R.id.rb_pengke);
        checkBoxes[8] = rbYaogun = (CheckBox) findViewById(R.id.rb_yaogun);
        checkBoxes[9] = rbYinglun = (CheckBox) findViewById(R.id.rb_yinglun);
        checkBoxes[10] = rbZhongguofeng = (CheckBox) findViewById(R.id.rb_zhongguofeng);
        checkBoxes[11] = rbWeipang = (CheckBox) findViewById(R.id.rb_weipang);
        checkBoxes[12] = rbJietou = (CheckBox) findViewById(R.id.rb_jietou);
        checkBoxes[13] = rbShejishi = (CheckBox) findViewById(R.id.rb_shejishi);
        checkBoxes[14] = rbJianyue = (CheckBox) findViewById(R.id.rb_jianyue);

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void cancleRequest() {

    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first for every click, then the ids below decide what this
        // screen does.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pre:
            case R.id.btnBack:
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
            case R.id.tv_next:
                // Nothing is saved or posted unless at least one box is checked; otherwise only a
                // toast shows.
                if (isOneChecked()) {
                    EventBus.getDefault().post(new EventbusPrivate(true));
                    // Styles and the report time are written before PrivateActivity is started or
                    // notified.
                    saveStyles();
                    //保存报告最新时间
                    long time = System.currentTimeMillis();
                    // 24-hour local time to the second, using the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String strTime = sdf.format(time);
                    SharedPreferencesUtils.saveString(NykApplication.getInstance(), "privateReportTime", strTime);

                    // A PrivateActivity that is already open is notified through EventBus instead
                    // of a second one being started.
                    if (NykApplication.getInstance().getBaseActivityManager()
                            .getActivity(PrivateActivity.class) == null) {
                        intentAndFinish(PrivateActivity.class);
                    } else {
                        EventBus.getDefault().post(new EventbusPrivateReport(true));
                        finish();
                    }
                } else {
                    showToastShort("您至少要选择一个风格");
                    break;
                }
            default:
                break;
        }
    }

    private void setCheckStatus(View view) {
        for (int i = 0; i < checkBoxes.length; i++) {
            if (view.getId() == checkBoxes[i].getId()) {
                if (checkBoxes[i].isChecked()) {
                    checkBoxes[i].setSelected(true);
                } else {
                    checkBoxes[i].setSelected(false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the system back key closes the screen with the same slide as the
        // previous button.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    private void saveStyles() {
        StringBuilder sb = new StringBuilder();
        List<String> styleList = new ArrayList<String>();

        for (int i = 0; i < checkBoxes.length; i++) {
            // Unchecked boxes and boxes with empty text are skipped, so the saved list holds only
            // named, selected styles, as their style ids (each box's tag): PrivateActivity matches
            // them with classify_id and sends them as styleIds.
            if (checkBoxes[i].isChecked()) {
                String s = checkBoxes[i].getText().toString();
                LogUtil.e(TAG, "s==" + s);
                if (!StringUtil.isEmpty(checkBoxes[i].getText().toString())) {
                    // The cast requires each box's tag to be a String or absent.
                    styleList.add((String) checkBoxes[i].getTag());
                }
            }
        }


        // Joins with commas and no trailing comma: "3", "7" gives "3,7"; no selection gives "".
        for (int j = 0; j < styleList.size(); j++) {
            if (j < styleList.size() - 1) {
                sb.append(styleList.get(j) + ",");
            } else {
                sb.append(styleList.get(j));
            }
        }
        LogUtil.e(TAG, "style==" + sb.toString());
        // Overwrites any earlier saved choice.
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "style", sb.toString());
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "save_private", "1");
    }

    /**
     * True as soon as any of the fifteen boxes is checked, whatever its text.
     */
    private boolean isOneChecked() {
        int num = 0;

        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isChecked()) {
                num++;
            }
        }

        return num > 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return to this screen, not only on first creation.
        new FunctionModel(this).showGuide(8);
    }
}
