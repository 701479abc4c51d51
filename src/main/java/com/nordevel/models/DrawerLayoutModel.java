/*
 * Builds the contents of a filter drawer: a list of category groups whose items the user toggles,
 * plus a price range entered in two text fields that are shown with the first group. The owner
 * calls bindView to place the inflated view in a drawer and register for drawer events, then
 * changesData to supply the groups. The adapter and the filter code share that list and the two
 * price strings. Toggling an item writes its selected flag straight onto the data bean. When the
 * drawer closes, the selections are gathered into a map and passed to the OnEnterListener only
 * when they differ from the last map delivered.
 */
package com.nordevel.models;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.components.NykApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nyk.gf.com.nyklib.adapter.CommonListAdapter;
import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.LogUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

/**
 * 描述：自定义DrawerLayout
 */
public class DrawerLayoutModel implements DrawerLayout.DrawerListener {
    private final String TAG = "DrawerLayoutModel";
    private Activity activity;
    private View mView;
    private LinearLayout linearLayout;
    private DrawerLayout mDrawerLayout;
    private ListView mList;
    private TextView mBtnReset;
    private TextView mBtnOkey;
    private DrawerLayoutAdapter mDrawerLayoutAdapter;
    private int type = 0;

    private EditText edtAsc;
    private EditText edtDesc;
    /**
     * Price bounds typed by the user and kept trimmed by the adapter's text watchers; sent as
     * priceSmall and priceBig, and cleared to empty strings by resetDatas.
     */
    private String priceAsc;
    private String priceDesc;
    /**
     * Last filter map passed to onOkey, or whatever setmFilter supplied; onDrawerClosed compares
     * the fresh map against it to decide whether to notify.
     */
    private Map mFilter;
    private OnEnterListener onEnterListener;
    /**
     * Category groups from changesData; the adapter renders this same list, getFilterParams reads
     * their selected flags and resetDatas clears them.
     */
    private List<ProductFilterModel.DataBean> list;

    /**
     * init must run before the adapter is attached because it creates mList from the inflated
     * layout; listeners are wired last, once the buttons exist.
     */
    public DrawerLayoutModel(Activity _activity) {
        activity = _activity;
        init();
        mDrawerLayoutAdapter = new DrawerLayoutAdapter();
        mList.setAdapter(mDrawerLayoutAdapter);
        initEvent();
    }

    private void init() {
        LogUtil.e(TAG, "init");
        // Inflated without a parent, so the view appears only once bindView adds it to the
        // container.
        mView = LayoutInflater.from(activity).inflate(R.layout.ui_drawerlayout_view, null);
        mList = (ListView) mView.findViewById(R.id.lv_drawer);
        mBtnReset = (TextView) mView.findViewById(R.id.btn_drawer_reset);
        mBtnOkey = (TextView) mView.findViewById(R.id.btn_drawer_finish);
    }

    /**
     * Must run before open or close do anything, since both check that the drawer and container
     * are set. Earlier children of the container are removed so it holds only this view.
     */
    public void bindView(DrawerLayout _mDrawerLayout, LinearLayout _linearLayout) {
        mDrawerLayout = _mDrawerLayout;
        linearLayout = _linearLayout;
        linearLayout.removeAllViews();
        linearLayout.addView(mView);
        mDrawerLayout.setDrawerListener(this);
        // The keyboard starts hidden and, when shown, pans the window instead of resizing it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initEvent() {
        // Reset clears prices and selections, then tells the listener; it leaves the drawer open
        // and does not touch mFilter, so the cleared state is only compared and delivered when the
        // drawer later closes.
        mBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDatas();
                if (onEnterListener != null) {
                    onEnterListener.onReset();
                }
            }
        });
        // Finish only closes the drawer; the filter is computed and delivered by onDrawerClosed.
        mBtnOkey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawerLayout();
            }
        });
    }

    /**
     * Maps each group's cateType to an array of its selected item ids, plus the price bounds.
     * Example: group colorIds with items 3 and 7 selected and priceAsc 10 gives {colorIds: ["3",
     * "7"], priceSmall: "10"}. Groups with nothing selected are left out, and any exception, such
     * as list not yet set, makes the result null.
     */
    private Map getFilterParams() {
        Map map;
        try {
            List<ProductFilterModel.DataBean> dataBeens = list;
            map = new HashMap<>();
            for (int i = 0; i < dataBeens.size(); i++) {
                String ids = "";
                for (ProductFilterModel.DataBean.CateDetailBean cate : dataBeens.get(i).getCateDetail()) {
                    // Ids are joined with commas, the first one without a leading comma, then
                    // split back into an array below.
                    if (cate.isSelected() && !StringUtil.isEmpty(ids)) {
                        ids = ids + "," + cate.getId();
                    } else if (cate.isSelected() && StringUtil.isEmpty(ids)) {
                        ids = cate.getId();
                    }
                }

                // StringToStrs yields null when no item was selected, which keeps that group's key
                // out of the map.
                if (StringToStrs(ids) != null) {
                    map.put(dataBeens.get(i).getCateType(), StringToStrs(ids));
                }
            }
            if (!StringUtil.isEmpty(priceAsc)) {
                map.put("priceSmall", priceAsc);
            }
            if (!StringUtil.isEmpty(priceDesc)) {
                map.put("priceBig", priceDesc);
            }
        } catch (Exception e) {
            map = null;
        }
        return map;
    }

    /**
     * Prices are cleared first, so they reset even if the loop then throws on a missing list; that
     * exception is swallowed.
     */
    public void resetDatas() {
        try {
            priceAsc = "";
            priceDesc = "";
            List<ProductFilterModel.DataBean> dataBeens = list;
            for (int i = 0; i < dataBeens.size(); i++) {
                for (ProductFilterModel.DataBean.CateDetailBean bean : dataBeens.get(i).getCateDetail()) {
                    bean.setSelected(false);
                }
            }
            // Rebinding redraws every cell from the cleared bean flags and writes the empty price
            // strings back into the fields.
            mDrawerLayoutAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the caller's list itself, so selections toggled in the drawer are set on the caller's
     * beans.
     */
    public void changesData(List _list) {
        try {
            list = _list;
            mDrawerLayoutAdapter.changeDatas(list);
        } catch (Exception e) {
            LogUtil.e(TAG, "出问题！！");
        }

    }

    /**
     * Opens first and then, if the drawer was locked closed, unlocks it so gestures can also open
     * and close it afterwards.
     */
    public void openDrawerLayout() {
        if (mDrawerLayout != null && linearLayout != null) {
            mDrawerLayout.openDrawer(linearLayout);
            if (mDrawerLayout.getDrawerLockMode(linearLayout) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    public void closeDrawerLayout() {
        if (mDrawerLayout != null && linearLayout != null) {
            mDrawerLayout.closeDrawer(linearLayout);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    /**
     * On close, hides the keyboard, rebuilds the filter map and notifies only when the filter has
     * changed.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        //键盘关闭
        int i = activity.getWindow().getAttributes().softInputMode;
        LogUtil.e(TAG, "i==" + i);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        Map map = getFilterParams();

        // Skips notifying when both the old and new maps are empty or null, which also covers
        // compareMapByEntrySet returning false for two empty maps.
        if ((mFilter != null && mFilter.size() != 0) || (map != null && map.size() != 0)) {
            // A null mFilter makes the comparison fail, so the first non-empty map is delivered; a
            // null new map with a non-empty old one also counts as a change.
            if (!compareMapByEntrySet(mFilter, map)) {
                if (onEnterListener != null) {
                    // mFilter advances only when a listener exists, so without one every later
                    // close compares against the same old map.
                    mFilter = map;
                    onEnterListener.onOkey(mFilter);
                }
            }
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Renders each group as a title, then its items wrapped three per row, with the price fields
     * shown only in the first group's row.
     */
    class DrawerLayoutAdapter extends CommonListAdapter {
        private LinearLayout.LayoutParams params = null;
        private LinearLayout.LayoutParams llParams = null;
        private LayoutInflater layoutInflater = null;

        DrawerLayoutAdapter() {
            layoutInflater = LayoutInflater.from(activity);
            initLayout();
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            DrawerHolder drawerHolder = null;
            // Reuses the holder stored in the view's tag; a view without one gets the row layout
            // inflated and its child views looked up once.
            if (convertView != null && convertView.getTag() != null) {
                drawerHolder = (DrawerHolder) convertView.getTag();
            } else {
                convertView = layoutInflater.inflate(R.layout.view_drawer_item, parent, false);
                drawerHolder = new DrawerHolder();
                drawerHolder.tv_view_drawer_title = (TextView) convertView.findViewById(R.id.tv_view_drawer_title);
                drawerHolder.ll_view_drawer = (LinearLayout) convertView.findViewById(R.id.ll_view_drawer);
                drawerHolder.ll_drawer = (LinearLayout) convertView.findViewById(R.id.ll_drawer);
                drawerHolder.priceAsc = (EditText) convertView.findViewById(R.id.edt_drawer_asc);
                drawerHolder.priceDesc = (EditText) convertView.findViewById(R.id.edt_drawer_desc);
                drawerHolder.ll_drawer_price = (LinearLayout) convertView.findViewById(R.id.ll_drawer_price);
                convertView.setTag(drawerHolder);
            }
            if (list.get(position) instanceof ProductFilterModel.DataBean) {
                final ProductFilterModel.DataBean entity = (ProductFilterModel.DataBean) list.get(position);
                drawerHolder.tv_view_drawer_title.setText(entity.getCateName() == null ? "" : entity.getCateName());
                // Cells are rebuilt on every bind, since a reused row may hold another group's
                // items.
                drawerHolder.ll_view_drawer.removeAllViews();
                LinearLayout llContent = null;
                // three items per row
                for (int i = 0; i < entity.getCateDetail().size(); i++) {
                    // Starts a new horizontal row at items 0, 3, 6 and so on; 7 items give rows of
                    // 3, 3 and 1.
                    if (i % 3 == 0) {
                        llContent = new LinearLayout(activity);
                        llContent.setOrientation(LinearLayout.HORIZONTAL);
                        drawerHolder.ll_view_drawer.addView(llContent, llParams);
                    }

                    // Groups of type styleIds show an image with a label and a tip marker for
                    // selection; all other groups show a plain text cell.
                    if ("styleIds".equals(entity.getCateType())) {

                        final View llDetail = layoutInflater.inflate(R.layout.view_drawer_item_classify, parent, false);
                        final ImageView ivTip = (ImageView) llDetail.findViewById(R.id.iv_classify_tip);
                        ImageView imageView = (ImageView) llDetail.findViewById(R.id.sdv_classify_drawer);
                        TextView textView = (TextView) llDetail.findViewById(R.id.tv_classify_drawer);
                        NykApplication.getInstance().getBitmapManage().getResize(entity.getCateDetail().get(i).getIcon() == null ? "" : entity.getCateDetail().get(i).getIcon(), imageView, 1, 1.0F);
                        textView.setText(entity.getCateDetail().get(i).getName() == null ? "" : entity.getCateDetail().get(i).getName());
                        final ProductFilterModel.DataBean.CateDetailBean bean = entity.getCateDetail().get(i);
                        if (bean.isSelected()) {
                            ivTip.setSelected(true);
                        } else {
                            textView.setSelected(false);
                        }
                        llContent.addView(llDetail, params);
                        // Tapping the image flips the tip marker and the bean's flag together, so
                        // getFilterParams sees the choice without the list being rebound.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ivTip.isSelected()) {
                                    ivTip.setSelected(false);
                                    bean.setSelected(false);
                                } else {
                                    ivTip.setSelected(true);
                                    bean.setSelected(true);
                                }
                            }
                        });
                    } else {
                        final ProductFilterModel.DataBean.CateDetailBean bean = entity.getCateDetail().get(i);
                        final TextView tv = (TextView) layoutInflater.inflate(R.layout.view_drawer_item_textview, parent, false);
                        tv.setText(entity.getCateDetail().get(i).getName() == null ? "" : entity.getCateDetail().get(i).getName());
                        if (bean.isSelected()) {
                            tv.setSelected(true);
                        } else {
                            tv.setSelected(false);
                        }
                        llContent.addView(tv, params);
                        // The same toggle for text cells: the view's selected state and the bean
                        // stay in step.
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tv.isSelected()) {
                                    tv.setSelected(false);
                                    bean.setSelected(false);
                                } else {
                                    tv.setSelected(true);
                                    bean.setSelected(true);
                                }
                            }
                        });
                    }


                    // The fields are filled from the outer price strings before the watchers are
                    // attached; each watcher writes the trimmed text back into priceAsc or
                    // priceDesc, which getFilterParams reads.
                    drawerHolder.priceAsc.setText(priceAsc);
                    drawerHolder.priceDesc.setText(priceDesc);
                    drawerHolder.priceAsc.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            priceAsc = s.toString().trim();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    drawerHolder.priceDesc.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            priceDesc = s.toString().trim();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    // Only the first group's row shows the price section; reused views at other
                    // positions hide it again.
                    if (position == 0) {
                        drawerHolder.ll_drawer_price.setVisibility(View.VISIBLE);
                    } else {
                        drawerHolder.ll_drawer_price.setVisibility(View.GONE);
                    }
                }
            }

            return convertView;
        }

        /**
         * Cell width is a share of the screen width split three ways: 75% on screens wider than
         * 720 px, otherwise 70%. A 1080 px screen gives 810 / 3 = 270 px per cell.
         */
        private void initLayout() {
            int width = 0;
            if (DeviceUtil.getScreenPixels(activity).widthPixels > 720) {
                width = (int) (DeviceUtil.getScreenPixels(activity).widthPixels * 0.75) / 3;
            } else {
                width = (int) (DeviceUtil.getScreenPixels(activity).widthPixels * 0.7) / 3;
            }
            // llParams lays out each row; params sizes each cell at the computed width so three
            // fit across.
            llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llParams.topMargin = 5;
            llParams.leftMargin = 5;
            llParams.rightMargin = 5;
            params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 10;
            params.topMargin = 10;
            params.leftMargin = 10;
            params.rightMargin = 10;
        }


        class DrawerHolder {
            TextView tv_view_drawer_title;//头部标题
            LinearLayout ll_drawer;
            EditText priceAsc;
            EditText priceDesc;
            LinearLayout ll_view_drawer;
            LinearLayout ll_drawer_price;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOnEnterListener(OnEnterListener onEnterListener) {
        this.onEnterListener = onEnterListener;
    }

    /**
     * onOkey receives the map from getFilterParams, with group types mapped to String arrays of
     * ids and price keys mapped to strings; onReset follows the reset button.
     */
    public interface OnEnterListener {
        void onOkey(Map map);

        void onReset();
    }

    /**
     * Splits comma-joined ids into an array, so "3,7" becomes {"3", "7"}; returns null for input
     * that StringUtil reports as empty.
     */
    public String[] StringToStrs(String productTypeList) {
        String[] dest = null;
        if (!StringUtil.isEmpty(productTypeList)) {
            String[] str = productTypeList.split(",");
            dest = new String[str.length];
            for (int i = 0; i < str.length; i++) {
                dest[i] = str[i];
            }
        }
        return dest;
    }

    public Map getmFilter() {
        return mFilter;
    }

    /**
     * Replaces the baseline that onDrawerClosed compares against; passing null makes the next
     * non-empty filter count as a change.
     */
    public void setmFilter(Map mFilter) {
        this.mFilter = mFilter;
    }

    /**
     * True only when both maps have the same size and each key of m1 is in m2 with an equal value:
     * Strings by equals, String arrays element by element. Two empty maps give false because the
     * loop never sets the flag, and any exception, such as a null map or a non-array value2 beside
     * an array value1, gives false.
     */
    public static boolean compareMapByEntrySet(Map<String, Object> m1, Map<String, Object> m2) {
        boolean flag = false;
        try {
            if (m1.size() == m2.size()) {
                for (Map.Entry<String, Object> entry1 : m1.entrySet()) {
                    if (m2.containsKey(entry1.getKey())) {
                        Object value1 = entry1.getValue();
                        Object value2 = m2.get(entry1.getKey());
                        // Both sides of this check test value1, so a null value2 with a non-null
                        // value1 goes on to the type checks.
                        if (value1 == null || value1 == null) {
                            // With value1 null, the entry matches only when value2 is null too.
                            if (!(value1 == null && value2 == null)) {
                                flag = false;
                                break;
                            }
                            flag = true;
                            continue;
                        }
                        if (value1 instanceof String) {
                            if (!value1.equals(value2)) {
                                flag = false;
                                break;
                            }
                            flag = true;
                        } else if (value1 instanceof String[]) {
                            // Arrays.equals compares in order, so the same ids in a different
                            // sequence count as different.
                            if (!Arrays.equals((String[]) value1, (String[]) value2)) {
                                flag = false;
                                break;
                            }
                            flag = true;
                        }
                    } else {
                        flag = false;
                        break;
                    }
                }
            } else {
                flag = false;
            }
            return flag;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }


}
