/* Stand-in for ConvenientBanner's OnItemClickListener (the library can't be had here): told which
 * banner page was tapped. */
package com.bigkoo.convenientbanner.listener;

/**
 * Banner tap listener.
 */
public interface OnItemClickListener {

    /** @param position the tapped page's index in the data list */
    void onItemClick(int position);
}
