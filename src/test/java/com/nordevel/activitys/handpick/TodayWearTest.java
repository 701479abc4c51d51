/*
 * Opens the today's-outfit screen from the home tab and checks the header of day, city, weather
 * and temperatures for today and tomorrow. The first test then tries a guest favourite, sharing,
 * buying through a product tag, and the city picker with its letter index and back step. The
 * second test, logged in, favourites and unfavourites the outfit and picks a city with no weather.
 * The city picker runs as a separate activity started for a result: it is launched from the
 * recorded request, and its result is handed back to the outfit screen by hand.
 */
package com.nordevel.activitys.handpick;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.myview.TitleView;
import com.nordevel.myview.sidebar.EaseSidebar;
import com.nordevel.taobao.MyTaobaoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's and tomorrow's outfit for the city's weather, the city picker, favourite, share, buy. */
public class TodayWearTest extends AppTestBase {

    /** From the home tab's 今日潮搭 entry; no location fix here, so the code's 深圳 applies. */
    private Activity openTodayWear() {
        fetchToken();
        final MainActivity main = launch(MainActivity.class, new Intent());
        // The entry view may not exist until the home tab is built, so the test waits for it
        // before clicking.
        await(() -> main.findViewById(R.id.lly_today_wear) != null);
        main.findViewById(R.id.lly_today_wear).performClick();
        final Activity wear = followNext(main);
        // Waits for the outfit pages to be set up, then gives the screen 500 ms more to settle.
        await(() -> pager(wear).getAdapter() != null);
        advance(500);
        return wear;
    }

    private static ViewPager pager(Activity wear) {
        return wear.findViewById(R.id.id_viewpager);
    }

    /** The header: day, city, weather, temperatures. */
    private static List<String> header(Activity wear) {
        return Arrays.asList(text(wear, R.id.today_title), text(wear, R.id.tv_location), text(wear, R.id.tv_weather),
                text(wear, R.id.tv_temperature));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The page on the left: today's while today is shown. */
    private static View page(Activity wear) {
        // A ViewPager's child order need not match page order, so the page is found by smallest
        // left edge, e.g. children at left 1080 and 0 give the second.
        ViewPager vp = pager(wear);
        View first = vp.getChildAt(0);
        for (int i = 1; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() < first.getLeft()) {
                first = vp.getChildAt(i);
            }
        }
        return first;
    }

    /** Picks province then city in ProvinceActivity and hands the result back. */
    private static Activity pickCity(Activity wear, String province, String city) {
        wear.findViewById(R.id.tv_location).performClick();
        ShadowActivity.IntentForResult request = shadowOf(wear).getNextStartedActivityForResult();
        // The picker is launched with the very intent the outfit screen asked with, so the result
        // matches its request.
        Activity picker = launch(ProvinceActivity.class, request.intent);
        tapRow(picker.findViewById(R.id.lv_province), province);
        tapRow(picker.findViewById(R.id.lv_city), city);
        assertTrue(picker.isFinishing());
        // The picker's result code and data are delivered to the outfit screen as its activity
        // result.
        shadowOf(wear).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    private static void tapRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Province rows are ProvinceModel and city rows CityModel, so both lists can be
            // searched by name.
            String rowName = row instanceof com.nordevel.models.ProvinceModel ? ((com.nordevel.models.ProvinceModel) row).getName()
                    : ((com.nordevel.models.CityModel) row).getName();
            if (rowName.equals(name)) {
                // The click is sent with no row view, only the position and an id equal to it.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A name that is not listed fails the test.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void todayAndTomorrowForTheCityThenShareBuyAndChangeCity() {
        final Activity wear = openTodayWear();
        assertEquals(Arrays.asList("今天", "深圳", "多云", "19℃~26℃"), header(wear));
        View today = page(wear);
        List<String> tags = visibleTexts(today);
        // The first visible text on today's page is a product tag of the form name, space, ￥ and
        // digits.
        assertTrue(tags.toString(), tags.get(0).matches(".+ ￥\\d+") && tags.contains("喜欢就收藏吧"));
        pager(wear).setCurrentItem(1);
        assertEquals(Arrays.asList("明天", "深圳", "晴", "20℃~28℃"), header(wear));
        // Back on page 0 so page() finds today's page again for the steps below.
        pager(wear).setCurrentItem(0);

        // a guest's favourite asks for a login
        today.findViewById(R.id.iv_fav_bg).performClick();
        // A guest gets a dialog with a 去登录 button instead of a saved favourite.
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("去登录"));

        wear.findViewById(R.id.ibtn_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.tv_share_wechat).performClick();
        // Gives the share a moment to report its toast.
        advance(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // a product tag buys the item through the trade pages
        View tag = today.findViewById(R.id.tv_tag_right).getVisibility() == View.VISIBLE
                ? today.findViewById(R.id.tv_tag_right) : today.findViewById(R.id.tv_tag_left);
        tag.performClick();
        // Peeks until the tag has started a screen, then consumes that intent.
        await(() -> shadowOf(wear).peekNextStartedActivity() != null);
        Intent buy = shadowOf(wear).getNextStartedActivity();
        assertEquals(MyTaobaoActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getStringExtra("taobaoId").length() > 0);

        // the city picker: side index, province, back to provinces, city
        wear.findViewById(R.id.tv_location).performClick();
        ShadowActivity.IntentForResult request = shadowOf(wear).getNextStartedActivityForResult();
        Activity picker = launch(ProvinceActivity.class, request.intent);
        EaseSidebar index = picker.findViewById(R.id.sidebar);
        // The index has 27 equal rows; H is row 7 counting A as 0, so row * 7.5 is the middle of
        // that row.
        float row = index.getHeight() / 27f;
        long t = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, row * 7.5f, 0)); // H
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, row * 7.5f, 0));
        advance(100);
        ListView provinces = picker.findViewById(R.id.lv_province);
        // After the jump the list starts at the H heading followed by 海南.
        assertTrue(visibleTexts(provinces).toString(), visibleTexts(provinces).subList(0, 2).equals(Arrays.asList("H", "海南")));
        tapRow(provinces, "广东");
        assertEquals("城市选择", ((TitleView) picker.findViewById(R.id.tv_title)).getTitleString());
        // Back from the city list returns to the province list and leaves the picker open.
        picker.onBackPressed();
        assertEquals("省份选择", ((TitleView) picker.findViewById(R.id.tv_title)).getTitleString());
        tapRow(provinces, "广东");
        tapRow(picker.findViewById(R.id.lv_city), "广州");
        shadowOf(wear).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The header reloads for the new city.
        await(() -> header(wear).equals(Arrays.asList("今天", "广州", "晴", "18℃~27℃")));
    }

    @Test
    public void memberFavouritesTheOutfitAndACityWithoutWeatherIsToldSo() {
        loginDemo();
        final Activity wear = openTodayWear();
        final TextView count = page(wear).findViewById(R.id.tv_savecount);
        // The starting count is read so the check works whatever count the server reports.
        final int before = Integer.parseInt(count.getText().toString());
        page(wear).findViewById(R.id.iv_fav_bg).performClick();
        await(() -> "收藏搭配成功".equals(ShadowToast.getTextOfLatestToast()));
        // Favouriting raises the shown count by exactly one.
        assertEquals(String.valueOf(before + 1), ((TextView) page(wear).findViewById(R.id.tv_savecount)).getText().toString());
        page(wear).findViewById(R.id.iv_fav_bg).performClick();
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling brings the count back to its starting value.
        assertEquals(String.valueOf(before), ((TextView) page(wear).findViewById(R.id.tv_savecount)).getText().toString());

        pickCity(wear, "香港", "香港");
        // A city the weather data does not cover is reported with a toast.
        await(() -> "暂无该城市的天气信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
