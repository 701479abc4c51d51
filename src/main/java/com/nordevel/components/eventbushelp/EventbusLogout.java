/*
 * Event holding one jump flag set at construction and returned by isNeedRefresh.
 */
package com.nordevel.components.eventbushelp;

//跳转到登陆页面
public class EventbusLogout {
	private boolean isNeedJump;

	public EventbusLogout(boolean isNeedJump) {
		this.isNeedJump = isNeedJump;
	}

	public boolean isNeedRefresh() {
		return isNeedJump;
	}
}
