/*
 * Exercises DressSettingView inside MainActivity. show attaches an OK listener, shows the view and
 * returns the latest popup Robolectric recorded. The test reads the default slider labels, moves
 * the three SeekBars and picks two radio buttons. It then taps "完成" and checks that the popup
 * closes, the listener ran once and five ints were written to the "Nanyiku" preferences. A second
 * view shown afterwards must read the same values back.
 */
package com.nordevel.components;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The body profile popup: sliders and choices saved on "完成" and shown again next time. */
public class DressSettingViewTest extends AppTestBase {

    /**
     * Depth-first search that includes the root itself, so the SeekBar list follows layout order.
     * The test relies on that order being age, height, weight.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    private static RadioButton radio(View root, String text) {
        for (RadioButton rb : all(root, RadioButton.class)) {
            if (text.equals(rb.getText().toString())) return rb;
        }
        // A missing label fails the test, with the label as the message, instead of returning
        // null.
        throw new AssertionError(text);
    }

    private static PopupWindow show(MainActivity host, DressSettingView.OnOkListener listener) {
        DressSettingView view = new DressSettingView(host);
        view.setOkListener(listener);
        view.show();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void bodyProfileIsSavedAndReadBack() {
        MainActivity main = launch(MainActivity.class, new Intent());
        final int[] ok = {0};
        PopupWindow popup = show(main, () -> ok[0]++);
        View content = popup.getContentView();
        // nothing saved yet: each slider starts in the middle of its range
        assertTrue(visibleTexts(content).containsAll(Arrays.asList("年龄", "27周岁", "身高", "175cm", "体重", "75kg", "个人风格", "肤色")));
        List<SeekBar> bars = all(content, SeekBar.class);
        // Progress is offset from each slider's minimum: 28 - 15 = 13 shows "28周岁". Height and
        // weight subtract 150 and 30 in the same way, matching the defaults of 27, 175 and 75
        // shown first.
        bars.get(0).setProgress(28 - 15);
        bars.get(1).setProgress(178 - 150);
        bars.get(2).setProgress(70 - 30);
        radio(content, "潮流").performClick();
        radio(content, "偏黄").performClick();
        assertTrue(visibleTexts(content).containsAll(Arrays.asList("28周岁", "178cm", "70kg")));
        content.findViewById(R.id.tv_dressSet_wancheng).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, ok[0]);

        android.content.SharedPreferences sp = main.getSharedPreferences("Nanyiku", Context.MODE_PRIVATE);
        // Style and colour are stored as indices; "潮流" and "偏黄" both come back as 2.
        assertEquals(Arrays.asList(28, 178, 70, 2, 2), Arrays.asList(sp.getInt("age", 0), sp.getInt("height", 0),
                sp.getInt("weight", 0), sp.getInt("style", 0), sp.getInt("color", 0)));

        // A null listener is passed here because this popup is only read, never confirmed.
        View again = show(main, null).getContentView();
        assertTrue(visibleTexts(again).containsAll(Arrays.asList("28周岁", "178cm", "70kg")));
        assertTrue(radio(again, "潮流").isChecked());
        assertTrue(radio(again, "偏黄").isChecked());
        assertFalse(radio(again, "休闲").isChecked());
    }
}
