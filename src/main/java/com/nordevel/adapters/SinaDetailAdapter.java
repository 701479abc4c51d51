/*
 * Pages through a list of photo URLs, one zoomable PhotoDraweeView per page, for a pager.
 * instantiateItem builds a Fresco request resized to a square of the screen width divided by
 * display, and configures one shared controller builder before building each page's controller.
 * When the final image arrives, the view is updated with its real size, and each page is
 * registered with viewPagerFixed, so setViewPagerFixed must be called before pages are created.
 * Tapping a photo opens a detail page for the id at the same index in mPIds when the tab is
 * "weituijian", and otherwise finishes the hosting activity.
 */
package com.nordevel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.jazzviewpager.OutlineContainer;
import com.nordevel.components.photoview.PhotoView;
import com.nordevel.components.photoview.ViewPagerFixed;
import com.nordevel.myview.SectorProgressView;
import com.nordevel.taobao.MyTaobaoActivity;
import com.nordevel.utils.BitmapManage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nyk.gf.com.nyklib.fresco.FConfigConstants;
import nyk.gf.com.nyklib.photodraweeview.OnPhotoTapListener;
import nyk.gf.com.nyklib.photodraweeview.PhotoDraweeView;

public class SinaDetailAdapter extends PagerAdapter {

	private final String TAG = "PreviewPageAdapter";

	private Context mContext;
	private BaseActivity activity;
	private List<String> mPhotos;
	private List<String> mPIds;
	private ImageRequest request;
	private DisplayMetrics displayMetrics;
	private Map<String,String> exParams;
	private PhotoView photoView;

	private String mTab;
	private final String NUM_HKM = "0";
	private BitmapManage mBitmapManage;
	private GenericDraweeHierarchy draweeHierarchy = null;
	private PipelineDraweeControllerBuilder controller;
	private ViewPagerFixed viewPagerFixed;
	/**
	 * The resize divisor: 1 on screens narrower than 720 px and 2 from 720 px up.
	 */
	private int display = 1;

	public void setViewPagerFixed(ViewPagerFixed viewPagerFixed) {
		this.viewPagerFixed = viewPagerFixed;
	}

	/**
	 * context must be a BaseActivity, because it is cast to one. PIds must have an entry for every
	 * photo index.
	 */
	public SinaDetailAdapter(Context context, List<String> photoViews,String tab,List<String> PIds) {
		super();
		this.mContext = context;
		this.mPhotos = photoViews;
		this.mTab = tab;
		this.mPIds = PIds;
		activity = (BaseActivity)context;
		mBitmapManage = NykApplication.getInstance().getBitmapManage();
		controller = Fresco.newDraweeControllerBuilder();
		displayMetrics = context.getResources().getDisplayMetrics();
		exParams = new HashMap<String,String>();
		// For example, a 1080 px wide screen gives display 2 and a 540×540 resize box, while 480
		// px gives 480×480.
		if(displayMetrics.widthPixels>=720){
			display = 2;
		}
	}

	@Override
	public int getCount() {
		return mPhotos.size();
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final PhotoDraweeView photoDraweeView = new PhotoDraweeView(container.getContext());
		String picUrl = "";
		// A null or empty URL becomes "" before parsing.
		if(!TextUtils.isEmpty(mPhotos.get(position))){
			picUrl = mPhotos.get(position).trim();
		}
		request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(picUrl))
				.setAutoRotateEnabled(true)
				.setLocalThumbnailPreviewsEnabled(true)
				.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
				.setResizeOptions(new ResizeOptions(mContext.getResources().getDisplayMetrics().widthPixels/display, mContext.getResources().getDisplayMetrics().widthPixels/display))
				.setProgressiveRenderingEnabled(false)
				.build();

		// The builder is shared by all pages, so the request, old controller and listener are set
		// again before each build.
		controller.setImageRequest(request);
		controller.setOldController(photoDraweeView.getController());
		controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable animatable) {
				super.onFinalImageSet(id, imageInfo, animatable);

				if (imageInfo != null){
					if (FConfigConstants.isImageDownloaded(Uri.parse(mPhotos.get(position)), mContext)) {
					}
					// Passes the decoded image size to the zoom view so its scaling matches the
					// actual bitmap.
					photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
				}
			}
		});

		draweeHierarchy = photoDraweeView.getHierarchy();
		// Each page gets its own SectorProgressView as the loading indicator.
		draweeHierarchy.setProgressBarImage(new SectorProgressView(mContext));

		photoDraweeView.setController(controller.build());

		// If adding the view throws, the exception is printed and the page is still returned.
		try {
			container.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The tap listener receives the id at the same index as the photo.
		photoDraweeView.setOnPhotoTapListener(new ShowProductDetailListener(mPIds.get(position)));
		viewPagerFixed.setObjectForPosition(photoDraweeView,position);
		return photoDraweeView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages may be wrapped in an OutlineContainer by the pager
		if (view instanceof OutlineContainer) {
			// A wrapped page matches when its first child is the object returned by
			// instantiateItem.
			return ((OutlineContainer) view).getChildAt(0) == object;
		} else {
			return view == object;
		}
	}

	private class ShowProductDetailListener implements OnPhotoTapListener{

		private String taobaoId = null;

		public ShowProductDetailListener(String taobaoId) {
			this.taobaoId = taobaoId;
		}

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// mTab is compared with equals, so a null tab throws on tap.
			if(mTab.equals("weituijian")){
				showItemDetailPage(taobaoId);
				MobclickAgent.onEvent(mContext,"TiaoZ_All");
				MobclickAgent.onEvent(mContext,"NYK_All");
			}else {
				((Activity)mContext).finish();
			}
		}
	}

	/**
	 * Shows the activity's progress indicator, then starts the detail activity with the id as the
	 * "taobaoId" extra.
	 */
	private void showItemDetailPage(String taobaoId) {
		activity.showProgress();
		Intent s2Intent = new Intent();
		s2Intent.setClass(activity, MyTaobaoActivity.class);
		s2Intent.putExtra("taobaoId",taobaoId);
		activity.startActivity(s2Intent);
	}
}
