package com.nordevel.myview.wheelhorizontalview;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever item on wheel is clicked:
 * <ul>
 * <li> Wheel view is not scrolling
 * <li> Wheel item is clicked
 * </ul>
 */
public interface OnWheelClickedListener {	
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(AbstractWheel wheel, int itemIndex);
}
