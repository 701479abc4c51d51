package com.nordevel.myview.wheelhorizontalview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter for the whole numbers from minValue to maxValue, each shown with a
 * String.format pattern (e.g. "%02d") in a TextView. The item layout and the id of its TextView
 * are set with setItemResource / setItemTextResource; without them a plain TextView is used.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context mContext;
    private final int mMinValue;
    private final int mMaxValue;
    private final String mFormat;
    private int mItemResourceId;
    private int mItemTextResourceId;
    private final DataSetObservable mObservable = new DataSetObservable();

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        mContext = context;
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    /** Layout inflated for each item. */
    public void setItemResource(int itemResourceId) {
        mItemResourceId = itemResourceId;
    }

    /** Id of the TextView inside the item layout that shows the number. */
    public void setItemTextResource(int itemTextResourceId) {
        mItemTextResourceId = itemTextResourceId;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 0 to 59 gives 60 items. A max one below min gives 0 items; a lower max
        // gives a negative count.
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside 0..count-1 gets null, never a number outside min..max.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is used as it is and only its text is replaced, so it must come from the
        // same item layout.
        View view = convertView != null ? convertView : newItemView(parent);
        TextView text = findTextView(view);
        if (text != null) {
            int value = mMinValue + index;
            // String.format uses the default locale. Without a format the plain decimal is shown,
            // e.g. 5 as "5" rather than "05".
            text.setText(mFormat != null ? String.format(mFormat, value) : String.valueOf(value));
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newItemView(parent);
        TextView text = findTextView(view);
        if (text != null) {
            // Blanked so a recycled view does not go on showing an old number.
            text.setText("");
        }
        return view;
    }

    private View newItemView(ViewGroup parent) {
        // 0 means no layout was set.
        if (mItemResourceId != 0) {
            return LayoutInflater.from(mContext).inflate(mItemResourceId, parent, false);
        }
        return new TextView(mContext);
    }

    private TextView findTextView(View view) {
        if (mItemTextResourceId != 0) {
            View text = view.findViewById(mItemTextResourceId);
            if (text instanceof TextView) {
                return (TextView) text;
            }
        }
        // Falls back to the view itself when no text id is set or the id does not name a TextView.
        // When neither is a TextView the result is null, and no text is set.
        return view instanceof TextView ? (TextView) view : null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
