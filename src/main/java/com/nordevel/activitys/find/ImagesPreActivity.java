/*
 * Full-screen pager that previews images; with tab "weituijian" each page is a product, shown with
 * its name, prices and saving plus favourite, buy and share buttons. onCreate binds the views,
 * then initIntent reads the extras, builds the image and id lists for PreviewPageAdapter and fills
 * the product panel for the starting position. mCurrentNum is the shared cursor: the page listener
 * updates it on each page change, and the click handlers, the favourite reply in mHandler and
 * setAllGoodsMsg all read the product at that index. Favouriting goes through NykController, whose
 * reply arrives as a TASK_FAVORITE message; buying opens MyTaobaoActivity and sharing opens a
 * ShareView.
 */
package com.nordevel.activitys.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.adapters.PreviewPageAdapter;
import com.nordevel.components.ShareView;
import com.nordevel.components.photoview.ViewPagerFixed;
import com.nordevel.controller.NykController;
import com.nordevel.models.ShareObject;
import com.nordevel.models.SinaWeiBoProductModel;
import com.nordevel.myview.TitleView;
import com.nordevel.taobao.MyTaobaoActivity;
import com.nordevel.utils.Properties;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * 图片预览
 */
public class ImagesPreActivity extends MySwipeBackActivity implements View.OnClickListener{
    private final String TAG = "ImagesPreActivity";
    private final int MSG = 272;
    /**
     * Filled by ImagesPreActivity$$ViewBinder during ButterKnife.bind; left package-private so the
     * binder can assign them.
     */
    @Bind(R.id.tv_img_num) TextView mTvImgNum;
    @Bind(R.id.vp_pre) ViewPagerFixed mVpPre;
    @Bind(R.id.tv_title) TitleView mTvTitle;
    @Bind(R.id.iv_fav) ImageView ivFav;
    @Bind(R.id.iv_goto_buy) ImageView ivGotoBuy;
    private NykController nykController;
    private String mTab;
    private PreviewPageAdapter mAdapter;
    /**
     * Index of the page being shown and of its product in mProModels; starts at the "position"
     * extra.
     */
    private int mCurrentNum = 0;
    private int mAllImg = 0;
    /**
     * Products passed in the intent for tab "weituijian"; stays null for "haokanme", which onClick
     * checks before using it.
     */
    private ArrayList<SinaWeiBoProductModel.ProductModel> mProModels;
    private TextView tvGoodsCouponPrice,tvGoodsPrice,tvGoodsZhekou,tvGoodsTitle,tv_price,tv_line;
    private Map<String, String> exParams;
    private String proId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pre);
        exParams = new HashMap<>();
        // Must follow setContentView, since the binder looks the ids up in the inflated layout and
        // fails on any that are missing.
        ButterKnife.bind(this);
        tvGoodsCouponPrice = (TextView) findViewById(R.id.tv_goods_coupon_price);
        tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvGoodsZhekou = (TextView) findViewById(R.id.tv_goods_zhekou);
        tvGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_line = (TextView) findViewById(R.id.tv_line);
        // Runs after every lookup above because it writes to the counter, the favourite icon and
        // the product panel.
        initIntent();
        onClickListener();
        mTvTitle.getBackBtn().setVisibility(View.VISIBLE);
        mTvTitle.getRightImg().setBackgroundResource(R.drawable.share_white);
        mTvTitle.getRightImg().setVisibility(View.VISIBLE);
        // mHandler is already set here, as field initializers run before onCreate; favourite
        // replies come back through it.
        nykController = new NykController(this,mHandler);
        // Set after onClickListener(), so it replaces the anonymous share listener installed there
        // and share clicks reach onClick.
        mTvTitle.getRightImg().setOnClickListener(this);
        mTvTitle.setTitle("微推荐");
        setSwipeBackEnable(true);
    }
    private void onClickListener(){
        mVpPre.setOnPageChangeListener(new PageChangeListener());
        ivGotoBuy.setOnClickListener(this);
        ivFav.setOnClickListener(this);
        mTvTitle.getRightImg().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doShare(mProModels.get(mCurrentNum));
            }
        });
    }

    /**
     * 初始化图片地址
     */
    private void initIntent() {
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> pIds = new ArrayList<>();
        mTab = getIntent().getStringExtra("tab");
        if(mTab.equals("haokanme")){
            mTvImgNum.setVisibility(View.GONE);
            String url = getIntent().getStringExtra("url");
            if(!StringUtil.isEmpty(url)){
                urls.add(url);
            }
        }
        if (mTab.equals("weituijian")) {
            proId = getIntent().getStringExtra("id");
            // Starting page; the first product when no position is passed.
            mCurrentNum = getIntent().getIntExtra("position", 0);
            mProModels = (ArrayList<SinaWeiBoProductModel.ProductModel>) getIntent().getSerializableExtra("productModelList");
            for (int i = 0; i < mProModels.size(); i++) {
                urls.add(mProModels.get(i).getImgUrl());
                pIds.add(mProModels.get(i).getNum_iid());
            }
            if(mProModels.get(mCurrentNum).isFavorite()){
                ivFav.setImageResource(R.drawable.wtj_faved);
            }else{
                ivFav.setImageResource(R.drawable.wtj_fav);
            }
            mTvImgNum.setVisibility(View.VISIBLE);
            mAllImg = urls.size();
            // The counter is one-based: starting at index 2 of 5 products shows "3 / 5".
            mTvImgNum.setText((mCurrentNum + 1) + " / " + mAllImg);
            setAllGoodsMsg(mProModels.get(mCurrentNum));
        }
        // For "haokanme" pIds is empty and urls holds at most the single url.
        mAdapter = new PreviewPageAdapter(this, urls,mTab,pIds);
        mVpPre.setAdapter(mAdapter);
        mVpPre.setCurrentItem(mCurrentNum);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_img_back){
            onBackPressed();
        }
        // A photo (tab "haokanme") has no products behind it for favourite, buy or share.
        if (mProModels == null) {
            return;
        }
        switch (v.getId()){
            case R.id.iv_fav:
                pvFav();
                // The icon is not switched here; it changes only when the TASK_FAVORITE reply is
                // handled in mHandler.
                nykController.memberFavorite(""+mProModels.get(mCurrentNum).getId(),2);
                break;
            case R.id.iv_goto_buy:
                pvBuy();
                // Opens the product page keyed by its num_iid, not by the id used for favouriting
                // and sharing.
                showItemDetailPage(mProModels.get(mCurrentNum).getNum_iid());
                break;
            case R.id.right_img_1:
                pvShare();
                doShare(mProModels.get(mCurrentNum));
        }
    }

    private void pvShare() {
        MobclickAgent.onEvent(this, "NYKZhuanFa_All");
    }

    private void pvBuy() {
        MobclickAgent.onEvent(this, "NYKGouMai_All");
    }

    private void pvFav() {
        MobclickAgent.onEvent(this, "NYKZan_All");
    }

    //翻页时更新当前商品信息
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Set before setAllGoodsMsg, which reads the favourite flag at mCurrentNum rather than
            // at its argument.
            mCurrentNum = position;
            mVpPre.setCurrentItem(position);
            mTvImgNum.setText((position + 1) + " / " + mAllImg);
            setAllGoodsMsg(mProModels.get(position));
            // The back-swipe closes the activity only from the first page; on later pages the
            // horizontal swipe is left to the pager.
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

    /**
     * Created while the activity is constructed, so it runs its callback on that thread and the
     * view updates below happen there.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:// 请求未完毕
                    if (msg.obj == null)
                        ImagesPreActivity.this.showToastShort("亲，数据加载中，请稍后！");
                    break;
                case NykController.TASK_FAVORITE:
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    if(resultInfo != null){
                        // The outcome is read from the reply text: the add-favourite success text
                        // marks the product favourited, the removal success text unmarks it, and
                        // any other text only shows a toast; a null reply is ignored.
                        if(resultInfo.getMessage().equals("收藏微推荐成功")){
                            ivFav.setImageResource(R.drawable.wtj_faved);
                            mProModels.get(mCurrentNum).setFavorite(true);
                        }else if(resultInfo.getMessage().equals("取消收藏成功")){
                            ivFav.setImageResource(R.drawable.wtj_fav);
                            mProModels.get(mCurrentNum).setFavorite(false);
                        }else{
                            showToastShort("亲，暂时暂时没有数据!");
                        }

                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Left empty: this activity sets itself up in onCreate, initIntent and onClickListener.
     */
    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }

    /**
     * 进行分享
     */
    private void doShare(SinaWeiBoProductModel.ProductModel productModel) {
        ShareObject shareObject = new ShareObject();
        shareObject.setTitle(getResources().getString(R.string.share_title));
        shareObject.setImageUrl(productModel.getImgUrl());
        // An empty name or description falls back to a fixed generic label.
        shareObject.setContent(TextUtils.isEmpty(productModel.getName()) ? "精品商品" : productModel.getName());
        shareObject.setDescription(TextUtils.isEmpty(productModel.getDescription()) ? "精品商品" : productModel.getDescription());
        // The product id is appended to the base share URL, followed by a flag=wtj parameter.
        shareObject.setTargetUrl(Properties.SINGLE_SHARE_URL + productModel.getId() + "&flag=wtj");
        ShareView shareView = new ShareView(ImagesPreActivity.this, 0);
        shareView.show(shareObject);
    }
    /*到达某个商品详情*/
    private void showItemDetailPage(final String taobaoId){
        Intent intent = new Intent(this, MyTaobaoActivity.class);
        intent.putExtra("taobaoId", taobaoId);
        startActivity(intent);
    }
    private void setAllGoodsMsg(SinaWeiBoProductModel.ProductModel productModel){
        tvGoodsTitle.setText(productModel.getName());
        // The coupon price and tv_price are shown or hidden together by whether the model has a
        // coupon price; the original price and tv_line below follow the same rule.
        if(TextUtils.isEmpty(productModel.getCouponPrice())){
            tv_price.setVisibility(View.GONE);
            tvGoodsCouponPrice.setVisibility(View.GONE);
        }else{
            tv_price.setVisibility(View.VISIBLE);
            tvGoodsCouponPrice.setVisibility(View.VISIBLE);
            tvGoodsCouponPrice.setText("￥"+StringUtil.toPrice(productModel.getCouponPrice()));
        }
        if(TextUtils.isEmpty(productModel.getPrice())){
            tvGoodsPrice.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        }else{
            tvGoodsPrice.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);
            tvGoodsPrice.setText("原价:￥"+StringUtil.toPrice(productModel.getPrice()));
        }
        // Saving is price minus coupon price: 99 and 79 give 20, so the saving line shows; a
        // difference of zero or less hides it.
        double zhekou = StringUtil.toDouble(productModel.getPrice())-StringUtil.toDouble(productModel.getCouponPrice());
        if(zhekou>0){
            tvGoodsZhekou.setVisibility(View.VISIBLE);
            tvGoodsZhekou.setText("力省"+StringUtil.toPrice(zhekou+"")+"元！");
        }else{
            tvGoodsZhekou.setVisibility(View.GONE);
        }
        // Reads the flag at mCurrentNum rather than from productModel, so callers set mCurrentNum
        // first; both callers pass that same product.
        if(mProModels.get(mCurrentNum).isFavorite()){
            ivFav.setImageResource(R.drawable.wtj_faved);
        }else{
            ivFav.setImageResource(R.drawable.wtj_fav);
        }
    }
}
