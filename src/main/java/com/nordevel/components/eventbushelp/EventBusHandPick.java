/*
 * Event carrying a favorite flag, a list position, a tag and a save count from the constructor,
 * plus two optional string markers set afterwards through setters. isNeedRefresh returns the same
 * favorite flag as isFav, and both marker getters return null until their setters are called.
 */
package com.nordevel.components.eventbushelp;

public class EventBusHandPick {
	private boolean isFav;
	private int position;
	private String tag;
	private String isFromTeachList;
	private String saveCount;
	//标识是否从直播或者视频页面进入
	private String isFromVideoList;
	public String getIsFromTeachList() {
		return isFromTeachList;
	}

	public void setIsFromTeachList(String isFromTeachList) {
		this.isFromTeachList = isFromTeachList;
	}

	public String isFromVideoList() {
		return isFromVideoList;
	}

	public void setFromVideoList(String isFromVideoList) {
		this.isFromVideoList = isFromVideoList;
	}

	public EventBusHandPick(boolean isFav, int position, String tag,String saveCount) {
		this.isFav = isFav;
		this.position = position;
		this.tag = tag;
		this.saveCount = saveCount;
	}

	public String getSaveCount() { return saveCount; }

	public boolean isFav() {
		return isFav;
	}

	public int getPosition() {
		return position;
	}

	public String getTag() {
		return tag;
	}

	public boolean isNeedRefresh() {
		return isFav;
	}
}
