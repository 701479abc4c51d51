/*
 * Event holding one close flag set at construction and returned by isNeedRefresh.
 */
package com.nordevel.components.eventbushelp;

//通信关闭相应的页面
public class EventbusPrivate {
	private boolean isNeedClose;

	public EventbusPrivate(boolean isNeedClose) {
		this.isNeedClose = isNeedClose;
	}

	public boolean isNeedRefresh() {
		return isNeedClose;
	}
}
