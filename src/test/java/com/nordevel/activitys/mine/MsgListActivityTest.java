/*
 * Checks the message list screen through AppTestBase's launch, await and fetchToken helpers.
 * Without a token, the launch shows only the network-error toast. After fetchToken, the list holds
 * exactly two server messages with the newer one first. Tapping the second row opens
 * MsgDetailActivity, which shows that message's text and time under a system-message title.
 */
package com.nordevel.activitys.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nordevel.AppTestBase;
import com.nordevel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message list loads the server's messages (msg_list), newest first; a row opens its detail. */
public class MsgListActivityTest extends AppTestBase {

    @Test
    public void listShowsTheMessagesAndOpensOne() {
        // no token yet: the request is refused and the list says so
        launch(MsgListActivity.class, new Intent());
        // The refused request ends asynchronously, so the test waits for any toast before it
        // checks the exact text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请检查网络连接", ShadowToast.getTextOfLatestToast());

        fetchToken();
        MsgListActivity list = launch(MsgListActivity.class, new Intent());
        final ListView lv = (ListView) list.findViewById(R.id.list_view);
        // Waits for the asynchronous load to lay out rows, because the checks below read child
        // views by position.
        await(() -> lv.getChildCount() > 2);
        // Header and footer views count as adapter items, so they are subtracted to leave only the
        // message rows.
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        // The row at the header count is the first data row, and it holds the later-dated message,
        // which is how newest-first order is shown.
        assertEquals(Arrays.asList("本周上新", "2016-11-15 09:30", "秋冬外套已上架，快去看看。"),
                visibleTexts(lv.getChildAt(lv.getHeaderViewsCount())));
        assertEquals(Arrays.asList("欢迎加入", "2016-11-01 10:00", "感谢注册，完善风格档案可获得专属搭配推荐。"),
                visibleTexts(lv.getChildAt(lv.getHeaderViewsCount() + 1)));

        // This taps the older message, and followNext builds the activity that the tap started so
        // its views can be read.
        lv.getChildAt(lv.getHeaderViewsCount() + 1).performClick();
        Activity detail = followNext(list);
        assertTrue(detail instanceof MsgDetailActivity);
        List<String> shown = visibleTexts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("系统消息", "感谢注册，完善风格档案可获得专属搭配推荐。", "2016-11-01 10:00")));
    }
}
