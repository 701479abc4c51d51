/*
 * Shows one system message as the only row of a RefreshListView. The message arrives as a
 * serialized MsgModel in the intent extra named model. onCreate reads the extra before initViews,
 * so the model is ready when the single-row list is filled. The inner Adapter inflates a row with
 * icon, text and time and loads the icon through the application's BitmapManage.
 */
package com.nordevel.activitys.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.models.MsgModel;
import com.nordevel.myview.TitleView;
import com.nordevel.utils.BitmapManage;

import java.util.ArrayList;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.view.RefreshListView;

/**
 * 消息详情
 */
public class MsgDetailActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "MsgListActivity";

	private ImageButton ibtnLeft = null;
	private TextView tvViewTitle = null;
	private RefreshListView listView = null;
	private Adapter adapter = null;
	private MsgModel msgModel = null;
    private TitleView mTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_list);

		Intent intent = this.getIntent();
		if (intent != null) {
			// The sender must put a Serializable MsgModel under this key, or the cast throws a
			// ClassCastException.
			msgModel = (MsgModel) intent.getSerializableExtra("model");
		}

		initViews();
		initEvents();
	}

	private ImageView iv_goto_top;
	private void initViews() {
		iv_goto_top = (ImageView)findViewById(R.id.iv_goto_top);
        
        mTitle = (TitleView)findViewById(R.id.title_list);
        // The title bar shows a fixed title and reveals its back button.
        mTitle.getTitleView().setText("系统消息");
        mTitle.getBackBtn().setVisibility(View.VISIBLE);

		adapter = new Adapter();
		listView = (RefreshListView)findViewById(R.id.list_view);
		listView.setAdapter(adapter);

		// The list holds exactly this one message; no paging or refresh request is ever made.
		ArrayList<MsgModel> datas = new ArrayList<>();
		datas.add(msgModel);
		adapter.addDatas(datas);
		
	}

	private void initEvents() {
		// Links the go-to-top image to the list.
		listView.initGoTop(iv_goto_top);
	}

	@Override
	public void onClick(View v) {
		if(v == ibtnLeft){
			finish();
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
	 * Row adapter over CommonListAdapter's list, whose items must be MsgModel.
	 */
	private class Adapter extends CommonListAdapter {
		private LayoutInflater layoutInflater = null;
		private BitmapManage bitmapManage = null;
		private HolderView holderView = null;

		public Adapter() {
			this.layoutInflater = LayoutInflater.from(MsgDetailActivity.this);
			bitmapManage = NykApplication.getInstance().getBitmapManage();
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row only if it carries a HolderView tag; otherwise inflates a new
			// row.
			if(convertView!=null && convertView.getTag()!=null){
				holderView = (HolderView)convertView.getTag();
			}else{
				holderView = new HolderView();
				convertView = layoutInflater.inflate(R.layout.view_msg_detail_list_item, null);
				holderView.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holderView.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
				holderView.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holderView);
			}

			// Items are cast to MsgModel, so adding any other type fails here.
			MsgModel model = (MsgModel) list.get(position);
			bitmapManage.get(model.getMessage_icon(), holderView.ivIcon);
			holderView.tvDesc.setText(model.getMessage());
			holderView.tvTime.setText(model.getAdd_time());
			return convertView;
		}

		/**
		 * Child views of one row, stored in the row's tag so the lookups run once per inflated
		 * row.
		 */
		private class HolderView {
			private ImageView ivIcon = null;
			private TextView tvDesc = null;
			private TextView tvTime = null;
		}
	}
	
}
