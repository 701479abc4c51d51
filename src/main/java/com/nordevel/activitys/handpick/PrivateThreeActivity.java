/*
 * Runs one step of a selection flow: the user picks one of five body-shape check boxes, then moves
 * on to PrivateFiveActivity or goes back. initViews binds the views, registers on the default
 * EventBus and sends clicks to onClick. loadData installs listeners that keep at most one box
 * checked, and Next is refused with a toast while none is checked. An EventbusPrivate with
 * isNeedRefresh true stores the chosen shape under "body" in SharedPreferences as a code from 1 to
 * 5 and closes the screen.
 */
package com.nordevel.activitys.handpick;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventbusPrivate;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

/**
 * 身材
 */
public class PrivateThreeActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TitleView mTvTitle;
    @Bind(R.id.rb_daoti)
    CheckBox mRbDaoti;
    @Bind(R.id.rb_juxing)
    CheckBox mRbJuxing;
    @Bind(R.id.rb_yuanxing)
    CheckBox mRbYuanxing;
    @Bind(R.id.rb_guazilian)
    CheckBox mRbDaosanjiao;
    @Bind(R.id.rb_zhengsanjiao)
    CheckBox mRbZhengsanjiao;
    @Bind(R.id.rg_choose_face)
    RadioGroup mRgChooseFace;
    @Bind(R.id.tv_pre)
    TextView mTvPre;
    @Bind(R.id.tv_next)
    TextView mTvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_three);
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive EventbusPrivate; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        mTvPre.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvTitle.getBackBtn().setVisibility(View.VISIBLE);
        mTvTitle.getBackBtn().setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        setOnCheckBoxChange();
    }

    @Override
    protected void cancleRequest() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pre:
            // btnBack shares tv_pre's handling: the screen closes with the right-slide exit
            // animation.
            case R.id.btnBack:
                finish();
                // overridePendingTransition is called right after finish so the exit uses the
                // right-slide animations instead of the default one.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
            case R.id.tv_next:
                // The listeners still let the user uncheck the checked box and leave none, so this
                // check is what stops an empty choice from moving on.
                if (isOneChecked()) {
                    intent(PrivateFiveActivity.class);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } else
                    showToastShort("您还没有选择");
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventbusPrivate. PrivateTwoActivity
     * has the same handler, so one event with isNeedRefresh true makes each registered step save
     * its own choice and close. Events with false are ignored.
     */
    public void onEventMainThread(EventbusPrivate event) {
        if (event.isNeedRefresh()) {
            saveBody();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * super is not called; the screen finishes itself so that back uses the same animation as
     * tv_pre.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Each listener unchecks the other four boxes when its own box becomes checked. Those
     * setChecked(false) calls fire the other listeners with isChecked false, which do nothing, so
     * there is no loop. Example: with mRbDaoti checked, checking mRbJuxing unchecks mRbDaoti and
     * leaves only mRbJuxing checked.
     */
    private void setOnCheckBoxChange() {
        mRbDaoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbJuxing.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mRbDaosanjiao.setChecked(false);
                    mRbZhengsanjiao.setChecked(false);
                }
            }
        });
        mRbJuxing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbDaoti.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mRbDaosanjiao.setChecked(false);
                    mRbZhengsanjiao.setChecked(false);
                }
            }
        });
        mRbYuanxing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbJuxing.setChecked(false);
                    mRbDaoti.setChecked(false);
                    mRbDaosanjiao.setChecked(false);
                    mRbZhengsanjiao.setChecked(false);
                }
            }
        });
        mRbDaosanjiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbJuxing.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mRbDaoti.setChecked(false);
                    mRbZhengsanjiao.setChecked(false);
                }
            }
        });
        mRbZhengsanjiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbJuxing.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mRbDaosanjiao.setChecked(false);
                    mRbDaoti.setChecked(false);
                }
            }
        });
    }

    /**
     * 保存身材类型
     */
    private void saveBody() {
        // Codes are mRbDaoti 1, mRbDaosanjiao 2, mRbJuxing 3, mRbZhengsanjiao 4 and mRbYuanxing 5.
        // With no box checked nothing is written, and any earlier "body" value stays.
        if (mRbDaoti.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "body", "1");
        } else if (mRbDaosanjiao.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "body", "2");
        } else if (mRbJuxing.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "body", "3");
        } else if (mRbZhengsanjiao.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "body", "4");
        } else if (mRbYuanxing.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "body", "5");
        }
    }

    /**
     * 是否选中
     *
     * @return 是true 否 false
     */
    private boolean isOneChecked() {
        // True when any of the five boxes is checked; onClick uses it to block the move to the
        // next step.
        return mRbDaoti.isChecked() ||
                mRbDaosanjiao.isChecked() ||
                mRbJuxing.isChecked() ||
                mRbZhengsanjiao.isChecked() ||
                mRbYuanxing.isChecked();
    }
}
