/*
 * Binds saved school entries to list rows. Each row shows an image, a title, a play count, an
 * optional duration and a video icon when the entry has a link. Tapping a row reports a play to
 * the server, raises the local count and opens VideoListActivity with a bean copied from the
 * entry. Tapping the delete icon, which shows only in delete mode, removes the entry locally and
 * then asks the server to drop the favourite. Both server calls go through setNetWork, which
 * encrypts a JSON payload, posts it with the user's token and shows failures as toasts on the UI
 * thread.
 */
package com.nordevel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nordevel.R;
import com.nordevel.activitys.handpick.VideoListActivity;
import com.nordevel.activitys.mine.CollectSchoolListview;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.entity.SchoolDressEnt;
import com.nordevel.entity.VideoListEntity;
import com.nordevel.utils.AESOperator;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RecycleSchoolListAdapter extends CommonRecycleAdapter {
    private final String TAG = "RecycleSchoolListAdapter";
    private String webTitle;
    private Activity activity;

    private boolean isDelete = false;
    private CollectSchoolListview colleSchoolListView;

    /**
     * The context must be an Activity, because it is cast here and later used to start activities
     * and post toasts. Only type codes "1", "2" and "3" pick a title; any other code leaves
     * webTitle null.
     */
    public RecycleSchoolListAdapter(Context context,String type) {
        super(context, R.layout.item_school_list, null);
        activity = (Activity) context;
        if(type.equals("1")){
            webTitle = "泡妞秘籍";
        }else if(type.equals("2")){
            webTitle = "穿衣形象";
        }else if(type.equals("3")){
            webTitle = "约会攻略";
        }
    }

    @Override
    protected <T> void convert(BaseViewHolder holder, T bean) {
        // The bound value is a position, not the entry itself, so the entry is looked up in the
        // adapter's list; the anonymous listeners below capture this final reference.
        final SchoolDressEnt.DataEntity dressEnt = (SchoolDressEnt.DataEntity) list.get((Integer)bean);
        holder.getResizeImage(R.id.iv_school_list_bg, dressEnt.getImage(), 3, 2.0089285F);
        holder.setText(R.id.tv_school_list_title, dressEnt.getTitle());
        holder.setText(R.id.tv_school_list_read_num, String.valueOf(dressEnt.getCount()) + "次播放");

        String timeStr = "";
        if (!TextUtils.isEmpty(dressEnt.getVideo_time())) {//视频时长
            // A duration that is not a number, such as "abc", makes parseInt throw; the empty
            // catch leaves timeStr as "", so the row shows no duration and binding still
            // completes.
            try {
                timeStr = StringUtil.secTomin(Integer.parseInt(dressEnt.getVideo_time()));//秒转化为分钟
                LogUtil.e(TAG, "timeStr====" + timeStr);
            } catch (Exception e) {

            }
        }
        LogUtil.e(TAG, "timeStr==" + timeStr);
        // Turns a null or empty result from secTomin into "", so setText always gets a string.
        if(TextUtils.isEmpty(timeStr)){
            timeStr = "";
        }
        holder.setText(R.id.tv_school_list_video_time, timeStr);
        holder.getItemView(R.id.tv_school_list_video_time).setVisibility(View.VISIBLE);
        // Rows are recycled, so both branches set the icon's visibility explicitly; entries
        // without a link hide it.
        if (TextUtils.isEmpty(dressEnt.getLink())) {
            holder.getItemView(R.id.video_icon).setVisibility(View.GONE);
        } else {
            holder.getItemView(R.id.video_icon).setVisibility(View.VISIBLE);

        }

        holder.getItemView(R.id.fl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap runs these steps in order: send the play report (type 2), add one to the
                // local count, redraw so the row shows the new count, then open the player. The
                // count rises locally whatever the server replies, so 41 shows as 42 at once.
                setNetWork(dressEnt, 2);
                dressEnt.setCount(dressEnt.getCount() + 1);
                notifyDataSetChanged();
                setOnClick(dressEnt, (Integer) bean);
            }
        });

        // Delete mode is read only at bind time, so after setDelete the caller must refresh the
        // list before the icons appear or disappear.
        holder.getItemView(R.id.iv_delete_1).setVisibility(isDelete ? View.VISIBLE : View.GONE);
        holder.getItemView(R.id.iv_delete_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNetWork(dressEnt, 1);
            }
        });
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    private String whichActivity;

    public void setWhichActivity(String whichActivity) {
        this.whichActivity = whichActivity;
    }

    public String getWhichActivity() {
        return whichActivity;
    }

    /**
     * Each call logs three Umeng events: the given one plus two fixed aggregate events.
     */
    private void pvMineFragment(String event) {
        MobclickAgent.onEvent(activity, event);
        MobclickAgent.onEvent(activity, "WoDe_All");
        MobclickAgent.onEvent(activity, "NYK_All");
    }

    private void setOnClick(SchoolDressEnt.DataEntity dressEnt, int position) {

        pvMineFragment("MyLike_WenZ");
        // Copies the entry's fields into the bean type the player receives; the save count is
        // turned into a String because the bean stores it as text.
        VideoListEntity.DataBean mLikeEntity = null;
        if (mLikeEntity == null) {
            mLikeEntity = new VideoListEntity.DataBean();
            mLikeEntity.setIsFavorite(dressEnt.isFavorite());
            mLikeEntity.setLink(dressEnt.getLink());
            mLikeEntity.setTime(dressEnt.getTime());
            mLikeEntity.setAuthor(dressEnt.getAuthor());
            mLikeEntity.setTitle(dressEnt.getTitle());
            mLikeEntity.setSaveCount(""+dressEnt.getSaveCount());
            mLikeEntity.setImage(dressEnt.getImage());
            mLikeEntity.setSummary(dressEnt.getSummary());
            mLikeEntity.setDress_school_id(dressEnt.getDress_school_id());
            mLikeEntity.setVideo_type(dressEnt.getVideo_type());
        }
        Intent intent = new Intent(activity,VideoListActivity.class);
        // putExtra accepts the bean only if DataBean is Serializable or Parcelable. The position
        // extra is fixed at 0, and the school id is sent as a String.
        intent.putExtra("videoBean", mLikeEntity);
        intent.putExtra("position",0);
        intent.putExtra("urlId", String.valueOf(dressEnt.getDress_school_id()));
        intent.putExtra("shareTitle",dressEnt.getTitle());
        intent.putExtra("shareImage", dressEnt.getImage());
        intent.putExtra("fromschool","teach");
        activity.startActivity(intent);

    }

    /**
     * type 1 deletes a saved item; any other value sends a play-count report. The request is async
     * and its callbacks run off the main thread, so their toasts are posted to the activity.
     */
    private void setNetWork(SchoolDressEnt.DataEntity dataEntity, final int type) {

        if (type == 1) {
            // For deletes, the row disappears before the request is sent, so a later server
            // failure only shows a toast and does not bring the entry back.
            list.remove(dataEntity);
            notifyDataSetChanged();
            // Only a favourites list view, when one is set, shows its empty view.
            if (list.size() == 0 && colleSchoolListView != null) {
                colleSchoolListView.setEmptyView();
            }
        }

        long timeStart = System.currentTimeMillis();
        RequestBody formBody = null;
        try {
            HashMap<String, String> params = new HashMap<>();
            if (type == 1) {
                params.put("opType", "member_favorite_del");
                // A favourite id of 0 falls back to the school id: id 0 with dress_school_id 57
                // sends item_id "57".
                params.put("item_id", String.valueOf(dataEntity.getId()==0? dataEntity.getDress_school_id():dataEntity.getId()));
                params.put("type", "4");
            }else{
                params.put("opType", "dress_school_tj");
                params.put("dress_school_id", String.valueOf(dataEntity.getDress_school_id()));
            }
            LogUtil.e(TAG, "params" + new JSONObject(params));
            HashMap<String, String> sendData = new HashMap<>();
            // The params are serialised to JSON and nested as a string under "data", and that
            // wrapper is encrypted; the server receives only the cipher text plus tokenVal in a
            // form POST.
            sendData.put("data", String.valueOf(new JSONObject(params)));
            String paramsStr = AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(sendData)));
            formBody = new FormBody.Builder()
                    .add("tokenVal", NykApplication.getInstance().getTokenVal())
                    .add("encrypt", paramsStr)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = ConfigContant.getBusinessServer() + NykApplication.getInstance().getString(R.string.url_nyk);
        Request request = new Request.Builder().url(url).post(formBody).build();
        Call call = NykApplication.getInstance().getOkhttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "onError==" + e.getMessage());
                activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(),"对不起，操作失败，请稍候重试！",Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = null;
                // Cached and network responses are read the same way and differ only in the log
                // label; a body can be read once, so str keeps it for parsing.
                if (response.cacheResponse() != null) {
                    str = response.body().string();
                    LogUtil.e(TAG, "cache---" + str);
                } else {
                    str = response.body().string();
                    LogUtil.e(TAG, "network---" + str);
                }
                try {
                    JSONObject jsObj = new JSONObject(str);
                    ResultInfo resultInfo = new ResultInfo();
                    // optInt returns 0 when statusCode is missing, and the check below treats 0 as
                    // a failure.
                    resultInfo.setStatus(jsObj.optInt("statusCode"));
                    resultInfo.setMessage(jsObj.optString("message"));
                    resultInfo.setData(jsObj.optString("data"));
                    resultInfo.setDataType(jsObj.optString("dataType"));
                    LogUtil.e(TAG, resultInfo.getStatus() + "/" + resultInfo.getData() + "/" + resultInfo.getMessage() + "/" + resultInfo.getDataType());
                    // Play reports (type 2) give no feedback. Deletes show a toast when the status
                    // is not 1, for example statusCode 0 or a missing code.
                    if(type !=2){
                        if (resultInfo.getStatus() != 1) {
                            activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(),"对不起，操作失败，请稍候重试！",Toast.LENGTH_SHORT).show());
                        }
                        long timeEnd = System.currentTimeMillis();
                        LogUtil.e(TAG, "响应时间为" + String.valueOf(timeEnd - timeStart) + "ms");
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON shows the same failure toast for every type,
                    // play reports included.
                    activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(),"对不起，操作失败，请稍候重试！",Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

}
