/*
 * Base BaseAdapter that holds items in a public raw list for subclasses to read, and returns null
 * from getView until a subclass overrides it. addDatas appends a page after dropping new items
 * whose ids match one of the last few existing items: 6 are checked for product-like models and 2
 * for collocations. On any exception it appends the new page as it stands. The other methods
 * insert with position clamping, replace the list, remove items or clear it, and most of them call
 * notifyDataSetChanged.
 */
package com.nordevel.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordevel.entity.SingleListEnt;
import com.nordevel.models.CollocationModel;
import com.nordevel.models.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共 BaseAdapter
 */
public abstract class CommonAdapter extends BaseAdapter {
    /**
     * Stays null until a constructor, addDatas or changeDatas sets it; the getters treat null as
     * an empty list.
     */
    public List list = null;

    public CommonAdapter() {
    }

    /**
     * Keeps the caller's list object itself, so the caller and the adapter share later changes.
     */
    public CommonAdapter(List<?> list) {
        this.list = list;
    }

    public List<?> getDatas() {
        return this.list;
    }

    public int getCount() {
        return this.list == null?0:this.list.size();
    }

    public Object getItem(int i) {
        return this.list == null?null:this.list.get(i);
    }

    public long getItemId(int i) {
        return (long)i;
    }

    /**
     * Subclasses must override this, because a null view cannot be shown.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    public void addDatas(List<?> lists) {
        try {
            if(this.list == null) {
                this.list = new ArrayList();
            }

            //新数据开头与已有列表末尾重复的项去掉
            if(lists.get(0) instanceof ProductModel || lists.get(0) instanceof SingleListEnt.DataEntity){
                // Each of the first 6 new items is compared against the last 6 old items by id,
                // and any match is removed from the caller's list.
                for (int i = 0; i < 6; i++) {
                    if(lists.get(0) instanceof ProductModel){
                        ProductModel newModel = (ProductModel) lists.get(i);

                        for (int j = list.size()-6; j < list.size(); j++) {
                            ProductModel oldModel = (ProductModel) list.get(j);
                            if(oldModel.get_id().equals(newModel.get_id())) {
                                // Removing shifts later items down, so i steps back to check the
                                // shifted entry; with fewer than 6 or 2 items on either side an
                                // index goes out of range.
                                lists.remove(i--);
                                break;
                            }
                        }

                    }else {
                        SingleListEnt.DataEntity newModel = (SingleListEnt.DataEntity) lists.get(i);

                        for (int j = list.size()-6; j < list.size(); j++) {
                            SingleListEnt.DataEntity oldModel = (SingleListEnt.DataEntity) list.get(j);
                            if(oldModel.getId().equals(newModel.getId())) {
                                lists.remove(i--);
                                break;
                            }
                        }
                    }

                }
            }else if(lists.get(0) instanceof CollocationModel){
                // Collocations are checked two at a time, the number of items in one two-item row.
                for (int i = 0; i < 2; i++) {
                    CollocationModel newModel = (CollocationModel) lists.get(i);

                    for (int j = list.size()-2; j < list.size(); j++) {
                        CollocationModel oldModel = (CollocationModel) list.get(j);
                        if(oldModel.getCollocation_id().equals(newModel.getCollocation_id())) {
                            lists.remove(i--);
                            break;
                        }
                    }

                }
            }

            this.list.addAll(lists);
            this.notifyDataSetChanged();
        } catch (Exception e) {
            if(this.list == null) {
                this.list = new ArrayList();
            }

            this.list.addAll(lists);
            this.notifyDataSetChanged();
        }

    }

    public void addDatas(List<?> list, int position) {
        if(this.list == null) {
            this.list = new ArrayList();
        }

        // A position past the end is clamped to an append. For example, with size 3, position 4
        // appends at index 3, and position 3 inserts at 3, which is also the end.
        if(this.list.size() + 1 <= position) {
            this.list.addAll(this.list.size(), list);
        } else {
            this.list.addAll(position, list);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Takes the new list by reference. A null list is accepted, and getCount then reports 0.
     */
    public void changeDatas(List<?> lists) {
        try {
            this.list = lists;
            this.notifyDataSetChanged();
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Each element is removed once by equals, first match only. Nothing happens while the
     * adapter's list is null or empty.
     */
    public void removeDatas(List<?> ls, int position) {
        if(this.list != null && this.list.size() > 0) {

            for(int i = 0; i < ls.size(); ++i) {
                this.list.remove(ls.get(i));
            }

            this.notifyDataSetChanged();
        }

    }

    public void removeAllDatas() {
        try {
            if(this.list != null && this.list.size() > 0) {
                // Clears the shared list object itself, which may be the list a caller passed in.
                this.list.clear();

                this.notifyDataSetChanged();
            }
        } catch (Exception e) {
            ;
        }

    }
}
