package com.nordevel.activitys.handpick;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.activitys.main.MainActivity;
import com.nordevel.constant.ConfigContant;
import com.nordevel.entity.VideoListEntity;
import com.nordevel.myview.myvideo.FullVideoActivity;
import com.nordevel.myview.myvideo.MediaHelp;
import com.nordevel.myview.myvideo.VideoMediaController;
import com.nordevel.myview.myvideo.VideoSuperPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Teaching videos from the home entry; the video page plays them one after another inline
 * and in single-video mode, goes full screen and back, asks a guest to log in to favourite, shares.
 * The host's MediaPlayer decodes nothing: each video is registered with Robolectric as a 10-minute
 * clip that "plays" on the looper's clock, and the test reads the shared player's source, state and
 * position. A video is brought to its end by dragging the seek bar near it, as a user can.
 */
public class VideoListActivityTest extends AppTestBase {

    private static String video(int id) {
        return server.baseUrl() + "video/v" + id + ".mp4";
    }

    /** The shared player is on the video and in the state given. */
    private static boolean on(int id, State state) {
        ShadowMediaPlayer player = shadowOf(MediaHelp.getInstance());
        return DataSource.toDataSource(video(id)).equals(player.getDataSource()) && player.getState() == state;
    }

    /** Lets the clock run until the condition holds (the videos play on it). */
    private static void playUntil(Callable<Boolean> condition) {
        try {
            for (int t = 0; t < 30000; t += 100) {
                if (condition.call()) {
                    return;
                }
                advance(100);
                Thread.sleep(5); // network replies come in on other threads
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("not reached while playing");
    }

    /** Drags the controller's seek bar to just before the end. */
    private static void seekNearEnd(VideoMediaController controller) {
        SeekBar seek = (SeekBar) controller.findViewById(R.id.vmc_seek);
        controller.onStartTrackingTouch(seek);
        seek.setProgress(seek.getMax() - 1);
        controller.onStopTrackingTouch(seek);
    }

    /** The system shows or hides a page's window as it comes to the front or goes behind another (the host does not). */
    private static void windowShown(Activity page, boolean shown) {
        advance(50);
        page.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(shown);
        advance(20);
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof VideoListEntity.DataBean) {
                out.add(((VideoListEntity.DataBean) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return out;
    }

    /** The row whose player is shown and playing. */
    private static View playingRow(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View player = list.getChildAt(i).findViewById(R.id.video);
            if (player != null && player.getVisibility() == View.VISIBLE && ((VideoSuperPlayer) player).isPlayIng()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void dragUp(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 390; y > 40; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 40, 0));
        advance(500);
    }

    @Test
    public void videosPlayOneAfterAnotherInlineAndSingleThenFullScreenAndBack() {
        // frames run only as the test moves the clock (otherwise a running spinner makes the host's
        // clock race ahead frame after frame)
        ShadowChoreographer.setPaused(true);
        for (int id = 801; id <= 812; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video(id)), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        fetchToken();
        MainActivity main = launch(MainActivity.class, new Intent());
        playUntil(() -> main.findViewById(R.id.lly_chaonanxiu) != null);
        main.findViewById(R.id.lly_chaonanxiu).performClick();
        Activity teach = followNext(main);
        final RecyclerView rows = (RecyclerView) teach.findViewById(R.id.swipe_target);
        playUntil(() -> rows.getAdapter().getItemCount() == 10 + 1);
        advance(100);
        assertTrue(visibleTexts(teach.getWindow().getDecorView()).containsAll(Arrays.asList("视频教学", "三分钟学会系领带", "3000次播放", "01:30")));
        for (int k = 0; k < 30 && rows.getAdapter().getItemCount() < 12 + 1; k++) {
            dragUp(rows);
        }
        playUntil(() -> rows.getAdapter().getItemCount() == 12 + 1);
        rows.scrollToPosition(0);
        advance(100);
        rows.getChildAt(0).findViewById(R.id.fl_layout).performClick();

        ActivityController<VideoListActivity> pageLife = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(teach).getNextStartedActivity()).setup();
        final VideoListActivity page = pageLife.get();
        windowShown(page, true);
        final ListView list = (ListView) page.findViewById(R.id.slv_school_list);
        playUntil(() -> list.getAdapter().getCount() == 6);
        assertEquals(Arrays.asList("三分钟学会系领带", "卷裤脚的正确方法", "围巾的四种系法", "衬衫塞进裤子的技巧", "一件外套穿三天", "短袖叠穿示范"), titles(list));
        playUntil(() -> on(801, State.STARTED)); // the opened video plays at the top
        advance(100);
        assertTrue(visibleTexts(page.getWindow().getDecorView()).containsAll(Arrays.asList("三分钟学会系领带", "2016年11月1日", "南衣视频")));

        // at its end the list moves on to the next row and plays it
        seekNearEnd(((VideoSuperPlayer) playingRow(list).findViewById(R.id.video)).getmMediaController());
        playUntil(() -> on(802, State.STARTED) && playingRow(list) != null);
        assertEquals("卷裤脚的正确方法", ((TextView) playingRow(list).findViewById(R.id.tv_school_list_title)).getText().toString());

        // single-video mode from the row's own full-screen button: the video goes on there
        playingRow(list).findViewById(R.id.vmc_expand).performClick();
        final View single = page.findViewById(R.id.single_video);
        playUntil(() -> single.getVisibility() == View.VISIBLE);
        assertTrue(on(802, State.STARTED));

        // full screen from there (the page is portrait by its manifest entry, which the host does not apply)
        page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        VideoMediaController fullController = (VideoMediaController) page.findViewById(R.id.full_controller);
        fullController.findViewById(R.id.vmc_expand).performClick();
        Intent fullIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(FullVideoActivity.class.getName(), fullIntent.getComponent().getClassName());
        pageLife.pause();
        ActivityController<FullVideoActivity> full = Robolectric.buildActivity(FullVideoActivity.class, fullIntent).setup();
        windowShown(page, false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.get().getRequestedOrientation());
        int at = fullIntent.getIntExtra("position", -1);
        advance(1000);
        assertTrue(on(802, State.STARTED)); // the same video goes on, not from its start
        assertTrue(MediaHelp.getInstance().getCurrentPosition() > at);
        full.get().findViewById(R.id.iv_del_back).performClick();
        assertTrue(shadowOf(full.get()).getResultIntent().getIntExtra("position", -1) > at);
        full.pause();
        pageLife.resume();
        windowShown(page, true);
        full.stop().destroy();
        assertTrue(on(802, State.STARTED)); // back on the page it plays on

        // it ends in single mode: a countdown, then the next video there (not the one that ended)
        seekNearEnd(fullController);
        playUntil(() -> on(803, State.STARTED));
        assertTrue(((TextView) page.findViewById(R.id.after_time)).getText().toString().endsWith("秒后将播放下一个视频..."));
        assertEquals(View.VISIBLE, single.getVisibility());
        page.findViewById(R.id.iv_img_single_back).performClick();
        assertEquals(View.GONE, single.getVisibility());

        // a guest's favourite asks to log in; share reports its result
        playingRow(list).findViewById(R.id.video_fav).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(ask.getWindow().getDecorView()).contains("您还没有登录，登录后才能使用此功能"));
        page.findViewById(R.id.iv_img_pre_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_share_wechat).performClick();
        advance(50);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // scrolling on to the end brings the next page of videos, without the opened one again
        for (int k = 0; k < 8 && list.getAdapter().getCount() == 6; k++) {
            dragUp(list);
            advance(500);
        }
        playUntil(() -> list.getAdapter().getCount() > 6);
        List<String> all = titles(list);
        assertEquals(all.indexOf("三分钟学会系领带"), all.lastIndexOf("三分钟学会系领带"));
    }

    @Test
    public void aPlayReportThatFailsIsToldToTheUser() {
        fetchToken();
        final TeachVideoListActivity teach = launch(TeachVideoListActivity.class, new Intent());
        final RecyclerView rows = (RecyclerView) teach.findViewById(R.id.swipe_target);
        await(() -> rows.getAdapter().getItemCount() == 10 + 1);
        advance(100);
        ConfigContant.saveBusinessServer("http://127.0.0.1:1/"); // nothing answers there
        rows.getChildAt(0).findViewById(R.id.fl_layout).performClick();
        await(() -> "对不起，操作失败，请稍候重试！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
