/*
 * Shows a product's pictures in a swipeable pager with an "n / total" counter, plus a share button
 * and a favorite toggle with a count badge. Intent extras are read into fields first. loadData
 * then sends a detail request whose reply reaches mHandler, which parses it into productDetailEnt
 * and calls setData to build the gallery. Clicks on the favorite views send add or delete requests
 * whose replies come back through the same handler. Those replies update the badge, whose tag
 * holds the real count, and post EventBusHandPick events. onDestroy posts a final EventBusFav when
 * a favorite reply was received.
 */
package com.nordevel.activitys.single;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.MySwipeBackActivity;
import com.nordevel.adapters.SinaDetailAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.components.ShareView;
import com.nordevel.components.eventbushelp.EventBusFav;
import com.nordevel.components.eventbushelp.EventBusHandPick;
import com.nordevel.components.jazzviewpager.JazzyViewPager;
import com.nordevel.components.photoview.ViewPagerFixed;
import com.nordevel.controller.NykController;
import com.nordevel.entity.ProductDetailEnt;
import com.nordevel.models.ShareObject;
import com.nordevel.utils.NoLoginHelper;
import com.nordevel.utils.Properties;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import nyk.gf.com.nyklib.bean.ResultInfo;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

/***
 * 商品详情页面 <br>
 */
public class NewProductDetailActivity extends MySwipeBackActivity {

    /**
     * A non-empty xihu selects the other detail request, favorite type 3 and the share URL flag;
     * productId keys the detail request; whichActivity and position identify the caller's list
     * entry for posted events.
     */
    private String xihu,productId = null,whichActivity;
    private ImageView mIvImgBack, mIvImgPreShare;
    private TextView mTvImgNum, mTvImgTip;
    private ViewPagerFixed mVpPre;
    /**
     * Rebuilt by setData with only the pieces of pic_urls that contain .jpg, .png or .webp.
     */
    private ArrayList<String> picUrls = null;
    private SinaDetailAdapter mAdapter;
    /**
     * mCurrentNum is the zero-based selected page and mAllImg the image count, together forming
     * the "n / total" label.
     */
    private int mCurrentNum = 0, mAllImg = 0;

    private ProductDetailEnt productDetailEnt;

    /**
     * Created in loadData, so the click handlers rely on loadData having run before any favorite
     * request.
     */
    private NykController nykController;

    /**
     * The caller's list index, defaulting to 0; the page listener's parameter of the same name
     * shadows it.
     */
    private int position;

    /**
     * Set when any favorite reply arrives, whatever its message, so that onDestroy only posts
     * EventBusFav after such a reply.
     */
    private boolean isClickFav = false;

    private TextView mTvWhite;
    private TextView mTvSavecount;
    private ImageView mIvFavBg;

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void initIntentData() {
        // 获取传递参数
        LogUtil.e("evenbus", "evenbus  initIntentData()");
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        xihu = intent.getStringExtra("xihu");
        productId = intent.getStringExtra("productId");
        whichActivity = intent.getStringExtra("whichActivity");
        // Falls back to 0 when the caller passed no position.
        position = intent.getIntExtra("position",0);
        LogUtil.e("evenbus", "evenbus  " + whichActivity + " " + position);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before the fields are refreshed
        // from it.
        setIntent(intent);
        LogUtil.e("evenbus", "evenbus  onNewIntent");
        handleIntent(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sina_detail);

        mSwipeBackLayout = getSwipeBackLayout();
        // A scrim color of 0 is fully transparent, so the screen behind is not shaded while
        // swiping back.
        mSwipeBackLayout.setScrimColor(0);
        mSwipeBackLayout.setEdgeTrackingEnabled(1);

        mIvImgBack = (ImageView) findViewById(R.id.iv_img_back);
        mTvImgTip = (TextView) findViewById(R.id.tv_img_tip);
        mTvImgNum = (TextView) findViewById(R.id.tv_img_num);
        mVpPre = (ViewPagerFixed) findViewById(R.id.vp_pre);
        mVpPre.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
        // Leaves a 5 pixel gap between neighbouring pictures.
        mVpPre.setPageMargin(5);
        mIvImgPreShare = (ImageView) findViewById(R.id.iv_img_pre_share);

        // The activity itself is the listener, and onClick dispatches on the view id.
        mIvImgBack.setOnClickListener(this);
        mVpPre.setOnPageChangeListener(new PageChangeListener());
        mIvImgPreShare.setOnClickListener(this);

        mTvWhite = (TextView) findViewById(R.id.tv_white);
        mIvFavBg = (ImageView) findViewById(R.id.iv_fav_bg);
        mTvSavecount = (TextView) findViewById(R.id.tv_savecount);
        mTvWhite.setOnClickListener(this);
        mIvFavBg.setOnClickListener(this);
        mTvSavecount.setOnClickListener(this);
    }

    /**
     * Keeps the counter label and the swipe-back gesture in step with the visible page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stored so that a later setData call reopens the same page.
            mCurrentNum = position;
            mVpPre.setCurrentItem(position);
            // For example, position 2 with 5 images shows "3 / 5".
            mTvImgNum.setText((position + 1) + " / " + mAllImg);

            // Swipe-back is allowed only on the first picture, so horizontal drags on later
            // pictures move back through the gallery instead of closing the screen.
            if (position == 0) {
                setSwipeBackEnable(true);
            } else {
                setSwipeBackEnable(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    protected void loadData() {
        // The controller reports every result to mHandler.
        nykController = new NykController(this, mHandler);
        // The two checks never both pass: productId alone calls singDetail, productId with xihu
        // calls xihuDetail, and an empty productId sends no request at all.
        if (!TextUtils.isEmpty(productId) && TextUtils.isEmpty(xihu)) {
            nykController.singDetail(productId);
        }
        if (!TextUtils.isEmpty(xihu) && !TextUtils.isEmpty(productId)) {
            nykController.xihuDetail(productId);
        }
    }

    @Override
    protected void cancleRequest() {

    }

    /**
     * Every reply first hides the progress indicator, then branches on msg.what.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            switch (msg.what) {
                // 详情数据返回
                case NykController.TASK_SINGE_DETAILS:
                // Both detail replies share one parsing path; empty data returns false before any
                // view is touched, so the pager stays empty.
                case NykController.TASK_XIHU:
                    ResultInfo resultInfo = (ResultInfo) msg.obj;
                    if (StringUtil.isEmpty(resultInfo.getData())) {
                        return false;
                    }
                    productDetailEnt = mGson.fromJson(resultInfo.getData(), ProductDetailEnt.class);
                    setData(productDetailEnt);
                    break;

                case NykController.TASK_FAVORITE:
                    ResultInfo collectionResult = (ResultInfo) msg.obj;
                    // The new count is built from the number last shown (kept whole as the view's tag,
                    // since the text may read "9999+"), not from the server.
                    String favCountStr = (String) mTvSavecount.getTag();
                    // Set before the null check, so even a null result marks the screen as
                    // touched.
                    isClickFav = true;
                    if (TextUtils.isEmpty(favCountStr)) {
                        favCountStr = "0";
                    }
                    if (collectionResult != null) {
                        // Parses the tag rather than the text, so a badge showing "9999+" with tag
                        // "12000" still yields 12000.
                        int favCount = Integer.parseInt(favCountStr);
                        if (collectionResult.getMessage().equals("收藏单品成功")) {
                            favCount += 1;
                            // For example, tag "9" becomes 10, and setFavNumBg("10") keeps the
                            // small badge.
                            setFavNumBg(favCount+"");
                            mIvFavBg.setImageResource(R.drawable.single_detail_faved);
                            productDetailEnt.getData().setIsFavorite(true);
                            // The list event is only posted when the caller named itself; the
                            // branch further down for the other success message posts none.
                            if (!TextUtils.isEmpty(whichActivity)) {
                                EventBus.getDefault().post(
                                        new EventBusHandPick(true, position, whichActivity,
                                                "" + favCount));
                            }
                        } else if (collectionResult.getMessage().equals("取消收藏成功")) {
                            favCount -= 1;
                            setFavNumBg(favCount+"");
                            productDetailEnt.getData().setIsFavorite(false);
                            mIvFavBg.setImageResource(R.drawable.single_detail_fav);
                            if (!TextUtils.isEmpty(whichActivity)) {
                                EventBus.getDefault().post(
                                        new EventBusHandPick(false, position, whichActivity,
                                                "" + favCount));
                            }
                        } else if (collectionResult.getMessage().equals("收藏洗护品成功")) {
                            // Updates the badge and icon like the single-product branch but posts
                            // no list event.
                            favCount += 1;
                            setFavNumBg(favCount+"");
                            productDetailEnt.getData().setIsFavorite(true);
                            mIvFavBg.setImageResource(R.drawable.single_detail_faved);
                        }
                        showToastShort(collectionResult.getMessage());
                    }
                    break;
                // 添加收藏返回
                case NykController.TASK_ADDFAV:
                    // Handles add replies the same way as TASK_FAVORITE, but reacts only to the
                    // two add success messages.
                    ResultInfo addResult = (ResultInfo) msg.obj;
                    String favAddCountStr = (String) mTvSavecount.getTag();
                    isClickFav = true;
                    if (TextUtils.isEmpty(favAddCountStr)) {
                    }
                    if (addResult != null) {
                        // The count comes from the badge tag that setData or an earlier reply
                        // wrote.
                        int favCount = Integer.parseInt(favAddCountStr);
                        if (addResult.getMessage().equals("收藏单品成功")) {
                            favCount += 1;
                            setFavNumBg(favCount+"");
                            mIvFavBg.setImageResource(R.drawable.single_detail_faved);
                            productDetailEnt.getData().setIsFavorite(true);
                            if (!TextUtils.isEmpty(whichActivity)) {
                                EventBus.getDefault().post(
                                        new EventBusHandPick(true, position, whichActivity,
                                                "" + favCount));
                            }
                        } else if (addResult.getMessage().equals("收藏洗护品成功")) {
                            favCount += 1;
                            setFavNumBg(favCount+"");
                            productDetailEnt.getData().setIsFavorite(true);
                            mIvFavBg.setImageResource(R.drawable.single_detail_faved);
                        }
                        showToastShort(addResult.getMessage());
                    }
                    break;
                // 取消收藏返回
                case NykController.TASK_DELFAV:
                    // Handles delete replies; only the cancel success message changes the state,
                    // though every message is shown as a toast.
                    ResultInfo delResult = (ResultInfo) msg.obj;
                    String favDelCountStr = (String) mTvSavecount.getTag();
                    isClickFav = true;
                    if (TextUtils.isEmpty(favDelCountStr)) {
                    }
                    if (delResult != null) {
                        int favCount = Integer.parseInt(favDelCountStr);
                        if (delResult.getMessage().equals("取消收藏成功")) {
                            // For example, tag "10" becomes 9, and the list is told the item is no
                            // longer a favorite.
                            favCount -= 1;
                            setFavNumBg(favCount+"");
                            productDetailEnt.getData().setIsFavorite(false);
                            mIvFavBg.setImageResource(R.drawable.single_detail_fav);
                            if (!TextUtils.isEmpty(whichActivity)) {
                                EventBus.getDefault().post(
                                        new EventBusHandPick(false, position, whichActivity,
                                                "" + favCount));
                            }
                        }
                        showToastShort(delResult.getMessage());
                    }
                    break;

                // 请求出错
                case 100:
                    // Code 100 carries the error; when its text equals the server's not-found
                    // message, the screen closes, since there is no product to show.
                    if (msg.obj == null) {
                        showToastShort("网络有问题");
                    } else if (msg.obj.toString().equals("item_id传入有误,没有找到该单品详情")) {
                        showToastShort("商品已下架");
                        finish();
                    } else {
                        showToastShort("网络有问题,请稍候再试");
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Rebuilds the gallery adapter from scratch, so a repeated detail reply replaces the previous
     * pictures.
     */
    private void setData(ProductDetailEnt productDetailEnt) {
        picUrls = new ArrayList<>();
        ArrayList<String> pIds = new ArrayList<>();
        if (productDetailEnt.getData().getPic_urls() != null) {
            String[] str = productDetailEnt.getData().getPic_urls().split(",");
            for (String url : str) {
                if (!TextUtils.isEmpty(url) && (url.contains(".jpg") || url.contains(".png") || url.contains(".webp"))) {
                    picUrls.add(url);
                }
                // Added once per comma piece, including pieces skipped above, and always the same
                // num_iid, so pIds can be longer than picUrls.
                pIds.add(productDetailEnt.getData().getNum_iid());
            }
        }
        // The server count seeds both the badge text and the tag that later favorite replies count
        // from.
        setFavNumBg(productDetailEnt.getData().getSaveCount()+"");
        mAdapter = new SinaDetailAdapter(NewProductDetailActivity.this, picUrls,"weituijian",pIds);
        mAdapter.setViewPagerFixed(mVpPre);
        mVpPre.setAdapter(mAdapter);
        // Keeps every picture page alive; with 4 images it keeps 3 off-screen pages, and ViewPager
        // raises values below 1 to its default.
        mVpPre.setOffscreenPageLimit(picUrls.size() - 1);
        mAllImg = picUrls.size();
        // Reopens the page recorded by the listener, starting at 0 on first load.
        mVpPre.setCurrentItem(mCurrentNum);
        mTvImgNum.setText((mCurrentNum + 1) + " / " + mAllImg);

        // The icon reflects the server's favorite flag, which the handler then keeps updated
        // locally.
        if (productDetailEnt.getData().isIsFavorite()) {
            mIvFavBg.setImageResource(R.drawable.single_detail_faved);
        } else {
            mIvFavBg.setImageResource(R.drawable.single_detail_fav);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch then handles this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_img_back:
                onBackPressed();
                break;

            //分享按钮
            case R.id.iv_img_pre_share:
                // Sharing does nothing until the detail reply has been parsed.
                if (productDetailEnt == null) {
                    return;
                }
                shareDetailCotent();
                break;

            case R.id.tv_savecount:
            case R.id.tv_white:
            case R.id.iv_fav_bg:
                // Without a login only the prompt dialog is shown and no request is sent.
                if (!NykApplication.getInstance().isNYKLogin()) {
                    new NoLoginHelper(NewProductDetailActivity.this).showMydialog();
                } else {
                    // Branch order picks the type (3 when xihu is set, otherwise 0) and the action
                    // (add when not yet a favorite, delete when it is); if the details are
                    // missing, nothing is sent.
                    if (!StringUtil.isEmpty(xihu) && productDetailEnt != null && productDetailEnt.getData() != null && !productDetailEnt.getData().isIsFavorite()) {
                        showProgress();
                        nykController.addMemberFavorite("" + productDetailEnt.getData().getItem_id(), 3);
                    } else if (!StringUtil.isEmpty(xihu) && productDetailEnt != null && productDetailEnt.getData() != null && productDetailEnt.getData().isIsFavorite()) {
                        showProgress();
                        nykController.delMemberFavorite("" + productDetailEnt.getData().getItem_id(), 3);
                    } else if(productDetailEnt!=null && productDetailEnt.getData()!=null && !productDetailEnt.getData().isIsFavorite()) {
                        showProgress();
                        nykController.addMemberFavorite("" + productDetailEnt.getData().getItem_id(), 0);
                    } else if(productDetailEnt!=null && productDetailEnt.getData()!=null && productDetailEnt.getData().isIsFavorite()){
                        showProgress();
                        nykController.delMemberFavorite("" + productDetailEnt.getData().getItem_id(), 0);
                    }
                }
                break;

            case R.id.ibtn_back:
                finish();
                break;
        }

    }

    /**
     * Builds the share payload from the loaded details, with an empty title and the product title
     * as both content and description.
     */
    private void shareDetailCotent() {
        ShareObject shareObject = new ShareObject();
        shareObject.setTitle("");
        if (productDetailEnt.getData() != null) {
            shareObject.setImageUrl(productDetailEnt.getData().getPic_url());
            shareObject.setContent(productDetailEnt.getData().getTitle());
            shareObject.setDescription(productDetailEnt.getData().getTitle());
            if (!TextUtils.isEmpty(xihu)) {
                // Both cases use the item id; the xihu case also appends "&flag=xihu".
                shareObject.setTargetUrl(Properties.SINGLE_SHARE_URL + productDetailEnt.getData().getItem_id() + "&flag=xihu");
            } else {
                shareObject.setTargetUrl(Properties.SINGLE_SHARE_URL + productDetailEnt.getData().getItem_id());
            }

            ShareView shareView = new ShareView(this, 0);
            shareView.show(shareObject);
        } else {
            showToastShort("亲,该商品已下架");
        }
    }

    private void pvBuy() {
        // Records a named analytics event through MobclickAgent.
        MobclickAgent.onEvent(this, "NYKGouMai_All");
    }

    private void pvShare() {
        MobclickAgent.onEvent(this, "NYKZhuanFa_All");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any progress indicator still showing, for example from a request whose reply
        // arrived while the screen was away.
        dismissProgress();
    }

    /** 设置收藏数字及其红色背景 */
    private void setFavNumBg(String textNum) {
        // Up to two characters gets the small badge, so "99" uses the small one and "100" the
        // large one.
        if (textNum.length() <= 2) {
            mTvSavecount.setBackgroundResource(R.drawable.single_detail_red_min);
        } else {
            mTvSavecount.setBackgroundResource(R.drawable.single_detail_red_max);
        }

        // The full number is stored before truncation so that the handlers do their arithmetic on
        // the real value; "123456" is tagged in full but shown as "9999+".
        mTvSavecount.setTag(textNum);
        // A length above 4 means 10000 or more.
        if (textNum.length() > 4) {
            textNum = "9999+";
        }
        mTvSavecount.setText(textNum);
    }

    @Override
    protected void onDestroy() {
        // Only a caller marked HandpickListView receives the final favorite state, with type 3 for
        // xihu and 0 otherwise, together with its list position.
        if (isClickFav) {
            if (productDetailEnt != null && productDetailEnt.getData() != null && !TextUtils.isEmpty(whichActivity) && whichActivity.equals("HandpickListView")) {
                if(!TextUtils.isEmpty(xihu)){
                    EventBus.getDefault().post(
                            new EventBusFav(productDetailEnt.getData().isIsFavorite(), 3, position));
                } else {
                    EventBus.getDefault().post(
                            new EventBusFav(productDetailEnt.getData().isIsFavorite(), 0, position));
                }
            }
        }
        // The event is posted while productDetailEnt is still intact, before the base teardown
        // runs.
        super.onDestroy();
        // Removes this screen from the application's activity manager and drops the adapter
        // reference.
        NykApplication.getInstance().getBaseActivityManager().finishActivity(this);
        mAdapter = null;
    }
}
