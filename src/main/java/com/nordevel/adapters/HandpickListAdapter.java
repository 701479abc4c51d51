/*
 * Fills a ListView from the inherited `list` of ProductModel items, showing image, formatted
 * price, save count and a favorite icon. Each click goes through Listener. The like button needs a
 * login: it sends a favorite add or delete request, then flips the model's favorite flag and count
 * and the icon straight away. The delete icon removes the item when delete mode is on, and also
 * sends that request. Other clicks open the product detail and record MobclickAgent events. The
 * request is built in setDelete by nesting the parameters as JSON, AES-encrypting them and posting
 * them with the token through the application's OkHttp client.
 */
package com.nordevel.adapters;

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

public class HandpickListAdapter extends CommonListAdapter {

    private final String TAG = HandpickListAdapter.class.getSimpleName();

    private BaseActivity mActivity = null;
    private LayoutInflater layoutInflater = null;
    private BitmapManage bitmapManage = null;
    private int height = 0;
    private boolean isDelete = false; //是否显示删除图标 默认不显示
    private boolean isTaoBao = false;  //为 true 时点击条目不进入商品详情，默认 false
    /**
     * Written by setDelete just before each request, holding the product type it sent.
     */
    private int type = 0;
    private boolean isLike = false;  //默认不切换成已点亮状态
    /**
     * The product whose like button was clicked last, set on every like click before the login
     * check.
     */
    private ProductModel mProductModel = null;
    private boolean isNeed = true;  //默认需要 赞和 收藏 的显示
    private boolean isEnabled = false;
    private NykController nykController;
    /**
     * A label set by the caller; when it equals "HandpickFragment", every favorite request also
     * records the "JinRiJX_Like_All" event.
     */
    private String whichActivity;

    public String getWhichActivity() {
        return whichActivity;
    }

    public void setWhichActivity(String whichActivity) {
        this.whichActivity = whichActivity;
    }

    /**
     * 构造方法
     */
    public HandpickListAdapter(BaseActivity context) {
        this.mActivity = context;
        layoutInflater = LayoutInflater.from(mActivity);
        bitmapManage = NykApplication.getInstance().getBitmapManage();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // A recycled view with no tag is also inflated again, so the cast on the else branch only
        // ever sees a holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = layoutInflater.inflate(R.layout.view_handpick_list_item, parent,false);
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
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();

        }
        //显示左边
        ProductModel leftModel = (ProductModel) list.get(position);
        // A null picture URL is passed as "" so getSmall never gets null.
        bitmapManage.getSmall(leftModel.getPic_url() == null ? "" : leftModel.getPic_url(), holderView.iv1, 1f);
        holderView.tvName1.setText(leftModel.getTitle());
        holderView.tvPrice1.setText("￥" + StringUtil.toPrice(leftModel.getCoupon_price()));
        // A null save count is shown as "0".
        holderView.tv_save_1.setText(leftModel.getSaveCount() == null ? "0" : leftModel.getSaveCount());
        holderView.ivDelete1.setVisibility(isDelete ? View.VISIBLE : View.GONE);

        // When isNeed is false, the like icon and count are left as the layout or the last bind
        // set them.
        if (isNeed) {
            //需要
            holderView.iv_is_like_1.setVisibility(View.VISIBLE);
            holderView.tv_save_1.setVisibility(View.VISIBLE);
            if (leftModel.isFavorite()) {
                holderView.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_2);
            } else {
                holderView.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_1);
            }
        }
        // All three listeners are built with isLeft true and the current position. They are
        // rebuilt on each bind, so recycled rows act on the current model.
        holderView.fl1.setOnClickListener(new Listener(leftModel, holderView, true, position));
        holderView.ivDelete1.setOnClickListener(new Listener(leftModel, holderView, true, position));
        holderView.ll_like_1.setOnClickListener(new Listener(leftModel, holderView, true, position));

        return convertView;
    }

    /**
     * 获取 ListView 条目的个数
     */
    @Override
    public int getCount() {
        // Returns 0 before a list is set.
        return list == null ? 0 : list.size();
    }

    /**
     * 设置是否是删除状态，删除状态显示删除图标
     */
    public void setDelete(boolean isDelete) {
        // Does not refresh the list; the caller must call notifyDataSetChanged for the icons to
        // change.
        this.isDelete = isDelete;
    }

    /**
     * 设置是否淘宝
     */
    public void setTaoBao(boolean isTaoBao) {
        this.isTaoBao = isTaoBao;
    }

    /**
     * Captures the model, holder and position from bind time, so a click updates exactly the row
     * that created it.
     */
    private class Listener implements View.OnClickListener {
        ProductModel productModel = null;
        HolderView holderView = null;
        boolean isLeft = false;   // false 点击的元素在右边  true 在左边
        int position = 0;

        public Listener(ProductModel productModel, HolderView holderView, boolean isLeft, int position) {
            this.productModel = productModel;
            this.holderView = holderView;
            this.isLeft = isLeft;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            //点击 item，  前往淘宝购买
            int id = v.getId();

            if (id == R.id.ll_like_1) {
                mProductModel = productModel;
                if (NykApplication.getInstance().isNYKLogin()) {
                    //商品是否 需要赞和收藏
                    setDelete(productModel, holderView, isLeft);
                    if (isNeed) {
                        //$$友盟$$ 推荐首页 --> 喜欢按钮 点击事件
                        pvFav();
                        // Unfavoriting lowers the count by one, e.g. "5" becomes "4"; favoriting
                        // raises it, e.g. "5" becomes "6". saveCount must be a numeric string for
                        // the parse.
                        if (productModel.isFavorite()) {
                            holderView.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_1);
                            holderView.tv_save_1.setText("" + (Integer.parseInt(productModel.getSaveCount()) - 1));
                            productModel.setSaveCount("" + (Integer.parseInt(productModel.getSaveCount()) - 1));
                            productModel.setFavorite(false);
                        } else {
                            holderView.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_2);
                            holderView.tv_save_1.setText(Integer.valueOf(productModel.getSaveCount()) + 1 + "");
                            productModel.setSaveCount(Integer.valueOf(productModel.getSaveCount()) + 1 + "");
                            productModel.setFavorite(true);
                        }

                    }
                } else {
                    // Users who are not logged in get the login dialog, and no request is sent.
                    new NoLoginHelper(mActivity).showMydialog();
                }

            } else if (id == R.id.iv_delete_1) {
                // With delete mode on, this removes the row. It also sends the favorite request,
                // which is a delete when the item is currently a favorite.
                setDelete(productModel, holderView, false);
            } else {
                if (!isTaoBao) {
                    //条目点击

                    if (productModel.getType() == 0) {
                        HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(mActivity, productModel.get_id() + "", NykApplication.getInstance().getResources().getString(R.string.main_back_url));
                        if (!TextUtils.isEmpty(productModel.getNum_iid())) {
                            mhandlerProductDetail.jumpToTaobao(productModel.getNum_iid(), NykApplication.getInstance().getResources().getString(R.string.main_back_url));
                            LogUtil.e("productModel", "productModel id不为空");
                        } else {
                            LogUtil.e("productModel", "productModel id为空");
                            mhandlerProductDetail.getProductDetailMsg();
                        }

                        //$$友盟$$ 推荐首页商品点击事件
                        if (mActivity instanceof MainActivity) {
                            // Only the first ten positions are counted, using a 1-based event
                            // name, e.g. position 0 records "HJingXuan_1".
                            if (position < 10) //$$友盟$$ 只统计前10个商品
                            pvAdapter("HJingXuan_"+(position + 1) + "");
                        }
                    } else if (productModel.getType() == 3) {
                        HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(mActivity, productModel.get_id() + "", NykApplication.getInstance().getResources().getString(R.string.main_back_url));
                        if (!TextUtils.isEmpty(productModel.getNum_iid())) {
                            mhandlerProductDetail.jumpToTaobao(productModel.getNum_iid(), NykApplication.getInstance().getResources().getString(R.string.main_back_url));
                            LogUtil.e("productModel", "productModel id不为空");
                        } else {
                            LogUtil.e("productModel", "productModel id为空");
                            mhandlerProductDetail.getProductDetailMsg();
                        }
                    } else if (productModel.getType() == 2) {
                    }


                }

            }


        }

    }

    /**
     * Holds the row's views so recycled rows skip lookups; it is created in bindView and stored as
     * the view's tag.
     */
    private class HolderView {
        FrameLayout fl1 = null;
        ImageView iv1 = null;
        TextView tvName1 = null;
        TextView tvPrice1 = null;
        ImageView ivDelete1 = null;

        TextView tv_save_1;
        ImageView iv_is_like_1;
        LinearLayout ll_like_1;
        LinearLayout lly_left;
    }

    /**
     * 友盟统计 推荐首页 商品点击事件  $$友盟$$ 推荐首页商品点击事件
     * @param event 友盟事件 id
     */
    private void pvAdapter(String event) {
        MobclickAgent.onEvent(mActivity, event);
        MobclickAgent.onEvent(mActivity , "NYK_All");
        MobclickAgent.onEvent(mActivity , "Home_All");
        MobclickAgent.onEvent(mActivity , "HJingXuan_All");
    }


    /**
     * Sends a favorite add or delete for the product and, in delete mode, first removes it from
     * the list. The call does not wait for the server, and isLeft is not read.
     */
    private void setDelete(ProductModel productModel, HolderView holderView, boolean isLeft) {
        if (!TextUtils.isEmpty(getWhichActivity())) {
            if (getWhichActivity().equals("HandpickFragment")) {
                pvAdapter("JinRiJX_Like_All");
            }
        }

        String favStatus = "";
        if (productModel.isFavorite()) { //如果为true收藏 取消收藏
            favStatus = "member_favorite_del";
        } else { // 否则 执行收藏操作
            favStatus = "member_favorite_add";
        }

        // The row is removed before the request is sent, whatever the server's answer.
        if (isDelete) {
            //执行删除动作
            list.remove(productModel);
            notifyDataSetChanged();
        }

        final long timeStart = System.currentTimeMillis();
        RequestBody formBody = null;
        try {
            // The type is never left negative: for example -1 is sent as 0, and 3 is sent as 3.
            // String.valueOf of an int is never empty, so only the `> 0` test decides.
            if (StringUtil.isEmpty(String.valueOf(productModel.getType())) || !(productModel.getType() > 0)){
                //type 不大于 0 时按 0 处理
                type = 0;
            }else {
                type = productModel.getType();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("opType", favStatus);  //操作类型，
            params.put("item_id", productModel.get_id()); //收藏 item_id
            params.put("type", String.valueOf(type)); //类型


            HashMap<String, String> sendData = new HashMap<>();
            // The parameters are first turned into a JSON string, which then becomes the value of
            // "data" in an outer JSON object; that outer text is what gets encrypted.
            sendData.put("data", String.valueOf(new  JSONObject(params)));

            //传递数据的 加密
            String paramsStr = AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(sendData)));
            LogUtil.e("listadapter==url==",params.toString());


            formBody = new FormBody.Builder()
                    .add("tokenVal", NykApplication.getInstance().getTokenVal())
                    .add("encrypt", paramsStr)
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The address is the business server base plus the url_nyk string resource.
        String url = ConfigContant.getBusinessServer() + NykApplication.getInstance().getString(R.string.url_nyk);
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Call call = NykApplication.getInstance().getOkhttpClient().newCall(request);
        call.enqueue(new Callback() {
              @Override
              public void onFailure(Call call, final IOException e) {
                  LogUtil.e(TAG, "onError==" + e.getMessage());
                  mActivity.showToastShort("对不起，操作失败，请稍候重试！");
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                  String body;
                  if (response.cacheResponse() != null) {
                      body = response.body().string();
                      LogUtil.e(TAG, "cache---" + body);
                  } else {
                      body = response.body().string();
                      LogUtil.e(TAG, "network---" + body);
                  }

                  try {
                      long timeEnd = System.currentTimeMillis();
                      // Logs the round trip, e.g. start 1000 and end 1250 give "250ms".
                      LogUtil.e(TAG, "响应时间为" + String.valueOf(timeEnd - timeStart) + "ms");
                  } catch (Exception e) {
                      mActivity.showToastShort("对不起，操作失败，请稍候重试！");
                  }
              }
          }
        );
    }

    /**
     * 判断是否需要收藏 与赞
     */
    public boolean isNeed() {
        return isNeed;
    }

    /**
     * 设置是否需要 显示 收藏 与 赞的显示
     */
    public void setNeed(boolean need) {
        // Read both by bindView and by the like click, so it changes display and behaviour
        // together.
        isNeed = need;
    }




    /**
     * Builds a form map of tokenVal plus the AES-encrypted JSON of the given map, without the
     * "data" wrapper used in setDelete. It returns null if building or encryption throws.
     */
    public Map<String, String> aesEntry(Map<String, String> map) {
        HashMap<String, String> params = null;

        try {
            params = new HashMap<>();
            params.put("tokenVal", NykApplication.getInstance().getTokenVal());

            params.put("encrypt",  AESOperator.getInstance().encrypt(String.valueOf(new JSONObject(map))));

        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        return params;
    }


    /**
     * 友盟统计 喜欢按钮点击事件
     */
    private void pvFav() {
        // Recorded once for each like click from a logged-in user while isNeed is true.
        MobclickAgent.onEvent(mActivity, "NYKZan_All");
    }
}
