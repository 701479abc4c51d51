/*
 * Base for lists whose rows are grouped by the first pinyin letter of each item's name; a subclass
 * only supplies the name. buildSections computes one letter per row and the distinct letters in
 * first-seen order. Both getView and the SectionIndexer methods read those two lists, so they must
 * be rebuilt through notifyDataSetChanged whenever mItems changes. Items are not sorted here, and
 * the sections follow the list's order as given.
 */
package com.nordevel.activitys.handpick.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.utils.PinYinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份、城市列表：按拼音首字母分段，每段第一行显示字母；实现 SectionIndexer 供侧边字母栏跳转
 */
public abstract class LetterIndexAdapter<T> extends BaseAdapter implements SectionIndexer {

    private LayoutInflater mInflater;
    /**
     * Subclasses may replace this list, and the letter lists only follow it after
     * notifyDataSetChanged.
     */
    protected List<T> mItems;
    /** 各行的首字母 */
    private List<String> mLetters = new ArrayList<String>();
    /** 出现过的首字母，按第一次出现的顺序 */
    private List<String> mSections = new ArrayList<String>();

    public LetterIndexAdapter(Context context, List<T> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
        // Built in the constructor so the first layout already has a letter for every row.
        buildSections();
    }

    /**
     * 一行显示的名称
     */
    protected abstract String getName(T item);

    private void buildSections() {
        mLetters.clear();
        mSections.clear();
        for (T item : mItems) {
            String letter = getFirstLetter(getName(item));
            mLetters.add(letter);
            // contains keeps each letter once in first-seen order: rows lettered B, A, B give
            // sections B, A, and getPositionForSection for B then points at the first B row only.
            if (!mSections.contains(letter)) {
                mSections.add(letter);
            }
        }
    }

    /**
     * 名称拼音的大写首字母，非字母时为 "#"，如 "合肥" 得 "H"
     */
    private static String getFirstLetter(String name) {
        String spell = PinYinUtil.getFullSpell(name);
        // An empty spelling and a first character outside A–Z, such as a digit, both end up as
        // "#".
        if (spell.length() > 0) {
            char c = Character.toUpperCase(spell.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding before the base call means the views requested after the change already see
        // the new letters.
        buildSections();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_letter_index, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_index_letter);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_index_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String letter = mLetters.get(position);
        // The letter is shown above the first row of each run of the same letter.
        if (position == 0 || !letter.equals(mLetters.get(position - 1))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letter);
        } else {
            // GONE removes the header's space, so a recycled row that once headed a section does
            // not keep its height.
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(getName(getItem(position)));
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Array order matches the section indexes used by the two methods below.
        return mSections.toArray(new String[mSections.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= mSections.size()) {
            // Out-of-range indexes give -1 instead of throwing.
            return -1;
        }
        // indexOf gives the first row with that letter: with letters A, A, B, section 1 (B) gives
        // position 2.
        return mLetters.indexOf(mSections.get(sectionIndex));
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every row's letter is in mSections, so any valid position gives a valid section: with
        // letters A, A, B, position 1 gives section 0.
        return mSections.indexOf(mLetters.get(position));
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
