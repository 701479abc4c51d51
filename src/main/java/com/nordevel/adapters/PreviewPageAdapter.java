/*
 * Pages through a list of image URLs, one zoomable PhotoView per page, loading each page's image
 * with BitmapManage.getBig. Each page gets a tap listener. Unless the tab string is "weituijian",
 * a tap finishes the hosting activity, so the context must be an Activity. For the "weituijian"
 * tab the listener takes the entry of mPIds at the page's index, so that list needs an entry for
 * every photo index.
 */
package com.nordevel.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nordevel.components.NykApplication;
import com.nordevel.components.photoview.PhotoView;
import com.nordevel.components.photoview.PhotoViewAttacher;
import com.nordevel.utils.BitmapManage;

import java.util.List;

public class PreviewPageAdapter extends PagerAdapter {
    private final String TAG = PreviewPageAdapter.class.getSimpleName();

    private Context mContext;
    private List<String> mPhotos;	//原始图片
    private String mTab = null;
    private List<String> mPIds = null;
    private final String NUM_HKM = "0";
    private BitmapManage mBitmapManage =null;

    public PreviewPageAdapter(Context context, List<String> photoViews,String tab, List<String> mPIds){
        this.mContext = context;
        this.mPhotos = photoViews;
        this.mTab = tab;
        this.mPIds = mPIds;
        mBitmapManage = NykApplication.getInstance().getBitmapManage();
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // The object is the PhotoView returned by instantiateItem, so it can be removed directly.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        PhotoView photoView = new PhotoView(mContext);
        // The image load is started before the view is attached. An error while adding the view is
        // only printed, and the view is still returned.
        mBitmapManage.getBig(mPhotos.get(position), photoView);
        try{
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }catch (Exception e){
            e.printStackTrace();
        }

        // mTab must not be null here, or equals throws a NullPointerException. Other tabs get the
        // fixed id "0" for their listener.
        if(mTab.equals("weituijian")){
            photoView.setOnPhotoTapListener(new ShowProductDetailListener(mPIds.get(position)));
        }else {
            photoView.setOnPhotoTapListener(new ShowProductDetailListener(NUM_HKM));
        }

        return photoView;

    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        // Each page is keyed by its own view, because instantiateItem returns the PhotoView
        // itself.
        return view == object;
    }

    /**
     * 点击图片时关闭预览页（weituijian 标签除外）
     * */
    private class ShowProductDetailListener implements PhotoViewAttacher.OnPhotoTapListener {
        private String taobaoId = null;

        public ShowProductDetailListener(String taobaoId) {
            this.taobaoId = taobaoId;
        }
        @Override
        public void onPhotoTap(View view, float x, float y) {
            if(!mTab.equals("weituijian")){
                ((Activity) mContext).finish();
            }
        }
    }
}
