/*
 * Walks the style questionnaire from the first-run guide through its five steps, checks the
 * answers it stores, then drives the outfits screen those answers feed: sorting, the filter drawer
 * with style and price, the report, and a re-test. next turns the latest started intent into a
 * running activity and records its controller in opened, so closeScreens can destroy every screen
 * after each test. answer and firstQuestionnaire build on next, while outfits, inOrder, frames,
 * tapBar and tapStyle read and operate the outfits screen. The outfits test starts from the
 * step-five screen firstQuestionnaire returns and reads back what the report and re-test change.
 */
package com.nordevel.activitys.handpick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.activitys.single.GuideActivity;
import com.nordevel.adapters.CollocationListAdapter;
import com.nordevel.components.NykApplication;
import com.nordevel.models.CollocationModel;
import com.nordevel.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The style questionnaire, the outfits matched to it and the report. */
public class PrivateTest extends AppTestBase {

    /**
     * Controllers of every screen opened through next, kept so they can be destroyed after the
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens stay registered on the (static) event bus until destroyed. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            try {
                // A RuntimeException from one controller is ignored so the remaining screens still
                // get destroyed.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private Activity next(Activity from) {
        // Consumes the most recent started intent; if none was started it is null and getComponent
        // fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs the activity through create, start and resume so its views are ready to
            // use.
            ActivityController<Activity> c = Robolectric.buildActivity(type, intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags a ruler by whole ticks (10dp each) towards larger values. */
    private static void drag(Activity a, int wheel, int ticks) {
        View v = a.findViewById(wheel);
        // Converts whole ticks of 10 dp to pixels, e.g. 4 ticks at density 2 gives 80 px.
        int dx = Math.round(ticks * 10 * v.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        // Moving the finger left by dx is what moves the ruler towards larger values; the later
        // event times spread the gesture over 1.6 seconds.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 300 - dx, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 300 - dx, 10, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Steps 2 to 5 from step 1: each step's check first, then face, skin, body and styles. */
    private Activity answer(Activity one, int face, int skin, int body, int... styles) {
        // Leaves step 1 for step 2, the face step.
        one.findViewById(R.id.tv_next).performClick();
        Activity step = next(one);
        for (int choice : new int[]{face, skin, body}) {
            step.findViewById(R.id.tv_next).performClick();
            // Next with nothing chosen must only show the toast and must not start the following
            // step.
            assertEquals("您还没有选择", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(step).getNextStartedActivity());
            step.findViewById(choice).performClick();
            step.findViewById(R.id.tv_next).performClick();
            step = next(step);
        }
        // On the style step, Next with no style picked is refused with its own toast.
        step.findViewById(R.id.tv_next).performClick();
        assertEquals("您至少要选择一个风格", ShadowToast.getTextOfLatestToast());
        for (int style : styles) {
            step.findViewById(style).performClick();
        }
        // Submits step 5; the step is returned so the caller can check that it finished and what
        // it started.
        step.findViewById(R.id.tv_next).performClick();
        return step;
    }

    /** First run: the guide's button opens step 1; 26, 172, 65, 长形脸, 偏红, 倒三角, 商务 + 英伦. */
    private Activity firstQuestionnaire() {
        fetchToken();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_lijitiyan).performClick();
        // next takes the most recent intent, step 1, and MainActivity's intent started before it
        // stays for the assertion below.
        Activity one = next(guide);
        assertTrue(one instanceof PrivateOneActivity);
        // over the main screen
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals("跳过", text(one, R.id.tv_pre));
        // The re-test shows 24 and 168 without any drag, so here 2 ticks give 26 and 4 ticks give
        // 172.
        drag(one, R.id.tuneWheel_age, 2);
        drag(one, R.id.tuneWheel_hight, 4);
        drag(one, R.id.tuneWheel_weight, 10);
        assertEquals(Arrays.asList("26", "172", "65"),
                Arrays.asList(text(one, R.id.tv_age), text(one, R.id.tv_hight), text(one, R.id.tv_weight)));
        // The three single choices are passed in order face, skin, body, then the two styles.
        return answer(one, R.id.rb_changxing, R.id.rb_yuanxing, R.id.rb_guazilian, R.id.rb_shangwu, R.id.rb_yinglun);
    }

    private static String pref(String key) {
        // A missing key reads as null, which makes the list comparison below fail.
        return SharedPreferencesUtils.getString(NykApplication.getInstance(), key, null);
    }

    @Test
    public void questionnaireStoresTheAnswersTheOutfitsScreenReads() {
        Activity five = firstQuestionnaire();
        // Step 5 finishes itself once the answers are submitted.
        assertTrue(five.isFinishing());
        // styles are stored as their ids, which PrivateActivity matches with the style catalogue
        assertEquals(Arrays.asList("26", "172", "65", "5", "2", "2", "3,7", "1"), Arrays.asList(pref("age"),
                pref("hight"), pref("weight"), pref("lianxing"), pref("pifu"), pref("body"), pref("style"),
                pref("save_private")));
        // Peeks so the intent stays available for a later next call.
        assertEquals(PrivateActivity.class.getName(), shadowOf(five).peekNextStartedActivity().getComponent().getClassName());
    }

    private static List<String> outfits(Activity a) {
        // The list carries a header or footer, so its adapter is a HeaderViewListAdapter that must
        // be unwrapped.
        HeaderViewListAdapter list = (HeaderViewListAdapter) ((ListView) a.findViewById(R.id.frag_pic_lv_list)).getAdapter();
        List<String> titles = new ArrayList<>();
        List<?> rows = ((CollocationListAdapter) list.getWrappedAdapter()).getDatas();
        // Rows not loaded yet count as no outfits, so waits can poll this before data arrives.
        for (Object row : rows == null ? new ArrayList<>() : rows) {
            titles.add(((CollocationModel) row).getInfo());
        }
        return titles;
    }

    /** The titles appear in this order (other outfits may come between). */
    private static boolean inOrder(List<String> titles, String... expected) {
        // Each title must sit after the one before: for [A, X, B] and A, B the indexes 0 then 2
        // pass, while a missing title (-1) or a repeated one fails.
        int last = -1;
        for (String title : expected) {
            int at = titles.indexOf(title);
            if (at <= last) {
                return false;
            }
            last = at;
        }
        return true;
    }

    /** Lets the screen draw frames, so the drawer's slide runs. */
    private static void frames(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Draws into an offscreen bitmap of the window's size so drawing code runs without a real
        // display.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms make about 640 ms for the slide to finish.
        for (int i = 0; i < 40; i++) {
            advance(16);
            decor.draw(canvas);
        }
    }

    /** The filter bar ignores a second tap within a second. */
    private static void tapBar(Activity a, int id) {
        try {
            // A real 1.1 second sleep keeps each tap more than a second after the previous one.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(id).performClick();
    }

    private static void tapStyle(ViewGroup menu, String name) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i);
            // On a matching label the sibling drawer image in the same parent is clicked; groups
            // are searched recursively and every match is clicked.
            if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
                ((View) v.getParent()).findViewById(R.id.sdv_classify_drawer).performClick();
            } else if (v instanceof ViewGroup) {
                tapStyle((ViewGroup) v, name);
            }
        }
    }

    private Activity openReport(Activity priv) {
        priv.findViewById(R.id.btn_check_test).performClick();
        final Activity report = next(priv);
        final ListView list = report.findViewById(R.id.lv_report);
        // The report is ready once its list holds 5 rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        return report;
    }

    @Test
    public void outfitsMatchTheAnswersWithSortFilterReportAndRetest() {
        // Consumes the outfits screen started by step 5.
        final Activity priv = next(firstQuestionnaire());
        // the seed's outfits of styles 3 (商务) and 7 (英伦), newest first
        await(() -> inOrder(outfits(priv), "夏日海边", "英伦秋日", "商务休闲日"));
        // An outfit of a style that was not chosen is left out.
        assertFalse(outfits(priv).contains("周末街头混搭"));
        List<String> head = visibleTexts(priv.findViewById(R.id.fl_private));
        assertTrue(head.toString(), head.containsAll(Arrays.asList("长形脸", "偏红", "26岁", "172CM", "65KG")));

        tapBar(priv, R.id.lly_hot);
        // The hot sort puts the three outfits in the reverse of the newest-first order.
        await(() -> inOrder(outfits(priv), "商务休闲日", "英伦秋日", "夏日海边"));

        // the drawer offers only the chosen styles; 英伦 alone, then a price nothing reaches
        ViewGroup menu = priv.findViewById(R.id.ll_single_menu);
        tapBar(priv, R.id.lly_filter);
        // Lets the drawer slide open so its contents are on screen when read.
        frames(priv);
        List<String> drawer = visibleTexts(menu);
        assertTrue(drawer.toString(), drawer.containsAll(Arrays.asList("风格筛选", "商务", "英伦")) && !drawer.contains("简约"));
        tapStyle(menu, "英伦");
        priv.findViewById(R.id.btn_drawer_finish).performClick();
        frames(priv);
        await(() -> outfits(priv).contains("英伦秋日") && !outfits(priv).contains("商务休闲日"));
        tapBar(priv, R.id.lly_filter);
        frames(priv);
        ((EditText) menu.findViewById(R.id.edt_drawer_asc)).setText("100000");
        priv.findViewById(R.id.btn_drawer_finish).performClick();
        frames(priv);
        // With a minimum price of 100000 no outfit qualifies and the list empties.
        await(() -> outfits(priv).isEmpty());

        // the report; the back key sends the answers again: the BMI, and the filter cleared
        Activity report = openReport(priv);
        List<String> shown = visibleTexts(report.findViewById(R.id.lv_report));
        // 22.0 is the BMI: 65 / 1.72² = 65 / 2.9584 ≈ 21.97, shown to one decimal.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("26岁", "172CM", "65KG", "22.0", "长形脸", "偏红", "倒三角", "发型修饰建议")));
        report.onBackPressed();
        // All three outfits come back, so the style and price filters no longer apply.
        await(() -> inOrder(outfits(priv), "夏日海边", "英伦秋日", "商务休闲日"));
        assertTrue(visibleTexts(priv.findViewById(R.id.fl_private)).contains("22.0"));
        // its footer leads back to the outfits
        report = openReport(priv);
        ListView list = report.findViewById(R.id.lv_report);
        list.setSelection(list.getCount() - 1);
        // Selecting the last row and populating the items lays out the footer so its text can be
        // read.
        shadowOf(list).populateItems();
        assertTrue(visibleTexts(list).contains("返回选款"));
        report.findViewById(R.id.btn_back_toreport).performClick();
        assertTrue(report.isFinishing());

        // re-test from the title: new styles reach the open outfits screen
        ((com.nordevel.myview.TitleView) priv.findViewById(R.id.tv_title)).getRightTv().performClick();
        Activity one = next(priv);
        assertTrue(one instanceof PrivateOneActivity);
        // Nothing is dragged on step 1 this time, so age and height stay at 24 and 168; the only
        // style is 街头.
        answer(one, R.id.rb_edan, R.id.rb_edan, R.id.rb_daoti, R.id.rb_jietou);
        // The already open outfits screen swaps to the street-style outfits and drops the 英伦 one.
        await(() -> inOrder(outfits(priv), "春日出游", "周末街头混搭") && !outfits(priv).contains("英伦秋日"));
        assertTrue(visibleTexts(priv.findViewById(R.id.fl_private)).containsAll(Arrays.asList("鹅蛋脸", "白瓷", "24岁", "168CM")));
    }
}
