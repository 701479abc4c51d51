/* Stand-in for ConvenientBanner's Holder (the library can't be had here): builds one banner page's
 * view and fills it from that page's data. */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page.
 *
 * @param <T> the type of the page's data
 */
public interface Holder<T> {

    /** Makes the page's view. */
    View createView(Context context);

    /** Shows the data of the page at the given position in the view made by createView. */
    void UpdateUI(Context context, int position, T data);
}
