/*
 * Builds a full-screen popup of filter groups and reports the groups back when the confirm button
 * is tapped. Each group is a titled block of toggle buttons laid out four per row. The constructor
 * copies the caller's list, and show() puts a fixed price group at the front of that copy, builds
 * one block per group with initItemView and opens the PopupWindow. Each button's ButtonListener
 * records the tapped item on its FilterModel through setSelectItemModel, keeps at most one button
 * selected per group and logs analytics events. The same FilterModel objects, now carrying their
 * selections, are what onClick hands to the OnFilterOkListener.
 */
package com.nordevel.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.models.FilterModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import nyk.gf.com.nyklib.utils.DeviceUtil;

public class DressFilterView implements View.OnClickListener {

    private Context context = null;
    private PopupWindow popupWindow = null;
    private LinearLayout llMain = null;
    /**
     * Changes only in show() and dismiss(), so it reflects those calls rather than every way the
     * popup can close.
     */
    private boolean isShow = false;
    private OnFilterOkListener filterOkListener = null;

    private LayoutInflater layoutInflater = null;

    private ArrayList<FilterModel> filters = null;

    private LinearLayout llContent = null;

    public DressFilterView(Context context,ArrayList<FilterModel> filters) {
        this.context = context;
        // A new list is filled so that show() can insert the price group without changing the
        // caller's list; the FilterModel objects themselves are shared, so selections made here
        // are also visible through the caller's references.
        this.filters = new ArrayList<FilterModel>();
        this.filters.addAll(filters);
        init();
    }

    private void init() {
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void show() {
        // The context must be an Activity, because it is cast here for the screen-size lookup that
        // later sizes the popup.
        DisplayMetrics display = DeviceUtil.getScreenPixels((Activity) context);
        llMain = (LinearLayout) layoutInflater.inflate(R.layout.view_dress_setting, null);

        // The root, ll_content1 and the confirm text are all routed through onClick, which decides
        // whether the listener is called before closing.
        llMain.setOnClickListener(this);
        llMain.findViewById(R.id.ll_content1).setOnClickListener(this);
        TextView tvOk = (TextView) llMain.findViewById(R.id.tv_dressSet_wancheng);
        tvOk.setOnClickListener(this);

        llContent = (LinearLayout) llMain.findViewById(R.id.ll_content);

        TextView tvTitle = (TextView) llMain.findViewById(R.id.tv_title);
        tvTitle.setText("筛选");

        // The price options are fixed here and given as JSON array text whose entries carry
        // attributeName, the field each button later shows through getAttributeName.
        String prices = "[{\"attributeName\":\"0-100\"},"
                + "{\"attributeName\":\"100-200\"},"
                + "{\"attributeName\":\"200-300\"},"
                + "{\"attributeName\":\"300-500\"},"
                + "{\"attributeName\":\"500以上\"}]";

        FilterModel modelPrice = new FilterModel();
        modelPrice.setName("价格");
        modelPrice.setType("price");
        modelPrice.setItems(prices);
        // Inserted at index 0, so the price block is drawn first and is also the first entry
        // passed to onFilterOkClick.
        filters.add(0, modelPrice);

        for (FilterModel model : filters) {
            initItemView(llContent, model);
        }


        popupWindow = new PopupWindow(llMain, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(display.widthPixels);
        // The popup is first created at MATCH_PARENT and then given the measured screen size in
        // pixels before it opens at the top.
        popupWindow.setHeight(display.heightPixels);
        popupWindow.showAtLocation(llMain, Gravity.TOP, 0, 0);
        isShow = true;
    }

    /**
     * Appends one group block to llSuper: a vertical container holding a divider, the group title
     * and rows of up to four buttons, with another divider added after the block in llSuper.
     */
    private void initItemView(LinearLayout llSuper, FilterModel model) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams rgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rgParams.topMargin = 16;
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rbParams.weight = 1;
        rbParams.leftMargin = 16;
        // A RadioGroup is used so that ButtonListener can find this block by casting the button's
        // grandparent; the options are plain Buttons, so selection is handled by hand rather than
        // by the group.
        LinearLayout ll = new RadioGroup(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.WHITE);
        llSuper.addView(ll, rgParams);


        TextView tvLine = new TextView(context);
        tvLine.setBackgroundColor(Color.parseColor("#E0E0E0"));
        ll.addView(tvLine, lineParams);


        TextView tvTitle = new TextView(context);
        tvTitle.setPadding(16, 16, 16, 16);
        tvTitle.setText(model.getName());
        ll.addView(tvTitle, params);

        // A new row starts at every index divisible by 4; with 6 items, rows start at i = 0 and i
        // = 4, giving rows of 4 and 2 buttons.
        LinearLayout llItem = null;
        for (int i = 0; i < model.getItems().size(); i++) {
            if (i % 4 == 0) {
                llItem = new LinearLayout(context);
                llItem.setOrientation(LinearLayout.HORIZONTAL);
                llItem.setPadding(0, 0, 16, 16);
                ll.addView(llItem, params);
            }

            FilterModel.FilterItemModel itemModel = model.getItems().get(i);
            // The group's type is copied onto each item, so an item on its own tells which filter
            // it belongs to.
            itemModel.setType(model.getType());
            Button button = (Button) layoutInflater.inflate(R.layout.radio_filter_item, null);
            button.setText(itemModel.getAttributeName());
            button.setOnClickListener(new ButtonListener(model, itemModel));
            llItem.addView(button, rbParams);
        }

        // The last row is padded with invisible buttons of the same weight so that its buttons
        // keep the width of full rows. With 6 items, 6 % 4 = 2 and 4 - 2 = 2 fillers are added.
        // INVISIBLE keeps their space, and they get no listener.
        if (model.getItems().size() % 4 > 0) {
            for (int i=0; i < 4 - model.getItems().size() % 4; i++) {
                Button button = (Button) layoutInflater.inflate(R.layout.radio_filter_item, null);
                llItem.addView(button, rbParams);
                button.setVisibility(View.INVISIBLE);
            }
        }

        TextView tvLine1 = new TextView(context);
        tvLine1.setBackgroundColor(Color.parseColor("#E0E0E0"));
        llSuper.addView(tvLine1, lineParams);
    }

    /**
     * Handles taps on one option button and holds the group model and the item that the button
     * stands for.
     */
    private class ButtonListener implements View.OnClickListener {

        FilterModel model = null;
        FilterModel.FilterItemModel itemModel = null;
        public ButtonListener(FilterModel model, FilterModel.FilterItemModel itemModel) {
            this.model = model;
            this.itemModel = itemModel;
        }

        @Override
        public void onClick(View view) {

            // A second tap on the selected button clears both the highlight and the group's
            // selection, so a group can end with nothing chosen.
            if (view.isSelected()) {
                view.setSelected(false);
                model.setSelectItemModel(null);
            } else {
                model.setSelectItemModel(itemModel);
                // The button's parent is its row, and the row's parent is the group's RadioGroup,
                // matching the nesting built in initItemView. Only LinearLayout children are rows,
                // so the divider and title TextViews are skipped.
                RadioGroup ll = (RadioGroup) view.getParent().getParent();
                for (int i = 0; i < ll.getChildCount(); i++) {
                    if (ll.getChildAt(i) instanceof LinearLayout) {
                        LinearLayout llItem = (LinearLayout) ll.getChildAt(i);
                        for (int j = 0; j < llItem.getChildCount(); j++) {

                            Button button = (Button)llItem.getChildAt(j);
                            if (button == view) {
                                // This runs once per tap, for the tapped button. j is the
                                // column within its row, so the event suffix runs 1 to 4 and
                                // repeats on each row.
                                if (model != null && !TextUtils.isEmpty(model.getType()) &&
                                        model.getType().equals("price")) {
                                    pvSingelFragment("ShaiXuan_Price_" + (j + 1));
                                } else if (model != null && !TextUtils.isEmpty(model.getType()) &&
                                        model.getType().equals("material")) {
                                    pvSingelFragment("ShaiXuan_CaiZhi_" + (j + 1));
                                } else if (model != null && !TextUtils.isEmpty(model.getType()) &&
                                        model.getType().equals("shape")) {
                                    pvSingelFragment("ShaiXuan_BanXing_" + (j + 1));
                                } else if (model != null && !TextUtils.isEmpty(model.getType()) &&
                                        model.getType().equals("gongneng")) {
                                    pvSingelFragment("ShaiXuan_GongNeng_" + (j + 1));
                                }
                                button.setSelected(true);
                            } else {
                                // Every other button in the group, fillers included, is
                                // unselected, so at most one stays selected per group.
                                button.setSelected(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each tap records four events: the given one and DanPin_All, each followed by NYK_All from
     * pvFragmentCount, so NYK_All is counted twice.
     */
    private void pvSingelFragment(String event) {
        pvFragmentCount(event);
        pvFragmentCount("DanPin_All");
    }

    /**
     * Sends the event through MobclickAgent.onEvent with this view's context, then a second
     * NYK_All event.
     */
    public void pvFragmentCount(String event) {
        MobclickAgent.onEvent(context, event);
        MobclickAgent.onEvent(context, "NYK_All");
    }


    /**
     * Must follow show(), since popupWindow is only created there.
     */
    public void dismiss() {
        isShow = false;
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // A tap on the root closes without reporting. Any other registered view also closes the
        // popup, but ll_content1 skips the callback, so in practice only the confirm text passes
        // the filters and their current selections to the listener.
        if (v == llMain) {
            dismiss();
        } else {
            if (v.getId() != R.id.ll_content1 && this.filterOkListener != null) {
                this.filterOkListener.onFilterOkClick(this.filters);
            }
            dismiss();
        }
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setOkFilterListener(OnFilterOkListener filterOkListener) {
        this.filterOkListener = filterOkListener;
    }

    public interface OnFilterOkListener {
        void onFilterOkClick(ArrayList<FilterModel> filters);
    }
}
