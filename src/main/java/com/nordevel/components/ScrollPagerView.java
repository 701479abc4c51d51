/*
 * Auto-advancing image carousel: a ViewPager fills the frame and a row of indicator dots sits
 * along its bottom edge. setData builds one Fresco image view and one dot for each model. It then
 * installs the pager adapter and starts a Timer that posts a message to handler every six seconds.
 * handler runs showNext on its own thread; showNext moves currIndex and the pager, and showBottom
 * repaints the dots. Manual swipes reach showBottom through PageChangeClick, so the timer, swipes
 * and dots all share currIndex as the current position. Every page scroll lasts mDuration because
 * initialize swaps the pager's internal Scroller by reflection.
 */
package com.nordevel.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.utils.BitmapManage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import nyk.gf.com.nyklib.fresco.FConfigConstants;
import nyk.gf.com.nyklib.models.BaseModel;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.view.ViewPagerAdapter;

public class ScrollPagerView extends FrameLayout {
	private final String TAG = "ScrollPagerView";
	private Context mContext = null;
	private ViewPager viewPager = null;
	private LinearLayout llPoint = null; 
	private BitmapManage bitmapManage = null;
	private Timer flipperTimer = null;
	private TimerTask flipperTask = null;
	/**
	 * Index of the shown page and of the highlighted dot; showNext and PageChangeClick keep it
	 * within 0..datas.size()-1.
	 */
	private int currIndex = 0; 
	private ArrayList<ScrollPagerModel> datas = null; 
	/**
	 * Drawable resource ids for the unselected and selected dots, stored by setData and reused by
	 * showBottom on every page change.
	 */
	private int normalResid = 0;                    
	private int selectResid = 0;    
	/**
	 * Scroll length in milliseconds. FixedSpeedScroller reads it on each scroll, so a value given
	 * to setDuration applies from the next page change on.
	 */
	private int mDuration = 30;
	private OnScrollPagerViewClickListener clickListener = null;
	/**
	 * Replaced with a fresh list on each setData call; recycleView sets it to null.
	 */
	private ArrayList<View> imgViewLists = new ArrayList<View>();
	 
	public ScrollPagerView(Context context) {
		super(context); 
		mContext = context; 
		initialize();
	}
	
	public ScrollPagerView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context; 
		initialize(); 
	}

	/** 
	 * 框架初始化
	 */
	private void initialize() {
		bitmapManage = NykApplication.getInstance().getBitmapManage();
		//声明和初始化控件块 
		FrameLayout.LayoutParams llVP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT);
		viewPager = new ViewPager(mContext);
		viewPager.setLayoutParams(llVP);
		viewPager.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE); 
		this.addView(viewPager); 
		//修改google mScroller属性
		try {
	        Field mField;
	        // Replaces ViewPager's private mScroller so every page scroll goes through
	        // FixedSpeedScroller. If the field can't be found or set, the error is logged and the
	        // pager keeps its stock scroller, which ignores mDuration.
	        mField = ViewPager.class.getDeclaredField("mScroller");
	        mField .setAccessible(true);
	        FixedSpeedScroller mScroller = new FixedSpeedScroller(mContext, new AccelerateInterpolator());
	        mField.set(viewPager, mScroller);
	    } catch (Exception e) {
	    	LogUtil.e(TAG, e.getMessage());
	    }
		
		FrameLayout.LayoutParams lpPoint = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpPoint.gravity = Gravity.BOTTOM;
		// Raw pixels, not dp; the dot spacing below is in pixels as well.
		lpPoint.bottomMargin = 10;
		llPoint = new LinearLayout(mContext);
		llPoint.setLayoutParams(lpPoint);
		llPoint.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		this.addView(llPoint);  
	}
	
	/**
	 * 设置页面滑动动画时长
	 * @param duration
	 */
	public void setDuration(int duration){
		mDuration = duration;
	}
	 
	/**
	 * 设置数据
	 * @param datas
	 * @param nResid
	 * @param sResid
	 */
	public void setData(ArrayList<ScrollPagerModel> datas, int nResid, int sResid) {
		this.datas = datas;
		this.normalResid = nResid;
		this.selectResid = sResid; 
		// Cancels the earlier auto-advance task before rebuilding, so the old task posts no more
		// advances alongside the new one.
		if(flipperTimer != null || flipperTask != null) { 
			flipperTimer = null;
			flipperTask.cancel();
		}  
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointParams.leftMargin = 10;
		llPoint.removeAllViews(); 
		// Views from the previous data set are dropped; the new list is what the adapter below
		// receives.
		imgViewLists = new ArrayList<View>();
		// An empty list builds nothing, sets no adapter and starts no timer.
		if(datas.size() > 0) {  
			for(int i = 0; i < datas.size(); i++) {
				SimpleDraweeView imageView = new SimpleDraweeView(mContext);
				ScrollPagerModel model = datas.get(i);
				displayFresco(model.imgUrl,imageView);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Each listener keeps its loop index, so a click reports the model's position in
				// datas.
				imageView.setOnClickListener(new ImgListener(i));
				imgViewLists.add(imageView);  
				ImageView pointView = new ImageView(mContext); 
				if(currIndex == i) {
					pointView.setImageResource(selectResid);
				} else { 
					pointView.setImageResource(normalResid);
				}
				pointView.setLayoutParams(pointParams);
				llPoint.addView(pointView);
			} 
			viewPager.setAdapter(new ViewPagerAdapter(imgViewLists));
			viewPager.setOnPageChangeListener(new PageChangeClick());
			viewPager.setCurrentItem(0);
			flipperTimer = new Timer();
			flipperTask = new MyTimerTask();
			// The first advance comes after 6000 ms, then one every 6000 ms; run() fires on the
			// Timer's background thread.
			flipperTimer.schedule(flipperTask, 6000, 6000);
		}
	}
	//加载下一个图片
	private void showNext() { 
		// Wraps after the last page: with three items, currIndex 2 becomes 3 and is reset to 0.
		currIndex++;
		if(currIndex >= datas.size()) {
			currIndex = 0;
		} 
		showBottom(); 
	} 
	//更新小圆点状态
	private void showBottom() { 
		viewPager.setCurrentItem(currIndex); 
		// Every dot is reset before the one at currIndex is highlighted, so only one shows as
		// selected.
		for (int i = 0; i < llPoint.getChildCount(); i++) { 
    		ImageView pointView = (ImageView) llPoint.getChildAt(i); 
    		pointView.setImageResource(normalResid); 
    	}
		if(datas != null && datas.size() > 0) { 
			((ImageView) llPoint.getChildAt(currIndex)).setImageResource(selectResid); 
		}
	} 
	
	private void displayFresco(String uri, SimpleDraweeView imageView) {
    	DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
    	// Asks for the image decoded at a third of the screen in each dimension, for example
    	// 360×640 on a 1080×1920 screen; passing the old controller lets Fresco reuse it.
    	PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                .setImageRequest(FConfigConstants.getImageRequest(uri, dm.widthPixels/3, dm.heightPixels/3))
                .setOldController(imageView.getController())
                .build();
    	imageView.setController(controller);
    }
	
	/**
	 * Releases image controllers and stops auto-advance; the view cannot take new data afterwards
	 * because handler becomes null.
	 */
	public void recycleView() {
		// Detaching each controller lets Fresco release the images held by the pager's views.
		for(int i = 0; i < imgViewLists.size(); i++) {
			((SimpleDraweeView)imgViewLists.get(i)).setController(null);
		}
		imgViewLists.clear();
		imgViewLists = null;
		flipperTimer = null;
		if(flipperTask != null) { 
			flipperTask.cancel();
		}   
		flipperTask = null;
		handler = null;
	}
	
	//自动轮换广告
	private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
        	// Runs on the Timer thread, so it only posts what=1; the view work happens in
        	// handleMessage on the handler's looper thread.
        	message = new Message();
            message.what = 1;
            handler.sendMessage(message); 
        }
	}  
	 
	//主要用于触发下一个图片
	private Message message = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(new Handler.Callback() { 
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {  
			case 1: 
				showNext();
				break;
			}
			// Returning false also passes the message on to Handler.handleMessage, which does
			// nothing here.
			return false;
		}
	});   
	   
	private class PageChangeClick implements ViewPager.OnPageChangeListener { 
		public void onPageScrollStateChanged(int state) { 
		}  
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}  
		/**
		 * Fires for swipes and for showNext's setCurrentItem. Storing the position makes the
		 * timer's next step start from the page the user swiped to.
		 */
		public void onPageSelected(int position) { 
			viewPager.setCurrentItem(position); 
			currIndex = position;
			showBottom();
		} 
	} 
	 
	private class ImgListener implements OnClickListener{
		private int position = 0;
		public ImgListener(int p){
			position = p;
		}
		@Override
		public void onClick(View v) {  
			if(clickListener != null) {
				clickListener.onClick(position);
			} 
		} 
	}
	 
	public void setOnScrollPagerViewClickListener(OnScrollPagerViewClickListener l) {
		clickListener = l;
	}
	
	public interface OnScrollPagerViewClickListener {
		public void onClick(int position);
	} 
	  
	/**
	 * A non-static inner class, so an enclosing ScrollPagerView instance is needed to create one;
	 * only imgUrl is read in this view.
	 */
	public class ScrollPagerModel extends BaseModel { 
		public String imgUrl = null;
		public String title = null;
		
		public ScrollPagerModel() {
		}
		public ScrollPagerModel(String imgUrl, String title) {
			this.imgUrl = imgUrl;
			this.title = title;
		}
	}
	
	/** 
	* 固定滑动时长：ViewPager滑动时调用mScroller的startScroll方法，
	* 所以通过自定义Scroller重写startScroll，统一使用mDuration
	*/
   public class FixedSpeedScroller extends Scroller{
       public FixedSpeedScroller(Context context) {
           super(context);
       }

       public FixedSpeedScroller(Context context,Interpolator interpolator) {
           super(context,interpolator);
       }
       @Override
       public void startScroll(int startX, int startY, int dx, int dy, int duration) {
           // Both overloads drop the duration they are given and use mDuration instead.
           super.startScroll(startX, startY, dx, dy ,mDuration);
       }
       @Override
       public void startScroll(int startX, int startY, int dx, int dy) {
           super.startScroll(startX, startY, dx, dy, mDuration);
       }
   }
   
}
