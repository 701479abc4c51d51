/*
 * Gives RecyclerView rows a per-row cache of child views, plus helpers for setting text and
 * loading images. getView finds a child by id once and reuses it afterwards. setText and the image
 * methods go through getView, and the image methods hand the URL to the application's shared
 * BitmapManage.
 */
package com.nordevel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevel.components.NykApplication;
import com.nordevel.utils.BitmapManage;

import nyk.gf.com.nyklib.utils.StringUtil;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps each view id to its child view for this row; getView fills it lazily.
     */
    SparseArray<View> mViews;
    View convertView;
    Context context;
    BitmapManage bitmapManage;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.convertView = itemView;
        this.context = context;
        bitmapManage = NykApplication.getInstance().getBitmapManage();
        mViews = new SparseArray<View>();
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with a ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public void setText(int id, String text) {
        TextView view = getView(id);
        // Text that StringUtil treats as empty becomes an empty string, so a recycled row never
        // keeps its previous text.
        if (StringUtil.isEmpty(text)) {
            view.setText("");
        } else {
            view.setText(text);
        }
    }

    public void setImageResourse(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
    }

    public void getResizeImage(int id, String iconurl, int size, float radius) {
        ImageView view = getView(id);
        if (StringUtil.isEmpty(iconurl)) {
            iconurl = "";
        }
        bitmapManage.getResize(iconurl, view, size, radius);
    }

    public void getSmallImage(int id, String iconurl, int size, float radius) {
        ImageView view = getView(id);
        if (StringUtil.isEmpty(iconurl)) {
            iconurl = "";
        }
        bitmapManage.getSmall(iconurl, view, radius);
    }

    /**
     * Unlike getView, this method looks up the id on every call and does not cache the result.
     */
    public View getItemView(int id) {
        return convertView.findViewById(id);
    }
}
