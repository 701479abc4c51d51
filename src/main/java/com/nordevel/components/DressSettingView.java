/*
 * Shows a full-screen popup where the user sets age, height and weight with sliders and picks a
 * style and a skin tone from two radio lists, then saves them to the private SharedPreferences
 * file "Nanyiku". The constructor loads the five stored ints into fields, and show() builds the
 * controls from them. SeekListener and OnRgListener write every change straight back into those
 * same fields. Nothing is saved until the confirm text is tapped, when onClick writes all five
 * values, notifies the OnOkListener and closes the popup; show() must run before dismiss().
 */
package com.nordevel.components;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordevel.R;

import nyk.gf.com.nyklib.utils.DeviceUtil;
import nyk.gf.com.nyklib.utils.StringUtil;

public class DressSettingView implements View.OnClickListener {

    private Context context = null;
    private PopupWindow popupWindow = null;
    private LinearLayout llMain = null;
    private boolean isShow = false;
    private OnOkListener okListener = null;

    private LayoutInflater layoutInflater = null;

    private SharedPreferences sp = null;

    /**
     * Age, height and weight hold absolute values, with 0 meaning none stored yet; style and color
     * hold the 1-based number of the chosen option, defaulting to the first.
     */
    private int age = 0;
    private int height = 0;
    private int weight = 0;
    private int style = 0;
    private int color = 0;

    public DressSettingView(Context context) {
        this.context = context;

        sp = context.getSharedPreferences("Nanyiku", Context.MODE_PRIVATE);

        age = sp.getInt("age", 0);
        height = sp.getInt("height", 0);
        weight = sp.getInt("weight", 0);
        style = sp.getInt("style", 1);
        color = sp.getInt("color", 1);

        init();
    }

    private void init() {
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void show() {
        // The context must be an Activity, because it is cast here for the screen-size lookup that
        // sizes the popup.
        DisplayMetrics display = DeviceUtil.getScreenPixels((Activity) context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams2.leftMargin = 14;

        llMain = (LinearLayout) layoutInflater.inflate(R.layout.view_dress_setting, null);

        llMain.findViewById(R.id.tv_dressSet_wancheng).setOnClickListener(this);

        // The confirm text gets the same listener twice, with the second call replacing the first;
        // it is the only view wired to onClick here.
        TextView tvOk = (TextView) llMain.findViewById(R.id.tv_dressSet_wancheng);
        tvOk.setOnClickListener(this);

        LinearLayout llContent = (LinearLayout) llMain.findViewById(R.id.ll_content);

        // Each slider row is {label, minimum, maximum, unit}. The unit also acts as the key
        // SeekListener uses to choose which field to update, so the three units must stay distinct
        // and match the strings checked there.
        String[][] values = new String[3][];
        values[0] = new String[]{"年龄", "15", "40", "周岁"};
        values[1] = new String[]{"身高", "150", "200", "cm"};
        values[2] = new String[]{"体重", "30", "120", "kg"};

        int[] vales = new int[3];
        vales[0] = age;
        vales[1] = height;
        vales[2] = weight;

        for (int i = 0; i < values.length; i++) {
            View viewSeekbar = layoutInflater.inflate(R.layout.view_dress_seekbar, null);
            viewSeekbar.setTag(i + 1);
            llContent.addView(viewSeekbar, params);

            initSeekBarView(viewSeekbar, values[i], vales[i]);
        }


        // Each option list is {title, option 1, option 2, ...}, and the index j of an option in
        // this array is the number stored for it, so the first option is 1.
        String[][] value2s = new String[2][];
        value2s[0] = new String[]{"个人风格", "休闲", "潮流", "简约", "商务", "运动"};
        value2s[1] = new String[]{"肤色", "偏白", "偏黄", "偏黑"};

        int[] vale2 = new int[2];
        vale2[0] = style;
        vale2[1] = color;

        for (int i = 0; i < value2s.length; i++) {

            TextView tvTitle = new TextView(context);
            tvTitle.setPadding(14, 8, 0, 8);
            tvTitle.setText(value2s[i][0]);
            llContent.addView(tvTitle, params);

            RadioGroup rg = new RadioGroup(context);
            // Tag 100 marks the style group and 101 the colour group; OnRgListener compares
            // against 100 to tell them apart.
            rg.setTag(i + 100);
            rg.setOrientation(LinearLayout.VERTICAL);
            rg.setPadding(0, 0, 0, 5);
            rg.setOnCheckedChangeListener(new OnRgListener());
            llContent.addView(rg, params);

            TextView tvLine = new TextView(context);
            tvLine.setBackgroundColor(Color.parseColor("#e0e0e0"));
            rg.addView(tvLine, lineParams);

            for (int j = 1; j < value2s[i].length; j++) {
                RadioButton rb = (RadioButton) layoutInflater.inflate(R.layout.view_dress_radio, null);
                // Tag j + 1000 encodes the option number, and OnRgListener subtracts 1000 to get j
                // back; for example, the third style option is tagged 1003 and stored as 3.
                rb.setTag(j + 1000);
                rb.setText(value2s[i][j]);
                rg.addView(rb, params);

                // The button is already in the group, so checking it fires OnRgListener, which
                // writes the same j back into style or color.
                if ((vale2[i]) == j) {
                    rb.setChecked(true);
                }

                // Short inset dividers go only between options; the full-width divider after the
                // loop closes the list.
                if (j < value2s[i].length - 1) {
                    TextView tvLine1 = new TextView(context);
                    tvLine1.setBackgroundColor(Color.parseColor("#e0e0e0"));
                    rg.addView(tvLine1, lineParams2);
                }
            }

            TextView tvLine1 = new TextView(context);
            tvLine1.setBackgroundColor(Color.parseColor("#e0e0e0"));
            rg.addView(tvLine1, lineParams);
        }

        popupWindow = new PopupWindow(llMain, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(display.widthPixels);
        popupWindow.setHeight(display.heightPixels);
        popupWindow.showAtLocation(llMain, Gravity.TOP, 0, 0);
        isShow = true;
    }

    /**
     * Configures one slider whose progress runs from 0 to max minus min, with min added back for
     * display. For height, 200 - 150 = 50 steps, and a stored 175 gives progress 25 and the text
     * 175cm.
     */
    private void initSeekBarView(View viewSeekbar, String[] value, int vale) {
        TextView tvTitle = (TextView) viewSeekbar.findViewById(R.id.tv_dress_setting_slider_item_name);
        TextView tvCurrValue = (TextView) viewSeekbar.findViewById(R.id.tv_dress_setting_item_value);
        SeekBar skBar = (SeekBar) viewSeekbar.findViewById(R.id.sb_seekbar);
        TextView tvMin = (TextView) viewSeekbar.findViewById(R.id.tv_min_value);
        TextView tvMax = (TextView) viewSeekbar.findViewById(R.id.tv_max_value);

        int maxValue = StringUtil.toInt(value[2]) - StringUtil.toInt(value[1]);

        tvTitle.setText(value[0]);
        skBar.setMax(maxValue);
        tvMin.setText(value[1] + value[3]);
        tvMax.setText(value[2] + value[3]);

        // The listener is attached before the initial progress is set, so setProgress can report
        // through it and copy the shown value into the field.
        skBar.setOnSeekBarChangeListener(new SeekListener(tvCurrValue, StringUtil.toInt(value[1]), value[3]));

        // A stored 0 means unset, so the slider starts mid-range: for age, 25 / 2 = 12, shown as
        // 27周岁. When that call changes the progress, the listener sets age to 27 even if the user
        // never moves the slider.
        if (vale == 0) {
            skBar.setProgress(maxValue / 2);
            tvCurrValue.setText((maxValue / 2 + StringUtil.toInt(value[1])) + value[3]);
        } else {
            skBar.setProgress(vale - StringUtil.toInt(value[1]));
            tvCurrValue.setText(vale + value[3]);
        }
    }

    public void dismiss() {
        isShow = false;
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == llMain) {
            dismiss();
        } else if (v.getId() == R.id.tv_dressSet_wancheng) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("age", age);
            editor.putInt("height", height);
            editor.putInt("weight", weight);
            editor.putInt("style", style);
            editor.putInt("color", color);

            // commit writes synchronously, so the values are saved before the listener runs.
            editor.commit();

            if (this.okListener != null) {
                this.okListener.onOkClick();
            }

            dismiss();
        }
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setOkListener(OnOkListener okListener) {
        this.okListener = okListener;
    }

    /**
     * On each change, shows min + progress with the unit and stores that same value in the field
     * picked by the unit string.
     */
    private class SeekListener implements SeekBar.OnSeekBarChangeListener {

        TextView tvCurrValue = null;
        int min = 0;
        String unit = null;

        public SeekListener(TextView tvCurrValue, int min, String unit) {
            this.tvCurrValue = tvCurrValue;
            this.min = min;
            this.unit = unit;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.tvCurrValue.setText((min + progress) + unit);

            if ("周岁".equals(unit)) {
                age = min + progress;
            } else if ("cm".equals(unit)) {
                height = min + progress;
            } else if ("kg".equals(unit)) {
                weight = min + progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Maps the checked button back to its option number through its tag, then stores it in style
     * or color depending on the group's tag.
     */
    private class OnRgListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            RadioButton rb = (RadioButton) radioGroup.findViewById(i);
            if (StringUtil.toInt(String.valueOf(radioGroup.getTag())) == 100) {
                style = StringUtil.toInt(String.valueOf(rb.getTag())) - 1000;
            } else {
                color = StringUtil.toInt(String.valueOf(rb.getTag())) - 1000;
            }
        }
    }

    public interface OnOkListener {
        void onOkClick();
    }
}
