/*
 * Shows collocation models two per row: row i binds list items 2i and 2i+1, and hides the right
 * half when the list has an odd length. One click listener class serves every tappable view in a
 * row and branches on the clicked view's id. Delete and save taps go through the private
 * setDelete. In delete mode it removes the model from the inherited list and refreshes. It then
 * posts an AES-encrypted favourite add or delete request with OkHttp. Any other tap opens
 * CollocationDetailActivity. The host sets isDelete, isNeed and whichActivity, and must call
 * setList before a delete can empty the list, since setDelete then calls the list view directly.
 */
package com.nordevel.adapters;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Each adapter row is one inflated view_collocation_list layout holding a left and a right item;
 * the models come from the inherited list field, which this class both reads and shrinks.
 */
public class CollocationListAdapter extends CommonListAdapter {
    private final String TAG = "CollocationListAdapter";
    private BaseActivity mActivity = null;
    private LayoutInflater layoutInflater = null;
    private BitmapManage bitmapManage = null;
    /**
     * When true, every bound item shows its delete icon, and save and delete taps remove the item
     * from the list instead of toggling it.
     */
    private boolean isDelete = false;
    private boolean isTaoBao = false;
    private int type = 0;

    /**
     * The inflater and the application-wide BitmapManage are fetched once here and reused by every
     * bindView call.
     */
    public CollocationListAdapter(BaseActivity activity) {
        super();
        this.mActivity = activity;
        layoutInflater = LayoutInflater.from(mActivity);
        bitmapManage = NykApplication.getInstance().getBitmapManage();
    }

    /**
     * When non-empty, it is forwarded to the detail screen and triggers the analytics events in
     * pvAdapter; when empty, the detail intent carries "collocationList" instead.
     */
    private String whichActivity;
    /**
     * Receives setEmptyView when delete mode removes the last model; it stays null until setList
     * is called.
     */
    private CollocationListView collocationListView;


    public String getWhichActivity() {
        return whichActivity;
    }

    public void setWhichActivity(String whichActivity) {
        this.whichActivity = whichActivity;
    }

    public void setList(CollocationListView collocationListView) {
        this.collocationListView = collocationListView;
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        // A recycled view that carries no HolderView tag is treated like a missing one and
        // inflated anew.
        if (view == null || view.getTag() == null) {
            View cvModelsGoodsItem = layoutInflater.inflate(
                    R.layout.view_collocation_list, viewGroup, false);

            holderView = new HolderView();

            holderView.fl1 = (FrameLayout) cvModelsGoodsItem.findViewById(R.id.fl_1);
            holderView.iv1 = (ImageView) cvModelsGoodsItem.findViewById(R.id.iv_1);
            holderView.ivDelete1 = (ImageView) cvModelsGoodsItem.findViewById(R.id.iv_delete_1);

            holderView.iv1_collocation_01 = (ImageView) cvModelsGoodsItem
                    .findViewById(R.id.iv1_collocation_01);
            holderView.iv1_collocation_02 = (ImageView) cvModelsGoodsItem
                    .findViewById(R.id.iv1_collocation_02);
            holderView.iv1_collocation_03 = (ImageView) cvModelsGoodsItem
                    .findViewById(R.id.iv1_collocation_03);
            holderView.iv1_collocation_04 = (ImageView) cvModelsGoodsItem
                    .findViewById(R.id.iv1_collocation_04);
            holderView.iv1_collocation_05 = (ImageView) cvModelsGoodsItem
                    .findViewById(R.id.iv1_collocation_05);

            holderView.iv1_product_fav_icon = (ImageView) cvModelsGoodsItem
                    .findViewById(R.id.iv1_product_fav_icon);
            holderView.tv1_collect_save_count = (TextView) cvModelsGoodsItem
                    .findViewById(R.id.tv1_collect_save_count);
            holderView.ll1_collocation_save = (LinearLayout) cvModelsGoodsItem
                    .findViewById(R.id.ll1_collocation_save);


            holderView.fl2 = (FrameLayout) cvModelsGoodsItem.findViewById(R.id.fl_2);
            holderView.iv2 = (ImageView) cvModelsGoodsItem.findViewById(R.id.iv_2);
            holderView.ivDelete2 = (ImageView) cvModelsGoodsItem.findViewById(R.id.iv_delete_2);

            holderView.iv2_collocation_01 = (ImageView) cvModelsGoodsItem
                    .findViewById(R.id.iv2_collocation_01);
            holderView.iv2_collocation_02 = (ImageView) cvModelsGoodsItem
                    .findViewById(R.id.iv2_collocation_02);
            holderView.iv2_collocation_03 = (ImageView) cvModelsGoodsItem
                    .findViewById(R.id.iv2_collocation_03);
            holderView.iv2_collocation_04 = (ImageView) cvModelsGoodsItem
                    .findViewById(R.id.iv2_collocation_04);
            holderView.iv2_collocation_05 = (ImageView) cvModelsGoodsItem
                    .findViewById(R.id.iv2_collocation_05);

            holderView.iv2_product_fav_icon = (ImageView) cvModelsGoodsItem.findViewById(R.id.iv2_product_fav_icon);
            holderView.tv2_collect_save_count = (TextView) cvModelsGoodsItem
                    .findViewById(R.id.tv2_collect_save_count);
            holderView.ll2_collocation_save = (LinearLayout) cvModelsGoodsItem
                    .findViewById(R.id.ll2_collocation_save);

            // Storing the holder in the tag lets later recycles of this view skip all the
            // findViewById lookups above.
            cvModelsGoodsItem.setTag(holderView);
            view = cvModelsGoodsItem;
        } else {
            holderView = (HolderView) view.getTag();
        }
        //**********************************左********************************
        final CollocationModel leftModel = (CollocationModel) list.get(i * 2);
        // A null image URL is passed on as an empty string, so getResize always receives a
        // non-null string.
        bitmapManage.getResize(leftModel.getBig_image() == null ? ""
                : leftModel.getBig_image(), holderView.iv1, 4, 0.8F);

        // Delete icons follow isDelete on every bind, so toggling the flag and refreshing the
        // adapter updates all visible rows.
        holderView.ivDelete1.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        holderView.ivDelete1.setOnClickListener(new Listener(leftModel, holderView, false, i));

        holderView.fl1.setOnClickListener(new Listener(leftModel, holderView, true, i * 2));


        // With isNeed off, the whole save block is hidden and gets no listener, so only the image
        // and delete taps stay active.
        if (isNeed) {
            holderView.ll1_collocation_save.setVisibility(View.VISIBLE);

            if (leftModel.isFavorite2()) {
                holderView.iv1_product_fav_icon.setSelected(true);
            } else {
                holderView.iv1_product_fav_icon.setSelected(false);
            }

            // A null save count displays the fixed text "12"; the model itself is left unchanged.
            holderView.tv1_collect_save_count
                    .setText(leftModel.getSaveCount() == null ? "12"
                            : leftModel.getSaveCount());
            holderView.ll1_collocation_save.setOnClickListener(new Listener(leftModel, holderView, true, i));
        } else {

            holderView.ll1_collocation_save.setVisibility(View.GONE);
        }
        // Icon n is shown when getSmallIcons contains the digit n anywhere. For example, "1,3"
        // shows icons 1 and 3 and hides 2, 4 and 5.
        if (isShowIcon(leftModel.getSmallIcons(), "1")) {
            holderView.iv1_collocation_01.setVisibility(View.VISIBLE);
        } else {
            holderView.iv1_collocation_01.setVisibility(View.GONE);
        }
        if (isShowIcon(leftModel.getSmallIcons(), "2")) {
            holderView.iv1_collocation_02.setVisibility(View.VISIBLE);
        } else {
            holderView.iv1_collocation_02.setVisibility(View.GONE);
        }
        if (isShowIcon(leftModel.getSmallIcons(), "3")) {
            holderView.iv1_collocation_03.setVisibility(View.VISIBLE);
        } else {
            holderView.iv1_collocation_03.setVisibility(View.GONE);
        }
        if (isShowIcon(leftModel.getSmallIcons(), "4")) {
            holderView.iv1_collocation_04.setVisibility(View.VISIBLE);
        } else {
            holderView.iv1_collocation_04.setVisibility(View.GONE);
        }
        if (isShowIcon(leftModel.getSmallIcons(), "5")) {
            holderView.iv1_collocation_05.setVisibility(View.VISIBLE);
        } else {
            holderView.iv1_collocation_05.setVisibility(View.GONE);
        }


        //********************************右*********************************
        if (list.size() > i * 2 + 1) {
            holderView.fl2.setVisibility(View.VISIBLE);
            final CollocationModel rightModel = (CollocationModel) list.get(i * 2 + 1);
            bitmapManage.getResize(rightModel.getBig_image() == null ? ""
                    : rightModel.getBig_image(), holderView.iv2, 4, 0.8F);

            holderView.fl2.setOnClickListener(new Listener(rightModel, holderView, false, i * 2 + 1));

            holderView.ivDelete2.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            holderView.ivDelete2.setOnClickListener(new Listener(rightModel, holderView, false, i * 2 + 1));

            if (isNeed) {
                holderView.ll2_collocation_save.setVisibility(View.VISIBLE);

                if (rightModel.isFavorite2()) {
                    holderView.iv2_product_fav_icon.setSelected(true);
                } else {
                    holderView.iv2_product_fav_icon.setSelected(false);
                }

                holderView.tv2_collect_save_count
                        .setText(rightModel.getSaveCount() == null ? "12"
                                : rightModel.getSaveCount());
                holderView.ll2_collocation_save.setOnClickListener(new Listener(rightModel,holderView,true,i));
            } else {
                holderView.ll2_collocation_save.setVisibility(View.GONE);
            }

            if (isShowIcon(rightModel.getSmallIcons(), "1")) {
                holderView.iv2_collocation_01.setVisibility(View.VISIBLE);
            } else {
                holderView.iv2_collocation_01.setVisibility(View.GONE);
            }
            if (isShowIcon(rightModel.getSmallIcons(), "2")) {
                holderView.iv2_collocation_02.setVisibility(View.VISIBLE);
            } else {
                holderView.iv2_collocation_02.setVisibility(View.GONE);
            }
            if (isShowIcon(rightModel.getSmallIcons(), "3")) {
                holderView.iv2_collocation_03.setVisibility(View.VISIBLE);
            } else {
                holderView.iv2_collocation_03.setVisibility(View.GONE);
            }
            if (isShowIcon(rightModel.getSmallIcons(), "4")) {
                holderView.iv2_collocation_04.setVisibility(View.VISIBLE);
            } else {
                holderView.iv2_collocation_04.setVisibility(View.GONE);
            }
            if (isShowIcon(rightModel.getSmallIcons(), "5")) {
                holderView.iv2_collocation_05.setVisibility(View.VISIBLE);
            } else {
                holderView.iv2_collocation_05.setVisibility(View.GONE);
            }

        } else {
            // INVISIBLE rather than GONE keeps the empty right half's space, so a lone left item
            // keeps its usual width.
            holderView.fl2.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * item 点击事件处理
     */
    private class Listener implements View.OnClickListener {
        /**
         * Each listener captures the model, the row holder and the flags as they were at bind
         * time, so a tap acts on the item that was bound when the listener was created.
         */
        CollocationModel productModel = null;
        HolderView holderView = null;
        boolean isLeft;
        int position;

        public Listener(CollocationModel productModel, HolderView holderView, boolean isLeft, int position) {
            this.productModel = productModel;
            this.holderView = holderView;
            this.isLeft = isLeft;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // In delete mode this removes the item; otherwise setDelete sends a favourite add or
            // delete based on the model's current state.
            if (v.getId() == R.id.iv_delete_1 || v.getId() == R.id.iv_delete_2) {
                //删除
                setDelete(productModel, holderView, isLeft);
            } else if (v.getId() == R.id.ll1_collocation_save) {


                // Logged-out users get the login prompt, and neither the model nor the icon
                // changes.
                if (NykApplication.getInstance().isNYKLogin()) {
                    // setDelete must run before the flag is flipped below, because it reads
                    // isFavorite2 to choose between the add and delete operations.
                    setDelete(productModel, holderView, isLeft);

                    if (productModel.isFavorite2()) {
                        holderView.iv1_product_fav_icon
                                .setSelected(false);
                        // A null count counts as "0". For example, "5" becomes "4" when
                        // un-favouriting and "6" when favouriting. Text that is not a number makes
                        // Integer.valueOf throw here.
                        productModel.setSaveCount(String.valueOf(Integer
                                .valueOf(productModel.getSaveCount() == null ? "0"
                                        : productModel.getSaveCount()) - 1));
                        holderView.tv1_collect_save_count.setText(String.valueOf(Integer
                                .valueOf(productModel.getSaveCount() == null ? "0"
                                        : productModel.getSaveCount())));
                        productModel.setFavorite(false);
                    } else {
                        holderView.iv1_product_fav_icon.setSelected(true);
                        productModel.setSaveCount(String.valueOf(Integer
                                .valueOf(productModel.getSaveCount() == null ? "0"
                                        : productModel.getSaveCount()) + 1));
                        holderView.tv1_collect_save_count.setText(String.valueOf(Integer
                                .valueOf(productModel.getSaveCount() == null ? "0"
                                        : productModel.getSaveCount())));
                        productModel.setFavorite(true);
                    }
                } else {
                    new NoLoginHelper(mActivity).showMydialog();
                }


            } else if (v.getId() == R.id.ll2_collocation_save) {

                // Same flow as the left save block, but it updates the right-hand icon and count
                // views.
                if (NykApplication.getInstance().isNYKLogin()) {
                    setDelete(productModel, holderView, isLeft);

                    if (productModel.isFavorite2()) {
                        holderView.iv2_product_fav_icon
                                .setSelected(false);
                        productModel.setSaveCount(String.valueOf(Integer
                                .valueOf(productModel.getSaveCount() == null ? "0"
                                        : productModel.getSaveCount()) - 1));
                        holderView.tv2_collect_save_count.setText(String.valueOf(Integer
                                .valueOf(productModel.getSaveCount() == null ? "0"
                                        : productModel.getSaveCount())));
                        productModel.setFavorite(false);
                    } else {
                        holderView.iv2_product_fav_icon.setSelected(true);
                        productModel.setSaveCount(String.valueOf(Integer
                                .valueOf(productModel.getSaveCount() == null ? "0"
                                        : productModel.getSaveCount()) + 1));
                        holderView.tv2_collect_save_count.setText(String.valueOf(Integer
                                .valueOf(productModel.getSaveCount() == null ? "0"
                                        : productModel.getSaveCount())));
                        productModel.setFavorite(true);
                    }
                } else {
                    new NoLoginHelper(mActivity).showMydialog();
                }


            } else {
                // Any other view id, which here means the item frames, opens the detail screen.
                LogUtil.e(TAG, productModel.getBig_image() + "");
                Intent intent = new Intent(mActivity, CollocationDetailActivity.class);
                // A caller tag is forwarded as is and also records the analytics events.
                if (!TextUtils.isEmpty(getWhichActivity())) {
                    intent.putExtra("whichActivity", getWhichActivity());
                    pvAdapter("MyLike_DaPei");
                }
                intent.putExtra("position", position);
                // Without a caller tag the rows belong to CollocationListActivity, which listens
                // for its own tag (the outfits tab's "collocation" positions are other rows).
                if (TextUtils.isEmpty(getWhichActivity())) {
                    intent.putExtra("whichActivity", "collocationList");
                }
                //模型id
                intent.putExtra("collocationId", productModel.getCollocation_id());
                mActivity.startActivity(intent);
            }
        }
    }


    /**
     * Rounds up to whole rows: 4 items give 2 rows and 5 give 3. A null list gives 0.
     */
    @Override
    public int getCount() {

        return list == null ? 0 : list.size() / 2 + list.size() % 2;
    }

    /**
     * Views with suffix 1 belong to the left item and views with suffix 2 to the right item.
     */
    private class HolderView {
        FrameLayout fl1 = null;
        ImageView iv1 = null;
        ImageView ivDelete1 = null;
        ImageView iv1_collocation_01;
        ImageView iv1_collocation_02;
        ImageView iv1_collocation_03;
        ImageView iv1_collocation_04;
        ImageView iv1_collocation_05;
        ImageView iv1_product_fav_icon;
        TextView tv1_collect_save_count;
        LinearLayout ll1_collocation_save;

        FrameLayout fl2 = null;
        ImageView iv2 = null;
        ImageView ivDelete2 = null;
        ImageView iv2_collocation_01;
        ImageView iv2_collocation_02;
        ImageView iv2_collocation_03;
        ImageView iv2_collocation_04;
        ImageView iv2_collocation_05;
        ImageView iv2_product_fav_icon;
        TextView tv2_collect_save_count;
        LinearLayout ll2_collocation_save;
    }

    /**
     * Only stores the flag and does not refresh; visible rows pick up the change when they are
     * next bound.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setTaoBao(boolean taoBao) {
        isTaoBao = taoBao;
    }

    /**
     * Records three fixed events through MobclickAgent.
     */
    private void pvAdapter(String event) {
        MobclickAgent.onEvent(mActivity, "NYK_All");
        MobclickAgent.onEvent(mActivity, "Home_All");
        MobclickAgent.onEvent(mActivity, "HJingXuan_All");

    }

    private boolean isLike = false;

    private boolean b = false;

    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (2037 == msg.what) {
                if (isDelete) {

                }
            }

            return false;
        }
    });

    /**
     * In delete mode the request is always "member_favorite_del". The model is removed and the
     * list refreshed right away, before any server reply. Outside delete mode the operation
     * toggles on isFavorite2: a favourite is deleted and a non-favourite is added.
     */
    private void setDelete(CollocationModel productModel, HolderView holderView, boolean isLeft) {
        String favStatus;
        if (isDelete) {
            favStatus = "member_favorite_del";
            list.remove(productModel);
            notifyDataSetChanged();
            if (isEmpty()) {
                collocationListView.setEmptyView();
            }
        } else {
            if (productModel.isFavorite2()) {
                favStatus = "member_favorite_del";
            } else {
                favStatus = "member_favorite_add";
            }
        }

        // The start time is captured here so the response callback can log the round-trip time.
        long timeStart = System.currentTimeMillis();
        Request request;
        RequestBody formBody = null;
        try {
            // Builds the payload. The inner object {opType, item_id, type} is serialized and
            // stored as the string value of "data", so the server receives JSON within JSON. type
            // defaults to "1" when the model has none.
            HashMap<String, String> map = new HashMap<>();

            map.put("opType", favStatus);
            map.put("item_id", productModel.getCollocation_id());
            map.put("type", productModel.getType() == null ? "1" : productModel.getType());

            HashMap<String, String> listMap = new HashMap<>();
            listMap.put("data", String.valueOf(new JSONObject(map)));

            LogUtil.e(TAG, "network---" + favStatus);
            // The whole wrapper JSON is AES-encrypted and sent as the form field "encrypt", next
            // to the plain tokenVal.
            String paramsStr = AESOperator
                    .getInstance()
                    .encrypt(
                            String.valueOf(new JSONObject(listMap)));
            formBody = new FormBody.Builder()
                    .add("tokenVal",
                            NykApplication.getInstance().getTokenVal())
                    .add("encrypt", paramsStr).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts to the business server base URL followed by the path held in the url_nyk string
        // resource.
        String url = ConfigContant.getBusinessServer()
                + NykApplication.getInstance().getString(R.string.url_nyk);
        request = new Request.Builder()
                .url(url)
                .post(formBody).build();
        Call call = NykApplication.getInstance().getOkhttpClient()
                .newCall(request);
        // enqueue runs the request on OkHttp's background threads, so neither callback touches any
        // view.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "onError==" + e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;

                // Both branches read the body the same way; only the log line shows whether the
                // response came from the cache.
                if (response.cacheResponse() != null) {
                    body = response.body().string();
                    LogUtil.e(TAG, "cache---" + body);
                } else {
                    body = response.body().string();
                    LogUtil.e(TAG, "network---" + body);
                }

                // The opt* getters return 0 or an empty string for missing keys. A body that is
                // not valid JSON lands in the empty catch and is ignored.
                try {
                    JSONObject jsObj = new JSONObject(body);
                    ResultInfo resultInfo = new ResultInfo();
                    resultInfo.setStatus(jsObj.optInt("statusCode"));
                    resultInfo.setMessage(jsObj.optString("message"));
                    resultInfo.setData(jsObj.optString("data"));
                    resultInfo.setDataType(jsObj.optString("dataType"));


                    long timeEnd = System.currentTimeMillis();
                    LogUtil.e(TAG, "响应时间为" + String.valueOf(timeEnd - timeStart) + "ms");
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Defaults to true, so save blocks are shown until the host turns them off.
     */
    private boolean isNeed = true;

    public boolean isNeed() {
        return isNeed;
    }

    public void setNeed(boolean need) {
        isNeed = need;
    }

    /**
     * Builds the same envelope that setDelete builds inline: tokenVal plus the encrypted JSON of
     * the given map. It returns null instead of a partial map if any step throws.
     */
    public Map<String, String> aesEntry(Map<String, String> map) {
        Map<String, String> maps = null;
        try {
            maps = new HashMap<>();

            maps.put("tokenVal", NykApplication.getInstance().getTokenVal());

            maps.put("encrypt", AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(map))));
        } catch (Exception e) {
            e.printStackTrace();
            maps = null;
        }
        return maps;
    }

    /**
     * Records a single fixed analytics event.
     */
    private void pvFav() {
        MobclickAgent.onEvent(mActivity, "NYKZan_All");
    }

    /**
     * A plain substring test, so "15" would also match icon "1". A null smallIcons throws inside
     * the try and yields false.
     */
    private boolean isShowIcon(String smallIcons, String icon) {
        try {

            if (smallIcons.indexOf(icon) != -1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }


    }

}
