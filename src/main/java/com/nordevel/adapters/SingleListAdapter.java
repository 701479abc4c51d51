/*
 * Renders a list of product entries as rows showing an image, title, coupon price, save count,
 * favourite icon and an optional delete icon. bindView keeps each row's views in a ViewHolder
 * stored as the row's tag. It gives each clickable area a Listener that carries the row's entity,
 * holder and position. A like tap goes through setDelete: in delete mode the entry is removed from
 * the shared list, otherwise an encrypted form request adds or removes the favourite on the server
 * while the listener flips the state locally. An image tap opens the product detail; isDelete and
 * isNeed are set through setters and read at bind and click time.
 */
package com.nordevel.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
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
import java.util.Map;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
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

/**
 * 单品typeAdapter
 * 
 */
public class SingleListAdapter extends CommonListAdapter {
	private final String TAG = "SingleListAdapter";

	private BaseActivity mActivity = null;
	private LayoutInflater layoutInflater = null;
	private ViewHolder viewHolder = null;
	private boolean isDelete = false;
	private int width = 0;
	private BitmapManage bitmapManage;
	private boolean isTaoBao = false;//普通单品详情页和TAOBAO单品详情页的敲门方式不一样 为true时为TAOBAO
    private boolean isNeed=true;//是否需要喜欢和收藏的数值
    /**
     * Sent as the type field of each favourite request built in setDelete.
     */
    private int type=0;
    /**
     * Kept only for its getter and setter; bindView and the click handling do not read it.
     */
    private String whichActivity;

    /**
     * mActivity is assigned only when the given activity is a BaseActivity; the inflater, toasts,
     * login dialog and analytics all go through it.
     */
    public SingleListAdapter(Activity pActivity) {

		if (pActivity instanceof BaseActivity) {
			mActivity = (BaseActivity) pActivity;
		}

		layoutInflater = LayoutInflater.from(mActivity
				.getApplicationContext());
		bitmapManage = NykApplication.getInstance().getBitmapManage();
	}

	public String getWhichActivity() {
		return whichActivity;
	}

	public void setWhichActivity(String whichActivity) {
		this.whichActivity = whichActivity;
	}

	@Override
	public View bindView(int position, View convertView,
			ViewGroup parent) {
		// Each position holds one SingleListEnt.DataEntity, so the shared list must be filled with
		// that type.
		final SingleListEnt.DataEntity leftModel = (SingleListEnt.DataEntity) list
				.get(position);
// 关联视图，绑定对象
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.view_single_list_item,
					parent, false);
//关联布局文件初始化
			viewHolder.fl1 = (FrameLayout) convertView.findViewById(R.id.fl_1);
			viewHolder.iv1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_1);
			viewHolder.tvName1 = (TextView) convertView
					.findViewById(R.id.tv_name_1);
			viewHolder.tvPrice1 = (TextView) convertView
					.findViewById(R.id.tv_price_1);
			viewHolder.ivDelete1 = (ImageView) convertView
					.findViewById(R.id.iv_delete_1);
			viewHolder.ll_bg= (LinearLayout) convertView.findViewById(R.id.ll_bg);
            viewHolder.tv_save_1= (TextView) convertView.findViewById(R.id.tv_save_1);
            viewHolder.iv_is_like_1= (ImageView) convertView.findViewById(R.id.iv_is_like_1);
            viewHolder.ll_like_1= (LinearLayout) convertView.findViewById(R.id.ll_like_1);
            // Visibility is set only at inflation, so isNeed must be set before rows are first
            // drawn; when false the layout's own default applies.
            if(isNeed){
				viewHolder.iv_is_like_1.setVisibility(View.VISIBLE);
				viewHolder.tv_save_1.setVisibility(View.VISIBLE);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
// 加载相片
		viewHolder.iv1.setTag(leftModel.getImgShow());
		if (viewHolder.iv1.getTag() != null
				&& viewHolder.iv1.getTag().equals(leftModel.getImgShow())){
			bitmapManage.getSmall(leftModel.getImgShow(),viewHolder.iv1,1f);
		}
//不透明背景
		viewHolder.ll_bg.getBackground().setAlpha(255);
//设置文字
		viewHolder.tvName1.setText(leftModel.getTitle());
		// Example: a coupon price passed through StringUtil.toPrice is shown after the currency
		// sign.
		viewHolder.tvPrice1.setText("￥"+StringUtil.toPrice(leftModel.getCouponPrice()));

//设置删除视图是否可见
		viewHolder.ivDelete1.setVisibility(isDelete ? View.VISIBLE
				: View.GONE);
// 喜欢文字
        if(leftModel.getSaveCount()==null)
			viewHolder.tv_save_1.setText("0");
        else
            viewHolder.tv_save_1
                    .setText(leftModel.getSaveCount());

//设置监听
		viewHolder.fl1.setOnClickListener(new Listener(leftModel,
				viewHolder, position));
		viewHolder.ivDelete1
				.setOnClickListener(new Listener(leftModel,
						viewHolder, position));
        viewHolder.ll_like_1
                .setOnClickListener(new Listener(leftModel,
                        viewHolder, position));
        //是否被收藏
		if (leftModel.isFavorite()) {
			viewHolder.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_2);
		}else {
			viewHolder.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_1);
		}

		return convertView;
	}

	/**
	 * Holds the entity itself rather than its position, so a tap acts on the entry bound when the
	 * row was last drawn.
	 */
	private class Listener implements View.OnClickListener {

		private SingleListEnt.DataEntity productModel = null;
        ViewHolder holderView=null;
		private int position;

		public Listener(SingleListEnt.DataEntity productModel,
						ViewHolder holderView, int position) {
			this.productModel = productModel;
			this.position = position;
            this.holderView=holderView;
		}

		@Override
		public void onClick(View v) {
            // setDelete runs before the local toggle and reads isFavorite first, so the request's
            // opType matches the state before the tap. Example: count "5", favourite true gives a
            // member_favorite_del request, then the count becomes "4" and favourite false.
            if(v.getId()==R.id.ll_like_1){
                if(NykApplication.getInstance().isNYKLogin()){
                    setDelete(productModel,holderView);//收藏和删除功能
                    if(isNeed){
						if(productModel.isFavorite()){
							holderView.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_1);
							productModel.setSaveCount(String.valueOf(Integer.valueOf(productModel.getSaveCount()==null?"0":productModel.getSaveCount())-1));
							holderView.tv_save_1
									.setText(String.valueOf(Integer.valueOf(productModel.getSaveCount()==null?"0":productModel.getSaveCount())));
							productModel.setFavorite(false);

						}else{
							holderView.iv_is_like_1.setImageResource(R.drawable.icon_shoucang_2);
							productModel.setSaveCount(String.valueOf(Integer.valueOf(productModel.getSaveCount()==null?"0":productModel.getSaveCount())+1));
							holderView.tv_save_1
									.setText(String.valueOf(Integer.valueOf(productModel.getSaveCount()==null?"0":productModel.getSaveCount())));
							productModel.setFavorite(true);

						}
                    }
				}else{
					// Without a login only the dialog is shown; neither the request nor the local
					// toggle happens.
					new NoLoginHelper(mActivity).showMydialog();
				}
            }

			// With a non-empty num_iid the detail handler jumps using that id; otherwise it
			// fetches the detail by the entity's id.
			if (v.getId() == R.id.fl_1) {

				if (!isTaoBao) {
					//跳转到详情页
					HandlerProductDetail mhandlerProductDetail = new
							HandlerProductDetail(mActivity,
							productModel.getId(),
							mActivity.getResources().getString
							(R.string.main_back_url));
				if (!TextUtils.isEmpty(productModel.getNum_iid())) {
					mhandlerProductDetail.jumpToTaobao(productModel
									.getNum_iid(),
							mActivity.getResources().getString
									(R.string.main_back_url));
					LogUtil.e("productModel","productModel id不为空");
				} else {
					LogUtil.e("productModel","productModel id为空");
					mhandlerProductDetail
							.getProductDetailMsg();
				}
					// Analytics are recorded only when hosted by MainActivity, with a one-based
					// suffix: position 0 sends DJingXuan_1.
					if (mActivity instanceof MainActivity)
						pvAdapter("DJingXuan_" + (position + 1));
				}
			}
		}
	}

	/**
	 * Cached row views; one instance is stored as each inflated row's tag.
	 */
	public class ViewHolder {
		FrameLayout fl1 = null;
		ImageView iv_is_like_1;
		SimpleDraweeView iv1 = null;
		TextView tvName1 = null;
		TextView tvPrice1 = null;
		ImageView ivDelete1 = null;
		LinearLayout ll_bg=null,ll_like_1;
		TextView tv_save_1;
	}

	/**
	 * Read on the next bind to show or hide the delete icon, and on each like tap to choose local
	 * removal over a server request.
	 */
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	private OnFlowChangeListener onFlowChangeListener;
	public interface OnFlowChangeListener {
		public void onChange();
	}
	public void setOnFlowChangeListener(
			OnFlowChangeListener onFlowChangeListener) {
		this.onFlowChangeListener = onFlowChangeListener;
	}

    /**
     * Each call sends three analytics events: the given one plus two fixed totals.
     */
    private void pvAdapter(String event) {
        MobclickAgent.onEvent(mActivity, event);
        MobclickAgent.onEvent(mActivity, "NYK_All");
        MobclickAgent.onEvent(mActivity, "DanPin_All");
    }

	/**
	 * 删除或者收藏
     */
    private void setDelete(SingleListEnt.DataEntity productModel,ViewHolder holderView){
		/**
		 * 取消收藏或者收藏
		 */

        if(isDelete){
            // Delete mode removes the entry only from the local list and redraws; no request is
            // sent and the success toast appears at once.
            list.remove(productModel);
            notifyDataSetChanged();
            mActivity.showToastShort("取消收藏成功");
        }
        else {
			// Chosen from the state before the listener flips it: favourite gives
			// member_favorite_del, otherwise member_favorite_add.
			String favStatus = "";
			if (productModel.isFavorite()) {
				favStatus = "member_favorite_del";
			} else {
				favStatus = "member_favorite_add";
			}
			// Captured here and read in onResponse to log the response time.
			long timeStart = System.currentTimeMillis();//开始时间
			RequestBody formBody = null;
			try {
				// The payload is nested: params become a JSON string under the key data, that
				// wrapper is serialized and AES-encrypted, and the form sends it as encrypt beside
				// tokenVal.
				final Map<String, String> params = new HashMap<String, String>();
				params.put("opType", favStatus);
				params.put("item_id", productModel.getId());
				params.put("type", type + "");

				final Map<String, String> sendData = new HashMap<String, String>();
				sendData.put("data", new JSONObject(params) + "");
				final String paramsStr = AESOperator.getInstance().encrypt(
						new JSONObject(sendData) + "");
				formBody = new FormBody.Builder()
						.add("tokenVal",NykApplication.getInstance().getTokenVal())
						.add("encrypt", paramsStr).build();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String url= ConfigContant.getBusinessServer()+NykApplication.getInstance().getString(R.string.url_nyk);
			// The call is enqueued, so the reply arrives later on an OkHttp callback; the listener
			// has already changed the icon and count whatever the outcome.
			Request request = new Request.Builder().url(url).post(formBody).build();
			Call call = NykApplication.getInstance().getOkhttpClient().newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					LogUtil.e(TAG,"onError=="+e.getMessage());
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					String str;
					// Both branches read the body the same way; only the log prefix tells a cached
					// reply from a network one.
					if (response.cacheResponse() != null) {
						str=response.body().string();
						LogUtil.e(TAG, "cache---"+str);
					} else {
						str=response.body().string();

						LogUtil.e(TAG, "network---"+str);
					}

					// statusCode is read into a ResultInfo but does not change the list or undo
					// the local toggle; only an exception while parsing shows the failure toast.
					try {
						JSONObject jsObj=new JSONObject(str);
						ResultInfo resultInfo = new ResultInfo();
						resultInfo.setStatus(jsObj.optInt("statusCode"));
						resultInfo.setMessage(jsObj.optString("message"));
						resultInfo.setData(jsObj.optString("data"));
						resultInfo.setDataType(jsObj.optString("dataType"));
						LogUtil.e(TAG, "---------收藏连接----------------"
								+ str);

						long timeEnd = System.currentTimeMillis();//结束时间
						LogUtil.e(TAG, "响应时间为"
								+ String.valueOf(timeEnd - timeStart) + "ms");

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

	/**
	 * Besides visibility at inflation, this flag gates the local icon and count toggle after a
	 * like tap.
	 */
	public void setNeed(boolean isNeed) {
		this.isNeed = isNeed;
	}
	/**
	 * 访问之前加密 封装的方法
	 */
	public Map<String, String> aesEntry(Map<String, String> map) {
		// Builds the same tokenVal and encrypt pair as setDelete, but encrypts the given map
		// directly with no data wrapper; returns null if building either value throws.
		Map<String, String> map1 = null;
		try {
			map1 = new HashMap<String, String>();
			map1.put("tokenVal", NykApplication.getInstance().getTokenVal());
			map1.put("encrypt", AESOperator.getInstance().encrypt(
					new JSONObject(map) + ""));
		} catch (Exception e) {
			e.printStackTrace();
			map1 = null;
		}
		return map1;
	}
}
