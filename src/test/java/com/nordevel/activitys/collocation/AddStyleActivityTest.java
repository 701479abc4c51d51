/*
 * Logs in the demo member and loads the outfits tab (index 2) in a MainActivity whose controller
 * is kept. It then opens AddStyleActivity, with two grids: the member's styles and the remaining
 * ones. Tapping an item moves it between the grids, and a thirteenth pick is refused with a toast.
 * After the styles are saved, pausing and resuming MainActivity must reload the outfits tab for
 * the chosen style. At the end the member's styles are reset through NykController.
 */
package com.nordevel.activitys.collocation;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.TabBar;
import com.nordevel.controller.NykController;
import com.nordevel.fragments.CollocationFragment;
import com.nordevel.models.CollocationModel;
import com.nordevel.models.ProductModel;
import com.nordevel.myview.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choosing preferred styles (at most 12), saved for the member; the outfits tab reloads for them. */
public class AddStyleActivityTest extends AppTestBase {

    /**
     * Every adapter item is cast to ProductModel. An item of another type fails the test with a
     * ClassCastException.
     */
    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((ProductModel) grid.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    /**
     * Adapter items that are not CollocationModel are skipped, so only outfit titles are compared.
     */
    private static List<String> outfits(ListAdapter a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof CollocationModel) {
                out.add(((CollocationModel) a.getItem(i)).getTitle());
            }
        }
        return out;
    }

    /**
     * A click with no view, using the position as the id, is what the activity's item listener
     * receives. The short advance lets posted work run.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        advance(10);
    }

    @Test
    public void memberPicksStylesUpToTwelveSavesAndTheOutfitsTabShowsThem() {
        loginDemo();
        // The controller is kept, unlike with launch, so MainActivity can be paused and resumed
        // later.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = mainController.get();
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(2);
        advance(10);
        GridView tabGrid = null;
        // The grid is taken from the CollocationFragment, the last one if there are several. If
        // there is none, tabGrid stays null and the await below fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollocationFragment) {
                tabGrid = (GridView) f.getView().findViewById(R.id.swipe_target);
            }
        }
        final GridView outfitsGrid = tabGrid;
        // The tab must have loaded once, so the later check sees a reload rather than the first
        // load.
        await(() -> outfitsGrid.getAdapter().getCount() > 0);

        final AddStyleActivity styles = launch(AddStyleActivity.class, new Intent());
        final GridView mine = (GridView) styles.findViewById(R.id.gv_add_classify_your);
        final GridView more = (GridView) styles.findViewById(R.id.gv_add_classify_more);
        await(() -> mine.getAdapter() != null);
        assertEquals(Arrays.asList("简约", "日系"), names(mine)); // the demo member's styles
        // With the member's two styles, thirteen others remain to choose from.
        assertEquals(13, more.getAdapter().getCount());
        advance(50);
        assertTrue(visibleTexts(styles.getWindow().getDecorView()).containsAll(Arrays.asList("风格选择", "保存", "简约", "复古")));

        // Each tap moves the first remaining style into the member's grid. Starting from 2, it
        // takes 10 taps to reach 12, and the other grid drops from 13 to 3.
        while (mine.getAdapter().getCount() < 12) {
            tap(more, 0);
        }
        // A thirteenth pick is refused. The toast appears and both counts stay at 12 and 3.
        tap(more, 0);
        assertEquals("亲，你最多能选12种风格。", ShadowToast.getTextOfLatestToast());
        assertEquals(12, mine.getAdapter().getCount());
        assertEquals(3, more.getAdapter().getCount());

        // keep only 复古
        while (mine.getAdapter().getCount() > 0) {
            tap(mine, 0);
        }
        tap(more, names(more).indexOf("复古"));
        assertEquals(Arrays.asList("复古"), names(mine));
        ((TitleView) styles.findViewById(R.id.tv_title)).getRightTv().performClick();
        await(styles::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // back on the main screen the outfits tab shows the outfits of the chosen style
        mainController.pause().resume();
        // After resuming, the outfits tab is expected to list only the outfits of 复古.
        await(() -> outfits(outfitsGrid.getAdapter()).equals(Arrays.asList("约会得体装", "复古工装")));

        // The member's saved styles are set to the ids "1,4" through the controller directly, and
        // the advance lets the request run.
        new NykController(RuntimeEnvironment.getApplication(), new Handler()).classifyAdd("1,4");
        advance(500);
    }
}
