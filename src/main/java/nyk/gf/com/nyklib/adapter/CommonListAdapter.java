package nyk.gf.com.nyklib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over one list of items. Subclasses build each row in bindView and may read the list
 * directly, e.g. two entries per row with getCount overridden to match.
 */
public abstract class CommonListAdapter extends BaseAdapter {

    /**
     * The rows' data; null until the first changeDatas or addDatas.
     */
    public List list = null;

    /**
     * Builds or refreshes the row view for position; getView hands every call here.
     */
    public abstract View bindView(int position, View convertView, ViewGroup parent);

    public List<?> getDatas() {
        return list;
    }

    /**
     * Shows the given list instead of the current one. The list itself is kept, not copied, so
     * later changes to it show after the next notifyDataSetChanged.
     */
    public void changeDatas(List<?> datas) {
        // null is allowed and shows an empty list.
        list = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items after the ones shown.
     */
    public void addDatas(List<?> datas) {
        if (list == null) {
            // After changeDatas, later pages go into the caller's own list. An unmodifiable list
            // throws UnsupportedOperationException.
            list = new ArrayList();
        }
        if (datas != null) {
            list.addAll(datas);
        }
        // Notifies even when datas is null or empty.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // A position out of range throws IndexOutOfBoundsException from the list.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items are added before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }
}
