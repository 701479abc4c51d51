/*
 * Test screen where a tester chooses a business server address and an H5 server address, saves
 * them through ConfigContant and restarts the app on them. Views come from two sources: @Bind
 * fields are filled by ButterKnife.bind and the rest by findViewById in initViews, and both need
 * the activity_search_http layout set first. loadData shows the saved addresses, fills two preset
 * labels and wires the listeners. Tapping a label or submitting an edit box copies text into
 * mServerHttp or mH5Http, which hold the pending choice. onClick saves a pair of addresses, opens
 * FlashScreenActivity and closes MainActivity and this screen.
 */
package com.nordevel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.launch.FlashScreenActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.myview.ClearEditText;

import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * 测试用界面,切换业务服务器与H5服务器地址后重启
 */
public class HttpTestActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind from the ids given; the binder class assigns these directly, so
     * they must stay non-private.
     */
    @Bind(R.id.iv_img_back)
    ImageView mIvImg;
    @Bind(R.id.edt_seach_atb)
    ClearEditText mEdtSeachAtb;
    @Bind(R.id.custom_recently_goods_new)
    TextView mServerHttp;
    @Bind(R.id.restart_test1)
    TextView restartTest1;
    @Bind(R.id.tv_http_test2)
    TextView tvHttpTest2;
    @Bind(R.id.tv_h5_test2)
    TextView tvH5Test2;
    @Bind(R.id.restart_test2)
    TextView restartTest2;
    @Bind(R.id.restart_official)
    TextView restartOfficial;
    @Bind(R.id.tv_http_test3)
    TextView tvHttpTest3;
    @Bind(R.id.tv_h5_test3)
    TextView tvH5Test3;
    @Bind(R.id.restart_test3)
    TextView restartTest3;
    /**
     * Looked up by hand in initViews; each is null until that method runs.
     */
    private ImageButton ibtnDelete = null;
    ClearEditText mEdtSeachAtbH5;
    ImageButton btnDeleteH5;
    private LinearLayout lly_bg3;
    private LinearLayout lly_bg2;
    private LinearLayout lly_bg1;
    Button btnOkey;
    /**
     * Holds the pending H5 address, which is read when btn_okey is pressed.
     */
    TextView mH5Http;
    TextView tvDefaultServer;
    TextView tvDefaultH5;
    private Button btnSearch = null;
    Button btnH5;
    TextView tvHttp;
    TextView tvHttpTest1;
    TextView tvH5;
    TextView tvH5Test1;

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind and findViewById, or every lookup finds
        // nothing.
        setContentView(R.layout.activity_search_http);
        ButterKnife.bind(this);
        mH5Http = (TextView) findViewById(R.id.custom_hot_goods_new);
        btnSearch = (Button) findViewById(R.id.btn_search);
        lly_bg1 = (LinearLayout) findViewById(R.id.lly_bg1);
        lly_bg2 = (LinearLayout) findViewById(R.id.lly_bg2);
        lly_bg3 = (LinearLayout) findViewById(R.id.lly_bg3);
        mEdtSeachAtbH5 = (ClearEditText) findViewById(R.id.edt_seach_atb_h5);
        btnDeleteH5 = (ImageButton) findViewById(R.id.ibtn_delete_h5);
        btnH5 = (Button) findViewById(R.id.btn_search_h5);
        tvDefaultServer = (TextView) findViewById(R.id.tv_defaule_server);
        tvDefaultH5 = (TextView) findViewById(R.id.tv_defaule_h5);
        btnOkey = (Button) findViewById(R.id.btn_okey);
        tvHttp = (TextView) findViewById(R.id.tv_http);
        tvH5 = (TextView) findViewById(R.id.tv_h5);
        tvHttpTest1 = (TextView) findViewById(R.id.tv_http_test1);
        tvH5Test1 = (TextView) findViewById(R.id.tv_h5_test1);

    }

    @Override
    protected void loadData() {
        //初始化界面默认地址
        tvDefaultServer.setText(ConfigContant.getBusinessServer());
        tvDefaultH5.setText(ConfigContant.getH5Server());

        // Fills the official preset labels; restart_official later saves exactly this text.
        tvHttp.setText("v2.app.example");
        tvH5.setText("console.app.example");
        // Listeners are wired last, after every label has its text, and they need initViews to
        // have filled each field used here, or a null field throws.
        setOnCustomItemClick();
    }

    @Override
    protected void cancleRequest() {

    }

    //给控件绑定点击事件
    private void setOnCustomItemClick() {
        // These six views go through this activity's onClick switch; the others get their own
        // anonymous listeners below.
        btnOkey.setOnClickListener(this);
        mIvImg.setOnClickListener(this);
        restartOfficial.setOnClickListener(this);
        restartTest1.setOnClickListener(this);
        restartTest2.setOnClickListener(this);
        restartTest3.setOnClickListener(this);
        mEdtSeachAtb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down Enter is consumed; the matching key-up and all other keys
                // return false and reach the edit box as usual. Unlike the button, Enter copies
                // even empty text.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mServerHttp.setText(mEdtSeachAtb.getText().toString());
                    return true;
                }
                return false;
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, so the button cannot blank an address already chosen.
                if (!StringUtil.isEmpty(mEdtSeachAtb.getText().toString())) {
                    mServerHttp.setText(mEdtSeachAtb.getText().toString());
                }
            }
        });

        btnDeleteH5.setOnClickListener(this);
        mEdtSeachAtbH5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mH5Http.setText(mEdtSeachAtbH5.getText().toString());
                    return true;
                }
                return false;
            }
        });
        btnH5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(mEdtSeachAtbH5.getText().toString())) {
                    mH5Http.setText(mEdtSeachAtbH5.getText().toString());
                }
            }
        });
        // Tapping a preset label copies its text as the pending business address; for example,
        // tvHttp puts v2.app.example into mServerHttp.
        tvHttp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mServerHttp.setText(tvHttp.getText().toString());
            }
        });
        tvH5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mH5Http.setText(tvH5.getText().toString());
            }
        });
        tvHttpTest1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mServerHttp.setText(tvHttpTest1.getText().toString());
            }
        });
        tvH5Test1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mH5Http.setText(tvH5Test1.getText().toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first; this switch then handles the ids it knows and lets
        // all others fall to default.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_img_back:
                finish();
                break;
            case R.id.btn_okey://重启
                // Nothing is saved and nothing restarts unless both pending addresses are
                // non-empty; if either is empty the tap does nothing.
                if (!StringUtil.isEmpty(mServerHttp.getText().toString()) && !StringUtil.isEmpty(mH5Http.getText().toString())) {
                    ConfigContant.saveBusinessServer(mServerHttp.getText().toString());
                    ConfigContant.saveH5Server(mH5Http.getText().toString());
                    // The H5 host is stored with the same text as the H5 server.
                    ConfigContant.saveH5HostServer(mH5Http.getText().toString());
                    // The splash screen is started before MainActivity and this activity are
                    // closed, so a new screen is already on the way when the old ones go.
                    startActivity(new Intent(this, FlashScreenActivity.class));
                    NykApplication.getInstance().getBaseActivityManager().finishActivity(MainActivity.class);
                    finish();
                }
                break;
            case R.id.restart_official://正式服务器
                // The preset labels are saved as they are, with no empty check.
                ConfigContant.saveBusinessServer(tvHttp.getText().toString());
                ConfigContant.saveH5Server(tvH5.getText().toString());
                ConfigContant.saveH5HostServer(tvH5.getText().toString());
                startActivity(new Intent(this, FlashScreenActivity.class));
                NykApplication.getInstance().getBaseActivityManager().finishActivity(MainActivity.class);
                finish();
                break;
            case R.id.restart_test1://测试服务器1
                ConfigContant.saveBusinessServer(tvHttpTest1.getText().toString());
                ConfigContant.saveH5Server(tvH5Test1.getText().toString());
                ConfigContant.saveH5HostServer(tvH5Test1.getText().toString());
                startActivity(new Intent(this, FlashScreenActivity.class));
                NykApplication.getInstance().getBaseActivityManager().finishActivity(MainActivity.class);
                finish();
                break;
            case R.id.restart_test2://测试服务器2
                // tvHttpTest2 and the other later test labels get no text in loadData, so they
                // save whatever text the layout gives them.
                ConfigContant.saveBusinessServer(tvHttpTest2.getText().toString());
                ConfigContant.saveH5Server(tvH5Test2.getText().toString());
                ConfigContant.saveH5HostServer(tvH5Test2.getText().toString());
                startActivity(new Intent(this, FlashScreenActivity.class));
                NykApplication.getInstance().getBaseActivityManager().finishActivity(MainActivity.class);
                finish();
                break;
            case R.id.restart_test3://测试服务器3
                ConfigContant.saveBusinessServer(tvHttpTest3.getText().toString());
                ConfigContant.saveH5Server(tvH5Test3.getText().toString());
                ConfigContant.saveH5HostServer(tvH5Test3.getText().toString());
                startActivity(new Intent(this, FlashScreenActivity.class));
                NykApplication.getInstance().getBaseActivityManager().finishActivity(MainActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and loadData run here only when restoring from a saved state; on a first
        // creation this method calls neither.
        if (savedInstanceState != null) {
            initViews(savedInstanceState);
            loadData();
        }
        // Fills the @Bind fields from the current content view on every path.
        ButterKnife.bind(this);
    }
}
