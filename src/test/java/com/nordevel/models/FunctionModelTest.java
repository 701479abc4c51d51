/*
 * Checks the first-time guide overlays on tabs 1 and 2 of MainActivity. Each overlay shows on the
 * first visit, a tap removes it from the view tree, and a second MainActivity launched in the same
 * test shows neither, so whatever records that they were seen outlives the activity.
 */
package com.nordevel.models;

import android.content.Intent;
import android.os.Looper;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.TabBar;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-time overlays on the single and outfit tabs: shown once, dismissed by a tap, not shown again. */
public class FunctionModelTest extends AppTestBase {

    private static final String SINGLE = "左右滑动切换分类\n点击“筛选”按条件挑选单品";
    private static final String OUTFITS = "点击“筛选”按风格挑选搭配\n点击搭配查看详情";

    private static List<String> tab(MainActivity main, int index) {
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(index);
        // Idling the main looper runs the tab switch's posted work, so the tab's views exist
        // before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return visibleTexts(main.findViewById(R.id.fly_main_content));
    }

    @Test
    public void overlaysShowOnceAndGoOnATap() {
        MainActivity main = launch(MainActivity.class, new Intent());
        assertTrue(tab(main, 1).contains(SINGLE));
        main.findViewById(R.id.ll_single_detail_guide).findViewById(R.id.btn_guide_okey).performClick();
        // assertNull shows the guide view was taken out of the tree, not just hidden.
        assertNull(main.findViewById(R.id.ll_single_detail_guide));
        assertFalse(tab(main, 1).contains(SINGLE));

        assertTrue(tab(main, 2).contains(OUTFITS));
        // a tap on the overlay itself dismisses it too
        main.findViewById(R.id.ll_collocation_fragment_guide).performClick();
        assertNull(main.findViewById(R.id.ll_collocation_fragment_guide));

        // the next start shows neither
        MainActivity again = launch(MainActivity.class, new Intent());
        assertFalse(tab(again, 1).contains(SINGLE));
        assertFalse(tab(again, 2).contains(OUTFITS));
    }
}
