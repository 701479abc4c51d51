/*
 * Shows a list of keyword strings, one row per keyword, in the item_search_goods layout with a
 * single text view. The list given to the constructor is kept by reference, so a caller that
 * changes it must then call notifyDataSetChanged for the rows to follow.
 */
package com.nordevel.activitys.collocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordevel.R;

import java.util.List;

/**
 * 搜索页的关键词（热门搜索、最近搜索）列表，每项一个关键词
 */
public class SearchGoodsAdpter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mKeywords;

    public SearchGoodsAdpter(Context context, List<String> keywords) {
        mInflater = LayoutInflater.from(context);
        mKeywords = keywords;
    }

    @Override
    public int getCount() {
        return mKeywords.size();
    }

    @Override
    public String getItem(int position) {
        return mKeywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is replaced, so a row never keeps a
        // stale keyword.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_goods, parent, false);
        }
        TextView tvKeyword = (TextView) convertView.findViewById(R.id.tv_search_keyword);
        tvKeyword.setText(getItem(position));
        return convertView;
    }
}
