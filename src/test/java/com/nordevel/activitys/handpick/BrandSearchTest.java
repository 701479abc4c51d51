package com.nordevel.activitys.handpick;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J16: the brand index, built from every page of the directory and sorted by first letter. */
public class BrandSearchTest extends AppTestBase {

    @Test
    public void brandsByLetterAndTheSideBarJumps() {
        fetchToken();
        final BrandSearchActivity search = launch(BrandSearchActivity.class, new Intent());
        final ListView list = (ListView) search.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        System.out.println("== " + visibleTexts(search.getWindow().getDecorView()) + " count " + list.getAdapter().getCount());
        View bar = search.findViewById(R.id.sideBar);
        float y = bar.getHeight() * (18 + 0.5f) / 27; // 'S'
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        advance(50);
        System.out.println("== toast " + ((TextView) search.findViewById(R.id.tv_toast)).getText() + " first " + list.getFirstVisiblePosition());
        System.out.println("== " + visibleTexts(list));
    }
}
