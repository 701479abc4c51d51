package com.nordevel.activitys.handpick.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.models.CityModel;
import com.nordevel.utils.PinYinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表：按拼音首字母分段，每段第一行显示字母；实现 SectionIndexer 供侧边字母栏跳转
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater mInflater;
    private List<CityModel> mCities;
    /** 各行的首字母 */
    private List<String> mLetters = new ArrayList<String>();
    /** 出现过的首字母，按第一次出现的顺序 */
    private List<String> mSections = new ArrayList<String>();

    public CityAdapter(Context context, List<CityModel> cities) {
        mInflater = LayoutInflater.from(context);
        mCities = cities;
        buildSections();
    }

    /**
     * 换成另一个省份的城市，随后调用 notifyDataSetChanged 刷新
     */
    public void setData(List<CityModel> cities) {
        mCities = cities;
    }

    private void buildSections() {
        mLetters.clear();
        mSections.clear();
        for (CityModel city : mCities) {
            String letter = getFirstLetter(city.getName());
            mLetters.add(letter);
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
        buildSections();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public CityModel getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_city, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_city_letter);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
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
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray(new String[mSections.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= mSections.size()) {
            return -1;
        }
        return mLetters.indexOf(mSections.get(sectionIndex));
    }

    @Override
    public int getSectionForPosition(int position) {
        return mSections.indexOf(mLetters.get(position));
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
