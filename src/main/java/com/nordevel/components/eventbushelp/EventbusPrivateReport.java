/*
 * Event holding one jump flag fixed at construction and returned by isNeedRefresh.
 */
package com.nordevel.components.eventbushelp;

//通信举报页面跳转到私信页面
public class EventbusPrivateReport {
	private boolean isNeedJump;

	public EventbusPrivateReport(boolean isNeedJump) {
		this.isNeedJump = isNeedJump;
	}

	public boolean isNeedRefresh() {
		return isNeedJump;
	}
}
