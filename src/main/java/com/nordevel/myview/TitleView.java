/*
 * A title bar that inflates R.layout.ui_title_view into itself, with its height taken from
 * R.dimen.dip50, and sets its title from the first AppTitle attribute. The back button calls an
 * OnBackCall and otherwise finishes the host Activity. The right button forwards to an
 * OnRightCall. Two ACTION_DOWN events less than THRESHOLE ms apart trigger an OnDoubleTapListener.
 * hiddenFromTop and show slide the whole bar up out of view and back down. In the layout editor
 * nothing is inflated, so the child-view fields stay null and only the background is applied.
 */
package com.nordevel.myview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordevel.R;

public class TitleView extends LinearLayout implements View.OnClickListener {
	private TextView mTitle;
	private TextView mRightTv;
	private ImageView mRightImg, mRightImg_share;
	private Button mBackBtn, mRightBtn, mLeftButton;
	private ImageView mRightButton;
	private OnBackCall mCallBack;
	private OnRightCall mCallRight;
	private ProgressBar bar;
	/**
	 * Time of the previous ACTION_DOWN in wall-clock milliseconds, read by onTouchEvent for
	 * double-tap detection.
	 */
	private long lastTime = 0;
	private final long THRESHOLE = 280L;


	private OnDoubleTapListener onDoubleTapListener;
	GestureDetector detector;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			View view = LayoutInflater.from(context).inflate(R.layout.ui_title_view, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.dip50));
			addView(view, lp);
			mTitle = (TextView) view.findViewById(R.id.txtTitle);
			mBackBtn = (Button) view.findViewById(R.id.btnBack);
			mRightBtn = (Button) view.findViewById(R.id.right_btn);
			mLeftButton = (Button) view.findViewById(R.id.btn_items_orderBy);
			mRightButton = (ImageView) view.findViewById(R.id.btn_items_filter);
			mBackBtn.setOnClickListener(this);
			mRightBtn.setOnClickListener(this);

			// Index 0 is the first attribute declared in the AppTitle styleable; the array is
			// recycled straight after reading it.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppTitle);
			String title = typedArray.getString(0);
			if (title != null) {
				mTitle.setText(title);
			}
			typedArray.recycle();

		}
		// Applied in edit mode as well as at runtime.
		this.setBackgroundColor(getResources().getColor(R.color.white_f5));
	}

	/**
	 * Uses the field set in the constructor, whereas setBackBtnHidden looks the button up by id on
	 * each call.
	 */
	public void hidenGoBack() {
		mBackBtn.setVisibility(GONE);
	}

	public void setTitle(int resId) {
		setTitle(getResources().getString(resId));
	}

	/**
	 * These getters cache the child on first use. findViewById searches the inflated subtree, so a
	 * lookup returns null if the layout has no view with that id.
	 */
	public Button getBackBtn() {
		if (mBackBtn == null) {
			mBackBtn = (Button) findViewById(R.id.btnBack);
		}
		return mBackBtn;
	}

	public TextView getTitleView() {
		if (mTitle == null) {
			mTitle = (TextView) findViewById(R.id.txtTitle);
		}
		return mTitle;
	}
	public Button getLeftBtn(){
		if(mLeftButton==null){
			mLeftButton = (Button) findViewById(R.id.btn_items_orderBy);
		}
		return mLeftButton;
	}
	public ImageView getRightButton(){
		if(mRightButton==null){
			mRightButton = (ImageView) findViewById(R.id.btn_items_filter);
		}
		return mRightButton;
	}
	/**
	 * Unlike the title and the buttons, this view and the two images below are not resolved in the
	 * constructor, only on first call.
	 */
	public  TextView getRightTv(){
		if (mRightTv==null){
			mRightTv=(TextView)findViewById(R.id.right_tv);
		}
		return  mRightTv;
	}

	public  ImageView getRightImg(){
		if (mRightImg==null){
			mRightImg=(ImageView)findViewById(R.id.right_img_1);
		}
		return  mRightImg;
	}

	public ImageView getShareImg() {
		if(mRightImg_share == null){
			mRightImg_share = (ImageView) findViewById(R.id.iv_share);
		}
		return mRightImg_share;
	}



	public  Button getRightBtn(){
		if (mRightBtn==null){
			mRightBtn=(Button)findViewById(R.id.right_btn);
		}
		return  mRightBtn;
	}

	/**
	 * A null title is shown as an empty string rather than passed to setText.
	 */
	public void setTitle(String title) {
		if (title == null) {
			title = "";
		}
		mTitle.setText(title);
	}
	public void setTitlesSize(float title) {
		mTitle.setTextSize(title);
	}

	/**
	 * Returns the trimmed text, or "" when the title view was never set up (edit mode).
	 */
	public String getTitleString() {
		return mTitle != null ? mTitle.getText().toString().trim() : "";
	}


	public interface OnBackCall {
		public boolean onBack();
	}

	public interface OnRightCall {
		public boolean onRight();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// The back callback returning true means it handled the event. Returning false, or
			// having no callback, finishes the hosting context, which must therefore be an
			// Activity.
			case R.id.btnBack:

				if (mCallBack != null) {
					if (!mCallBack.onBack()) {
						((Activity) getContext()).finish();
					}
				} else {
					((Activity) getContext()).finish();
				}
				break;
			case R.id.right_btn:
				mCallRight.onRight();
				break;
		}

	}

	public void setOnRightCall(OnRightCall call) {

		mCallRight = call;

	}

	public void showProgress() {
		if (bar != null) {
			bar.setVisibility(View.VISIBLE);
		}
	}

	public void hiddenProgress() {
		if (bar != null) {
			bar.setVisibility(View.GONE);
		}
	}

	public void setOnBackCall(OnBackCall call) {

		mCallBack = call;

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each down is compared with the previous one. For downs at 1000, 1200 and 1400
				// ms, the gaps are 200 and 200, both below 280, so the listener fires twice.
				if (onDoubleTapListener != null && System.currentTimeMillis() - lastTime < THRESHOLE) {
					onDoubleTapListener.onDoubleTap();
				}
				// Updated on every down, whether or not a double tap fired.
				lastTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
		}

		// Touch handling is left to LinearLayout, so this view consumes the gesture only if it is
		// clickable.
		return super.onTouchEvent(e);
	}

	public static interface OnDoubleTapListener {
		void onDoubleTap();
	}

	public OnDoubleTapListener getOnDoubleTapListener() {
		return onDoubleTapListener;
	}

	public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
		this.onDoubleTapListener = onDoubleTapListener;
	}

	public void setBackBtnHidden() {
		findViewById(R.id.btnBack).setVisibility(GONE);
	}

	/**
	 * The argument is passed to setBackgroundResource, so it must be a resource id, not a packed
	 * colour value.
	 */
	public void setBackGroup(int color) {
		findViewById(R.id.titleRoot).setBackgroundResource(color);
	}

	public void hiddenFromTop() {
		if (this.getVisibility() != GONE) {
			this.clearAnimation();
			// Moves from 0 to -1.0 of its own height, sliding the bar up by exactly its height
			// over 300 ms.
			TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
			// Keeps the bar at the offset until onAnimationEnd switches it to GONE and clears the
			// animation.
			trans.setFillAfter(true);
			trans.setDuration(300);

			this.startAnimation(trans);
			trans.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					TitleView.this.setVisibility(View.GONE);
					TitleView.this.clearAnimation();

				}
			});
		}

	}

	public void show() {

		if (this.getVisibility() != View.VISIBLE) {
			this.clearAnimation();
			// Made visible before animating, so the bar is laid out and can slide down from -1.0
			// of its height to its resting place over 400 ms.
			this.setVisibility(View.VISIBLE);

			TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			trans.setFillAfter(true);
			trans.setDuration(400);

			this.startAnimation(trans);
			trans.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					TitleView.this.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					TitleView.this.clearAnimation();
					TitleView.this.setVisibility(View.VISIBLE);

				}
			});
		}

	}

	public boolean isHidden() {
		return this.getVisibility() == View.GONE ? true : false;
	}

	/**
	 * Reads the status_bar_height resource id by reflection on the internal dimen class and
	 * converts it to pixels. Any exception yields 0.
	 */
	private int getStatusBarHeight() {
		Class c = null;
		Object obj = null;
		java.lang.reflect.Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
			return 0;
		}
		return statusBarHeight;
	}
}
