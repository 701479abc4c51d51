package com.nordevel.myview.wheelhorizontalview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scrolling wheel Adapter interface
 */
public interface WheelViewAdapter {
	
	/**
	 *获取空的item对象
	 * @return the empty wheel item
	 */
    View  getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 *获取当前滚动的item对象
	 * @return the wheel item
	 */
    View  getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Gets items count
     * 获取当前items的个数
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered
     * @param observer the observer to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
