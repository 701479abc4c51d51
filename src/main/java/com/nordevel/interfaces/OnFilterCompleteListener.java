/*
 * Single-method callback interface; implementers receive a no-argument filterComplete
 * notification.
 */
package com.nordevel.interfaces;

public interface OnFilterCompleteListener {

	void filterComplete();
}
