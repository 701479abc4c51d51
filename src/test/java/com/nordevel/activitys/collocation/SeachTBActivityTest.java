/*
 * Tests the goods search screen. Searches can start from a hot word, from typed text or from a
 * kept history tag, and each one opens the results page with the keyword in the "key" extra. The
 * field screen is set by open and read by every helper, so open must run first. Returning from the
 * results page is simulated with receiveResult, and the history list is then read again.
 */
package com.nordevel.activitys.collocation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Search goods by keyword, from the server's hot words or the kept history; clear the history. */
public class SeachTBActivityTest extends AppTestBase {

    /**
     * The screen under test. open sets it and the other helpers read it.
     */
    private SeachTBActivity screen;

    private SeachTBActivity open() {
        screen = launch(SeachTBActivity.class, new Intent());
        // The hot words come from the server, so the screen counts as ready once that row shows at
        // least one word.
        await(() -> visibleTexts(screen.findViewById(R.id.custom_hot_goods_new)).size() > 0);
        return screen;
    }

    private List<String> history() {
        return visibleTexts(screen.findViewById(R.id.custom_recently_goods_new));
    }

    /** Searches for the text with the button; returns the keyword the results page was opened with. */
    private String search(String text) {
        ((EditText) screen.findViewById(R.id.edt_seach_atb)).setText(text);
        screen.findViewById(R.id.btn_search).performClick();
        // This takes the started intent off the queue, so each search sees only its own start. A
        // null intent means the search started nothing.
        Intent results = shadowOf(screen).getNextStartedActivity();
        return results == null ? null : results.getStringExtra("key");
    }

    /** Comes back from the results page, which makes the screen read its history again. */
    private void back(final int entries) {
        // Only the result matters here, not its data. The screen reloads its history on that
        // result.
        shadowOf(screen).receiveResult(new Intent(screen, WebViewActivity.class), Activity.RESULT_OK, null);
        await(() -> history().size() == entries);
    }

    @Test
    public void hotWordOrKeywordOpensResultsAndIsKept() {
        fetchToken();
        open();
        assertEquals(Arrays.asList("T恤", "牛仔裤", "卫衣", "夹克", "板鞋", "双肩包", "衬衫", "手表"),
                visibleTexts(screen.findViewById(R.id.custom_hot_goods_new)));
        assertEquals(Collections.emptyList(), history());

        ViewGroup hot = (ViewGroup) screen.findViewById(R.id.custom_hot_goods_new);
        hot.getChildAt(1).findViewById(R.id.tv_seach_goods).performClick();
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("牛仔裤", results.getStringExtra("key"));

        // An empty keyword starts no results page.
        assertNull(search(""));
        assertEquals("衬衫", search("衬衫"));
        assertEquals("衫", search("衫"));
        // Two results pages were opened from typed keywords, so two history entries are expected.
        back(2);
        // The history shows the newest entry first. "衫" and "衬衫" are kept as separate entries even
        // though one contains the other, and the hot-word tap from earlier is not among them.
        assertEquals(Arrays.asList("衫", "衬衫"), history());

        View tag = ((ViewGroup) screen.findViewById(R.id.custom_recently_goods_new)).getChildAt(1);
        tag.findViewById(R.id.tv_seach_goods).performClick();
        // A history tag searches its own keyword again. Index 1 is the older entry.
        assertEquals("衬衫", shadowOf(screen).getNextStartedActivity().getStringExtra("key"));

        screen.findViewById(R.id.iv_delete_icon).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        await(() -> history().isEmpty());
    }

    @Test
    public void historyShowsTheNewest25() {
        fetchToken();
        open();
        for (int i = 1; i <= 26; i++) {
            search("k" + i);
        }
        // 26 searches but only 25 entries: "k1", the oldest, has dropped out.
        back(25);
        List<String> shown = history();
        assertEquals(25, shown.size());
        assertEquals(Arrays.asList("k26", "k25"), shown.subList(0, 2));
        // Position 24 is the last one shown. It holds "k2", the oldest entry still kept.
        assertEquals("k2", shown.get(24));
    }
}
