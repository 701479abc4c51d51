package com.nordevel.activitys.collocation;

import android.content.Intent;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.handpick.ActivityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J20: the fashion zone and the campaign page open; their lists have no server operation to load from. */
public class FashionsTest extends AppTestBase {

    @Test
    public void fashionZoneAndCampaignPageOpenAndReportTheLoadFailing() {
        fetchToken();
        ShadowToast.reset();
        FashionsActivity fashions = launch(FashionsActivity.class, new Intent());
        assertTrue(visibleTexts(fashions.findViewById(R.id.title_list)).contains("潮品专区"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请检查网络连接", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ActivityActivity campaign = launch(ActivityActivity.class, new Intent());
        assertTrue(visibleTexts(campaign.findViewById(R.id.title_list)).contains("官V专区"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络请求失败！", ShadowToast.getTextOfLatestToast());
    }
}
