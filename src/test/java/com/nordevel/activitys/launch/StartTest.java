/*
 * Drives the app's start from the splash to the main screen. startToAdvert launches the splash,
 * waits until it has started another screen and follows to it, which must be the advert screen.
 * The first test lets the advert run out and reaches the guide, whose button starts two screens
 * together. A second start then goes past the advert to MainActivity and visits all five tabs. The
 * last test taps the advert itself. started() drains the intents a screen has started, so each
 * list holds only what that screen started.
 */
package com.nordevel.activitys.launch;

import android.app.Activity;
import android.content.Intent;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.handpick.AdverListActivity;
import com.nordevel.activitys.handpick.PrivateOneActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.activitys.single.GuideActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.TabBar;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash gets a token and the advert, then the advert screen, the guide once, the main screen. */
public class StartTest extends AppTestBase {

    /**
     * Each test starts with this, so any run begins at the advert with the advert data already
     * loaded.
     */
    private Activity startToAdvert() {
        final Activity flash = launch(FlashScreenActivity.class, new Intent());
        await(() -> shadowOf(flash).peekNextStartedActivity() != null);
        Activity adver = followNext(flash);
        assertTrue(adver instanceof AdverActivity);
        return adver;
    }

    /** The screens an activity started at once (startActivities), top first. */
    private static List<String> started(Activity from) {
        List<String> names = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity removes the intent it returns, so the loop ends when none are
        // left and a second call would give an empty list.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void firstRunShowsGuideOnceThenMainScreenWithFiveTabs() {
        Activity adver = startToAdvert();
        assertEquals("双十二精选", NykApplication.getInstance().getAdverEnt().getData().getTitle());
        // No tap here: the clock alone has to carry the advert screen on to the guide.
        advance(3000);
        Activity guide = followNext(adver);
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.btn_lijitiyan).performClick();
        // One tap starts both screens, and no others are left in the queue after them.
        assertEquals(Arrays.asList(PrivateOneActivity.class.getName(), MainActivity.class.getName()), started(guide));

        // the next start skips the guide: the splash remembers the version it was shown for
        Activity adver2 = startToAdvert();
        // Skip leads straight to MainActivity; the cast on the next line fails if the guide were
        // shown again.
        adver2.findViewById(R.id.tv_skip).performClick();
        final MainActivity main = (MainActivity) followNext(adver2);
        TabBar bar = (TabBar) main.findViewById(R.id.tab_bar);
        // Selecting tabs 0 to 4 in turn must not throw, and index 4 is the last tab.
        for (int i = 0; i < 5; i++) {
            bar.selectIndex(i);
        }
        assertEquals("我的", bar.getTextView(4).getText().toString());
        bar.selectIndex(0);
        // Back on the first tab, its content has to load a product name from the server.
        await(() -> visibleTexts(main.findViewById(R.id.fly_main_content)).contains("纯棉圆领T恤"));
    }

    @Test
    public void tappingTheAdvertOpensItsTarget() {
        Activity adver = startToAdvert();
        // The advert area, not the skip button, so its target opens instead of going straight to
        // the main screen.
        adver.findViewById(R.id.fly_adv).performClick();
        // the advert's target opens with the main screen beneath it
        assertEquals(Arrays.asList(AdverListActivity.class.getName(), MainActivity.class.getName()), started(adver));
    }
}
