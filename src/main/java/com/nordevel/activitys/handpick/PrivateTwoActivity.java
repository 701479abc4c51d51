/*
 * Runs the face-shape step of a selection flow: the user picks one of six check boxes, then moves
 * on to PrivateFourActivity or goes back. initViews binds the views, looks up the rb_guazilian box
 * by hand, registers for events and sends clicks to onClick. loadData installs listeners that keep
 * at most one box checked, and Next is refused with a toast while nothing is checked. When
 * onEventMainThread gets an EventbusPrivate with isNeedRefresh true, it stores the chosen shape
 * under "lianxing" in SharedPreferences and closes the screen.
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
 * 脸形选择
 */
public class PrivateTwoActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TitleView mTvTitle;
    @Bind(R.id.rb_edan)
    CheckBox mTbEdan;
    @Bind(R.id.rg_choose_face)
    RadioGroup mRgChooseFace;
    private CheckBox mRbGuazilian;
    @Bind(R.id.rb_yuanxing)
    CheckBox mRbYuanxing;
    @Bind(R.id.rb_fangxing)
    CheckBox mRbFangxing;
    @Bind(R.id.rb_changxing)
    CheckBox mRbChangxing;
    @Bind(R.id.rb_duobianxing)
    CheckBox mRbDuobianxing;
    @Bind(R.id.tv_pre)
    TextView mTvPre;
    @Bind(R.id.tv_next)
    TextView mTvNext;
    private boolean isCheak;

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_two);
        ButterKnife.bind(this);
        // This must be set before setOnRadioButtonChange runs, because that method calls
        // setOnCheckedChangeListener on this field.
        mRbGuazilian = (CheckBox) findViewById(R.id.rb_guazilian);
        // Registration lets onEventMainThread receive EventbusPrivate; onDestroy unregisters from
        // EventBus.getDefault().
        EventBusUtils.register(this);

        mTvPre.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvTitle.getBackBtn().setVisibility(View.VISIBLE);
        mTvTitle.getBackBtn().setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        setOnRadioButtonChange();
    }

    @Override
    protected void cancleRequest() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pre:
            // btnBack shares tv_pre's handling: the screen finishes with the right-slide exit
            // animation.
            case R.id.btnBack:
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
            case R.id.tv_next:
                // The listeners let the user uncheck the checked box and leave none, so this guard
                // is what blocks an empty choice.
                if (isOneChecked()) {
                    intent(PrivateFourActivity.class);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } else
                    showToastShort("您还没有选择");
                break;

        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventbusPrivate. PrivateThreeActivity
     * reacts the same way, so one event with isNeedRefresh true makes each registered step save
     * its choice and close.
     */
    public void onEventMainThread(EventbusPrivate event) {
        if (event.isNeedRefresh()) {
            saveFace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * super is not called; finishing directly gives back the same slide animation as tv_pre.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * These CheckBox listeners act as a single-choice group: when one box turns checked, it
     * unchecks the other five. Those calls re-enter the other listeners with isChecked false,
     * which do nothing, so there is no loop. Example: checking mRbFangxing while mTbEdan is
     * checked leaves only mRbFangxing checked.
     */
    private void setOnRadioButtonChange() {
        mTbEdan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbFangxing.setChecked(false);
                    mRbChangxing.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mRbGuazilian.setChecked(false);
                    mRbDuobianxing.setChecked(false);
                }
            }
        });
        mRbFangxing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTbEdan.setChecked(false);
                    mRbChangxing.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mRbGuazilian.setChecked(false);
                    mRbDuobianxing.setChecked(false);
                }
            }
        });
        mRbChangxing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbFangxing.setChecked(false);
                    mTbEdan.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mRbGuazilian.setChecked(false);
                    mRbDuobianxing.setChecked(false);
                }
            }
        });
        mRbYuanxing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbFangxing.setChecked(false);
                    mRbChangxing.setChecked(false);
                    mTbEdan.setChecked(false);
                    mRbGuazilian.setChecked(false);
                    mRbDuobianxing.setChecked(false);
                }
            }
        });
        mRbGuazilian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbFangxing.setChecked(false);
                    mRbChangxing.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mTbEdan.setChecked(false);
                    mRbDuobianxing.setChecked(false);
                }
            }
        });
        mRbDuobianxing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbFangxing.setChecked(false);
                    mRbChangxing.setChecked(false);
                    mRbYuanxing.setChecked(false);
                    mRbGuazilian.setChecked(false);
                    mTbEdan.setChecked(false);
                }
            }
        });
    }

    /**
     * 保存脸型
     */
    private void saveFace() {
        // Codes are mTbEdan 1, mRbYuanxing 2, mRbFangxing 3, mRbGuazilian 7, mRbChangxing 5 and
        // mRbDuobianxing 6. The else-if order would only matter if several boxes were checked,
        // which the listeners prevent. With none checked nothing is written, and an earlier
        // "lianxing" value stays.
        if (mTbEdan.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "lianxing", "1");
        } else if (mRbYuanxing.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "lianxing", "2");
        } else if (mRbFangxing.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "lianxing", "3");
        } else if (mRbGuazilian.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "lianxing", "7");
        } else if (mRbChangxing.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "lianxing", "5");
        } else if (mRbDuobianxing.isChecked()) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "lianxing", "6");
        }
    }

    /**
     * 是否有选中
     *
     * @return 是true 否false
     */
    private boolean isOneChecked() {
        // True when any of the six boxes is checked; onClick uses it to block the move to
        // PrivateFourActivity.
        return mTbEdan.isChecked() ||
                mRbYuanxing.isChecked() ||
                mRbFangxing.isChecked() ||
                mRbGuazilian.isChecked() ||
                mRbChangxing.isChecked() ||
                mRbDuobianxing.isChecked();
    }
}
