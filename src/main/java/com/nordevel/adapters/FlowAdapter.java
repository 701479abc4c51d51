/*
 * Binds CollocationModel rows from the inherited list into a reusable list-item view. Each row
 * shows the big image, a favourite toggle with a save count, up to five small icons and an
 * optional delete button. Every click target gets its own Listener, which toggles the favourite,
 * deletes, or logs analytics and opens CollocationDetailActivity. Favourite and delete taps go
 * through setDelete. setDelete removes the row when delete mode is on and posts an encrypted
 * favourite add or remove request to the business server, whose reply is only logged.
 */
package com.nordevel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.collocation.CollocationDetailActivity;
import com.nordevel.components.CollocationListView;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.models.CollocationModel;
import com.nordevel.utils.AESOperator;
import com.nordevel.utils.BitmapManage;
import com.nordevel.utils.NoLoginHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class FlowAdapter extends CommonListAdapter {
    private final String TAG = "FlowAdapter";
    /**
     * Set only when the activity passed in is a BaseActivity; it is used for inflation, analytics,
     * toasts and starting activities.
     */
    private BaseActivity mActivity = null;
    private LayoutInflater layoutInflater = null;
    /**
     * Delete mode: shows the delete button on every row and makes setDelete drop the tapped item
     * from the list.
     */
    private boolean isDelete = false;
    private BitmapManage bitmapManage;
    private int type = 1;
    private int width = 0;
    private OnFlowChangeListener onFlowChangeListener;
    private CollocationListView collocationListView;

    public FlowAdapter(Activity act) {
        super();
        if (act instanceof BaseActivity) {
            mActivity = (BaseActivity) act;
        }
        layoutInflater = LayoutInflater.from(mActivity);
        bitmapManage = NykApplication.getInstance().getBitmapManage();
    }


    public void setList(CollocationListView listView) {
        collocationListView = listView;
    }
    private class ViewHolder {

        ImageView iv;
        ImageView ivDelete, iv_collocation_01, iv_collocation_02, iv_collocation_03, iv_collocation_04, iv_collocation_05, iv_product_fav_icon;
        LinearLayout ll_layout, lly_collo;
        TextView tv_collect_save_count;
        LinearLayout ll_product_fav_icon;
    }
    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views without a ViewHolder tag are inflated fresh; otherwise the cached view lookups are
        // reused.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.view_collocation_list_item, parent, false);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            //删除
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.lly_collo = (LinearLayout) convertView.findViewById(R.id.lly_collo);
            holder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            holder.iv_collocation_01 = (ImageView) convertView.findViewById(R.id.iv_collocation_01);
            holder.iv_collocation_02 = (ImageView) convertView.findViewById(R.id.iv_collocation_02);
            holder.iv_collocation_03 = (ImageView) convertView.findViewById(R.id.iv_collocation_03);
            holder.iv_collocation_04 = (ImageView) convertView.findViewById(R.id.iv_collocation_04);
            holder.iv_collocation_05 = (ImageView) convertView.findViewById(R.id.iv_collocation_05);
            holder.iv_product_fav_icon = (ImageView) convertView.findViewById(R.id.iv_product_fav_icon);
            holder.tv_collect_save_count = (TextView) convertView.findViewById(R.id.tv_collect_save_count);
            holder.ll_product_fav_icon = (LinearLayout) convertView.findViewById(R.id.ll_product_fav_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resets the background to fully opaque on every bind so a recycled row never keeps a
        // different alpha.
        holder.lly_collo.getBackground().setAlpha(255);
        final CollocationModel collocationModel = (CollocationModel) list.get(position);

            // Also sets the favourite icon's selected state from isFavorite2, and shows the
            // literal "12" when the save count is null.
            bitmapManage.getResize(collocationModel.getBig_image(), holder.iv, 4, 0.8f);
            //收藏图标
            if (collocationModel.isFavorite2()) {
                holder.iv_product_fav_icon.setSelected(true);
            } else {
                holder.iv_product_fav_icon.setSelected(false);
            }
            //收藏数量
            holder.tv_collect_save_count.setText(collocationModel.getSaveCount() == null ? "12" : collocationModel.getSaveCount());
            //收藏
            holder.ll_product_fav_icon.setOnClickListener(new Listener(collocationModel, holder));

            // Each small icon is shown when getSmallIcons contains its digit anywhere, so a value
            // of "15" shows icons 1 and 5.
            if (isShowIcon(collocationModel.getSmallIcons(), "1")) {
                holder.iv_collocation_01.setVisibility(View.VISIBLE);
            } else {
                holder.iv_collocation_01.setVisibility(View.GONE);
            }
            if (isShowIcon(collocationModel.getSmallIcons(), "2")) {
                holder.iv_collocation_02.setVisibility(View.VISIBLE);
            } else {
                holder.iv_collocation_02.setVisibility(View.GONE);
            }
            if (isShowIcon(collocationModel.getSmallIcons(), "3")) {
                holder.iv_collocation_03.setVisibility(View.VISIBLE);
            } else {
                holder.iv_collocation_03.setVisibility(View.GONE);
            }
            if (isShowIcon(collocationModel.getSmallIcons(), "4")) {
                holder.iv_collocation_04.setVisibility(View.VISIBLE);
            } else {
                holder.iv_collocation_04.setVisibility(View.GONE);
            }
            if (isShowIcon(collocationModel.getSmallIcons(), "5")) {
                holder.iv_collocation_05.setVisibility(View.VISIBLE);
            } else {
                holder.iv_collocation_05.setVisibility(View.GONE);
            }
            holder.ivDelete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            // This Listener carries no holder or position and is only attached to the delete
            // button.
            holder.ivDelete.setOnClickListener(new Listener(collocationModel));


        // Row taps use the position constructor so that the detail screen receives the row index.
        holder.ll_layout.setOnClickListener(new Listener(collocationModel,position));
        return convertView;
    }
/**
 * Logs the given Umeng event plus two fixed aggregate events for each detail open.
 */
private void pvCollcationFragment(String UMENGS){
    MobclickAgent.onEvent(mActivity, UMENGS);
    //        友盟统计
    MobclickAgent.onEvent(mActivity, "DaPei_All");
    MobclickAgent.onEvent(mActivity, "NYK_All");
}


    public void setDelete(boolean delete) {
        this.isDelete = delete;
    }

    public interface OnFlowChangeListener {
        void onChange();
    }

    public void setOnFlowChangeListener(OnFlowChangeListener onFlowChangeListener) {
        this.onFlowChangeListener = onFlowChangeListener;
    }

    /**
     * One click handler type for three targets. The constructor used decides which of viewHolder
     * and position are set, and onClick picks the branch from the clicked view's id.
     */
    private class Listener implements View.OnClickListener {
        private CollocationModel collocationModel = null;
        private ViewHolder viewHolder = null;
        private int position = 0;

        public Listener(CollocationModel collocationModel) {
            super();
            this.collocationModel = collocationModel;
        }

        public Listener(CollocationModel collocationModel, int positon) {
            super();
            this.collocationModel = collocationModel;
            this.position = positon;
        }

        public Listener(CollocationModel collocationModel, ViewHolder v) {
            super();
            this.collocationModel = collocationModel;
            this.viewHolder = v;
        }

        @Override
        public void onClick(View v) {
            // Favourite toggle; it relies on the holder given at construction and requires a
            // logged-in user.
            if (v.getId() == R.id.ll_product_fav_icon) {
                if(NykApplication.getInstance().isNYKLogin()) {
                    // Called before the local toggle so that setDelete picks its opType from the
                    // state before the tap.
                    setDelete(collocationModel);
                    if (collocationModel.isFavorite2()) {
                        viewHolder.iv_product_fav_icon.setSelected(false);
                        // The count is parsed with null treated as "0" and moved by one:
                        // unfavouriting a count of "5" gives "4", and favouriting gives "6".
                        collocationModel.setSaveCount(String.valueOf(Integer.valueOf(collocationModel.getSaveCount() == null ? "0" : collocationModel.getSaveCount()) - 1));
                        viewHolder.tv_collect_save_count.setText(String.valueOf(Integer.valueOf(collocationModel.getSaveCount() == null ? "0" : collocationModel.getSaveCount())));
                        collocationModel.setFavorite(false);
                    } else {
                        viewHolder.iv_product_fav_icon.setSelected(true);
                        collocationModel.setSaveCount(String.valueOf(Integer.valueOf(collocationModel.getSaveCount() == null ? "0" : collocationModel.getSaveCount()) + 1));
                        viewHolder.tv_collect_save_count.setText(String.valueOf(Integer.valueOf(collocationModel.getSaveCount() == null ? "0" : collocationModel.getSaveCount())));
                        collocationModel.setFavorite(true);
                    }
                }else{
                    // When not logged in, only a login dialog is shown and the state is left
                    // unchanged.
                    NoLoginHelper loginHelper = new NoLoginHelper(mActivity);
                    loginHelper.showMydialog();
                }
            } else if (v.getId() == R.id.iv_delete) {
                // Sends the same favourite request as the toggle, removing the row first when
                // delete mode is on.
                setDelete(collocationModel);
            } else {
                // Any other target, such as the row layout, logs analytics and opens the detail
                // screen with the collocation id, the source tag "collocation" and the row
                // position.
                pvCollcationFragment("DaPeiJX_All");
                LogUtil.e(TAG,""+collocationModel.getBig_image());
                Intent intent = new Intent(mActivity, CollocationDetailActivity.class);
                intent.putExtra("collocationId", collocationModel.getCollocation_id());
                intent.putExtra("whichActivity", "collocation");
                intent.putExtra("position",position);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Sends a favourite add or remove for one collocation. When isDelete is set, the item is first
     * removed from the list and the adapter refreshed, before the request is built.
     */
    private void setDelete(final CollocationModel collocationModel) {
        String json = null;
        // A current favourite gets the remove operation; anything else gets the add operation.
        String opType = collocationModel.isFavorite2() ? "member_favorite_del" : "member_favorite_add";
        if (isDelete) {
            list.remove(collocationModel);
            notifyDataSetChanged();
        }
        final long timeStart = System.currentTimeMillis();
            RequestBody body=null;
            try {
             HashMap<String,String> map=new HashMap<String,String>();
             map.put("opType", opType);
             map.put("item_id", collocationModel.getCollocation_id());
             map.put("type", "1");
             HashMap<String, String> hashMap = new HashMap<>();
             // The inner map becomes a JSON string stored under "data". That wrapper is serialized
             // again and encrypted, so the decrypted payload is JSON whose data value is itself a
             // JSON string.
             hashMap.put("data", String.valueOf(new JSONObject(map)));
             json = AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(hashMap)));
             LogUtil.e("listadapter==url==", map.toString());
             // The form carries the session token alongside the encrypted payload.
             body=new FormBody.Builder()
                     .add("tokenVal", NykApplication.getInstance().getTokenVal())
                     .add("encrypt", json)
                     .build();
             } catch (Exception e) {
            // If building or encrypting fails, the error is printed and body stays null.
            e.printStackTrace();
             }
        // Target is the business server base joined with a path taken from a string resource.
        String url= ConfigContant.getBusinessServer()+NykApplication.getInstance().getString(R.string.url_nyk);
        Request request= new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call=NykApplication.getInstance().getOkhttpClient().newCall(request);
        // enqueue returns at once; OkHttp delivers the callbacks on its own worker thread rather
        // than the UI thread.
        call.enqueue(new Callback() {
                         @Override
                         public void onFailure(Call call, IOException e) {
                             LogUtil.e(TAG, "onError==" + e.getMessage());
                             // Changes made before the request, such as the toggled icon, count or
                             // removed row, stay in place; the user only sees a toast.
                             mActivity.showToastShort("对不起，操作失败，请稍候重试！");
                         }
                         @Override
                         public void onResponse(Call call, Response response) throws IOException {
                            String res;
                             // Each branch reads the one-shot body exactly once; they differ only
                             // in whether the log marks the reply as cached or from the network.
                             if (response.cacheResponse() != null) {
                                 res = response.body().string();
                                 LogUtil.e(TAG, "cache---" + res);
                             } else {
                                 res = response.body().string();
                                 LogUtil.e(TAG, "network---" + res);
                             }
                               try {
                                   // Round-trip time is measured from timeStart, captured before
                                   // the request was built.
                                   long timeEnd = System.currentTimeMillis();
                                   LogUtil.e(TAG, "响应时间为" + String.valueOf(timeEnd - timeStart) + "ms");
                               }catch (Exception e){

                               }
                         }
                     });
    }

    /**
     * Returns tokenVal plus the encrypted JSON of data as a form-ready map, or null if the token
     * lookup or encryption throws.
     */
    public Map<String, String> aesEntry(Map<String, String> data) {
        Map<String, String> sendData = null;
        try {
            sendData = new HashMap<String, String>();
            sendData.put("tokenVal", NykApplication.getInstance().getTokenVal());
            String json = AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(data)));
            sendData.put("encrypt", json);
        } catch (Exception e) {
            e.printStackTrace();
            sendData = null;
        }
        return sendData;

    }

    /**
     * A null smallIcons string throws inside indexOf and is reported as false, which hides the
     * icon.
     */
    private boolean isShowIcon(String smalllIcons, String str) {
        try {
            if (smalllIcons.indexOf(str) != -1) {
                return true;
            } else
                return false;
        } catch (Exception e) {
            return false;
        }

    }

}
