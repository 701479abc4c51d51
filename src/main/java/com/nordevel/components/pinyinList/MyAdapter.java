/*
 * Shows brand rows, which are expected to be sorted by first letter already, with a letter header
 * above the first row of each letter. A row's section is the char code of its uppercased first
 * letter. getSectionForPosition returns that code, and getPositionForSection scans for the first
 * row with it. getView compares the two to decide whether a row shows its header, and SideBar
 * calls getPositionForSection with a letter to jump the list.
 */
package com.nordevel.components.pinyinList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.models.BrandModel;

import java.util.List;

/**
 * 品牌索引列表：数据已按首字母排好序（PinyinComparator），每个字母的第一行上方显示该字母；
 * getPositionForSection 按字母（字符值）找到它的第一行，供 SideBar 跳转
 */
public class MyAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater mInflater;
    private List<BrandModel> mBrands;

    public MyAdapter(Context context, List<BrandModel> brands) {
        mInflater = LayoutInflater.from(context);
        mBrands = brands;
    }

    @Override
    public int getCount() {
        return mBrands.size();
    }

    @Override
    public Object getItem(int position) {
        return mBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated, and its two text views cached in a ViewHolder tag, only when
        // no recycled view is passed in.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_brand_index, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_brand_letter);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_brand_index_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandModel brand = mBrands.get(position);
        // The letter is shown above the first brand of each letter.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            // Example: first letters "a", "A", "b" give sections 65, 65, 66, so only rows 0 and 2
            // are their section's first row and show A and B.
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(brand.getFirst_char().toUpperCase());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(brand.getBrand_name());
        return convertView;
    }

    /**
     * 分段即字母本身，由 SideBar 给出
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 首字母为 section（字母的字符值，如 'A'）的第一行，没有时为 -1
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so one call costs up to the list size, and getView makes
        // this call for every row.
        for (int i = 0; i < mBrands.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 该行首字母的字符值（大写）
     */
    @Override
    public int getSectionForPosition(int position) {
        // Requires a non-empty first_char. A lowercase letter maps to the same section as its
        // uppercase one.
        return mBrands.get(position).getFirst_char().toUpperCase().charAt(0);
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
