/*
 * Shows a personal styling report. loadData sends the stored age, height, weight, and face, body,
 * skin and style codes to NykController, whose reply reaches mHandler and then reportMsg.
 * reportMsg parses the JSON into ReportItemEnt and fills the list with three advice rows in face,
 * body, skin order. It also fills the list header with the user's figures, the BMI bar, the report
 * time and the shape images. The intent flag hasReport sets the request's type, and it decides
 * whether leaving the screen posts EventbusPrivateReport and whether PrivateActivity is opened
 * first. The header and footer views must exist before a reply arrives, because reportMsg writes
 * into them.
 */
package com.nordevel.activitys.handpick;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.handpick.adater.ReportAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventbusPrivateReport;
import com.nordevel.controller.NykController;
import com.nordevel.entity.ReportItemEnt;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.StringUtil;

public class PrivateReportActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in initViews through the view binder, and null before that call.
     */
    @Bind(R.id.tv_title)
    TitleView tvTitle;
    @Bind(R.id.lv_report)
    ListView lvReport;

    /**
     * Inflated once in setListViewHead and added to lvReport; the TextView, SeekBar and ImageView
     * fields below are looked up inside them.
     */
    private View headView;
    private View footView;
    private TextView mTvTime;

    private TextView mTv_age;
    private TextView mTv_hight;
    private TextView mTv_weight;
    private TextView mTvBmi;
    private SeekBar mSb_private_bar;
    private TextView mTv_suggest;
    private ReportAdapter mReportAdater;
    private Button mBtn_back_toreport;

    /**
     * Set from the intent in initIntentData: true gives type 1 and false gives type 0, and
     * setPrivateMsg sends type as the request's last argument.
     */
    private boolean hasReport = false;
    private int type = 0;
    /**
     * Created in loadData with mHandler, so its replies arrive on that handler; it is null until
     * loadData runs.
     */
    private NykController nykController;
    private TextView mTvLianxing;
    private TextView mTvPifu;
    private TextView mTvShenti;
    private ImageView mIvPifu;
    private ImageView mIvShenti;
    private ImageView mIvLianxing;


    @Override
    protected void initIntentData() {
        // A missing extra counts as false, so type stays 0.
        hasReport = getIntent().getBooleanExtra("hasReport", false);
        if (hasReport) {
            type = 1;
        } else {
            type = 0;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and bind must run before tvTitle and
        // lvReport are used below, or they are still null.
        setContentView(R.layout.activity_private_report);
        ButterKnife.bind(this);
        tvTitle.getBackBtn().setVisibility(View.VISIBLE);
        tvTitle.getBackBtn().setOnClickListener(this);
        setListViewHead();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Footer button. When hasReport is true, the screen only finishes and breaks before
            // the event post. Otherwise it finishes if a PrivateActivity is still held by the
            // application's activity manager, or starts a new PrivateActivity first and then
            // finishes.
            case R.id.btn_back_toreport:
                if (hasReport) {
                    finish();
                    break;
                } else {
                    if (NykApplication.getInstance().getBaseActivityManager().getActivity(PrivateActivity.class) != null) {
                        finish();
                    } else {
                        intent(PrivateActivity.class);
                        finish();
                    }
                }
                // Reached only when hasReport is false, because the other branch breaks first.
                EventBus.getDefault().post(new EventbusPrivateReport(true));
                break;
            // Title bar back button: the event is posted only when hasReport is false, and the
            // screen finishes in both cases.
            case R.id.btnBack:
                if (hasReport) {
                    finish();
                } else {
                    EventBus.getDefault().post(new EventbusPrivateReport(true));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back posts the event whatever hasReport is, and finishes without calling super.
        EventBus.getDefault().post(new EventbusPrivateReport(true));
        finish();
    }

    /**
     * Runs on the handler for TASK_PRI_ORDER_PRO replies. Any exception while casting, parsing or
     * filling views ends the try block silently and skips the later steps, but the progress
     * indicator is still dismissed after the catch.
     */
    private void reportMsg(Message msg) {
        try {
            ResultInfo resultInfo = (ResultInfo) msg.obj;
            // The reply's data string is JSON that mGson parses into ReportItemEnt; the face, body
            // and skin proposals and userInfo are all read from its getData().
            ReportItemEnt reportItemEnt = mGson.fromJson(resultInfo.getData(), ReportItemEnt.class);

            List<ReportItemEnt.DataBean.BodyProposeBean> userInfoBeanList = new ArrayList<ReportItemEnt.DataBean.BodyProposeBean>();

            ReportItemEnt.DataBean.BodyProposeBean facePropose = reportItemEnt.getData().getFacePropose();
            ReportItemEnt.DataBean.BodyProposeBean bodyPropose = reportItemEnt.getData().getBodyPropose();
            ReportItemEnt.DataBean.BodyProposeBean skinPropose = reportItemEnt.getData().getSkinPropose();

            // Each proposal gets fixed display labels for its title, theme line, recommendation
            // line and advice heading. The face row uses hair-styling wording, while the body and
            // skin rows share the same outfit-guidance wording.
            facePropose.setTitle("发型修饰建议");
            facePropose.setBodyTheme("您的脸型:");
            facePropose.setSuggestMid("发型师为您推荐");
            facePropose.setSuggestHead("发型建议");

            bodyPropose.setTitle("身型搭配方案");
            bodyPropose.setBodyTheme("您的身型:");
            bodyPropose.setSuggestMid("穿衣指导为您推荐");
            bodyPropose.setSuggestHead("穿衣建议");

            skinPropose.setTitle("肤色搭配方案");
            skinPropose.setBodyTheme("您的肤色:");
            skinPropose.setSuggestMid("穿衣指导为您推荐");
            skinPropose.setSuggestHead("穿衣建议");
            if (reportItemEnt != null) {
                // The adapter's rows follow this order: face, body, skin.
                userInfoBeanList.add(facePropose);
                userInfoBeanList.add(bodyPropose);
                userInfoBeanList.add(skinPropose);
                setListData(userInfoBeanList);
                setHeadViewData(reportItemEnt.getData().getUserInfo());
            }
            // An empty time falls back to the time saved under privateReportTime, or to a fixed
            // default string if that preference is unset.
            if (StringUtil.isEmpty(reportItemEnt.getData().getTime())) {
                mTvTime.setText(SharedPreferencesUtils.getString(NykApplication.getInstance(),"privateReportTime","2016-11-30 16:10"));
            } else {
                mTvTime.setText(reportItemEnt.getData().getTime());
            }
            // These three calls only set the header's shape labels and images, and each one
            // catches its own exceptions.
            setFaceData(reportItemEnt.getData().getUserInfo());
            setBodyData(reportItemEnt.getData().getUserInfo());
            setSkinData(reportItemEnt.getData().getUserInfo());
        } catch (Exception e) {
        }

        dismissProgress();
    }

    /**
     * Built on the thread that creates the activity, so the replies handled here can touch views.
     * A what of 100 is an error reply: it shows obj's text, or a fixed network-problem message
     * when obj is null. Returning true marks every message as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if(msg.obj == null){
                        showToastShort("网络有问题");
                    }else{
                        showToastShort(msg.obj.toString());
                    }
                    dismissProgress();
                    break;

                // A report reply; reportMsg dismisses the progress indicator itself.
                case NykController.TASK_PRI_ORDER_PRO:
                    reportMsg(msg);
                    break;

            }

            return true;
        }
    });

    @Override
    protected void loadData() {
        // The progress shown here is dismissed by the handler, either on an error reply or at the
        // end of reportMsg.
        showProgress();
        // The controller must exist before setPrivateMsg, which calls it.
        nykController = new NykController(this, mHandler);
        setPrivateMsg();
    }

    @Override
    protected void cancleRequest() {

    }


    private void setListViewHead() {
        // Inflated with lvReport as parent but not attached, so the ListView's layout params
        // apply; addHeaderView attaches it below.
        headView = LayoutInflater.from(this).inflate(R.layout.dress_report_user_item, lvReport, false);
        mTv_age = (TextView) headView.findViewById(R.id.tv_age);
        mTv_hight = (TextView) headView.findViewById(R.id.tv_hight);
        mTv_weight = (TextView) headView.findViewById(R.id.tv_weight);
        mTvBmi = (TextView) headView.findViewById(R.id.tv_bmi);
        mSb_private_bar = (SeekBar) headView.findViewById(R.id.sb_private_bar);
        mTv_suggest = (TextView) headView.findViewById(R.id.tv_suggest);
        mTvTime = (TextView) headView.findViewById(R.id.tv_report_time);
        mTvLianxing = (TextView) headView.findViewById(R.id.tv_lianxing);
        mTvPifu = (TextView) headView.findViewById(R.id.tv_pifu);
        mTvShenti = (TextView) headView.findViewById(R.id.tv_shenti);
        mIvPifu = (ImageView) headView.findViewById(R.id.iv_pifu);
        mIvLianxing = (ImageView) headView.findViewById(R.id.iv_lianxing);
        mIvShenti = (ImageView) headView.findViewById(R.id.iv_shenti);
        // The footer carries the button back to the outfits (btn_back_toreport).
        footView = LayoutInflater.from(this).inflate(R.layout.dress_report_foot_layout, lvReport, false);
        mBtn_back_toreport = (Button) footView.findViewById(R.id.btn_back_toreport);
        // Passing false for isSelectable keeps the header and footer from acting as clickable list
        // items; both are added before setListData attaches the adapter.
        lvReport.addHeaderView(headView, null, false);
        lvReport.addFooterView(footView, null, false);
        mBtn_back_toreport.setOnClickListener(this);
    }


    /**
     * The first call builds the adapter around the given list and attaches it; later calls only
     * ask the existing adapter to refresh.
     */
    private void setListData(List<ReportItemEnt.DataBean.BodyProposeBean> userInfoBeen) {
        if (mReportAdater == null) {
            mReportAdater = new ReportAdapter(this, userInfoBeen);
            lvReport.setAdapter(mReportAdater);

        } else {
            mReportAdater.notifyDataSetChanged();
        }
    }

    private List<ReportItemEnt> getTestData() {
        List<ReportItemEnt> reportItemEnts = new ArrayList<ReportItemEnt>();

        for (int i = 0; i < 3; i++) {
            reportItemEnts.add(new ReportItemEnt());
        }

        return reportItemEnts;
    }

    private void setPrivateMsg() {
        // Every value comes from saved preferences. Age and weight default to empty strings, and
        // the four style codes default to "1".
        String age = SharedPreferencesUtils.getString(NykApplication.getInstance(), "age", "");
        String hight = SharedPreferencesUtils.getString(NykApplication.getInstance(), "hight", "");
        // If a height is stored, it is read in centimetres and sent in metres: for example "175"
        // becomes 1.75. If nothing is stored, the default of 170 centimetres is sent as 1.7.
        double dhight = 170 / 100.0;
        if (!TextUtils.isEmpty(hight)) {
            // A stored height that is not numeric makes parseDouble throw NumberFormatException,
            // which is not caught here.
            dhight = Double.parseDouble(hight) / 100;
        }
        String weight = SharedPreferencesUtils.getString(NykApplication.getInstance(), "weight", "");
        String lianxing = SharedPreferencesUtils.getString(NykApplication.getInstance(), "lianxing", "1");
        String body = SharedPreferencesUtils.getString(NykApplication.getInstance(), "body", "1");
        String pifu = SharedPreferencesUtils.getString(NykApplication.getInstance(), "pifu", "1");
        String style = SharedPreferencesUtils.getString(NykApplication.getInstance(), "style", "1");

        // Height is sent as the double's string form, such as "1.75", and type is sent as "0" or
        // "1" from initIntentData.
        nykController.privateMadePro(age, dhight + "", weight, lianxing, body, pifu, style, String.valueOf(type));
    }


    private void setHeadViewData(ReportItemEnt.DataBean.UserInfoBean mUserInfo) {
        mTv_age.setText(mUserInfo.getAge() + "岁");
        // The server's height is in metres; multiplying by 100 and casting truncates it to whole
        // centimetres, so "1.75" shows as 175CM.
        mTv_hight.setText((int) (Double.parseDouble(mUserInfo.getHeight()) * 100) + "CM");
        mTv_weight.setText(mUserInfo.getWeight() + "KG");
        mTvBmi.setText(mUserInfo.getMark());
        // Disabled so the user cannot drag the bar; it only displays the BMI position.
        mSb_private_bar.setEnabled(false);
        // The mark string is shown as the BMI text and also parsed for the bar, so a non-numeric
        // mark throws out to reportMsg's catch and leaves the rest of the header unfilled.
        double bmi = Double.parseDouble(mUserInfo.getMark());
        mSb_private_bar.setProgress(getBMIPont(bmi));
        // The bar position and the raw mark are saved to preferences under bmipoint and bmi.
        SharedPreferencesUtils.savaInt(NykApplication.getInstance(), "bmipoint", getBMIPont(bmi));
        SharedPreferencesUtils.saveString(NykApplication.getInstance(),"bmi",mUserInfo.getMark());
        mTv_suggest.setText(mUserInfo.getPropose());
    }

    private void setSkinData(ReportItemEnt.DataBean.UserInfoBean skinPropose) {
        try {
            String s;
            // A null code becomes an empty string because switching on a null String throws
            // NullPointerException; the empty string then falls to the default case.
            if (skinPropose.getSkinType() == null) {
                s = "";
            } else {
                s = skinPropose.getSkinType();
            }
            // Codes 1 to 3 each pick a label and a drawable; any other code, including a missing
            // one, shows the fourth skin tone.
            switch (s) {
                case "1":
                    mTvPifu.setText("白瓷");
                    mIvPifu.setImageResource(R.drawable.pianbai3);
                    break;
                case "2":
                    mTvPifu.setText("偏红");
                    mIvPifu.setImageResource(R.drawable.pianhong3);
                    break;
                case "3":
                    mTvPifu.setText("自然黄");
                    mIvPifu.setImageResource(R.drawable.ziranhuang3);
                    break;
                default:
                    mTvPifu.setText("小麦色");
                    mIvPifu.setImageResource(R.drawable.xiaomaise3);
                    break;


            }
        } catch (Exception e) {
        }
    }

    private void setBodyData(ReportItemEnt.DataBean.UserInfoBean bodyPropose) {
        try {

            String s;
            if (bodyPropose.getBodyType() == null) {
                s = "";
            } else {
                s = bodyPropose.getBodyType();
            }

            // Codes 1 to 4 map to body shapes; any other code, including a missing one, shows the
            // round shape.
            switch (s) {
                case "1":
                    mTvShenti.setText("倒梯形");
                    mIvShenti.setImageResource(R.drawable.daotixing_body3);
                    break;
                case "2":
                    mTvShenti.setText("倒三角");
                    mIvShenti.setImageResource(R.drawable.daosanjiao3);
                    break;
                case "3":
                    mTvShenti.setText("矩形");
                    mIvShenti.setImageResource(R.drawable.juxing3);
                    break;
                case "4":
                    mTvShenti.setText("正三角");
                    mIvShenti.setImageResource(R.drawable.zhengsanjiao3);
                    break;
                default:
                    mTvShenti.setText("圆形");
                    mIvShenti.setImageResource(R.drawable.yuanxing_body3);
                    break;
            }

        } catch (Exception e) {
        }
    }

    private void setFaceData(ReportItemEnt.DataBean.UserInfoBean facePropose) {
        try {
            String s;
            if (facePropose.getFaceType() == null) {
                s = "";
            } else {
                s = facePropose.getFaceType();
            }
            // Codes 1 to 6 map to face shapes; any other code, including a missing one, shows the
            // default face shape.
            switch (s) {
                case "1":
                    mTvLianxing.setText("鹅蛋脸");
                    mIvLianxing.setImageResource(R.drawable.edanlian3_face);
                    break;
                case "2":
                    mTvLianxing.setText("圆形脸");
                    mIvLianxing.setImageResource(R.drawable.yuanxing3);
                    break;
                case "3":
                    mTvLianxing.setText("方形脸");
                    mIvLianxing.setImageResource(R.drawable.fangxing3);
                    break;
                case "4":
                    mTvLianxing.setText("倒三角");
                    mIvLianxing.setImageResource(R.drawable.daosanjiao3_face);
                    break;
                case "5":
                    mTvLianxing.setText("长形脸");
                    mIvLianxing.setImageResource(R.drawable.changxinglian3_face);
                    break;
                case "6":
                    mTvLianxing.setText("多边形脸");
                    mIvLianxing.setImageResource(R.drawable.duobianxing3_face);
                    break;
                default:
                    mTvLianxing.setText("瓜子脸");
                    mIvLianxing.setImageResource(R.drawable.guazilian3);
                    break;
            }
        } catch (Exception e) {

        }
    }

    // Maps a BMI value to a seek bar position
    private int getBMIPont(double dpoint) {
        // The tests run in order and the first true one wins: 17.0 gives 1, 22.0 gives 3, 26.0
        // gives 4 and 30.0 gives 7.
        return dpoint <= 18.4 ? 1 :
                (18.5 <= dpoint && dpoint <= 23.9) ? 3 :
                        (24.0 <= dpoint && dpoint <= 27.9)
                                ? 4 :
                                (dpoint >= 28.0)
                                        ? 7
                                        : 5;
    }
}
