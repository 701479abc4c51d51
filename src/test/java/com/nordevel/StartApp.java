package com.nordevel;

import android.app.Activity;
import android.content.Intent;

import com.nordevel.activitys.launch.FlashScreenActivity;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.components.TabBar;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app from its launcher against stubs/server, as a user
 * starting it the first time would, and prints what each screen shows. Not part of the tests.
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() {
        Activity flash = launch(FlashScreenActivity.class, new Intent());
        show(flash);
        // The flash screen moves on only after its network work. peek does not consume the intent,
        // so followNext can still take it.
        await(() -> shadowOf(flash).peekNextStartedActivity() != null);
        Activity adver = followNext(flash);
        show(adver);
        // The advert screen moves on after a delay on the looper clock; 3000 ms of looper time is
        // given for it.
        advance(3000);
        Activity next = followNext(adver);
        show(next);
        if (!(next instanceof MainActivity)) {
            // the guide's "立即体验" opens the main screen with the style questionnaire on top
            next.findViewById(R.id.btn_lijitiyan).performClick();
            // Takes started intents in order and prints each one before MainActivity; the loop
            // ends at MainActivity or when none is left.
            Intent intent;
            while ((intent = shadowOf(next).getNextStartedActivity()) != null
                    && !MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                System.out.println("== started on top: " + intent.getComponent().getShortClassName());
            }
            next = launch(MainActivity.class, intent);
        }
        showTabs((MainActivity) next);
    }

    private void showTabs(MainActivity main) {
        TabBar bar = (TabBar) main.findViewById(R.id.tab_bar);
        // The tab bar has five tabs, indexes 0 to 4.
        for (int i = 0; i < 5; i++) {
            bar.selectIndex(i);
            settle();
            System.out.println("== tab " + bar.getTextView(i).getText() + ": "
                    + visibleTexts(main.findViewById(R.id.fly_main_content)));
        }
    }

    private static void show(Activity activity) {
        settle();
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + visibleTexts(activity.getWindow().getDecorView()));
    }

    /** Lets network replies arrive and short animations finish. */
    private static void settle() {
        // 20 rounds of 100 ms looper time and 50 ms real time: 2 s on the looper, about 1 s for
        // replies to arrive.
        for (int i = 0; i < 20; i++) {
            advance(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // If interrupted, stop settling early.
                return;
            }
        }
    }
}
