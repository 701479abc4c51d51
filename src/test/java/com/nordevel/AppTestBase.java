package com.nordevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.nordevel.activitys.login.LoginActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.constant.ConfigContant;
import com.nordevel.controller.NykController;
import com.nordevel.utils.UrlUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.NykServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the server stand-in (stubs/server), started once on a free
 * loopback port; each test points the app at it through ConfigContant, as HttpTestActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so one server serves every test class in the run, and what a test changes on it,
     * such as favourites or saved styles, is still there for later tests.
     */
    protected static NykServer server;

    /** The account in stubs/server's seed data. */
    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "123456";

    @BeforeClass
    public static void startServer() {
        // Must run before the application or any activity brings up SoLoader.
        SoLoader.setInTestMode();
        // @BeforeClass runs once per class, so this check makes later classes reuse the running
        // server.
        if (server == null) {
            // Port 0 lets the system choose a free port; baseUrl() and port() then report the one
            // in use.
            server = NykServer.start(0);
        }
    }

    @Before
    public void pointAppAtServer() {
        // Set again before every test because a test can save other addresses through
        // ConfigContant, and they would otherwise carry over.
        ConfigContant.saveBusinessServer(server.baseUrl());
        // The article base ends in "id=", so an id is appended directly, for example
        // "h5/article?id=701".
        ConfigContant.saveH5Server(server.baseUrl() + "h5/article?id=");
        ConfigContant.saveH5HostServer(server.baseUrl() + "h5/");
    }

    /** Runs the main looper until the condition holds (network replies arrive on OkHttp threads). */
    public static void await(Callable<Boolean> condition) {
        // The 15-second limit is wall-clock time, because replies come from real OkHttp threads
        // and not from the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idle first, so that callbacks the network threads posted to the main looper have
                // run before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // Gives the network threads real time; at 20 ms per pass this is at most about 750
                // checks.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception from the condition, such as a view not found yet, fails the test at
            // once and is not retried.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Runs the main looper until no request of the app's OkHttp client is under way. */
    public static void networkIdle() {
        // Counts only calls in flight on the client's dispatcher; await idles the looper before
        // each check, so the posted replies are handled too.
        await(() -> NykApplication.getInstance().getOkhttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** Lets the main looper's clock run on, for delayed messages such as countdowns. */
    public static void advance(long millis) {
        // Moves the paused main looper's clock on and runs the messages due in that span, with no
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Gets a session token from the server, as the app's start does. */
    public static void fetchToken() {
        // The handler has no callback, so the reply message is dropped; only the token stored in
        // NykApplication is needed.
        new NykController(RuntimeEnvironment.getApplication(), new Handler()).getToken();
        await(() -> NykApplication.getInstance().getTokenVal() != null);
    }

    /** Logs in with the seed's demo account through the real LoginActivity. */
    public static void loginDemo() {
        fetchToken();
        login(DEMO_PHONE, DEMO_PASSWORD);
    }

    /** A new account (SMS code from the server's log), then logged in through LoginActivity. */
    public static void registerAndLogin(final String phone) {
        fetchToken();
        // An array so the lambdas can change the count. There is one message per reply: 1 after
        // the code is sent, 2 after registering.
        final int[] replies = {0};
        NykController c = new NykController(RuntimeEnvironment.getApplication(), new Handler(msg -> {
            replies[0]++;
            return true;
        }));
        c.sendSmsCode(phone);
        // Waits for both the server's logged code and the app's reply, so the register call never
        // goes out before the send step has ended.
        await(() -> server.lastSmsCode(phone) != null && replies[0] == 1);
        // Register takes the MD5 of the password, while login takes the plain "123456" typed into
        // the field.
        c.register(phone, UrlUtil.getMD5("123456"), server.lastSmsCode(phone));
        await(() -> replies[0] == 2);
        login(phone, "123456");
    }

    private static void login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_activty_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_activty_psd)).setText(password);
        login.findViewById(R.id.btn_login_activity_login).performClick();
        await(() -> NykApplication.getInstance().isNYKLogin());
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached before it is returned.
        return controller.setup().get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity followNext(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call gives the one started after
        // it, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            // The class comes from the intent's component; an intent with no component throws
            // NullPointerException here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the first shown text, or the nearest view holding it that takes taps. */
    public static void tapText(View view, String text) {
        View found = find(view, text);
        // The text must be shown and one of its ancestors must take clicks; otherwise this climb
        // throws an exception.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        // A hidden view is skipped together with everything under it, even children that are
        // VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact, untrimmed whole-text match, searched depth first in child order, so the earliest
        // view in layout order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls to the end and lets go, as a fling to the bottom ends. */
    public static void scrollToEnd(GridView grid) throws Exception {
        // setSelection alone reports no scroll-state change, so the idle state is delivered by
        // hand below.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        advance(50);
        // Reads the listener the grid was given from AbsListView's private field; if none was set,
        // the call below throws NullPointerException.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(grid)).onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A finger pulls the list down from its top. */
    public static void pullDown(View layout) {
        // All events share t as their down time, and event times grow with y: the move at y 60 is
        // at t + 60.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // 22 moves from y 60 to 480 in 20 px steps, then the release at y 500, 450 px below the
        // press at y 50.
        for (int y = 60; y < 500; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out and the rest are trimmed, so " 保存 " is collected as "保存".
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
