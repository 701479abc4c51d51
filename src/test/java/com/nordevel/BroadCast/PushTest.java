/*
 * Sends push intents straight to MyReceiver and follows the chain of screens they open. The
 * receiver must start MainActivity in a new task. MainActivity, launched with that intent, then
 * starts the target screen, which push also launches and returns. The checks read the URL the
 * target's WebView loaded or the texts it shows. An activity push (type 7) opens nothing for a
 * guest and, for a logged-in member, gets userId and userToken appended to its link.
 */
package com.nordevel.BroadCast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.collocation.CollocationThemeActivity;
import com.nordevel.activitys.handpick.BannarDetailActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.NykApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message reaches MainActivity through MyReceiver and opens its screen. */
public class PushTest extends AppTestBase {

    /** Delivers a push with these extras; returns the screen MainActivity opens for it, or null. */
    private static Activity push(String... extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names MyReceiver's class, so the broadcast reaches only that receiver and
        // needs no action.
        Intent message = new Intent(app, MyReceiver.class);
        // Extras come as key/value pairs. For example, push("type", "2", "classify_id", "1") puts
        // type=2 and classify_id=1. An odd count runs past the array on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        // This takes the intent off the application's queue of started activities, so a later push
        // does not see it again.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A receiver starts an activity from a non-activity context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MainActivity host = launch(MainActivity.class, main);
        // This is MainActivity's own started queue. An empty queue means MainActivity opened no
        // screen for the push, and push returns null.
        Intent target = shadowOf(host).getNextStartedActivity();
        return target == null ? null : launch(classOf(target), target);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The target class is loaded by its component name. A missing class becomes an
            // AssertionError, so the test fails without a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String loaded(Activity web) {
        // The URL comes from the shadow WebView's last load call, not from a page load.
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void pushOpensArticleThemeListProductsAndWebPage() {
        // The token is fetched once, before the pushes, and each push launches a fresh
        // MainActivity.
        fetchToken();
        // an article: the school page from the app's H5 server, with its favourite count
        Activity article = push("type", "3", "dress_school_id", "701", "schooltitle", "衬衫的五种穿法", "imageurl", "x");
        // The article URL is the H5 base plus "h5/article?id=" plus the pushed dress_school_id,
        // here 701.
        assertEquals(server.baseUrl() + "h5/article?id=701", loaded(article));
        final TextView saves = (TextView) article.findViewById(R.id.tv_savecount);
        // The favourite count is filled in asynchronously, so the test waits until the text is
        // only digits.
        await(() -> saves.getText().toString().matches("\\d+"));
        // an outfit theme list
        final Activity theme = push("type", "2", "classify_id", "1", "title", "简约通勤");
        assertTrue(theme instanceof CollocationThemeActivity);
        await(() -> visibleTexts(theme.getWindow().getDecorView()).containsAll(Arrays.asList("简约通勤", "修身牛仔裤", "纯棉圆领T恤")));
        // a banner of products
        final Activity products = push("type", "1", "banner_type", "2", "theme_id", "12", "theme_name", "精选单品", "child_id", "1");
        assertTrue(products instanceof BannarDetailActivity);
        await(() -> visibleTexts(products.getWindow().getDecorView()).containsAll(Arrays.asList("精选单品", "重磅白T恤", "牛津纺衬衫")));
        // a web page
        Activity page = push("type", "4", "linkurl", server.baseUrl() + "h5/page/11");
        // For type 4, linkurl is loaded unchanged.
        assertEquals(server.baseUrl() + "h5/page/11", loaded(page));
    }

    @Test
    public void anActivityPushNeedsAMember() {
        fetchToken();
        String link = server.baseUrl() + "h5/activity/11";
        // As a guest, a type 7 push leaves MainActivity starting nothing, so push returns null.
        assertNull(push("type", "7", "linkurl", link, "activitytitle", "双十二"));
        loginDemo();
        Activity page = push("type", "7", "linkurl", link, "activitytitle", "双十二");
        String member = NykApplication.getInstance().getUserModel().getMember_id();
        // For a member, the link gains "?userId=" with the member id and "&userToken=" with the
        // current token, read back from NykApplication.
        assertEquals(link + "?userId=" + member + "&userToken=" + NykApplication.getInstance().getTokenVal(), loaded(page));
    }
}
