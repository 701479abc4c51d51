/*
 * Binds CollocationModel rows into a recycler list and handles taps on each row. A tap on the item
 * layout logs analytics events and opens CollocationDetailActivity with the collocation id. A tap
 * on the delete icon calls setDelete, which posts an encrypted member_favorite request to the
 * business server on the application's shared OkHttp client. In the response callback, delete mode
 * removes the model from the inherited list and asks the CollocationListView given to setList to
 * show its empty view.
 */
package com.nordevel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.collocation.CollocationDetailActivity;
import com.nordevel.components.CollocationListView;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.models.CollocationModel;
import com.nordevel.utils.AESOperator;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RecycleCollocaListAdapter extends CommonRecycleAdapter {

    private final String TAG = "CollocationListAdapter";
    /**
     * Host activity used for toasts, analytics and starting the detail screen; the constructor
     * casts the Context, so it must be a BaseActivity.
     */
    private BaseActivity mActivity = null;
    /**
     * Decides two things: whether convert shows the delete icon, and whether a parsed response in
     * setDelete removes the item from the list.
     */
    private boolean isDelete = false;
    private boolean isTaoBao = false;
    /**
     * Sent as the request's type parameter in decimal string form, so 0 goes out as "0".
     */
    private int type = 0;
    private boolean isLike = false;
    private boolean isNeed = true;
    private boolean isOptionFlag = false;
    /**
     * Receives setEmptyView when a removal leaves the list empty, so setList must have been called
     * before a removal can empty it.
     */
    private CollocationListView collocationListView;
    private String whichActivity;

    public RecycleCollocaListAdapter(Context context) {
        super(context, R.layout.view_collocation_list_item, null);
        mActivity = (BaseActivity) context;
    }

    public void setList(CollocationListView collocationListView) {
        this.collocationListView = collocationListView;
    }

    @Override
    protected <T> void convert(BaseViewHolder holder, T bean) {
        // The bound value is an index into list, not the model itself.
        CollocationModel model = (CollocationModel) list.get((int) bean);
        holder.getResizeImage(R.id.iv, model.getBig_image(), 4,0.8f);
        holder.setText(R.id.tv_name, model.getInfo());
        holder.setText(R.id.tv_desc, model.getCollocation_type());
        holder.getItemView(R.id.iv_delete).setVisibility(isDelete ? View.VISIBLE : View.GONE);
        // Both views get the same Listener type, and onClick tells them apart by view id.
        holder.getItemView(R.id.ll_layout).setOnClickListener(new Listener(model));
        holder.getItemView(R.id.iv_delete).setOnClickListener(new Listener(model));
    }

    /**
     * Logs the given event plus two aggregate events, so each call records three events.
     */
    private void pvCollcationFragment(String event) {
        MobclickAgent.onEvent(mActivity, event);
        MobclickAgent.onEvent(mActivity, "DaPei_All");
        MobclickAgent.onEvent(mActivity, "NYK_All");
    }

    private void setDelete(final CollocationModel collocationModel) {
        long timeStart = System.currentTimeMillis();
        RequestBody formBody = null;
        try {
            //拼json数据
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("opType", "member_favorite");
            params.put("item_id", collocationModel.getCollocation_id());
            params.put("type", "" + type);
            HashMap<String, String> sendData = new HashMap<String, String>();
            // The params map is serialized to JSON and nested as a string under "data". The outer
            // object is then serialized and AES-encrypted; for example, item_id 12 yields data =
            // {"opType":"member_favorite","item_id":"12","type":"0"} before encryption, with key
            // order set by HashMap.
            sendData.put("data", String.valueOf(new JSONObject(params)));
            String paramsStr = AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(sendData)));
            // The session token goes as a plain form field next to the encrypted payload.
            formBody = new FormBody.Builder()
                    .add("tokenVal", NykApplication.getInstance().getTokenVal())
                    .add("encrypt", paramsStr)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The endpoint is the configured business server followed by the url_nyk string resource.
        String url = ConfigContant.getBusinessServer() + NykApplication.getInstance().getString(R.string.url_nyk);
        Request request = new Request.Builder().url(url).post(formBody).build();
        Call call = NykApplication.getInstance().getOkhttpClient().newCall(request);
        // enqueue returns at once, so every effect of the response happens inside this callback.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "onError==" + e.getMessage());
                mActivity.showToastShort("对不起，操作失败，请稍候重试！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr;
                // Both branches read the body the same way; the check only changes the log prefix,
                // telling cached responses from network ones.
                if (response.cacheResponse() != null) {
                    responseStr = response.body().string();
                    LogUtil.e(TAG, "cache---" + responseStr);
                } else {
                    responseStr = response.body().string();
                    LogUtil.e(TAG, "network---" + responseStr);
                }
                try {
                    // Any body that parses as JSON takes the success path below; a parse failure
                    // goes to the catch and shows the retry toast.
                    JSONObject jsObj = new JSONObject(responseStr);
                    ResultInfo resultInfo = new ResultInfo();
                    resultInfo.setStatus(jsObj.optInt("statusCode"));
                    resultInfo.setMessage(jsObj.optString("message"));
                    resultInfo.setData(jsObj.optString("data"));
                    resultInfo.setDataType(jsObj.optString("dataType"));
                    if (isDelete) {
                        // Removes by equality with the model captured when the listener was
                        // created, hands the list back through changeDatas, then refreshes.
                        list.remove(collocationModel);
                        changeDatas(list);
                        notifyDataSetChanged();
                        if(list.size()==0){
                            collocationListView.setEmptyView();
                        }
                    } else {
                        // Logs the round-trip time, measured from before the request body was
                        // built.
                        long timeEnd = System.currentTimeMillis();
                        LogUtil.e(TAG, "响应时间为" + String.valueOf((timeEnd - timeStart)) + "ms");
                    }
                } catch (Exception e) {
                    mActivity.showToastShort("对不起，操作失败，请稍候重试！");
                }
            }
        });
    }

    private class Listener implements View.OnClickListener {

        private CollocationModel collocationModel = null;

        public Listener(CollocationModel collocationModel) {
            this.collocationModel = collocationModel;
        }

        @Override
        public void onClick(View view) {

            // The delete icon starts the server call; the other wired view, ll_layout, opens the
            // detail screen.
            if (view.getId() == R.id.iv_delete) {
                setDelete(collocationModel);
            } else {
                pvCollcationFragment("DaPeiJX_All");
                LogUtil.e(TAG, "" + collocationModel.getBig_image());
                Intent intent = new Intent(mActivity, CollocationDetailActivity.class);
                intent.putExtra("collocationId", collocationModel.getCollocation_id());
                mActivity.startActivity(intent);
            }
        }
    }
}
