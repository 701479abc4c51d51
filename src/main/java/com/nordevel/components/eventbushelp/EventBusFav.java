/*
 * Event carrying a refresh flag, a type and a list position, all set once in the constructor and
 * read back through getters.
 */
package com.nordevel.components.eventbushelp;

public class EventBusFav {
	private boolean isNeedRefresh;
	private int type;
	private int position;

	public EventBusFav(boolean isNeedRefresh, int type, int position) {
		this.isNeedRefresh = isNeedRefresh;
		this.type = type;
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public int getType() {
		return type;
	}

	public boolean isNeedRefresh() {
		return isNeedRefresh;
	}
}
