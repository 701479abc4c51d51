/*
 * Checks the fashion zone and the campaign page in turn. It first checks the campaign page's
 * failure toast when no token has been fetched yet. After fetchToken, it checks the rows each page
 * lists, the mark that icon_type controls, and the item counts. The toast is reset before each
 * phase so that the latest toast belongs to that phase.
 */
package com.nordevel.activitys.collocation;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.handpick.ActivityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fashion zone and the campaign page list their items (fashion_list, activity_list). */
public class FashionsTest extends AppTestBase {

    @Test
    public void fashionZoneAndCampaignPageListTheirItems() {
        // no token yet: the server refuses the request and each page reports its own failure message
        ShadowToast.reset();
        // Launched before fetchToken, so the failure toast can be observed.
        launch(ActivityActivity.class, new Intent());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络请求失败！", ShadowToast.getTextOfLatestToast());

        fetchToken();
        ShadowToast.reset();
        FashionsActivity fashions = launch(FashionsActivity.class, new Intent());
        final ListView list = (ListView) fashions.findViewById(R.id.list_view);
        // More than two children means rows have been laid out, not just the header and footer.
        await(() -> list.getChildCount() > 2);
        assertTrue(visibleTexts(fashions.findViewById(R.id.title_list)).contains("潮品专区"));
        View first = list.getChildAt(list.getHeaderViewsCount());
        View second = list.getChildAt(list.getHeaderViewsCount() + 1);
        // Each row shows a name, a one-line description and a price, with a space after the
        // currency sign.
        assertEquals(Arrays.asList("飞行员夹克", "复古飞行员版型，秋冬叠穿首选", "￥ 599.00"), visibleTexts(first));
        assertEquals(Arrays.asList("水洗做旧T恤", "水洗工艺，自带做旧质感", "￥ 169.00"), visibleTexts(second));
        // icon_type marks an item
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_fashions_yesterday).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.iv_fashions_yesterday).getVisibility());
        // The count of items alone: the adapter count minus its header and footer views.
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        ActivityActivity campaign = launch(ActivityActivity.class, new Intent());
        final ListView rows = (ListView) campaign.findViewById(R.id.list_view);
        await(() -> rows.getChildCount() > 2);
        assertTrue(visibleTexts(campaign.findViewById(R.id.title_list)).contains("官V专区"));
        assertEquals(Arrays.asList("工装夹克", "官方旗舰店限时特惠", "￥ 459.00"), visibleTexts(rows.getChildAt(rows.getHeaderViewsCount())));
        assertEquals(3, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // No toast appeared after the reset, so neither page reported a failure once the token was
        // present.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
