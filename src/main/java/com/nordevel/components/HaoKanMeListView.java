/*
 * A pull-to-refresh list shows a paged feed of posts, each with avatar, nickname, time, comment
 * text, image and like count, and lets the user open the image, share, like or delete a post.
 * Loading goes through the controller: execTask asks for the current type and page, the reply
 * comes back on mHandler, and setData turns the parsed entity into HaoKanMeModel rows that either
 * replace the adapter's list on page 1 or are appended for later pages. pageIndex is state shared
 * by all of these: a header refresh resets it, a footer click raises it, and a failed load lowers
 * it again. Like and delete run as AsyncTasks that post to the server and then change the
 * adapter's rows in place.
 */
package com.nordevel.components;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.find.ImagesPreActivity;
import com.nordevel.business.MyBusiness;
import com.nordevel.controller.NykController;
import com.nordevel.entity.HaoKanEnt;
import com.nordevel.models.HaoKanMeModel;
import com.nordevel.models.ShareObject;
import com.nordevel.utils.BitmapManage;
import com.nordevel.utils.NoLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;
import nyk.gf.com.nyklib.view.DialogUtil;
import nyk.gf.com.nyklib.view.RefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaoKanMeListView extends RefreshListView {
    private final String TAG = "HaoKanMeListView";
    /**
     * Feed kinds; the chosen one is sent to the server as text, so HAO_KAN_ME goes out as "1" and
     * MY_RELESE as "2".
     */
    public static final int HAO_KAN_ME = 1;
    public static final int MY_RELESE = 2;
    private BaseActivity mActivity = null;
    private int type = HAO_KAN_ME;

    private Adapter adapter = null;
    private BitmapManage bitmapManage = null;
    /**
     * One-based page number of the next or most recent request; page 1 means the list is replaced
     * rather than extended.
     */
    private int pageIndex = 1;
    /**
     * When true, bindView shows the delete icon on every row.
     */
    private boolean isDelete = false;
    /**
     * Optional scroll-to-top button supplied from outside through initHaoKanMeGoTop.
     */
    private ImageView iv_goto_top;
    private NykController nykController;
    private Gson gson;
    private NoLoginHelper mnNoLoginHelper;

    /**
     * Field initializers run after super() and before this body, so mHandler already exists when
     * it is handed to the controller here, and its replies reach this view.
     */
    public HaoKanMeListView(BaseActivity activity, int type) {
        super(activity);
        mActivity = activity;
        this.type = type;
        mnNoLoginHelper = new NoLoginHelper(activity);
        nykController = new NykController(mActivity, mHandler);
        gson = new Gson();
        initialize();
    }

    /**
     * The caller owns the button; clicking it jumps the list back to its first row with
     * setSelection(0).
     */
    public void initHaoKanMeGoTop(ImageView imageView) {
        iv_goto_top = imageView;
        iv_goto_top.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.e("haokanmelistview", "点击了");
                setSelection(0);
            }
        });
    }

    private void initialize() {
        // A transparent cache colour hint and background stop the list from painting a solid
        // colour behind rows while scrolling.
        setCacheColorHint(Color.parseColor("#00000000"));
        setDividerHeight(0);
        setBackgroundColor(Color.TRANSPARENT);
        // An empty ColorDrawable as selector removes the pressed highlight on rows.
        setSelector(new ColorDrawable());

        bitmapManage = NykApplication.getInstance().getBitmapManage();
        adapter = new Adapter();
        setAdapter(adapter);

        setHeaderRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes setData replace the whole list instead of appending to
                // it.
                pageIndex = 1;
                execTask();
            }
        });

        setFooterClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page is raised before the request; if the load fails, setData lowers it
                // again, so after a failed page 3 the next click asks for page 3 again.
                pageIndex++;
                execTask();
            }
        });
    }

    /**
     * Only the flag changes here; notifyDataSetChanged makes bindView run again so each visible
     * row picks up the new delete icon visibility.
     */
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends type and page as strings, for example type 2 on page 3 becomes "2" and "3"; the answer
     * arrives later through mHandler, not as a return value.
     */
    public void execTask() {
        nykController.haokanme(String.valueOf(type), String.valueOf(pageIndex));
    }

    /**
     * Runs on the thread that created the view, so setData can touch the adapter and footer
     * directly; returning false leaves the message to Handler's own handleMessage as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 2051 carries the haokanme response as a ResultInfo. An empty data type is
            // treated as no more data: it hides the footer and clears the header refresh state.
            if (NykController.TASK_HAO_KAN_ME == msg.what) {
                ResultInfo resultInfo = (ResultInfo) msg.obj;
                if (StringUtil.isEmpty(resultInfo.getDataType())) {
                    showHeaderDone();
                    hiddenFooter();
                } else {
                    // Non-empty payloads are parsed with Gson into HaoKanEnt before being turned
                    // into rows.
                    HaoKanEnt mHaoKanEnt = gson.fromJson(resultInfo.getData(), HaoKanEnt.class);
                    setData(mHaoKanEnt);
                }
            } else if (100 == msg.what) {
            }
            return false;
        }
    });

    /**
     * The header and footer loading states are cleared first so they end up settled whichever
     * branch follows; the footer is shown again below only when the page had rows.
     */
    private void setData(HaoKanEnt mHaoKanEnt) {
        showHeaderDone();
        hiddenFooter();
        if (mHaoKanEnt.getData() != null) {
            try {
                ArrayList<HaoKanMeModel> datas = new ArrayList<HaoKanMeModel>();
                // Copies each entity's fields into a HaoKanMeModel, the type the adapter and the
                // like and delete tasks work with.
                for (int i = 0; i < mHaoKanEnt.getData().size(); i++) {
                    HaoKanMeModel haoKanMeModel = new HaoKanMeModel();
                    haoKanMeModel.setNick_name(mHaoKanEnt.getData().get(i).getNickName());
                    haoKanMeModel.setHaokanme_id(mHaoKanEnt.getData().get(i).getHkId());
                    haoKanMeModel.setLike_count(mHaoKanEnt.getData().get(i).getLikeCount());
                    // The entity's zan flag becomes have_zan, which bindView compares with "1" to
                    // mark the like button and disable it.
                    haoKanMeModel.setHave_zan(mHaoKanEnt.getData().get(i).isIsZan());
                    haoKanMeModel.setImage(mHaoKanEnt.getData().get(i).getImage());
                    haoKanMeModel.setHead_pic(mHaoKanEnt.getData().get(i).getHeadImg());
                    haoKanMeModel.setComment(mHaoKanEnt.getData().get(i).getComment());
                    haoKanMeModel.setCreate_time(mHaoKanEnt.getData().get(i).getTime());
                    datas.add(haoKanMeModel);
                }
                // Page 1 replaces the list, so a refresh drops rows left over from earlier pages;
                // later pages are appended.
                if (pageIndex == 1) {
                    adapter.changeDatas(datas);
                    if (datas.size() == 0) {
                        // TODO 这里写个默认图片显示
                    }
                } else {
                    adapter.addDatas(datas);
                }

                // An empty page hides the footer, which ends paging; a non-empty page shows the
                // "more" footer. For example, page 1 with 10 rows replaces the list and shows the
                // footer, and page 2 with 0 rows appends nothing and hides it.
                if (datas.size() == 0) {
                    hiddenFooter();
                } else {
                    showFooterMore();
                }
            } catch (Exception e) {
                // Undo the footer click's increment so the failed page is asked for again; page 1
                // is never lowered below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                LogUtil.e(TAG, e.getMessage());
                Toast.makeText(mActivity, getResources().getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // A missing data list counts as a failure, with the same rollback and error toast as a
            // parsing error.
            if (pageIndex > 1) {
                pageIndex--;
            }
            Toast.makeText(mActivity, getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取数据 <AsyncTask<Params，Progress，Result>
     * 参数Params 作为 doInBackground 的参数
     * 参数Result 作为 onPostExecute 的参数传入
     */
    private class LoadDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // MY_RELESE is the only type tested here, and either way the method returns null to
            // onPostExecute.
            if (type == MY_RELESE) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Same footer and page rules as setData, but the rows come from a raw JSON string
            // instead of the Gson entity.
            showHeaderDone();
            hiddenFooter();
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getJSONObject and getJSONArray throw JSONException when the key is missing,
                    // so a reply without "user" or "data" ends in the catch below with the error
                    // toast.
                    JSONObject user = json.getJSONObject("user");
                    JSONArray dataJa = json.getJSONArray("data");

                    ArrayList<HaoKanMeModel> datas = new ArrayList<HaoKanMeModel>();
                    for (int i = 0; i < dataJa.length(); i++) {
                        HaoKanMeModel item = new HaoKanMeModel();
                        JSONObject itemObj = dataJa.getJSONObject(i);
                        // Each array element fills its own model through setDatas.
                        item.setDatas(itemObj);
                        datas.add(item);
                    }

                    if (pageIndex == 1) {
                        adapter.changeDatas(datas);
                        if (datas.size() == 0) {
                            // TODO 这里写个默认图片显示
                        }
                    } else {
                        adapter.addDatas(datas);
                    }

                    if (datas.size() == 0) {
                        hiddenFooter();
                    } else {
                        showFooterMore();
                    }
                } catch (JSONException e) {
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    LogUtil.e(TAG, e.getMessage());
                    Toast.makeText(mActivity, getResources().getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                Toast.makeText(mActivity, getResources().getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 点赞 **/
    private class LikeSubmitDataTask extends AsyncTask<String, Void, String> {
        /**
         * The same row object the adapter holds, so changing its fields here changes what the list
         * shows after notifyDataSetChanged.
         */
        private HaoKanMeModel model = null;
        private ProgressDialog progressDialog = null;

        public LikeSubmitDataTask(HaoKanMeModel model) {
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking dialog stays up until onPostExecute dismisses it, on success and on
            // failure alike.
            progressDialog = DialogUtil.showDialog(mActivity, "数据提交", "提交数据中...");
        }

        @Override
        protected String doInBackground(String... params) {
            // The request is keyed by opType "hk_like" and the post's hkId; httpPostSync blocks,
            // which is why it runs in doInBackground.
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("opType", "hk_like");
            param.put("hkId", model.getHaokanme_id());
            return MyBusiness.getInstance().httpPostSync(param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DialogUtil.dismiss(progressDialog);
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject user = json.getJSONObject("user");
                    JSONObject data = json.getJSONObject("data");
                    // Only a data.status of "success" counts; any other status shows the server's
                    // error_msg instead.
                    if ("success".equals(data.getString("status"))) {
                        // The count is kept as text, so "12" is parsed with StringUtil.toInt,
                        // raised to 13 and stored as "13" without reloading the feed.
                        model.setLike_count(String.valueOf(StringUtil.toInt(model.getLike_count()) + 1));
                        // Setting have_zan to "1" makes bindView mark the like button as selected
                        // and disable it, so the row cannot be liked twice from the list.
                        model.setHave_zan("1");
                        adapter.notifyDataSetChanged();
                        mActivity.showToastShort("点赞成功！");
                    } else {
                        mActivity.showToastShort(data.getString("error_msg"));
                    }
                } catch (Exception e) {
                    // Any exception, including missing keys or a non-JSON reply, ends in the
                    // network error toast and leaves the row unchanged.
                    LogUtil.e(TAG, e.getMessage());
                    mActivity.showToastShort(getResources().getString(R.string.network_error));
                }
            } else {
                mActivity.showToastShort(getResources().getString(R.string.network_error));
            }
        }
    }

    /** 删除 **/
    private class DeleteSubmitDataTask extends AsyncTask<String, Void, String> {
        private HaoKanMeModel model = null;
        private ProgressDialog progressDialog = null;

        public DeleteSubmitDataTask(HaoKanMeModel model) {
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtil.showDialog(mActivity, "数据提交", "提交数据中...");
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            // Same request shape as the like task, but with opType "hk_delete".
            param.put("opType", "hk_delete");
            param.put("hkId", model.getHaokanme_id());
            return MyBusiness.getInstance().httpPostSync(param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DialogUtil.dismiss(progressDialog);
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject user = json.getJSONObject("user");
                    JSONObject data = json.getJSONObject("data");
                    if ("success".equals(data.getString("status"))) {
                        // Removes from the adapter's list the row object this task was created
                        // with, then redraws; the server is not asked for the feed again.
                        adapter.list.remove(model);
                        adapter.notifyDataSetChanged();
                        mActivity.showToastShort("删除成功！");
                    } else {
                        mActivity.showToastShort(data.getString("error_msg"));
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    mActivity.showToastShort(getResources().getString(R.string.network_error));
                }
            } else {
                mActivity.showToastShort(getResources().getString(R.string.network_error));
            }
        }
    }

    /**
     * 分享、赞
     */
    private class Adapter extends CommonListAdapter {
        private LayoutInflater layoutInflater = null;
        /**
         * One holder field reused by every bindView call; each call sets it to the holder of the
         * view it is binding before using it.
         */
        private HolderView holderView = null;

        public Adapter() {
            layoutInflater = LayoutInflater.from(mActivity);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it carries a holder tag; otherwise a new row is
            // inflated and its child views are looked up once and stored in the tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = layoutInflater.inflate(R.layout.layout_beauty_photo_item, null);
                holderView = new HolderView();
                holderView.ivHead = (ImageView) convertView.findViewById(R.id.iv_beauty_photo_head_pic);
                holderView.tvName = (TextView) convertView.findViewById(R.id.tv_beauty_photo_nick_name);
                holderView.tvTime = (TextView) convertView.findViewById(R.id.tv_beauty_photo_time);
                holderView.tvComment = (TextView) convertView.findViewById(R.id.tv_beauty_photo_comment);
                holderView.ivImage = (ImageView) convertView.findViewById(R.id.iv_beauty_photo_image);
                holderView.rlShare = (RelativeLayout) convertView.findViewById(R.id.rl_beauty_photo_item_share);
                holderView.tvShare = (TextView) convertView.findViewById(R.id.tv_beauty_photo_item_share);
                holderView.rlZan = (RelativeLayout) convertView.findViewById(R.id.rl_beauty_photo_item_zan);
                holderView.ivZan = (ImageView) convertView.findViewById(R.id.iv_beauty_photo_item_zan);
                holderView.tvZan = (TextView) convertView.findViewById(R.id.tv_beauty_photo_item_zan);
                holderView.ivDelete = (ImageView) convertView.findViewById(R.id.iv_beauty_photo_item_delete);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            // Rows come from CommonListAdapter's list, filled by changeDatas and addDatas and
            // changed in place by the like and delete tasks.
            HaoKanMeModel model = (HaoKanMeModel) list.get(position);

            bitmapManage.get(model.getHead_pic(), holderView.ivHead);
            holderView.tvName.setText(model.getNick_name());
            holderView.tvTime.setText(model.getCreate_time());
            holderView.tvComment.setText(model.getComment());
            bitmapManage.get(model.getImage(), holderView.ivImage);
            // Both the icon and the container take their selected state from have_zan, the icon
            // through StringUtil.toBoolean and the container through an exact "1" check.
            holderView.ivZan.setSelected(StringUtil.toBoolean(model.getHave_zan()));
            holderView.tvZan.setText(model.getLike_count());
            holderView.rlZan.setSelected("1".equals(model.getHave_zan()));
            // The like container stays enabled only while have_zan is not "1", so clicks on an
            // already liked row are ignored.
            holderView.rlZan.setEnabled(!"1".equals(model.getHave_zan()));

            holderView.ivDelete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            // A new Listener on every bind ties each button to the model now shown in that row, so
            // a recycled row never acts on the post it showed before.
            holderView.rlShare.setOnClickListener(new Listener(model));
            holderView.rlZan.setOnClickListener(new Listener(model));
            holderView.ivDelete.setOnClickListener(new Listener(model));
            holderView.ivImage.setOnClickListener(new Listener(model));
            return convertView;
        }

        private class HolderView {
            ImageView ivHead = null;
            TextView tvName = null;
            TextView tvTime = null;
            TextView tvComment = null;
            ImageView ivImage = null;
            RelativeLayout rlShare = null;
            TextView tvShare = null;
            RelativeLayout rlZan = null;
            ImageView ivZan = null;
            TextView tvZan = null;
            ImageView ivDelete = null;
        }

        /**
         * One click handler per row; it picks its action from the id of the clicked view.
         */
        private class Listener implements OnClickListener {
            private HaoKanMeModel model = null;

            public Listener(HaoKanMeModel model) {
                this.model = model;
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_beauty_photo_image) {
                    Intent it = new Intent(mActivity, ImagesPreActivity.class);
                    // The preview screen receives a "tab" marker and the image URL as extras.
                    it.putExtra("tab", "haokanme");
                    it.putExtra("url", model.getImage());
                    mActivity.startActivity(it);
                } else if (v.getId() == R.id.rl_beauty_photo_item_share) {
                    ShareObject shareObject = new ShareObject();
                    shareObject.setTitle("这个帖子我很喜欢");
                    // The image URL is set only when it is not empty; title, content and target
                    // link are always set, and the link ends with the post's id.
                    if (!StringUtil.isEmpty(model.getImage())) {
                        shareObject.setImageUrl(model.getImage());
                    }
                    shareObject.setContent(model.getComment());
                    shareObject.setTargetUrl("http://192.168.4.60:8080/ArticleMgr/sharehkm.aspx?hkm_id=" + model.getHaokanme_id());
                    ShareView shareView = new ShareView(mActivity, 4);
                    shareView.show(shareObject);
                } else if (v.getId() == R.id.rl_beauty_photo_item_zan) {
                    // Liking requires a login; without one the helper's dialog is shown and no
                    // request is sent.
                    if (!NykApplication.getInstance().isNYKLogin()) {
                        mnNoLoginHelper.showMydialog();
                        return;
                    }
                    new LikeSubmitDataTask(model).execute("");
                } else if (v.getId() == R.id.iv_beauty_photo_item_delete) {
                    // Delete runs right away, with no login check here.
                    new DeleteSubmitDataTask(model).execute("");
                }
            }
        }

    }

}
