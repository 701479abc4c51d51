/*
 * Binds product rows showing an image, a title, a coupon price, a save count and a favourite
 * heart, and sends taps on each row through a per-view Listener. For a logged-in user, a heart tap
 * posts an add or remove favourite request, chosen from the state before the tap. It then flips
 * the heart and the count on screen without waiting for the reply. In delete mode the item is
 * instead removed from the list and no request is sent. A row tap opens product detail, calling
 * jumpToTaobao when the product has a num_iid and fetching the detail otherwise.
 */
package com.nordevel.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.entity.SingleListEnt;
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

public class RecycleSingleListAdapter extends CommonRecycleAdapter {
    private final String TAG = "SingleListAdapter";

    private BaseActivity mActivity = null;
    private LayoutInflater layoutInflater = null;
    private boolean isDelete = false;
    private int width = 0;
    private BitmapManage bitmapManage;
    private boolean isTaoBao = false;
    private boolean isNeed = true;

    /**
     * Sent as the type parameter of favourite requests; 0 is posted as "0".
     */
    private int type = 0;
    private SingleListAdapter.OnFlowChangeListener onFlowChangeListener = null;
    private String whichActivity;

    public RecycleSingleListAdapter(Context context) {
        super(context, R.layout.view_single_list_item, null);
        // The context must be a BaseActivity; it supplies showToastShort and is passed to the
        // detail and login helpers.
        mActivity = (BaseActivity) context;
    }

    @Override
    protected <T> void convert(BaseViewHolder holder, T bean) {
        // The bound value is a list position; the entry is fetched from list and captured by each
        // Listener.
        final SingleListEnt.DataEntity model = (SingleListEnt.DataEntity) list.get((Integer)bean);
        holder.getSmallImage(R.id.iv_1, model.getImgShow(), 3, 1f);
        holder.setText(R.id.tv_name_1, model.getTitle());
        holder.setText(R.id.tv_price_1, "￥" + StringUtil.toPrice(model.getCouponPrice()));
        holder.getItemView(R.id.iv_delete_1).setVisibility(isDelete ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_save_1, model.getSaveCount());

        // Each clickable view gets its own Listener, which tells taps apart by view id.
        holder.getItemView(R.id.fl_1).setOnClickListener(new Listener(model, holder, (Integer) bean));
        holder.getItemView(R.id.iv_delete_1).setOnClickListener(new Listener(model, holder, (Integer) bean));
        holder.getItemView(R.id.ll_like_1).setOnClickListener(new Listener(model, holder, (Integer) bean));

        // When isNeed is false, this method does not set the heart or the save count's visibility,
        // so both keep whatever the layout or a recycled row left.
        if (isNeed) {
            holder.getItemView(R.id.iv_is_like_1).setVisibility(View.VISIBLE);
            holder.getItemView(R.id.tv_save_1).setVisibility(View.VISIBLE);
            if (model.isFavorite()) {
                ((ImageView) holder.getItemView(R.id.iv_is_like_1)).setImageResource(R.drawable.icon_shoucang_2);
            } else {
                ((ImageView) holder.getItemView(R.id.iv_is_like_1)).setImageResource(R.drawable.icon_shoucang_1);
            }
        }
    }

    public interface OnFlowChangeListener {
        void onChange();
    }

    public String getWhichActivity() {
        return whichActivity;
    }

    public void setWhichActivity(String whichActivity) {
        this.whichActivity = whichActivity;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setOnFlowChangeListener(SingleListAdapter.OnFlowChangeListener onFlowChangeListener) {
        this.onFlowChangeListener = onFlowChangeListener;
    }

    /**
     * Logs the given Umeng event plus two fixed aggregate events.
     */
    private void pvAdapter(String event) {
        MobclickAgent.onEvent(mActivity, event);
        MobclickAgent.onEvent(mActivity, "NYK_All");
        MobclickAgent.onEvent(mActivity, "DanPin_All");
    }

    private void setDelete(SingleListEnt.DataEntity productModel, BaseViewHolder holderView) {
        // In delete mode the item leaves only the local list and the success toast shows at once;
        // no request is sent.
        if (isDelete) {
            list.remove(productModel);
            notifyDataSetChanged();
            mActivity.showToastShort("取消收藏成功");
        } else {
            String favStatus = "";
            // The operation is chosen from the favourite flag before the Listener flips it: a
            // favourite item sends member_favorite_del and a non-favourite one sends
            // member_favorite_add.
            if (productModel.isFavorite()) {
                favStatus = "member_favorite_del";
            } else {
                favStatus = "member_favorite_add";
            }
            long timeStart = System.currentTimeMillis();
            RequestBody formBody = null;
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("opType", favStatus);
                params.put("item_id", productModel.getId());
                params.put("type", type + "");
                HashMap<String, String> sendData = new HashMap<>();
                sendData.put("data", String.valueOf(new JSONObject(params)));
                // The payload has the same shape as in the school adapter: params as JSON under
                // "data", the wrapper encrypted, and the result posted with tokenVal.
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
                    // A network failure is only logged; the heart and count already changed on
                    // screen stay as they are.
                    LogUtil.e(TAG, "onError==" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String str = null;
                    if (response.cacheResponse() != null) {
                        str = response.body().string();
                        LogUtil.e(TAG, "cache---" + str);
                    } else {
                        str = response.body().string();
                        LogUtil.e(TAG, "network---" + str);
                    }
                    // The status code is parsed but not checked, so a refusal from the server
                    // shows nothing; only a body that is not JSON brings up the failure toast.
                    try {
                        JSONObject jsObj = new JSONObject(str);
                        ResultInfo resultInfo = new ResultInfo();
                        resultInfo.setStatus(jsObj.optInt("statusCode"));
                        resultInfo.setMessage(jsObj.optString("message"));
                        resultInfo.setData(jsObj.optString("data"));
                        resultInfo.setDataType(jsObj.optString("dataType"));

                        LogUtil.e(TAG, "---------收藏连接----------------" + str);
                        long timeEnd = System.currentTimeMillis();
                        LogUtil.e(TAG, "响应时间为" + String.valueOf(timeEnd - timeStart) + "ms");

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

    /**
     * Holds the entry, its holder and its position, so a tap can update that row's views directly
     * instead of rebinding the list.
     */
    public class Listener implements View.OnClickListener {
        private SingleListEnt.DataEntity productModel = null;
        private int position;
        BaseViewHolder holderView = null;

        public Listener(SingleListEnt.DataEntity productModel, BaseViewHolder holderView, int position) {
            this.productModel = productModel;
            this.position = position;
            this.holderView = holderView;
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.ll_like_1) {
                if (NykApplication.getInstance().isNYKLogin()) {
                    // The request comes first and the UI update second. setDelete reads isFavorite
                    // before the code below flips it, so the request matches what the tap means.
                    setDelete(productModel, holderView);
                    if (isNeed) {
                        if (productModel.isFavorite()) {
                            ((ImageView) holderView.getItemView(R.id.iv_is_like_1)).setImageResource(R.drawable.icon_shoucang_1);
                            // A null save count is read as "0"; unfavouriting turns "12" into
                            // "11", and the text view then shows the stored value.
                            productModel.setSaveCount(String.valueOf(Integer.valueOf(productModel.getSaveCount()==null? "0":productModel.getSaveCount()) - 1));
                            ((TextView)holderView.getItemView(R.id.tv_save_1)).setText(String.valueOf(Integer.valueOf(productModel.getSaveCount()==null? "0":productModel.getSaveCount())));
                            productModel.setFavorite(false);
                        } else {
                            ((ImageView) holderView.getItemView(R.id.iv_is_like_1)).setImageResource(R.drawable.icon_shoucang_2);
                            // Favouriting adds one, so null or "0" becomes "1".
                            productModel.setSaveCount(String.valueOf(Integer.valueOf(productModel.getSaveCount()==null? "0":productModel.getSaveCount()) + 1));
                            ((TextView)holderView.getItemView(R.id.tv_save_1)).setText(String.valueOf(Integer.valueOf(productModel.getSaveCount()==null? "0":productModel.getSaveCount())));
                            productModel.setFavorite(true);
                        }
                    }
                } else {
                    // A logged-out user gets the login dialog, and neither a request nor a UI
                    // change happens.
                    new NoLoginHelper(mActivity).showMydialog();
                }
            }

            if (view.getId() == R.id.fl_1) {
                // Product detail opens only while isTaoBao is false.
                if (!isTaoBao) {
                    HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(mActivity, productModel.getId(), NykApplication.getInstance().getResources().getString(R.string.main_back_url));

                    // A product with a num_iid goes straight to jumpToTaobao; without one, the
                    // helper first fetches the product detail.
                    if (!TextUtils.isEmpty(productModel.getNum_iid())) {
                        mhandlerProductDetail.jumpToTaobao(productModel.getNum_iid(), NykApplication.getInstance().getResources().getString(R.string.main_back_url));
                        LogUtil.e("productModel", "productModel id不为空");
                    } else {
                        LogUtil.e("productModel", "productModel id为空");
                        mhandlerProductDetail.getProductDetailMsg();
                    }

                    // The event is numbered from one, so position 0 logs DJingXuan_1, and it is
                    // logged only when the host is MainActivity.
                    if (mActivity instanceof MainActivity) {
                        pvAdapter("DJingXuan_" + (position + 1));
                    }
                }
            }
        }
    }
}
