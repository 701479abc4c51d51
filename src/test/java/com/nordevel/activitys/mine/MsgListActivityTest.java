package com.nordevel.activitys.mine;

import android.content.Intent;
import android.widget.ListView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.models.MsgModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J34: the message list has no source (no request is ever made: its task returns "" and nothing
 * calls it), so it stays empty; the detail shows the message it is handed.
 */
public class MsgListActivityTest extends AppTestBase {

    @Test
    public void listStaysEmptyAndDetailShowsTheMessageHandedOver() {
        MsgListActivity list = launch(MsgListActivity.class, new Intent());
        advance(1000);
        List<String> texts = visibleTexts(list.getWindow().getDecorView());
        ListView lv = (ListView) list.findViewById(R.id.list_view);
        assertEquals(0, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        // the header keeps loading: nothing ever answers it
        assertTrue(texts.containsAll(Arrays.asList("消息", "正在刷新…")));

        String[][] messages = {{"欢迎加入", "感谢注册，完善风格档案可获得专属搭配推荐。", "2016-11-01 10:00"},
                {"本周上新", "秋冬外套已上架，快去看看。", "2016-11-15 09:30"}};
        for (String[] m : messages) {
            MsgModel model = new MsgModel();
            model.setMessage_name(m[0]);
            model.setMessage(m[1]);
            model.setAdd_time(m[2]);
            MsgDetailActivity detail = launch(MsgDetailActivity.class, new Intent().putExtra("model", model));
            List<String> shown = visibleTexts(detail.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("系统消息", m[1], m[2])));
        }
    }
}
