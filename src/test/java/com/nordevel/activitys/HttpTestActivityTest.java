/*
 * Reaches HttpTestActivity by long-pressing the title of the fourth tab (index 3). It checks that
 * confirming with an empty field starts nothing, and that typed business and H5 addresses are
 * saved in ConfigContant. Saving finishes both screens and restarts the app at
 * FlashScreenActivity. The restarted flash screen must fetch its advert through the typed address
 * and move on to AdverActivity.
 */
package com.nordevel.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.launch.AdverActivity;
import com.nordevel.activitys.launch.FlashScreenActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.components.TabBar;
import com.nordevel.constant.ConfigContant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server switch, opened by a long press on the school title, saves the addresses and restarts on them. */
public class HttpTestActivityTest extends AppTestBase {

    @Test
    public void typedAddressesAreSavedAndTheAppRestartsOnThem() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ((TabBar) main.findViewById(R.id.tab_bar)).selectIndex(3);
        // Draining the looper lets the selected tab's fragment build its view before its title is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup is scoped to fly_main_content so tv_title is the title shown in the selected
        // tab.
        main.findViewById(R.id.fly_main_content).findViewById(R.id.tv_title).performLongClick();
        HttpTestActivity test = (HttpTestActivity) followNext(main);
        // Before anything is typed, the screen shows the test server's base URL as the default.
        assertEquals(server.baseUrl(), ((TextView) test.findViewById(R.id.tv_defaule_server)).getText().toString());

        // an empty field fills nothing, and nothing is saved while an address is missing
        test.findViewById(R.id.btn_search).performClick();
        // A search with an empty field fills nothing in, so OK must not save or restart, and the
        // started queue stays empty.
        test.findViewById(R.id.btn_okey).performClick();
        assertNull(shadowOf(test).getNextStartedActivity());

        // the same server by another name
        String typed = "http://localhost:" + server.port() + "/";
        ((EditText) test.findViewById(R.id.edt_seach_atb)).setText(typed);
        test.findViewById(R.id.btn_search).performClick();
        ((EditText) test.findViewById(R.id.edt_seach_atb_h5)).setText(typed + "h5/article?id=");
        test.findViewById(R.id.btn_search_h5).performClick();
        // After the search, the typed business address is echoed in custom_recently_goods_new.
        assertEquals(typed, ((TextView) test.findViewById(R.id.custom_recently_goods_new)).getText().toString());
        test.findViewById(R.id.btn_okey).performClick();
        assertEquals(typed, ConfigContant.getBusinessServer());
        assertEquals(typed + "h5/article?id=", ConfigContant.getH5Server());
        // Both the switch screen and the old main screen finish, because the app restarts.
        assertTrue(test.isFinishing());
        assertTrue(main.isFinishing());

        // the restart gets its token and advert from the typed address
        final Activity flash = followNext(test);
        assertTrue(flash instanceof FlashScreenActivity);
        // The flash screen starts its successor asynchronously, so the test waits until an intent
        // is queued without taking it.
        await(() -> shadowOf(flash).peekNextStartedActivity() != null);
        assertTrue(followNext(flash) instanceof AdverActivity);
        // The advert title comes from the reply fetched through the typed address.
        assertEquals("双十二精选", NykApplication.getInstance().getAdverEnt().getData().getTitle());
    }
}
