/*
 * Runs a search screen that shows saved search history and popular search terms as tappable tags,
 * and opens a web page for a tapped or typed keyword. History is read on a background thread and
 * handed to mHandler with what = 1. The hot-term request goes through NykController, and its reply
 * arrives on the same handler as TASK_HOT_SEARCH. Searches sent with Enter or the search button
 * are appended to a comma-separated preference string under "history". History tags are reloaded
 * when the web page returns with request code 3 and when history is cleared. loadData uses
 * nykController and btnSearch, which initViews creates, so initViews must already have run.
 */
package com.nordevel.activitys.collocation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.collocation.adapter.SearchGoodsAdpter;
import com.nordevel.components.NykApplication;
import com.nordevel.controller.NykController;
import com.nordevel.entity.HotSearchEnt;
import com.nordevel.myview.ClearEditText;
import com.nordevel.myview.WrapView;
import com.nordevel.utils.SharedPreferencesUtils;
import com.nordevel.web.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class SeachTBActivity extends BaseActivity {

    @Bind(R.id.iv_img_back)
    ImageView mIvImg;
    @Bind(R.id.edt_seach_atb)
    ClearEditText mEdtSeachAtb;
    @Bind(R.id.iv_delete_icon)
    ImageView mIvDeleteIcon;
    @Bind(R.id.custom_recently_goods_new)
    WrapView mCustomRecentlyGoods;

    private NykController nykController;

    private SearchGoodsAdpter mHotGoodsAdapter, mRecentlyGoodsAdapter;
    /**
     * Looked up in showGoodsType rather than bound by ButterKnife, and loadData calls
     * showGoodsType before it sends the hot-search request that fills this view.
     */
    private WrapView mCustomHotGoods;
    private Button btnSearch = null;
    private ImageButton ibtnDelete = null;
    private LinearLayout lly_bg1;
    private LinearLayout lly_bg2;
    private LinearLayout lly_bg3;


    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seach_tb);
        ButterKnife.bind(this);
        // mHandler is a field initializer, so it already exists when the controller is given it
        // here.
        nykController = new NykController(this, mHandler);
        btnSearch = (Button) findViewById(R.id.btn_search);
        lly_bg1 = (LinearLayout) findViewById(R.id.lly_bg1);
        lly_bg2 = (LinearLayout) findViewById(R.id.lly_bg2);
        lly_bg3 = (LinearLayout) findViewById(R.id.lly_bg3);
    }

    @Override
    protected void loadData() {
        // showGoodsType runs first because it also looks up mCustomHotGoods, the view that the
        // TASK_HOT_SEARCH reply fills.
        showGoodsType();
        nykController.hotSearch();
        setOnCustomItemClick();
    }

    @Override
    protected void cancleRequest() {
    }

    /**
     * The handler is created during construction, so it dispatches on the thread that built the
     * activity, and view updates from the history thread and from the controller run there.
     * Returning true marks every message as handled.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // Code 100 shows the message object's text as a toast, or a fixed fallback text
                // when the object is null.
                case 100:
                    if (msg.obj != null) {
                        showToastShort(msg.obj.toString());
                    } else {
                        showToastShort("网络有问题");
                    }
                    break;
                case NykController.TASK_HOT_SEARCH:
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    if (resultInfo != null) {
                        // The reply data is parsed with Gson, and only each entry's name is kept,
                        // in server order. The loop condition checks for a null list, so a null
                        // list yields no names, and the existing hot tags are then left unchanged.
                        HotSearchEnt hotSearchEnt = mGson.fromJson(resultInfo.getData(),
                                HotSearchEnt.class);
                        List<String> name = new ArrayList<String>();
                        for (int i = 0; hotSearchEnt.data != null && i < hotSearchEnt.data.size(); i++) {
                            name.add(hotSearchEnt.data.get(i).name);
                            LogUtil.e("name", hotSearchEnt.data.get(i).name);
                        }
                        if (hotSearchEnt.data != null) {
                            setTextTags(mCustomHotGoods, name);
                        }
                    }

                    break;
                // Posted by the background thread in showGoodsType, carrying the history list with
                // the newest entry first.
                case 1:
                    List<String> mList = (List<String>) msg.obj;
                    setTextTags(mCustomRecentlyGoods, mList);
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * 在后台线程读取搜索历史并显示
     */
    private void showGoodsType() {
        mCustomHotGoods = (WrapView) findViewById(R.id.custom_hot_goods_new);

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> history = getHistoryData();
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = history;
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * 将标签填充到 WrapView 中
     */
    private void setTextTags(final WrapView group, List<String> listName) {

        TextView textview;
        // Clearing first lets the same group be refilled on every reload without duplicating tags.
        group.removeAllViews();
        for (int i = 0; i < listName.size(); i++) {
            // After removeAllViews the child count starts at 0 and grows by one on each pass, so
            // for n names this check holds on every pass and gives n tags.
            if (group.getChildCount() < listName.size()) {
                View view = LayoutInflater.from(this).inflate(R.layout.seach_custom_item, null);
                group.addView(view);
                textview = (TextView) view.findViewById(R.id.tv_seach_goods);
                textview.setText(listName.get(i));
                final TextView finalTextview = textview;
                // Tapping a tag searches for its own text but, unlike Enter and the search button,
                // does not call save.
                textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoATB(finalTextview.getText().toString());
                    }
                });
            }
        }
    }


    /**
     * 按钮点击监听
     */
    private void setOnCustomItemClick() {
        // Both views route to this activity's onClick, which finishes the screen for the back
        // image and clears history for the delete icon.
        mIvDeleteIcon.setOnClickListener(this);
        mIvImg.setOnClickListener(this);
        /**搜索键的监听**/
        mEdtSeachAtb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press submits once, and
                // returning true consumes it. Unlike the search button, this path makes no
                // empty-text check.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    gotoATB(mEdtSeachAtb.getText().toString());
                    save();
                    return true;
                }
                return false;
            }
        });
        /**搜索edit的监听**/
        mEdtSeachAtb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The button acts only when StringUtil.isEmpty reports text in the field.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(SeachTBActivity.this.mEdtSeachAtb.getText().toString())) {
                    gotoATB(SeachTBActivity.this.mEdtSeachAtb.getText().toString());
                    save();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_img_back:
                finish();
                break;
            case R.id.iv_delete_icon:
                cleanHistory();
                break;
            default:
                break;

        }
    }

    private void gotoATB(String key) {
        Intent intent = new Intent(SeachTBActivity.this, WebViewActivity.class);
        intent.putExtra("key", key);
        // Request code 3 is the value onActivityResult checks before it reloads the history tags.
        startActivityForResult(intent, 3);
    }

    /**
     * Appends the current text to a comma-separated history, e.g. "a,b," plus "c" gives "a,b,c,".
     * A text already stored as a whole entry is not added again.
     */
    public void save() {
        String text = mEdtSeachAtb.getText().toString();
        String old_text = SharedPreferencesUtils.getString(NykApplication.getInstance(), "history", "");
        StringBuilder builder = new StringBuilder(old_text);
        builder.append(text + ",");
        // Prefixing old_text with a comma gives every stored entry the form ",entry,", so only
        // whole entries match. With "ab,c," stored, a new "b" is not found inside ",ab,c," and is
        // appended.
        if (!("," + old_text).contains("," + text + ",")) {
            SharedPreferencesUtils.saveString(NykApplication.getInstance(), "history", builder.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for code 3 triggers a reload, whatever resultCode is, so a search saved just
        // before the web page opened appears on return.
        if (requestCode == 3) {
            showGoodsType();
        }
    }

    public void cleanHistory() {
        // An empty string makes getHistoryData return an empty list, so the reload that follows
        // removes all history tags.
        SharedPreferencesUtils.saveString(NykApplication.getInstance(), "history", "");
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
        showGoodsType();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取数据
     */
    private List<String> getHistoryData() {
        String history = SharedPreferencesUtils.getString(NykApplication.getInstance(), "history", "");
        List<String> list;
        if (TextUtils.isEmpty(history)) {
            list = new ArrayList<String>();
            return list;
        }
        // split drops trailing empty strings, so the trailing comma left by save adds no blank
        // entry: "a,b," gives [a, b].
        String[] history_arr = history.split(",");
        // Arrays.asList returns a fixed-size view of the array, which Collections.reverse can
        // still reorder because it only swaps elements.
        list = Arrays.asList(history_arr);
        // Keeps only the last 25 stored entries, which are the newest. For 30 entries, entries 6
        // to 30 are kept.
        if (history_arr.length > 25) {
            String[] newArrays = new String[25];
            System.arraycopy(history_arr, history_arr.length - 25, newArrays, 0, 25);
            list = Arrays.asList(newArrays);
        }
        // save appends new entries at the end, so reversing puts the newest entry first.
        Collections.reverse(list);
        return list;
    }


}
