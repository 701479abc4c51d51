/*
 * Event holding a single refresh flag, fixed at construction and read through isNeedRefresh.
 */
package com.nordevel.components.eventbushelp;

public class EventBusType {
	private boolean isNeedRefresh;

	public EventBusType(boolean isNeedRefresh) {
		this.isNeedRefresh = isNeedRefresh;
	}

	public boolean isNeedRefresh() {
		return isNeedRefresh;
	}
}
