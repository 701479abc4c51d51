/*
 * Sends feedback from SettingActivity through FeedBackActivity as a logged-in member. The title
 * and the content are each checked for blank input on the device. Two valid submissions must then
 * reach the test server's feedback store in order, each with the member's id and the typed text.
 */
package com.nordevel.activitys.settings;

import android.content.Intent;
import android.widget.EditText;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.components.NykApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback from the settings screen: empty fields refused, the feedback stored on the server. */
public class FeedBackActivityTest extends AppTestBase {

    /**
     * Opens feedback from the settings row, fills the title and content, presses OK, and returns
     * the feedback screen so the caller can check the outcome.
     */
    private static FeedBackActivity send(SettingActivity settings, String title, String content) {
        settings.findViewById(R.id.rl_feed_back).performClick();
        FeedBackActivity feedback = (FeedBackActivity) followNext(settings);
        ((EditText) feedback.findViewById(R.id.et_title)).setText(title);
        ((EditText) feedback.findViewById(R.id.et_content)).setText(content);
        feedback.findViewById(R.id.btn_ok).performClick();
        return feedback;
    }

    @Test
    public void feedbackRefusesEmptyFieldsAndIsStored() {
        // The prefix "1395" plus seven digits of nanoTime gives a new account, so the member_id
        // belongs to this run alone.
        registerAndLogin("1395" + String.format("%07d", System.nanoTime() % 10000000));
        String member = NykApplication.getInstance().getUserModel().getMember_id();
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        // The server's feedback store can already hold entries from other tests, so new entries
        // are counted and indexed from this size.
        int before = server.feedback().size();

        FeedBackActivity empty = send(settings, " ", "衣服尺码偏小");
        // A blank title is refused on the device before any request, so the toast is read at once.
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) empty.findViewById(R.id.et_title)).setText("尺码");
        ((EditText) empty.findViewById(R.id.et_content)).setText("");
        empty.findViewById(R.id.btn_ok).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The refused input leaves the screen open.
        assertFalse(empty.isFinishing());

        String[][] sent = {{"尺码", "衣服尺码偏小"}, {"物流", "希望能显示发货时间"}};
        for (String[] f : sent) {
            final FeedBackActivity feedback = send(settings, f[0], f[1]);
            // A successful submission finishes the feedback screen once the server replies, so the
            // finish marks completion.
            await(feedback::isFinishing);
            assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        }
        List<String> stored = server.feedback();
        assertEquals(before + 2, stored.size());
        for (int i = 0; i < 2; i++) {
            String f = stored.get(before + i);
            // Each entry is matched by JSON text; the title is sent as contact and the content as
            // feedback, in the order they were sent.
            assertTrue(f, f.contains("\"member_id\":\"" + member + "\"") && f.contains("\"contact\":\"" + sent[i][0] + "\"")
                    && f.contains("\"feedback\":\"" + sent[i][1] + "\""));
        }
    }
}
