/*
 * Binds ProductModel rows showing image, title, coupon price and save count, and handles three tap
 * targets per row. A like tap, when logged in, calls setDelete. That either drops the item locally
 * in isDelete mode or posts an encrypted member_favorite_add or member_favorite_del request. When
 * isNeed is set, the tap then flips the heart icon, save count and favorite flag. A tap on the
 * image frame opens product details unless isTaoBao is set, and logs a position-based event when
 * the host is MainActivity.
 */
package com.nordevel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.main.MainActivity;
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

public class RecycleHandpickAdapter extends CommonRecycleAdapter {

    /**
     * Log lines from this adapter carry HandpickListAdapter's simple name.
     */
    private final String TAG = HandpickListAdapter.class.getSimpleName();
    /**
     * Host activity for toasts, analytics and dialogs; the constructor casts the Context, so it
     * must be a BaseActivity.
     */
    private BaseActivity mActivity = null;
    private LayoutInflater layoutInflater = null;
    private BitmapManage bitmapManage = null;
    private int height = 0;
    /**
     * When true, delete icons are shown and setDelete removes the item locally without sending any
     * request.
     */
    private boolean isDelete = false;
    private boolean isTaoBao = false;
    /**
     * Sent as the request's type parameter in decimal string form.
     */
    private int type = 0;
    private boolean isLike = false;
    private ProductModel mProductModel = null;
    /**
     * Gates both the like icon and save count display in convert and the local favorite toggle in
     * onClick.
     */
    private boolean isNeed = true;
    private boolean isOptionFlag = false;
    private NykController nykController;
    private String whichActivity;
    private OnFlowChangeListener onFlowChangeListener;

    public RecycleHandpickAdapter(Context context) {
        super(context, R.layout.view_handpick_list_item, null);
        mActivity = (BaseActivity) context;
    }

    public String getWhichActivity() {
        return whichActivity;
    }

    public void setWhichActivity(String whichActivity) {
        this.whichActivity = whichActivity;
    }

    @Override
    protected <T> void convert(BaseViewHolder holder, T bean) {
        // The bound value is an index into list, cast back to int here and again for each
        // Listener.
        ProductModel model = (ProductModel) list.get((int) bean);
        holder.getSmallImage(R.id.iv_1, model.getPic_url(), 3, 1.0f);
        holder.setText(R.id.tv_name_1, model.getTitle());
        // The coupon price is formatted by StringUtil.toPrice and prefixed with the currency sign.
        holder.setText(R.id.tv_price_1, "￥" + StringUtil.toPrice(model.getCoupon_price()));
        holder.getItemView(R.id.iv_delete_1).setVisibility(isDelete ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_save_1, model.getSaveCount());
        // Only the true case sets visibility. With isNeed false, these views keep whatever
        // visibility the layout or an earlier bind of this recycled holder left.
        if (isNeed) {
            holder.getItemView(R.id.iv_is_like_1).setVisibility(View.VISIBLE);
            holder.getItemView(R.id.tv_save_1).setVisibility(View.VISIBLE);
            if (model.isFavorite()) {
                ((ImageView) holder.getItemView(R.id.iv_is_like_1)).setImageResource(R.drawable.icon_shoucang_2);
            } else {
                ((ImageView) holder.getItemView(R.id.iv_is_like_1)).setImageResource(R.drawable.icon_shoucang_1);
            }
        }
        // Each clickable view gets its own Listener carrying the model, holder and index, and
        // onClick dispatches by view id.
        holder.getItemView(R.id.fl_1).setOnClickListener(new Listener(model, holder, (int) bean));
        holder.getItemView(R.id.iv_delete_1).setOnClickListener(new Listener(model, holder, (int) bean));
        holder.getItemView(R.id.ll_like_1).setOnClickListener(new Listener(model, holder, (int) bean));

    }

    /**
     * Public overload that only sets the mode flag; the private setDelete with a model argument
     * does the work.
     */
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setOnFlowChangeListener(OnFlowChangeListener onFlowChangeListener) {
        this.onFlowChangeListener = onFlowChangeListener;
    }

    /**
     * Logs the given event plus two aggregate events, three in total per call.
     */
    private void pvAdapter(String event) {
        MobclickAgent.onEvent(mActivity, event);
        MobclickAgent.onEvent(mActivity, "NYK_All");
        MobclickAgent.onEvent(mActivity, "DanPin_All");
    }

    public interface OnFlowChangeListener {
        void onChange();
    }

    /**
     * In delete mode, removes the item locally and shows a success toast with no server call.
     * Otherwise it sends a favorite add or remove request.
     */
    private void setDelete(final ProductModel productModel, BaseViewHolder holderView) {
        if (isDelete) {
            list.remove(productModel);
            notifyDataSetChanged();
            mActivity.showToastShort("取消收藏成功");
        } else {
            //判断商品是否被收藏 如果是被收藏 点的是不收藏图标否则点的是收藏图标
            String favStatus = "";
            // The op type comes from the model's current flag, which onClick flips only after this
            // call returns. So a favorited item sends member_favorite_del, and a non-favorited one
            // sends member_favorite_add.
            if (productModel.isFavorite()) {
                favStatus = "member_favorite_del";

            } else {
                favStatus = "member_favorite_add";
            }
            long timeStart = System.currentTimeMillis();
            RequestBody formBody = null;
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("opType", favStatus);
                params.put("item_id", productModel.get_id());
                params.put("type", "" + type);
                HashMap<String, String> sendData = new HashMap<String, String>();
                // Same nesting as the request body format: params JSON as a string under "data",
                // then the outer JSON is AES-encrypted; for example
                // {"opType":"member_favorite_add","item_id":"7","type":"0"}.
                sendData.put("data", String.valueOf(new JSONObject(params)));
                String paramsStr = AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(sendData)));
                formBody = new FormBody.Builder()
                        .add("tokenVal", NykApplication.getInstance().getTokenVal())
                        .add("encrypt", paramsStr)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The endpoint is the configured business server followed by the url_nyk string
            // resource.
            String url = ConfigContant.getBusinessServer() + NykApplication.getInstance().getString(R.string.url_nyk);
            Request request = new Request.Builder().url(url).post(formBody).build();
            Call call = NykApplication.getInstance().getOkhttpClient().newCall(request);
            // enqueue returns at once, so onClick goes on to update the row before any response
            // arrives.
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "onError==" + e.getMessage());
                    mActivity.showToastShort("对不起，操作失败，请稍候重试！");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseStr;
                    // Both branches read the body the same way; only the log prefix differs.
                    if (response.cacheResponse() != null) {
                        responseStr = response.body().string();
                        LogUtil.e(TAG, "cache---" + responseStr);
                    } else {
                        responseStr = response.body().string();
                        LogUtil.e(TAG, "network---" + responseStr);
                    }
                    try {
                        // Any body that parses as JSON only logs the reply and timing; a parse
                        // failure shows the retry toast.
                        JSONObject jsObj = new JSONObject(responseStr);
                        ResultInfo resultInfo = new ResultInfo();
                        resultInfo.setStatus(jsObj.optInt("statusCode"));
                        resultInfo.setMessage(jsObj.optString("message"));
                        resultInfo.setData(jsObj.optString("data"));
                        resultInfo.setDataType(jsObj.optString("dataType"));
                        LogUtil.e(TAG, "---------收藏连接----------------" + responseStr);
                        long timeEnd = System.currentTimeMillis();
                        LogUtil.e(TAG, "响应时间为" + String.valueOf((timeEnd - timeStart)) + "ms");
                    } catch (Exception e) {
                        mActivity.showToastShort("对不起，操作失败，请稍候重试！");
                    }
                }
            });
        }
    }

    public boolean isNeed() {
        return isNeed;
    }

    public void setNeed(boolean need) {
        isNeed = need;
    }

    public class Listener implements View.OnClickListener {

        private ProductModel productModel = null;
        private BaseViewHolder holderView = null;
        private int position;

        public Listener(ProductModel productModel, BaseViewHolder holderView, int position) {
            this.productModel = productModel;
            this.position = position;
            this.holderView = holderView;
        }

        @Override
        public void onClick(View view) {
            // The like toggle needs a login; without one, a NoLoginHelper dialog is shown and
            // nothing is sent.
            if (view.getId() == R.id.ll_like_1) {
                if (NykApplication.getInstance().isNYKLogin()) {
                    // The request starts first, and the icon and count are updated right after
                    // without waiting for the response.
                    setDelete(productModel, holderView);
                    if (isNeed) {
                        if (productModel.isFavorite()) {
                            ((ImageView) holderView.getItemView(R.id.iv_is_like_1)).setImageResource(R.drawable.icon_shoucang_1);
                            // The count string is parsed with null read as 0, decremented and
                            // stored; "5" becomes "4". The TextView then shows the value parsed
                            // back from the model.
                            productModel.setSaveCount(String.valueOf((Integer.valueOf(productModel.getSaveCount() == null ? "0" : productModel.getSaveCount()) - 1)));
                            ((TextView) holderView.getItemView(R.id.tv_save_1)).setText(String.valueOf(Integer.valueOf(productModel.getSaveCount() == null ? "0" : productModel.getSaveCount())));
                            productModel.setFavorite(false);
                        } else {
                            ((ImageView) holderView.getItemView(R.id.iv_is_like_1)).setImageResource(R.drawable.icon_shoucang_2);
                            // Same parsing, incremented: "5" becomes "6", and a null count becomes
                            // "1".
                            productModel.setSaveCount(String.valueOf((Integer.valueOf(productModel.getSaveCount() == null ? "0" : productModel.getSaveCount()) + 1)));
                            ((TextView) holderView.getItemView(R.id.tv_save_1)).setText(String.valueOf(Integer.valueOf(productModel.getSaveCount() == null ? "0" : productModel.getSaveCount())));
                            productModel.setFavorite(true);
                        }
                    }
                } else {// 未登录
                    NoLoginHelper noLoginHelper = new NoLoginHelper(mActivity);
                    noLoginHelper.showMydialog();
                }
            }
            // Only a tap on fl_1 reaches the detail path; like and delete taps do nothing more
            // here.
            if (view.getId() != R.id.iv_delete_1) {
                if (view.getId() == R.id.fl_1) {

                    if (!isTaoBao) {
                        // Passes the product id as a string and the main_back_url resource string,
                        // then calls getProductDetailMsg.
                        HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(mActivity, productModel.get_id() + "", NykApplication.getInstance().getResources().getString(R.string.main_back_url));
                        mhandlerProductDetail.getProductDetailMsg();
                        if (mActivity instanceof MainActivity) {
                            // The event name uses a 1-based position, so the row at index 0 logs
                            // DJingXuan_1.
                            pvAdapter("DJingXuan_" + (position + 1));
                        }
                    }
                }
            }
        }

    }
}
