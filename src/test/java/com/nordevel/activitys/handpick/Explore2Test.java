package com.nordevel.activitys.handpick;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.NykApplication;
import com.nordevel.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class Explore2Test extends AppTestBase {

    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        fetchToken();
        final MainActivity main = launch(MainActivity.class, new Intent());
        await(() -> main.findViewById(R.id.lly_today_wear) != null);
        main.findViewById(R.id.lly_today_wear).performClick();
        final Activity tw = followNext(main);
        await(() -> ((ViewPager) tw.findViewById(R.id.id_viewpager)).getAdapter() != null);
        advance(500);
        System.out.println("== tw " + visibleTexts(tw.getWindow().getDecorView()));
        System.out.println("== city " + SharedPreferencesUtils.getString(NykApplication.getInstance(), "city", null));
        ViewPager vp = tw.findViewById(R.id.id_viewpager);
        vp.setCurrentItem(1);
        advance(500);
        System.out.println("== tw1 " + visibleTexts(tw.getWindow().getDecorView()));
        vp.setCurrentItem(0);
        advance(500);
        View page0 = vp.getChildAt(0);
        page0.findViewById(R.id.iv_fav_bg).performClick();
        advance(500);
        System.out.println("== after fav (guest) toast=" + ShadowToast.getTextOfLatestToast() + " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        tw.findViewById(R.id.ibtn_share).performClick();
        System.out.println("== share dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " popup=" + org.robolectric.shadows.ShadowPopupWindow.class);
        // tag
        View tag = page0.findViewById(R.id.tv_tag_right).getVisibility() == View.VISIBLE ? page0.findViewById(R.id.tv_tag_right) : page0.findViewById(R.id.tv_tag_left);
        tag.performClick();
        await(() -> shadowOf(tw).peekNextStartedActivity() != null);
        Intent buy = shadowOf(tw).getNextStartedActivity();
        System.out.println("== buy " + buy + " " + buy.getExtras());
        tw.findViewById(R.id.tv_location).performClick();
        Intent pi = shadowOf(tw).getNextStartedActivityForResult().intent;
        final Activity prov = launch(ProvinceActivity.class, pi);
        ListView lvp = prov.findViewById(R.id.lv_province);
        System.out.println("== prov " + visibleTexts(prov.getWindow().getDecorView()));
        int gd = -1;
        for (int i = 0; i < lvp.getAdapter().getCount(); i++) {
            if ("广东".equals(((com.nordevel.models.ProvinceModel) lvp.getAdapter().getItem(i)).getName())) gd = i;
        }
        System.out.println("== gd " + gd + " of " + lvp.getAdapter().getCount());
        lvp.performItemClick(null, gd, 0);
        ListView lvc = prov.findViewById(R.id.lv_city);
        advance(100);
        System.out.println("== city list " + visibleTexts(prov.getWindow().getDecorView()));
        int gz = -1;
        for (int i = 0; i < lvc.getAdapter().getCount(); i++) {
            if (((com.nordevel.models.CityModel) lvc.getAdapter().getItem(i)).getName().startsWith("广州")) gz = i;
        }
        lvc.performItemClick(null, gz, 0);
        System.out.println("== result " + shadowOf(prov).getResultCode() + " " + shadowOf(prov).getResultIntent().getExtras());
        shadowOf(tw).receiveResult(pi, shadowOf(prov).getResultCode(), shadowOf(prov).getResultIntent());
        await(() -> visibleTexts(tw.getWindow().getDecorView()).contains("广州"));
        advance(500);
        System.out.println("== tw gz " + visibleTexts(tw.getWindow().getDecorView()));
    }
}
