/*
 * Shows one outfit ("collocation") in detail. The outfit id comes from the launching Intent, a
 * detail request goes through NykController, and the JSON reply arrives on mHandler. setData
 * copies that reply into a CollocationModel, and initData draws it: the big image, the save count,
 * the favourite state, and one animated tag point per item laid over the image. Point positions
 * arrive in a 540-wide coordinate space and are scaled to the screen width, and each tag is placed
 * left or right of its point to fit. The favourite and share controls act on the loaded model, and
 * onDestroy posts EventBus updates when a favourite reply was received.
 */
package com.nordevel.activitys.collocation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.ShareView;
import com.nordevel.components.eventbushelp.EventBusFav;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.controller.NykController;
import com.nordevel.entity.CollocationDetailEnt;
import com.nordevel.entity.ProductDetailEnt;
import com.nordevel.models.CollocationModel;
import com.nordevel.models.ProductModel;
import com.nordevel.models.ShareObject;
import com.nordevel.models.UserModel;
import com.nordevel.taobao.HandlerProductDetail;
import com.nordevel.utils.BitmapManage;
import com.nordevel.utils.EventBusUtils;
import com.nordevel.utils.NoLoginHelper;
import com.nordevel.utils.Properties;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class CollocationDetailActivity extends MySwipeBackActivity implements
		View.OnClickListener {
	/**
	 * Used as the log tag when mapping the detail reply fails in setData.
	 */
	private final String TAG = CollocationDetailActivity.class.getSimpleName();
	// title 位置
	private ImageButton ibtnLeft = null;
	private TextView tvViewTitle = null;
	private ImageButton ibtnRight = null; 
	private ImageView iv_fav_bg;
	/**
	 * Only scalePhone is computed in this class; this field is never assigned here.
	 */
	private float highScalePhone;
	private TextView tv_white;
	// fav
	private TextView tv_view_right;
	private ImageView ivProductFavIcon;
	private TextView tv_savecount;
	private TextView tv_weather_today_description;
	private SimpleDraweeView ivDetailImage = null;
	private LinearLayout llCollocationDetail = null;
	private String collocationId = null;
	private CollocationModel model = null;
	private RelativeLayout rly_collocation_bg;
	private BitmapManage bitmapManage = null;
	private LayoutInflater layoutInflater = null;
	private UserModel userModel = null;
	private View inc_rootview;
	private NykController nykController;
	/**
	 * Mirrors the favourite state from the last detail or add/delete reply. It guards the save
	 * count so repeated replies do not count twice, and onDestroy posts it.
	 */
	private boolean isColle = false;
	/**
	 * Set by any add or delete favourite reply, even one that changes nothing. onDestroy posts its
	 * events only when this is true.
	 */
	private boolean isClickFav = false;
	private SwipeBackLayout mSwipeBackLayout;
	/**
	 * Screen width in pixels minus the VIEWPAGEMAGIN dp margin. It is the width that point
	 * coordinates are scaled into and that tags must fit within.
	 */
	private float screenWidth;
	/**
	 * Pixels per source unit, screenWidth / 540. It is set in initData, so the point helpers below
	 * rely on initData having run.
	 */
	private float scalePhone;
	private Map<String, String> exParams;

	private int position = 0;
	private String whichActivity;// 从何处跳转过来
	/**
	 * Every tag point button added by initPointItem. Lifecycle methods pause, resume and clear
	 * their animation through this list.
	 */
	private List<Button> listButtonPonig;// 点点数组
	private Animation animation;
	/**
	 * Measured width of the latest point view, 17dp if measuring gives 0. Half of it is the offset
	 * used to centre a point on its coordinate.
	 */
	private int btnWidth;
	private static int VIEWPAGEMAGIN = 41;
	// handler
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unused")
		@Override
		public boolean handleMessage(Message msg) {
			if (NykController.TASK_CLASSIFY_DETAIL == msg.what) {
				ResultInfo result = (ResultInfo) msg.obj;

				// The detail reply is parsed only when its data type is non-empty; otherwise the
				// message is dropped.
				if (!StringUtil.isEmpty(result.getDataType())) {
				} else {
					return false;
				}

				CollocationDetailEnt collocationDetailEnt = mGson
						.fromJson(result.getData(),
								CollocationDetailEnt.class);
				setData(collocationDetailEnt);

			}

			// This is a new if, not else-if, but msg.what holds one value, so at most one branch
			// in the chain below runs.
			if (msg.what == NykController.TASK_SINGE_DETAILS) {
				dismissProgress();

				ResultInfo result = (ResultInfo) msg.obj;
				if (!StringUtil.isEmpty(result.getData())) {
					ProductDetailEnt productDetailEnt = mGson
							.fromJson(result.getData(),
									ProductDetailEnt.class);
					// A product reply with no num_iid shows an "item no longer available" toast
					// instead of navigating.
					if (StringUtil.isEmpty(productDetailEnt.getData()
							.getNum_iid())) {
						showToastShort("该商品暂时没有了");
					} else {
						gotoTianmao(productDetailEnt.getData().getNum_iid());
					}
				}
			}else if(NykController.TASK_ADDFAV == msg.what) {
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				isClickFav = true;
				if (null != resultInfo) {

					// Only an unfavourited state is changed, so a duplicate add reply leaves the
					// count alone. saveCount must be a decimal integer string, for example "12"
					// becomes "13", or parsing throws.
					if (!isColle) {
						iv_fav_bg
								.setImageResource(R.drawable.single_detail_faved);

						tv_savecount
								.setText(""
										+ (Integer.valueOf(model.getSaveCount()) + 1));
						model.setSaveCount(""
								+ (Integer.valueOf(model.getSaveCount()) + 1));
						model.setIs_favorite("true");
						isColle = true;
						model.setFavorite(true);
					}
					showToastShort(resultInfo.getMessage());
				}
			} else if(NykController.TASK_DELFAV == msg.what) {
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				isClickFav = true;
				if (null != resultInfo) {

					// The reverse of the add branch: a favourited state drops the count by one,
					// for example "13" to "12", and clears the flags.
					if (isColle) {
						iv_fav_bg
								.setImageResource(R.drawable.single_detail_fav);
						tv_savecount
								.setText(""
										+ (Integer.parseInt(model.getSaveCount()) - 1));
						model.setSaveCount(""
								+ (Integer.parseInt(model.getSaveCount())
										- 1));
						model.setIs_favorite("false");
						isColle = false;
						model.setFavorite(false);
					}
					showToastShort(resultInfo.getMessage());
				}
			}

			// Message 100 carries a displayable error text: the spinner is hidden and msg.obj is
			// shown as a toast.
			if (100 == msg.what) {
				dismissProgress();
				showToastShort(msg.obj.toString());
			}
			return false;
		}
	});

	/**
	 * 设置加载的数据
	 */
	private void setData(CollocationDetailEnt vm) {

		// A null payload or any exception while mapping, such as a null item list, ends in the
		// same no-more-data toast. In that case initData is not reached.
		if (vm.getData() != null) {
			inc_rootview.setVisibility(View.VISIBLE);
			try {
				tvViewTitle.setText(vm.getData().getTitle());
				// Each call replaces the model with a fresh one built only from this reply.
				model = new CollocationModel();
				model.setTitle(vm.getData().getTitle());
				model.setCollocation_id(String.valueOf(vm.getData()
						.getCollocation_id()));
				model.setBig_image(String.valueOf(vm.getData().getBig_image()));

				model.setInfo(String.valueOf(vm.getData().getInfo()));
				model.setLong_info(String.valueOf(vm.getData().getLong_info()));
				model.setIs_favorite(String.valueOf(vm.getData().isFavorite()));

				// isColle is seeded from the server here so the first add/delete reply compares
				// against the loaded state.
				isColle = vm.getData().isFavorite();
				
				model.setSaveCount(String.valueOf(vm.getData().getSaveCount()));

				ArrayList<ProductModel> tempGoodsLst = new ArrayList<ProductModel>();
				// Copies each server item into a ProductModel, including the point coordinates and
				// point title that initPointItem uses for placement.
				for (int i = 0; i < vm.getData().getSingleItems().size(); i++) {
					ProductModel productModel = new ProductModel();
					productModel.setTitle(vm.getData().getSingleItems().get(i)
							.getTitle());
					productModel.setPic_url(vm.getData().getSingleItems()
							.get(i).getPic_url());
					productModel.setCoupon_price(vm.getData().getSingleItems()
							.get(i).getCoupon_price());

					productModel.setNum_iid(String.valueOf(vm.getData()
							.getSingleItems().get(i).getItem_id()));
					productModel.setPrice(String.valueOf(vm.getData()
							.getSingleItems().get(i).getPrice()));

					// 设置点位置显示的值
					productModel.setPoint_y(vm.getData().getSingleItems()
							.get(i).getPoint_y());
					productModel.setPoint_x(vm.getData().getSingleItems()
							.get(i).getPoint_x());
					productModel.setPoint_title(vm.getData().getSingleItems().get(i).getPoint_title());
					tempGoodsLst.add(productModel);
				}
				model.setSingleItems(tempGoodsLst);
				// 初始化页面的数据
				initData();
			} catch (Exception ex) {
				LogUtil.e(TAG, ex.getMessage());
				showToastShort(getResources().getString(
						R.string.no_more_data));
			}
		} else {
			showToastShort(getResources().getString(
					R.string.no_more_data));
		}
	}

	@Override
	protected void initIntentData() {
		handleIntent(getIntent());
	}

	/**
	 * Only stores the outfit id, caller tag and position; the request itself is sent by execTask.
	 * The position defaults to 0 when the extra is absent.
	 */
	private void handleIntent(Intent intent) {
		if (null != intent) {
			collocationId = intent.getStringExtra("collocationId");
			whichActivity = intent.getStringExtra("whichActivity");
			position = intent.getIntExtra("position", 0);
			LogUtil.e("evenbus", "evenbus  " + whichActivity + " " + position);

		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() consistent with the extras just read.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_collocation_detail_new);

		// For example, on a 1080px-wide screen the result is 1080 minus 41dp in pixels; initData
		// later divides this by 540.
		screenWidth = DeviceUtil.getScreenPixels(this).widthPixels
				- DeviceUtil.dip2px(NykApplication.getInstance(), VIEWPAGEMAGIN);
		
		listButtonPonig = new ArrayList<Button>();
		exParams = new HashMap<String, String>();
		animation = AnimationUtils.loadAnimation(this,
				R.anim.anim_exit_scale_alpha);

		// The pulse animation repeats 5 times after its first run. One Animation instance is
		// shared by all point buttons.
		animation.setRepeatCount(5);

		mNoLoginHelper = new NoLoginHelper(this);

		// 初始化所有view
		initAllView();

		// Swipe-back is limited to the left edge, and the transparent scrim keeps the page behind
		// from being dimmed.
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setScrimColor(Color.TRANSPARENT);
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

	}

	/**
	 * 初始化所有view
	 */
	private void initAllView() {
		rly_collocation_bg = (RelativeLayout) findViewById(R.id.rly_collocation_bg);
		bitmapManage = NykApplication.getInstance().getBitmapManage();
		layoutInflater = LayoutInflater.from(NykApplication.getInstance());
		// HEADER
		ibtnLeft = (ImageButton) findViewById(R.id.ibtn_view_left);
		ibtnLeft.setVisibility(View.VISIBLE);
		tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
		tvViewTitle.setText("搭配详情");
		ibtnRight = (ImageButton) findViewById(R.id.ibtn_view_right);
		ibtnRight.setVisibility(View.VISIBLE);
		ibtnRight.setImageDrawable(getResources().getDrawable(
				R.drawable.full_video_share));

		ivDetailImage = (SimpleDraweeView) findViewById(R.id.iv_show_wear);

		tv_white = (TextView) findViewById(R.id.tv_white);
		iv_fav_bg = (ImageView) findViewById(R.id.iv_fav_bg);
		tv_savecount = (TextView) findViewById(R.id.tv_savecount);

		tv_weather_today_description = (TextView) findViewById(R.id.tv_weather_today_description);

		inc_rootview = findViewById(R.id.inc_rootview);
		tv_white.setOnClickListener(this);
		iv_fav_bg.setOnClickListener(this);
		tv_savecount.setOnClickListener(this);

		llCollocationDetail = (LinearLayout) findViewById(R.id.ll_activity_collocation_detail);

		ivProductFavIcon = (ImageView) findViewById(R.id.iv_product_fav_icon);
		tv_view_right = (TextView) findViewById(R.id.tv_view_right);

		// init Event
		initEvents();
	}

	@Override
	protected void loadData() {
		// 初始化controller
		nykController = new NykController(this, mHandler);
		// 请求服务器端数据
		execTask();
	}

	@Override
	protected void cancleRequest() {

	}

	@Override
	protected void onPause() {
		super.onPause();

		// 清除点位置上的动画
		if (null != listButtonPonig) {
			for (int i = 0; i < listButtonPonig.size(); i++) {
				if (null != listButtonPonig.get(i)) {
					listButtonPonig.get(i).clearAnimation();
				}

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user is re-read on every resume, so a login made elsewhere is picked up.
		userModel = ((NykApplication) getApplication()).getUserModel();

		// 界面返回到前台之后开启动画
		if (null != listButtonPonig) {
			for (int i = 0; i < listButtonPonig.size(); i++) {
				if (null != listButtonPonig.get(i)) {
					listButtonPonig.get(i).startAnimation(animation);
				}

			}
		}
	}

	private void initEvents() {
		// tab
		ibtnLeft.setOnClickListener(this);
		ibtnRight.setOnClickListener(this);

		tv_view_right.setOnClickListener(this);

	}

	private Drawable favDrawable = null;
	/**
	 * Loads the drawable, sets its bounds to its minimum size so it can be used as a compound
	 * drawable, and keeps it in favDrawable.
	 */
	private Drawable getFavDrawable(int ResID) {
		favDrawable = getResources().getDrawable(ResID);
		favDrawable.setBounds(0, 0, favDrawable.getMinimumWidth(),
				favDrawable.getMinimumHeight());
		return favDrawable;
	}
	

	private void initData() {

		// A null save count shows "0".
		tv_savecount.setText(model.getSaveCount() == null?"0":model.getSaveCount());
		tv_weather_today_description.setText(model.getLong_info());

		// 阔图
		bitmapManage.getResize(model.getBig_image(), ivDetailImage,
				2, 0.8f);

		if (model.isFavorite() != null && StringUtil.toBoolean(model.isFavorite())) {
			iv_fav_bg.setImageResource(R.drawable.single_detail_faved);
		} else {
			iv_fav_bg.setImageResource(R.drawable.single_detail_fav);
		}
		
		
		// If the screen width computed in initViews is 0, a 720px width minus the same margin is
		// used instead.
		if(screenWidth == 0) {
			screenWidth = 720
					- DeviceUtil.dip2px(NykApplication.getInstance(), VIEWPAGEMAGIN);
		}
		// 手机和W实际坐标的缩放比例
		scalePhone = screenWidth / 540f;

		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 5;

		// Each item gets a list row with a click listener, but only items whose point_x and
		// point_y are both non-zero get a tag point on the image. An item at x = 0 or y = 0 is not
		// drawn.
		for (ProductModel productModel : model.getSingleItems()) {

			View viewItem = layoutInflater.inflate(
					R.layout.layout_collocation_single_good_link_item, null);
			View viewPoint = LayoutInflater.from(
					NykApplication.getInstance()).inflate(
					R.layout.collocation_addpoint_bg, null);

			viewItem.setOnClickListener(new SingerListener(productModel));
			if (productModel.getPoint_x() != 0 && productModel.getPoint_y() != 0) {

				// Point views are appended to rly_collocation_bg; nothing here removes earlier
				// ones.
				rly_collocation_bg.addView(viewPoint);

				// 初始化点位置上元素相关点击事件
				initPointItem(viewPoint, productModel);

			}

		}
	}

	/**
	 * 初始化点的位置上的元素相关的东西
	 * @param viewTag
	 * @param productModel
	 */
	private void initPointItem(View viewTag,
			final ProductModel productModel) {

		LinearLayout pointView = (LinearLayout)viewTag;
		// 初始化元素
		TextView tvTagLeft = (TextView) pointView.findViewById(R.id.tv_tag_left);
		TextView tvTagRight = (TextView) pointView.findViewById(R.id.tv_tag_right);
		LinearLayout llyPoint = (LinearLayout) pointView.findViewById(R.id.lly_point);
		final RelativeLayout rly_point = (RelativeLayout)pointView.findViewById(R.id.rly_point);
		
		String descText = "";
		if(TextUtils.isEmpty(productModel.getPoint_title())) {
			descText = "";
		} else {
			descText = productModel.getPoint_title();
		}
		// Both tags get the same text, the point title, a space and the ￥ coupon price, so
		// whichever side is chosen shows the same thing.
		tvTagLeft.setText(descText+" "+ "\uffe5" + StringUtil.toPrice(productModel.getCoupon_price()));
		tvTagRight.setText(descText+" "+ "\uffe5" + StringUtil.toPrice(productModel.getCoupon_price()));
		
		
		// An UNSPECIFIED spec measures the point at its natural size before layout has happened.
		int specRly = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		
		rly_point.measure(specRly, specRly);
		int measuredWidthTicketNumRly = rly_point.getMeasuredWidth();
		
		btnWidth = measuredWidthTicketNumRly;
		
		if(btnWidth == 0) {
			btnWidth = DeviceUtil.dip2px(NykApplication.getInstance(), 17.0f);
		}
		
		
		
		tvTagLeft.setOnClickListener(new SingerListener(productModel));
		tvTagRight.setOnClickListener(new SingerListener(productModel));
		
		Button point = (Button)pointView.findViewById(R.id.btn_point); 
		listButtonPonig.add(point);
		
		// The pulse starts at once and the button is kept in listButtonPonig for the lifecycle
		// hooks.
		point.startAnimation(animation);
		// The top offset is the scaled y plus 3.5dp, minus half the point width. For example, y =
		// 300 with scalePhone 1.85, 3.5dp = 7px and btnWidth = 24 gives 555 + 7 − 12 = 550.
		int hight = getPhonePoint(productModel.getPoint_y())
				+ DeviceUtil.dip2px(NykApplication.getInstance(),3.5f)
				- btnWidth / 2;
		int width = getPhonePoint(productModel.getPoint_x());

		// A point on the left half prefers a left tag but falls back to the right when the tag
		// plus half the point would not fit. For example, width 370 with a 150px tag and btnWidth
		// 24 gives 162 < 370, so the tag goes left.
		if (isLeftTag(productModel.getPoint_x())) { // 左边
			// 测算实际长度
			
			int spec = View.MeasureSpec.makeMeasureSpec(0,
	                    View.MeasureSpec.UNSPECIFIED);
			tvTagLeft.measure(spec, spec);
			int measuredWidthTicketNum = tvTagLeft.getMeasuredWidth() + btnWidth  / 2; 
			LogUtil.e("collocation_width", "measuredWidthTicketNum=" + measuredWidthTicketNum+" " + "textViewWidth=" + width);
			// 左边空间放不下元素时，使用右边区域
			if (measuredWidthTicketNum >= width) {
				showRightTag( tvTagLeft, tvTagRight, llyPoint, hight,
						width);
			} else {
				showLeftTag( tvTagLeft, tvTagRight, llyPoint, hight,
						width);
			}
		} else {
			int spec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
			tvTagRight.measure(spec, spec);
			int measuredWidthTicketNum = tvTagRight.getMeasuredWidth();
			// The space right of the point is screenWidth minus the point's x minus half its
			// width. For example, 1000 − (12 + 833) = 155, so a 150px tag still fits on the right.
			float textViewWidth = screenWidth - (btnWidth/2 +  width ) ;
			if(measuredWidthTicketNum >= textViewWidth) {
				showLeftTag( tvTagLeft, tvTagRight, llyPoint, hight,
						width);
			} else {
				showRightTag( tvTagLeft, tvTagRight, llyPoint, hight,
						width);
			}
		}
	}
	
	/**
	 * 显示右边的tag
	 */
	private void  showRightTag(TextView tvTagLeft, TextView tvTagRight,  LinearLayout llyPoint, int hight, int width) {
		tvTagLeft.setVisibility(View.GONE);
		tvTagRight.setVisibility(View.VISIBLE);
		// The left padding moves the point's left edge so the point is centred on x. For example,
		// 821 for x = 833 and btnWidth 24. The tag then follows on its right.
		llyPoint.setPadding(width - btnWidth / 2, hight, 0, 0);
		
	}
	
	/**
	 * 显示左边的tag
	 */
	private void showLeftTag(TextView tvTagLeft, TextView tvTagRight,  LinearLayout llyPoint, int hight, int width) {
		tvTagLeft.setVisibility(View.VISIBLE);
		tvTagRight.setVisibility(View.GONE);
		
		int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		tvTagLeft.measure(spec, spec);
		int measuredWidthTicketNum = tvTagLeft.getMeasuredWidth();
		int pointWidth = btnWidth / 2;
		// The left tag sits before the point, so the padding subtracts the tag width and half the
		// point. For example, 370 − 150 − 12 = 208.
		int rightwidth = width - measuredWidthTicketNum - pointWidth;
		llyPoint.setPadding(rightwidth, hight, 0, 0);
	}

	/**
	 * Fills one item row's image, title, description and ￥ coupon and list prices from a
	 * ProductModel.
	 */
	private void initSingerItemData(View view, ProductModel productModel) {
		SimpleDraweeView iv = (SimpleDraweeView) view
				.findViewById(R.id.iv_collocatioin_single_good_link_item_icron);
		TextView tvTitle = (TextView) view
				.findViewById(R.id.tv_collocation_single_good_link_item_title);
		TextView tvDesc = (TextView) view
				.findViewById(R.id.tv_collocatioin_single_good_link_item_description);
		TextView tvCouponPrice = (TextView) view
				.findViewById(R.id.tv_collocation_single_good_link_item_coupon_price);
		TextView tvPrice = (TextView) view
				.findViewById(R.id.tv_collocation_single_good_link_item_price);

		bitmapManage.get(productModel.getPic_url(), iv, 9);
		tvTitle.setText(productModel.getTitle());
		tvDesc.setText(productModel.getDescription());
		tvCouponPrice
				.setText("\uffe5" + StringUtil.toPrice(productModel.getCoupon_price()));
		tvPrice.setText("\uffe5" + StringUtil.toPrice(productModel.getPrice()));
	}

	private void pvFav() {
		MobclickAgent.onEvent(this, "DaPeiJX_Like_All");
	}
	// onClick
	@Override
	public void onClick(View view) {
		// Views are matched by reference for the header buttons and by id for the three favourite
		// controls.
		if (view == ibtnLeft) {
			finish();
		} else if (view == ibtnRight) {
			pvShare();
			//分享
			if (null != model) {// 是否选中搭配
                // Sharing needs a loaded model with a big image. The target URL is
                // COLLOCATION_SHARE_URL followed by the outfit id.
                if (model.getBig_image()!= null) {
                    ShareObject shareObject = new ShareObject();
                    shareObject.setTitle(model.getTitle());
                    shareObject.setImageUrl(model.getBig_image());
                    shareObject.setContent(model.getInfo());
                    shareObject.setDescription(model.getInfo());
                    shareObject.setTargetUrl(Properties.COLLOCATION_SHARE_URL + model.getCollocation_id());
                    ShareView shareView = new ShareView(this, 1);
                    shareView.show(shareObject);
                }
			}
		} else if (view.getId() == R.id.iv_fav_bg || view.getId() == R.id.tv_savecount || view.getId() == R.id.tv_white) {//赞星

			// The analytics event is sent before the login check, so taps by logged-out users are
			// counted too.
			pvFav();
			// 登录
			if (!NykApplication.getInstance()
					.isNYKLogin()) {
				mNoLoginHelper.showMydialog();
			} else {
				if (null != model) {// 是否选中搭配
					// 未喜欢该商品
					if(!TextUtils.isEmpty(model.getCollocation_id())) {
						// The request is chosen from the model's favourite flag, with type 1. The
						// UI changes only when mHandler receives the reply.
						if(!StringUtil.toBoolean(model.isFavorite())) {
							nykController.addMemberFavorite(model.getCollocation_id() + "", 1);
						}else if(StringUtil.toBoolean(model.isFavorite())) {
							nykController.delMemberFavorite(model.getCollocation_id() + "", 1);
						}			
					}
					
				}
			}

		}
	}
	
	private void pvShare() {
		MobclickAgent.onEvent(this, "NYKZhuanFa_All");
	}
	
	/**
	 * 发送请求
	 */
	public void execTask() {
		// 调用接口方法
		nykController.classifyDetail(collocationId);
	}

	private void gotoTianmao(String taobaoId) {
	}

	

	@Override
	protected void onDestroy() {
		// Listeners are notified only if a favourite response arrived and a caller tag was given.
		// A handpick update is posted only for the outfits tab and the outfit list screen.
		if (isClickFav && !TextUtils.isEmpty(whichActivity)) {
			// `model` must be non-null here; isClickFav can only be true after a favourite reply,
			// and that click path requires a loaded model.
			if (whichActivity.equals("collocation") || whichActivity.equals("collocationList")) {
				//当操作存在的时候，传递本身的数据以及改变的点赞数字过去
				EventBusUtils.post(new EventBusHandPick(model
						.isFavorite2(), position, whichActivity, model
						.getSaveCount()));
			}

			// Posted whenever the condition above holds. It carries the final favourite state and
			// the caller's list position.
			EventBus.getDefault().post(new EventBusFav(isColle, 1, position));
		}

		// 如果点位置的动画不为空，则清除所有的动画
		if (null != listButtonPonig) {
			for (int i = 0; i < listButtonPonig.size(); i++) {
				if (null != listButtonPonig.get(i)) {
					listButtonPonig.get(i).clearAnimation();
				}

			}
		}

		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Opens the product behind a clicked row or tag, passing its num_iid and the back_url string
	 * to HandlerProductDetail.
	 */
	private class SingerListener implements View.OnClickListener {

		private ProductModel productModel = null;

		public SingerListener(ProductModel productModel) {
			this.productModel = productModel;
		}

		@Override
		public void onClick(View view) {
			HandlerProductDetail mhandlerProductDetail = new HandlerProductDetail(
					CollocationDetailActivity.this, productModel.getNum_iid(),
					NykApplication.getInstance().getResources()
							.getString(R.string.back_url));
			mhandlerProductDetail.getProductDetailMsg();

		}
	}

	private NoLoginHelper mNoLoginHelper;

	private boolean isLeftTag(int point_x) {
		// Compares the scaled x with half of screenWidth. For example, 200 × 1.85 = 370 < 500, so
		// the point is on the left.
		return point_x * scalePhone < screenWidth / 2f;
	}

	/**
	 * 基于sacle ，获取点位置的y轴，（加上自身高度）
	 * 
	 * @param rightview
	 * @param point_y
	 * @return
	 */
	private int getdevicey(TextView rightview, int point_y) {
		int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		rightview.measure(spec, spec);
		int measuredHeight = rightview.getMeasuredHeight(); 
		LogUtil.e("getdevicey==", ""+((int) (point_y * scalePhone)+measuredHeight));
		return (int) (point_y * scalePhone)+measuredHeight;
	}
	
	private int getPhonePoint(int point) {
		// The cast truncates toward zero. For example, 101 × 1.852 = 187.05 becomes 187.
		return (int) (point * scalePhone);
	}
	
	private int getFavView() {
		
		int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		return 0;
	}

}
