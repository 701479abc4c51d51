/*
 * Hosts three favorites lists as pages of a ViewPager: single items, collocations and campus-style
 * articles. A radio group and a sliding underline track the current page. onCreate registers with
 * EventBus, sizes the underline to a third of the screen, builds the pages and wires the
 * listeners, and onDestroy unregisters. Tab taps move the pager, and page changes move the radio
 * selection and underline back, so the two callbacks feed each other. The right button switches
 * every list between delete mode and normal mode, and EventBusFav events posted elsewhere remove
 * or reload entries in the matching list.
 */
package com.nordevel.activitys.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.components.CollocationListView;
import com.nordevel.components.HandpickListView;
import com.nordevel.components.NykApplication;
import com.nordevel.components.eventbushelp.EventBusFav;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import nyk.gf.com.nyklib.adapter.BasePagerAdapter;
import nyk.gf.com.nyklib.utils.DeviceUtil;

/**
 * 我的收藏
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener {
	private final String TAG = "CollectActivity";

	private ImageButton ibtnLeft = null;
	private TextView tvViewTitle = null;
	private Button btnRight = null;
    private RadioGroup rg=null;
	private TextView tvScrollLine = null;
	private ViewPager viewPager = null;
	private HandpickListView handpickListView = null;
	private CollocationListView collocationListView = null;
	private CollectSchoolListview collectSchoolListview=null;
	/**
	 * Width in pixels of the underline and of each tab slot: screen width divided by three with
	 * integer division, so 1080 gives 360.
	 */
	private int lineWidth = 0;
	private TextView mTvShowNodata;
	private TextView mTvShowNodataCollo;
	/**
	 * Empty-state panel for the single-item page; the collocation and campus pages share
	 * inc_default_bg_collo and its text view.
	 */
	private View inc_default_bg;
	private View inc_default_bg_collo;
	public CollocationListView getCollocationListView() {
		return collocationListView;
	}

	public void setCollocationListView(CollocationListView collocationListView) {
		this.collocationListView = collocationListView;
	}

	public CollectSchoolListview getCollectSchoolListview() {
		return collectSchoolListview;
	}

	public void setCollectSchoolListview(CollectSchoolListview collectSchoolListview) {
		this.collectSchoolListview = collectSchoolListview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_collect);
		// Needed for onEventMainThread to receive EventBusFav events; paired with the unregister
		// call in onDestroy.
		EventBus.getDefault().register(this);
		// Computed before initViews because initViews uses it to size the underline.
		lineWidth = DeviceUtil.getScreenPixels(this).widthPixels/3;

		initViews();
		initEvents();
	}
    
	private void initViews() {
		ibtnLeft = (ImageButton)findViewById(R.id.ibtn_view_left);
		ibtnLeft.setVisibility(View.VISIBLE);
		tvViewTitle = (TextView)findViewById(R.id.tv_view_title);
		tvViewTitle.setText("我的收藏");

		btnRight = (Button)findViewById(R.id.btn_view_right);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("编辑");
        
		// The same id also exists inside inc_default_bg_collo, so that copy is looked up within
		// its own panel further down to keep the two texts separate.
		mTvShowNodata = (TextView) findViewById(R.id.tv_show_text);
        mTvShowNodata.setText("亲,您暂时还没有收藏的单品哦~");
        inc_default_bg = findViewById(R.id.inc_default_bg);
        // Both panels start hidden; a list shows its panel only when a later empty check calls for
        // it.
        inc_default_bg.setVisibility(View.GONE);
        inc_default_bg_collo = findViewById(R.id.inc_default_bg_collo);
        inc_default_bg_collo.setVisibility(View.GONE);
        mTvShowNodataCollo = (TextView) inc_default_bg_collo.findViewById(R.id.tv_show_text);
        mTvShowNodataCollo.setText("亲,您暂时还没有收藏的搭配哦~");
		rg = (RadioGroup) findViewById(R.id.rg);
		tvScrollLine = (TextView)findViewById(R.id.tv_scroll_line);
		// The underline is one tab wide and 4 pixels tall; its left margin later places it under
		// the active tab.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lineWidth, 4);
		tvScrollLine.setLayoutParams(params);
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		// The order of the returned views fixes the page indexes used by onCheckedChanged,
		// onPageSelected and the radio id array: 0 items, 1 collocations, 2 campus.
		viewPager.setAdapter(new BasePagerAdapter(initListViews()));
	}
	/**
	 * Creates each page, stores it in its field and starts its first favorites request from page
	 * 1, handing it the empty-state panel it should toggle.
	 */
	private ArrayList<View> initListViews() {
		// 使用viewList绑定要显示的view  
		ArrayList<View> viewList = new ArrayList<View>();

		// 单品收藏
        handpickListView = new HandpickListView(this, CollectSchoolListview.COLLECT);
		viewList.add(handpickListView);
        handpickListView.execFavTask(true,inc_default_bg);

		// 搭配收藏
		collocationListView = new CollocationListView(this);
		viewList.add(collocationListView);
		collocationListView.execFavTask(true,inc_default_bg_collo);
		// Cleared right after the first request so that this load's result is not yet allowed to
		// show the empty panel.
		collocationListView.isFirstTime = false;
		setCollocationListView(collocationListView);

		// 校园风采收藏
		collectSchoolListview = new CollectSchoolListview(this, 4);
		viewList.add(collectSchoolListview);
		// Uses the same panel as the collocation page, which is why onPageSelected rewrites the
		// panel text when either page is selected.
		collectSchoolListview.execFavTask(true,inc_default_bg_collo);
		// With isFirstTime false, the first empty result keeps the list visible and only arms the
		// panel for the next check.
		collectSchoolListview.isFirstTime = false;
		setCollectSchoolListview(collectSchoolListview);
		return viewList;
	}

	private void initEvents() {
		ibtnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		rg.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v){
		if(v == ibtnLeft){
			finish();
		}else if(v == btnRight){
			// The mode is read from the button label: the edit label puts all three lists into
			// delete mode and relabels to done, the done label reverses it, and any other label
			// does nothing.
			if("编辑".equals(btnRight.getText().toString())){
				btnRight.setText("完成");
				handpickListView.setDelete(true);
				collocationListView.setDelete(true);
                collectSchoolListview.setDelete(true);
			}else if("完成".equals(btnRight.getText().toString())){
				btnRight.setText("编辑");
				handpickListView.setDelete(false);
				collocationListView.setDelete(false);
                collectSchoolListview.setDelete(false);
			}
		}
	}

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
	 * Called when the checked radio button has changed.
	 *
	 * @param group     the group in which the checked radio button has changed
	 * @param checkedId the unique identifier of the newly checked radio button
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only moves the pager; the underline, empty panels and login check are handled in
		// onPageSelected when the page changes.
		if(checkedId == R.id.rb_1){
			// 单品收藏
			viewPager.setCurrentItem(0);
		}else if(checkedId == R.id.rb_2){
			// 搭配收藏
			viewPager.setCurrentItem(1);
		}else if(checkedId == R.id.rb_3){
			// 校园风采收藏
			viewPager.setCurrentItem(2);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The collocation page requires a logged-in user. Without a user model, login opens and
		// the pager jumps back to page 0, which runs this method again for page 0. The campus page
		// has no such check.
		if (position == 1 && ((NykApplication) getApplication()).getUserModel() == null){
			//去登录
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			viewPager.setCurrentItem(0);
		}else{
			if(position == 0){// 单品收藏
                // Both panels are hidden first; the selected list's own empty check then decides
                // whether its panel shows.
                inc_default_bg_collo.setVisibility(View.GONE);
                inc_default_bg.setVisibility(View.GONE);
				handpickListView.setEmptyViewHandpick();
			}else if(position == 1){// 搭配收藏
                inc_default_bg_collo.setVisibility(View.GONE);
                inc_default_bg.setVisibility(View.GONE);
				// Setting isFirstTime before the check lets an already empty list show the shared
				// panel now.
				collocationListView.isFirstTime = true;
				collocationListView.setEmptyView();
				// The shared panel's text is reset because the campus page overwrites it.
				mTvShowNodataCollo.setText("亲,您暂时还没有收藏的搭配哦~");
			}else if(position == 2){//  校园风采收藏
                inc_default_bg_collo.setVisibility(View.GONE);
                inc_default_bg.setVisibility(View.GONE);
				collectSchoolListview.isFirstTime = true;
				collectSchoolListview.setEmptyView();
				mTvShowNodataCollo.setText("亲,您暂时还没有收藏的文章哦~");
			}

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvScrollLine.getLayoutParams();
			// Slides the underline under the tab: page 2 with 360-pixel tabs gives a left margin
			// of 720.
			params.setMargins(lineWidth*position, 0, 0, 0);
			tvScrollLine.setLayoutParams(params);
			// 切换选中的按钮
			RadioButton rb = (RadioButton)findViewById(new int[]{R.id.rb_1,R.id.rb_2,R.id.rb_3}[position]);
			// After a swipe this fires onCheckedChanged, whose setCurrentItem targets the page
			// already shown; if the button is already checked, no change is fired.
			rb.setChecked(true);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls this on the main thread. Types 0 and 3 remove one row from the single-item
	 * list and type 1 from the collocation list, in both cases only when needRefresh is false.
	 * Type 2 reloads the campus list from page 1, only when needRefresh is true. A null event or
	 * any other type is ignored.
	 */
	public void onEventMainThread(EventBusFav event) {
		if(event != null) {
			if(event.getType() == 0 || event.getType() == 3 ) {
				if(handpickListView != null && !event.isNeedRefresh()) {
					handpickListView.refreshList(event.getPosition());
				}
			} else if (event.getType() == 1 ) {
				if(collocationListView != null && !event.isNeedRefresh()) {
					collocationListView.refreshList(event.getPosition());
				}
			} else if (event.getType() == 2 ) {
				if(collectSchoolListview != null && event.isNeedRefresh()) {
					collectSchoolListview.execFavTask(true,inc_default_bg_collo);
					// As at creation, the first result of this reload only arms the empty panel
					// instead of showing it.
					collectSchoolListview.isFirstTime = false;
				}
			}
		}
	}
}
