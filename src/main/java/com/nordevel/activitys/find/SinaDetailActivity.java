/*
 * Shows product images full screen in a swiping pager, for one of two tabs named by the "tab"
 * intent extra. initViews finds the views and sets the pager effect. It then calls initIntent,
 * which builds parallel lists of image URLs and product ids from the extras and hands them to
 * SinaDetailAdapter, and only then attaches the listeners. For "haokanme" a single "url" image is
 * shown with the counter and share button hidden. For "weituijian" a serialized product list fills
 * the pager, which starts at the "position" extra. The page listener keeps mCurrentNum in step
 * with the shown page so the share button shares that product.
 */
package com.nordevel.activitys.find;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.adapters.SinaDetailAdapter;
import com.nordevel.components.ShareView;
import com.nordevel.components.jazzviewpager.JazzyViewPager;
import com.nordevel.components.photoview.ViewPagerFixed;
import com.nordevel.models.ShareObject;
import com.nordevel.models.SinaWeiBoProductModel;
import com.nordevel.utils.Properties;

import java.util.ArrayList;

import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * 新浪微刊内页
 *
 */
public class SinaDetailActivity extends MySwipeBackActivity implements View.OnClickListener{

    private final String TAG = "ImagesPreActivity";
    private ViewPagerFixed mVpPre;
    private ImageView mIvImgBack, mIvImgPreShare;
    private TextView mTvImgNum, mTvImgTip;
	private SinaDetailAdapter mAdapter;
	private final int MSG = 0x110;
	/**
	 * mCurrentNum is the zero-based page index, which also indexes mProModels when sharing;
	 * mAllImg is the total shown in the counter, and both stay 0 for "haokanme".
	 */
	private int mCurrentNum = 0, mAllImg = 0;// 图片的个数
	private String mTab;
	private ArrayList<SinaWeiBoProductModel.ProductModel> mProModels;
	
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sina_detail);

        mIvImgBack = (ImageView) this.findViewById(R.id.iv_img_back);
        mTvImgTip = (TextView) this.findViewById(R.id.tv_img_tip);
        mTvImgNum = (TextView) this.findViewById(R.id.tv_img_num);
        mIvImgPreShare = (ImageView) this.findViewById(R.id.iv_img_pre_share);
        mVpPre = (ViewPagerFixed) this.findViewById(R.id.vp_pre);
        mVpPre.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
        mVpPre.setPageMargin(30);

        // Runs after the findViewById calls because it changes those views' visibility and counter
        // text.
        initIntent();
        onClickListener();

    }

    /**
     * 各种监听
     */
    private void onClickListener(){
    	mIvImgBack.setOnClickListener(this);
    	mVpPre.setOnPageChangeListener(new PageChangeListener());
        mIvImgPreShare.setOnClickListener(this);

    }
    
    /**
     * Intent
     */
    @SuppressWarnings("unchecked")
	private void initIntent(){
    	ArrayList<String> urls = new ArrayList<String>();
        ArrayList<String> pIds = new ArrayList<String>();
        
    	mTab = getIntent().getStringExtra("tab");
    	
    	if(mTab.equals("haokanme")){
    		mTvImgTip.setVisibility(View.GONE);
    		mTvImgNum.setVisibility(View.GONE);
    		mIvImgPreShare.setVisibility(View.GONE);
    		String url = getIntent().getStringExtra("url");
    		// If the "url" extra is empty, urls stays empty and the pager gets no pages.
    		if(!StringUtil.isEmpty(url)){
    			urls.add(url);
    		}
    	}
    	
    	if(mTab.equals("weituijian")){
    		mProModels = (ArrayList<SinaWeiBoProductModel.ProductModel>) getIntent().getSerializableExtra("productModelList");
    		// urls and pIds are filled together, so index i in both refers to the same product;
    		// for example, page 2 shows the third image with its num_iid.
    		for(int i = 0 ; i < mProModels.size(); i++){
    			urls.add(mProModels.get(i).getImgUrl());
    			pIds.add(mProModels.get(i).getNum_iid());
    		}
    		
    		mTvImgTip.setVisibility(View.VISIBLE);
    		mTvImgNum.setVisibility(View.VISIBLE);
    		mIvImgPreShare.setVisibility(View.VISIBLE);
	        
	        mCurrentNum = getIntent().getIntExtra("position", 0);
	        mAllImg = urls.size();
	        // The counter is one-based: a "position" of 0 with 5 products shows "1 / 5".
	        mTvImgNum.setText((mCurrentNum + 1) + " / " + mAllImg);
    	}
    	
    	mAdapter = new SinaDetailAdapter(this, urls, mTab, pIds);
        mVpPre.setAdapter(mAdapter);
        mAdapter.setViewPagerFixed(mVpPre);
        // Set after the adapter so that the requested page exists to jump to.
        mVpPre.setCurrentItem(mCurrentNum);
        
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        	mCurrentNum = position;
        	mVpPre.setCurrentItem(position);
            mTvImgNum.setText((position+1) + " / " + mAllImg);
            // Swipe-back only works on the first page, so on later pages a horizontal swipe turns
            // pages instead of closing the activity.
            if(position == 0){
            	setSwipeBackEnable(true);
            }else{
            	setSwipeBackEnable(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

	/* 抽象方法 */
	@Override
	protected void initIntentData() {
		
	}
	@Override
	protected void loadData() {
		
	}
	@Override
	protected void cancleRequest() {
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_img_back){
			this.onBackPressed();
		}
		if(v.getId() == R.id.iv_img_pre_share){
			// Works because the pages follow the order of mProModels, so the current page index
			// picks the product on screen.
			doShare(mProModels.get(mCurrentNum));
		}
	}
	
	private void doShare(SinaWeiBoProductModel.ProductModel productModel){
		ShareObject shareObject = new ShareObject();
		shareObject.setTitle("这个商品我很喜欢");
		shareObject.setImageUrl(productModel.getImgUrl());
		shareObject.setContent("特别适合你的一件衣服");
		shareObject.setDescription("精品发送");
		// The link is the base share URL plus the product id, with "&flag=wtj" appended.
		shareObject.setTargetUrl(Properties.SINGLE_SHARE_URL + productModel.getId() + "&flag=wtj");
		
		ShareView shareView = new ShareView(this, 0);
		shareView.show(shareObject);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// only set for the "weituijian" tab
		if (mProModels != null) {
			mProModels.clear();
		}
		mAdapter = null;
	}
}
