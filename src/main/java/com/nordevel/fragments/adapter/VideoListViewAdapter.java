/*
 * Lists video entries, each with a cover image, title and play button, and lets one row play
 * inline at a time. indexPostion holds the playing row, or -1 for none. A play click releases
 * MediaHelp, records the row, starts the VideoSuperPlayer and calls notifyDataSetChanged. getView
 * then shows the player only in that row and closes the players in the other rows.
 * MyVideoPlayCallback clears indexPostion and restores the play button when the video is closed or
 * finishes. In portrait it opens FullVideoActivity through the HandpickFragment, passing the
 * VideoBean and the playback position.
 */
package com.nordevel.fragments.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordevel.R;
import com.nordevel.components.NykApplication;
import com.nordevel.entity.SchoolDressEnt;
import com.nordevel.fragments.HandpickFragment;
import com.nordevel.myview.myvideo.FullVideoActivity;
import com.nordevel.myview.myvideo.MediaHelp;
import com.nordevel.myview.myvideo.VideoBean;
import com.nordevel.myview.myvideo.VideoSuperPlayer;
import com.nordevel.utils.NetUtils;

import java.util.List;

import nyk.gf.com.nyklib.utils.LogUtil;

public class VideoListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private HandpickFragment mHandpickFragment;
	private List<SchoolDressEnt.DataEntity> mList;
	/**
	 * -1 matches no row position, so every row shows its play button until a click sets this.
	 */
	private int indexPostion = -1;
	public VideoListViewAdapter(Context context,
								HandpickFragment mHandpickFragment, List<SchoolDressEnt.DataEntity> mList) {
		this.context = context;
		this.mHandpickFragment = mHandpickFragment;
		inflater = LayoutInflater.from(context);
		this.mList = mList;

	}
	/**
	 * Only swaps the reference; the list is not redrawn until notifyDataSetChanged is called.
	 */
	public void setData( List<SchoolDressEnt.DataEntity> mList){
		this.mList = mList;
	}

	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}
	public void setIsNeedPause(boolean isNeedPause){
		this.isNeedPause = isNeedPause;
	}
	private boolean isAutoPlay = false;
	// 是否需要暂停
	private boolean isNeedPause = false;
	@Override
	public SchoolDressEnt.DataEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	public void setIndexPostion(int indexPostion){
		this.indexPostion = indexPostion;
	}
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		GameVideoViewHolder holder;
		if (v == null) {
			holder = new GameVideoViewHolder();
			v = inflater.inflate(R.layout.item_handpic_video_list, parent,
					false);
			holder.mVideoViewLayout = (VideoSuperPlayer) v
					.findViewById(R.id.video);
			holder.mPlayBtnView = (ImageView) v.findViewById(R.id.play_btn);
			holder.iv_school_list_bg = (SimpleDraweeView) v.findViewById(R.id.iv_school_list_bg);
			holder.tv_school_list_title = (TextView) v.findViewById(R.id.tv_school_list_title);
			holder.lly_bg = (LinearLayout) v.findViewById(R.id.lly_bg);
			holder.ll_bg = (LinearLayout) v.findViewById(R.id.ll_bg);
			v.setTag(holder);
		} else {
			holder = (GameVideoViewHolder) v.getTag();
		}
		holder.ll_bg.getBackground().setAlpha(255);
		holder.lly_bg.getBackground().setAlpha(255);
		final String video_url = mList.get(position).getLink();
		final VideoBean info = new VideoBean(video_url);
		if(!TextUtils.isEmpty(mList.get(position).getImage())){
			NykApplication.getInstance().getBitmapManage().get(mList.get(position).getImage(),holder.iv_school_list_bg,5);
		}
		holder.iv_school_list_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.tv_school_list_title.setText(mList.get(position).getTitle());
		// A new listener is made on each bind so that a recycled row plays the item at its current
		// position, not the one it held before.
		holder.mPlayBtnView.setOnClickListener(new MyOnclick(holder.mPlayBtnView, holder.mVideoViewLayout, position, info));
		// 在 WiFi 下首条自动播放
		if(NetUtils.isWifi(NykApplication.getInstance()) && position == 0){
			holder.mPlayBtnView.performClick();
		}
		// This check runs after any auto-click, so indexPostion already includes it.
		if(indexPostion == position ){
			holder.mVideoViewLayout.setVisibility(View.VISIBLE);
			holder.mPlayBtnView.setVisibility(View.GONE);
		}else {
			holder.mPlayBtnView.setVisibility(View.VISIBLE);
			holder.mVideoViewLayout.setVisibility(View.GONE);
			// Rows that are not playing close their player, so a recycled view does not keep
			// playing another item's video.
			holder.mVideoViewLayout.close();
		}
		return v;
	}
	class GameVideoViewHolder {
		/** 播放器 */
		private VideoSuperPlayer mVideoViewLayout;
		/* video 开始按钮 */
		private ImageView mPlayBtnView;
		/* bg */
		private SimpleDraweeView iv_school_list_bg;
		/* title */
		private TextView tv_school_list_title;
		private LinearLayout ll_bg;
		private LinearLayout lly_bg;
	}


	class MyOnclick implements View.OnClickListener{
		ImageView mPlayBtnView;
		VideoSuperPlayer mSuperVideoPlayer;
		int position;
		VideoBean info ;
		public MyOnclick(ImageView mPlayBtnView,VideoSuperPlayer mSuperVideoPlayer,int position,VideoBean info){
			this.position = position;
			this.mSuperVideoPlayer = mSuperVideoPlayer;
			this.mPlayBtnView = mPlayBtnView;
			this.info = info;
		}
		@Override
		public void onClick(View v) {
			// Releasing the shared MediaHelp player first stops any video playing in another row.
			MediaHelp.release();
			LogUtil.e("position 点击", "点击了");
			indexPostion = position;
			mPlayBtnView.setVisibility(View.GONE);
			mSuperVideoPlayer.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(),
					mList.get(position).getLink(), 0, false);
			mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView,mSuperVideoPlayer,info));
			// The redraw makes getView hide and close the players in every other row.
			notifyDataSetChanged();
		}
		
	}
	
	class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
		ImageView mPlayBtnView;
		VideoSuperPlayer mSuperVideoPlayer;
		VideoBean info ;

		public MyVideoPlayCallback(ImageView mPlayBtnView,VideoSuperPlayer mSuperVideoPlayer,VideoBean info) {
			this.mPlayBtnView = mPlayBtnView;
			this.info = info;
			this.mSuperVideoPlayer = mSuperVideoPlayer;
		}

		@Override
		public void onCloseVideo() {
			closeVideo();
		}

		@Override
		public void onChangeExpan() {

		}

		@Override
		public void onSwitchPageType() {
			// Only starts full screen from portrait; in other orientations the call does nothing.
			// The context must be an Activity for this cast.
			if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				Intent intent = new Intent(new Intent(context,
						FullVideoActivity.class));
				intent.putExtra("video", info);
				intent.putExtra("position",
						mSuperVideoPlayer.getCurrentPosition());
				// The result returns to HandpickFragment with request code 1.
				mHandpickFragment.startActivityForResult(intent, 1);
			}
		}

		@Override
		public void onPlayFinish() {
			closeVideo();
		}

		@Override
		public void onFullChange(ImageView fullView, ImageView norView) {
		}

		@Override
		public void onPause(boolean isPause) {
		}

		private void closeVideo(){
			// Resetting to -1 makes the next getView show the play button in every row.
			indexPostion = -1;
			mSuperVideoPlayer.close();
			MediaHelp.release();
			mPlayBtnView.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);
		}

	}

}
