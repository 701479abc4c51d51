/*
 * Shows a product list two products per row: row p binds list items 2p and 2p+1 into a left and a
 * right cell, and hides the right cell when the list has an odd count. Every tap in a cell goes
 * through one Listener class. Depending on the tapped view's id and the product's type, it opens a
 * product detail through HandlerProductDetail, removes the item in delete mode, or toggles a
 * favorite. Favorite and delete taps call setDelete, which posts an AES-encrypted form with OkHttp
 * and only logs the reply, while the listener changes the heart icon, save count and favorite flag
 * locally at once. The flags isDelete, isTaoBao and isNeed are set from outside and decide which
 * controls show and which taps act.
 */
package com.nordevel.adapters;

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

import com.dornetor.activities.BrandRecommendListActivity;
import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.activitys.mine.CollectActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.controller.NykController;
import com.nordevel.models.ProductModel;
import com.nordevel.taobao.HandlerProductDetail;
import com.nordevel.utils.AESOperator;
import com.nordevel.utils.BitmapManage;
import com.nordevel.utils.NoLoginHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ListAdapter extends CommonListAdapter {
    private final String TAG = ListAdapter.class.getSimpleName();
    private BaseActivity mActivity = null;
    private LayoutInflater layoutInflater = null;
    private BitmapManage bitmapManage = null;
    private int height = 0;
    private String whichActivity;
    private boolean isDelete = false;
    private boolean isTaoBao = false;
    private NykController nykController;
    private int type = 0;
    private boolean isLike = false;
    private ProductModel mProductModel = null;
    private boolean isNeed = true;
    private boolean unusedFlag = false;
    // 收到 what == 0 的消息时刷新列表
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                notifyDataSetChanged();
            }
            return false;
        }
    });

    /**
     * whichActivity is only read in setDelete, where the value "HandpickFragment" adds one extra
     * analytics event.
     */
    public String getWhichActivity() {
        return whichActivity;
    }

    public void setWhichActivity(String whichActivity) {
        this.whichActivity = whichActivity;
    }

    /**
     * The activity is kept for inflating rows, sending analytics events, showing toasts, building
     * detail handlers and choosing a back URL by its class.
     */
    public ListAdapter(BaseActivity activity) {
        mActivity = activity;
        layoutInflater = LayoutInflater.from(mActivity);
        bitmapManage = NykApplication.getInstance().getBitmapManage();
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        ProductModel productModel_1, productModel_2;

        // A recycled view is reused only if it carries a HolderView tag. Otherwise a fresh row is
        // inflated, and its child views are looked up once and cached in the tag.
        if (null == convertView || null == convertView.getTag()) {
            convertView = layoutInflater.inflate(R.layout.view_product_list_item, parent, false);

            holderView = new HolderView();
            holderView.fl1 = (FrameLayout) convertView.findViewById(R.id.fl_1);
            holderView.iv1 = (ImageView) convertView.findViewById(R.id.iv_1);
            holderView.tvName1 = (TextView) convertView.findViewById(R.id.tv_name_1);
            holderView.tvPrice1 = (TextView) convertView.findViewById(R.id.tv_price_1);
            holderView.ivDelete1 = (ImageView) convertView.findViewById(R.id.iv_delete_1);
            holderView.tv_save_1 = (TextView) convertView.findViewById(R.id.tv_save_1);
            holderView.iv_is_like_1 = (ImageView) convertView.findViewById(R.id.iv_is_like_1);
            holderView.ll_like_1 = (LinearLayout) convertView.findViewById(R.id.ll_like_1);
            holderView.lly_left = (LinearLayout) convertView.findViewById(R.id.lly_left);
            holderView.fl2 = (FrameLayout) convertView.findViewById(R.id.fl_2);
            holderView.iv2 = (ImageView) convertView.findViewById(R.id.iv_2);
            holderView.tvName2 = (TextView) convertView.findViewById(R.id.tv_name_2);
            holderView.tvPrice2 = (TextView) convertView.findViewById(R.id.tv_price_2);
            holderView.ivDelete2 = (ImageView) convertView.findViewById(R.id.iv_delete_2);
            holderView.tv_save_2 = (TextView) convertView.findViewById(R.id.tv_save_2);
            holderView.iv_is_like_2 = (ImageView) convertView.findViewById(R.id.iv_is_like_2);
            holderView.ll_like_2 = (LinearLayout) convertView.findViewById(R.id.ll_like_2);
            holderView.lly_right = (LinearLayout) convertView.findViewById(R.id.lly_right);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // The left item always exists because getCount rounds up. The cast assumes the list holds
        // only ProductModel objects.
        productModel_1 = (ProductModel)list.get(position * 2);
        // 每次使用View时重置背景的alpha参数
        if (holderView.lly_left.getBackground() != null) {
            holderView.lly_left.getBackground().setAlpha(255);
        }
        if (holderView.lly_right.getBackground() != null) {
            holderView.lly_right.getBackground().setAlpha(255);
        }
        // A null picture URL is passed as an empty string, an empty or null coupon price is shown
        // as a price of "0", and a null save count is shown as "0".
        bitmapManage.getSmall((productModel_1.getPic_url() == null ? "" : productModel_1.getPic_url()), holderView.iv1,(float)1);
        holderView.tvName1.setText(productModel_1.getTitle());
        holderView.tvPrice1.setText("￥" + StringUtil.toPrice(TextUtils.isEmpty(productModel_1.getCoupon_price()) ? "0" : productModel_1.getCoupon_price()));
        holderView.tv_save_1.setText(productModel_1.getSaveCount() == null ? "0" : productModel_1.getSaveCount());


        // Delete icons follow isDelete on every bind, so a change to setDelete(boolean) appears on
        // rows bound afterwards.
        holderView.ivDelete1.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        // When isNeed is false, the heart and save-count views are not touched here and keep
        // whatever visibility and image the layout or an earlier bind gave them.
        if (isNeed) {
            holderView.iv_is_like_1.setVisibility(View.VISIBLE);
            holderView.tv_save_1.setVisibility(View.VISIBLE);
            if (productModel_1.isFavorite()) {
                holderView.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_2);
            } else {
                holderView.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_1);
            }
        }

        // All three listeners carry the same product, holder, side flag and absolute list index
        // 2*position. Listener.onClick tells them apart by the id of the clicked view.
        holderView.fl1.setOnClickListener(new Listener(productModel_1, holderView, true, position * 2));
        holderView.ivDelete1.setOnClickListener(new Listener(productModel_1, holderView, true, position * 2));
        holderView.ll_like_1.setOnClickListener(new Listener(productModel_1, holderView, true, position * 2));

        // The right cell shows only if item 2p+1 exists. For example, with 4 items row 1 checks 4
        // > 3 and shows item 3.
        if (list.size() > (position * 2) + 1) {
            holderView.fl2.setVisibility(View.VISIBLE);
            productModel_2 = (ProductModel) list.get((position * 2) + 1);
            bitmapManage.getSmall((productModel_2.getPic_url() == null ? "" : productModel_2.getPic_url()), holderView.iv2,(float)1);
            holderView.tvName2.setText(productModel_2.getTitle());
            holderView.tvPrice2.setText("￥" + StringUtil.toPrice(TextUtils.isEmpty(productModel_2.getCoupon_price()) ? "0" : productModel_2.getCoupon_price()));
            holderView.tv_save_2.setText(productModel_2.getSaveCount() == null ? "0" : productModel_2.getSaveCount());

            if (isNeed) {
                holderView.iv_is_like_2.setVisibility(View.VISIBLE);
                holderView.tv_save_2.setVisibility(View.VISIBLE);
                if (productModel_2.isFavorite()) {
                    holderView.iv_is_like_2.setImageResource(R.drawable.icon_shoucang_2);
                } else {
                    holderView.iv_is_like_2.setImageResource(R.drawable.icon_shoucang_1);
                }
            }


            holderView.ivDelete2.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            holderView.fl2.setOnClickListener(new Listener(productModel_2, holderView, false, (position * 2) + 1));
            holderView.ivDelete2.setOnClickListener(new Listener(productModel_2, holderView, false, (position * 2) + 1));
            holderView.ll_like_2.setOnClickListener(new Listener(productModel_2, holderView, false, (position * 2) + 1));
        } else {
            // INVISIBLE rather than GONE keeps the right cell taking its space in the layout.
            holderView.fl2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Half the item count rounded up: 5 items give 2 + 1 = 3 rows, and a null list gives 0.
        return null == list ? 0 : list.size() / 2 + list.size() % 2;
    }

    /**
     * Besides showing delete icons, this flag makes setDelete send a removal and drop the item
     * from the list.
     */
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }


    /**
     * When true, a tap on a cell's image area does nothing; delete and heart taps still work.
     */
    public void setTaoBao(boolean isTaoBao) {
        this.isTaoBao = isTaoBao;
    }

    /**
     * 上报浏览量（PV）统计事件
     */
    private void pvAdapter(String event) {
        // Each call records four events: the given one plus three fixed aggregate events.
        MobclickAgent.onEvent(mActivity, event);
        MobclickAgent.onEvent(mActivity, "NYK_All");
        MobclickAgent.onEvent(mActivity, "Home_All");
        MobclickAgent.onEvent(mActivity, "HJingXuan_All");
    }

    /**
     * The opType is chosen from the product's current isFavorite value. Listener.onClick therefore
     * calls this before it flips the flag, so an already-favorite product sends
     * member_favorite_del.
     */
    private void setDelete(final ProductModel productModel, HolderView holderView, final boolean isLeft) {
        if(!TextUtils.isEmpty(getWhichActivity())) {
            if(getWhichActivity().equals("HandpickFragment")) {
                pvAdapter("JinRiJX_Like_All");
            }
        }

        String opType = "";

        if (isDelete || productModel.isFavorite()) {  //已经喜欢的进行取消喜欢操作
            opType = "member_favorite_del";
            // In delete mode the item is removed from the list and the list redrawn before the
            // request is sent.
            if (isDelete) {
                list.remove(productModel);
                notifyDataSetChanged();
            }
        } else {
            opType = "member_favorite_add";

        }
        /**
         * 请求服务
         */
        final long timeStart = System.currentTimeMillis();
        RequestBody formBody = null;
        try {
            // The product's own type is sent; a product with type 0 or less sends 0.
            type = productModel.getType() > 0 ? productModel.getType() : 0;
            // The payload is nested: {opType, item_id, type} becomes a JSON string stored under
            // "data", that outer JSON is AES-encrypted, and the form carries the token plus the
            // encrypted text.
            Map<String, String> map = new HashMap<>();
            map.put("opType", opType);
            map.put("item_id", productModel.get_id());
            map.put("type", String.valueOf(type));
            Map<String, String> data = new HashMap<>();
            data.put("data", String.valueOf(new JSONObject(map)));
            LogUtil.e(TAG, "network---" + opType);
            String paramsStr = AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(data)));
            formBody = new FormBody.Builder()
                    .add("tokenVal", NykApplication.getInstance().getTokenVal())
                    .add("encrypt", paramsStr)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The endpoint is the business server base joined with the url_nyk string resource.
        String url = ConfigContant.getBusinessServer() + NykApplication.getInstance().getString(R.string.url_nyk);
        Request request = new Request.Builder().url(url).post(formBody).build();
        Call call = NykApplication.getInstance().getOkhttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "onError==" + e.getMessage());
                mActivity.showToastShort("对不起，操作失败，请稍候重试！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;

                // Both branches read the body the same way; only the log prefix tells a cached
                // reply from a network one. The reply is only logged: the list and favorite state
                // are not updated from it.
                if (response.cacheResponse() != null) {
                    result = response.body().string();
                    LogUtil.e(TAG, "cache---" + result);
                } else {
                    result = response.body().string();
                    LogUtil.e(TAG, "network---" + result);
                }
                try {
                    long timeEnd = System.currentTimeMillis();
                    LogUtil.e(TAG, "响应时间为" + String.valueOf(timeEnd - timeStart) + "ms");
                } catch (Exception e) {
                    mActivity.showToastShort("对不起，操作失败，请稍候重试！");
                }
            }
        });
    }

    /**
     * A new Listener is made for each clickable view on every bind. Its position is the absolute
     * list index, and its holderView points at the views of the row it was bound with.
     */
    private class Listener implements View.OnClickListener {
        ProductModel productModel = null;
        HolderView holderView = null;
        boolean isLeft;
        int position;


        public Listener(ProductModel productModel, HolderView holderView, boolean isLeft, int position) {
            this.productModel = productModel;
            this.holderView = holderView;
            this.isLeft = isLeft;
            this.position = position;
        }

        @Override
        public void onClick(View v) {


            // The delete icons of both cells go to setDelete. Any other non-heart tap opens a
            // detail page according to the product's type.
            if (v.getId() != R.id.ll_like_1 && v.getId() != R.id.ll_like_2) { // 点击爱心不跳转到详情页
                if (v.getId() == R.id.iv_delete_1 || v.getId() == R.id.iv_delete_2) {
                    setDelete(productModel, holderView, false);
                } else {
                    if (isTaoBao)
                        return;

                    // For type 0 the back URL depends on the hosting activity's class. Any other
                    // activity passes an empty string.
                    if (productModel.getType() == 0) {
                        String backurl ="";
                        if (mActivity instanceof MainActivity) {
                            backurl = NykApplication.getInstance().getResources().getString(R.string.main_back_url);
                        } else if (mActivity instanceof BrandRecommendListActivity) {
                            backurl = NykApplication.getInstance().getResources().getString(R.string.brand_back_url);
                        } else if (mActivity instanceof CollectActivity) {
                            backurl = NykApplication.getInstance().getResources().getString(R.string.collect_back_url);
                        }

                        HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(mActivity,"" + productModel.get_id(),backurl);
                        mhandlerProductDetail.getProductDetailMsg();
                        // The event name uses the 1-based list index for the first ten items on
                        // MainActivity only. For example, index 3 sends "HJingXuan_4".
                        if (mActivity instanceof MainActivity && position < 10) {
                            pvAdapter("HJingXuan_" + (position + 1));
                        }

                    } else if (productModel.getType() == 3) {
                        HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(mActivity,"" + productModel.get_id(),NykApplication.getInstance().getResources().getString(R.string.main_back_url));
                        mhandlerProductDetail.getProductDetailMsg();
                    } else if (productModel.getType() == 2) {
                        showItemDetailPage(productModel.get_id());
                    }
                }
            } else {  // 点击爱心的情况
                // A user who is not logged in gets the login dialog, and no request is sent.
                if (NykApplication.getInstance().isNYKLogin()) {
                    setDelete(productModel, holderView, isLeft);
                    // With isNeed false the request is still sent, but the icon, the count and the
                    // model stay unchanged.
                    if (isNeed) {
                        pvFav();
                        // Here getSaveCount() must hold an integer string: null or non-numeric
                        // text makes parseInt throw NumberFormatException. For example, a favorite
                        // with count "12" shows 11 and is stored as "11" and not favorite.
                        if (productModel.isFavorite()) {
                            if (isLeft) {
                                holderView.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_1);
                                holderView.tv_save_1.setText("" + (Integer.parseInt(productModel.getSaveCount()) - 1));
                            } else {
                                holderView.iv_is_like_2.setImageResource(R.drawable.icon_shoucang_1);
                                holderView.tv_save_2.setText("" + (Integer.parseInt(productModel.getSaveCount()) - 1));
                            }

                            // The model is updated too, so a later rebind shows the same icon and
                            // count without waiting for the server.
                            productModel.setSaveCount("" + (Integer.parseInt(productModel.getSaveCount()) - 1));
                            productModel.setFavorite(false);
                        } else {
                            if (isLeft) {
                                holderView.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_2);
                                holderView.tv_save_1.setText("" + (Integer.valueOf(productModel.getSaveCount()) + 1));
                            } else {
                                holderView.iv_is_like_2.setImageResource(R.drawable.icon_shoucang_2);
                                holderView.tv_save_2.setText("" + (Integer.valueOf(productModel.getSaveCount()) + 1));
                            }

                            productModel.setSaveCount("" + (Integer.valueOf(productModel.getSaveCount()) + 1));
                            productModel.setFavorite(true);
                        }
                    }
                } else {
                    new NoLoginHelper(mActivity).showMydialog();
                }
            }
        }
    }

    /**
     * Caches one row's child views. Fields ending in 1 or _left belong to the left cell, and those
     * ending in 2 or _right to the right cell.
     */
    private class HolderView {
        FrameLayout fl1 = null;
        ImageView iv1 = null;
        TextView tvName1 = null;
        TextView tvPrice1 = null;
        ImageView ivDelete1 = null;

        FrameLayout fl2 = null;
        ImageView iv2 = null;
        TextView tvName2 = null;
        TextView tvPrice2 = null;
        ImageView ivDelete2 = null;
        TextView tv_save_1, tv_save_2;
        ImageView iv_is_like_1, iv_is_like_2;
        LinearLayout ll_like_1, lly_left, ll_like_2, lly_right;
    }

    /**
     * When false, bindView leaves the heart and count views alone, and heart taps send the request
     * without a local update.
     */
    public boolean isNeed() {
        return isNeed;
    }

    public void setNeed(boolean need) {
        isNeed = need;
    }

    /**
     * Builds the same two form fields that setDelete posts, tokenVal and encrypt, from the given
     * map's JSON. It returns null if reading the token or encrypting throws.
     */
    public Map<String, String> aesEntry(Map<String, String> map) {

        Map<String, String> map1 = null;
        try {
            map1 = new HashMap();
            map1.put("tokenVal", NykApplication.getInstance().getTokenVal());
            map1.put("encrypt", AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(map))));
        } catch (Exception e) {
            e.printStackTrace();
            map1 = null;
        }
        return map1;
    }

    private void showItemDetailPage(String taoBaoId) {}

    /**
     * Records one event for each heart tap made while logged in with isNeed true.
     */
    private void pvFav() {
        MobclickAgent.onEvent(mActivity, "NYKZan_All");
    }

}
