/*
 * Personal customisation page four, which asks the user to pick one of four options shown as
 * checkboxes. initViews inflates the layout, binds the views, registers for EventBus events and
 * routes the back, previous and next clicks to onClick. loadData then wires listeners that keep
 * the four boxes mutually exclusive. Next only proceeds when a box is checked. The choice is
 * written to shared preferences as a code from 1 to 4 only when an EventbusPrivate event asking
 * for a refresh arrives, after which the page closes.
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
import com.nordevel.utils.EventBusUtils;
import com.nordevel.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

/**
 * 个人定制页面-4
 */
public class PrivateFourActivity extends BaseActivity  {

    @Bind(R.id.tv_title)
    TitleView mTvTitle;
    @Bind(R.id.rb_edan)
    CheckBox mRbEdan;
    @Bind(R.id.rb_fangxing)
    CheckBox mRbFangxing;
    @Bind(R.id.rb_yuanxing)
    CheckBox mRbYuanxing;
    @Bind(R.id.rg_choose_face)
    RadioGroup mRgChooseFace;
    @Bind(R.id.tv_pre)
    TextView mTvPre;
    @Bind(R.id.tv_next)
    TextView mTvNext;
    /**
     * Not annotated for binding, so initViews fetches it with findViewById. It must be set before
     * setOnCheckBoxChange and saveFace dereference it.
     */
    private CheckBox mRbXiaomaise;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_four);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy. It lets onEventMainThread receive
        // EventbusPrivate posts while the page exists.
        EventBusUtils.register(this);
        mRbXiaomaise = (CheckBox) findViewById(R.id.rb_xiaomaise);
        mTvPre.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        // The title's back button is made visible and sent to this activity's onClick.
        mTvTitle.getBackBtn().setVisibility(View.VISIBLE);
        mTvTitle.getBackBtn().setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Relies on the checkboxes bound and looked up in initViews being non-null.
        setOnCheckBoxChange();
    }


    @Override
    protected void cancleRequest() {

    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        switch (vId) {
            case R.id.tv_pre:
            // Previous and btnBack both close the page with a right slide, matching onBackPressed.
            case R.id.btnBack:
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;

            case R.id.tv_next:
                // Moving on requires a selection. The chosen code is not saved here but only when
                // the refresh event arrives.
                if (isOneChecked()) {
                    intent(PrivateThreeActivity.class);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } else {
                    showToastShort("您还没有选择");
                }
                break;
        }
    }

    /**
     * EventBus calls this by its name on the main thread for each posted EventbusPrivate. On a
     * refresh request the current selection is persisted before the page finishes, so pages
     * registered for this event, such as PrivateOneActivity, each save their own part and close
     * together.
     */
    public void onEventMainThread(EventbusPrivate entityBean) {
        if (entityBean.isNeedRefresh()) {
            saveFace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so that a system back uses the same right slide as
        // previous.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    // 设置复选框监听，保证只能选中一项
    private void setOnCheckBoxChange() {

        // Each listener reacts only to its box becoming checked, and then clears the other three.
        // Example: with Edan checked, checking Fangxing calls mRbEdan.setChecked(false). Edan's
        // listener then fires with isChecked false and does nothing, so no loop occurs. Unchecking
        // a box clears nothing, so having zero boxes checked is a reachable state.
        mRbEdan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbFangxing.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mRbXiaomaise.setChecked(false);
                }
            }
        });

        mRbFangxing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbEdan.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mRbXiaomaise.setChecked(false);
                }
            }
        });

        mRbYuanxing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbFangxing.setChecked(false);
                    mRbEdan.setChecked(false);
                    mRbXiaomaise.setChecked(false);
                }
            }
        });
        mRbXiaomaise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbFangxing.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mRbEdan.setChecked(false);
                }
            }
        });
    }

    // 保存皮肤信息
    private void saveFace() {
        // Tests the boxes in the order Edan, Yuanxing, Fangxing, Xiaomaise and writes the first
        // match under key pifu as code 1, 2, 3 or 4. With none checked, nothing is written and any
        // earlier value stays.
        if (mRbEdan.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "pifu", "1");
        } else if (mRbYuanxing.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "pifu", "2");
        } else if (mRbFangxing.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "pifu", "3");
        }else if (mRbXiaomaise.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "pifu", "4");
        }
    }

    /**
     * True when at least one of the four boxes is checked. After user clicks, the exclusivity
     * listeners keep this to at most one.
     */
    private boolean isOneChecked() {
        return mRbEdan.isChecked() ||mRbYuanxing.isChecked() || mRbFangxing.isChecked()||mRbXiaomaise.isChecked();
    }
}
