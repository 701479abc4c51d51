/*
 * Covers the photo feed, the love zone and the street halls. Everyone's posts and one's own posts
 * are two ViewPager pages, each a HaoKanMeListView. A guest can browse, share and view photos, but
 * gets the login dialog for "my posts", likes and new photos. A logged-in member posts a picked
 * and cropped photo, likes it once, and deletes it. After a change, the member test calls execTask
 * and waits until the adapter holds a different item object, which shows the list has been
 * reloaded. The popup and dialog helpers read whichever popup or dialog was shown most recently.
 */
package com.nordevel.activitys.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.components.HandpickListView;
import com.nordevel.components.HaoKanMeListView;
import com.nordevel.models.HaoKanMeModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo feed (everyone's and one's own posts, share, post), the love zone, the street halls. */
@Config(qualifiers = "h2000dp")
public class HaoKanMeTest extends AppTestBase {

    /**
     * The most recent popup window the application showed, whichever screen showed it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> dialogTexts() {
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The row view showing the list's item at position (the header may be scrolled off). */
    private static View row(ListView list, int position) {
        // The list's positions count header views, and the children hold only visible rows. For
        // example, with one header, item 0 and the first visible position 0, the row is child 1.
        // Once the header has scrolled off, the first visible position is 1 and the row is child
        // 0.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    @Test
    public void guestBrowsesSharesAndViewsPostsAndIsAskedToLogInForTheRest() {
        fetchToken();
        final HaoKanMeActivity feed = launch(HaoKanMeActivity.class, new Intent());
        ViewPager pager = (ViewPager) feed.findViewById(R.id.view_pager);
        final HaoKanMeListView all = (HaoKanMeListView) pager.getChildAt(0);
        await(() -> visibleTexts(all).contains("小南"));
        // Each post shows its author, time, caption, the share label and its like count, in that
        // order.
        assertEquals(Arrays.asList("小南", "2016-11-20 09:00", "今天的通勤装", "分享", "0", "阿杰", "2016-11-19 10:07", "周末出游"),
                visibleTexts(all).subList(1, 9));

        // share a post: its link carries the post's id
        View row = all.getChildAt(all.getHeaderViewsCount());
        // The adapter counts header views too, so the first post sits at the position equal to the
        // header count.
        assertEquals("88", ((HaoKanMeModel) all.getAdapter().getItem(all.getHeaderViewsCount())).getHaokanme_id());
        row.findViewById(R.id.rl_beauty_photo_item_share).performClick();
        popup().getContentView().findViewById(R.id.tv_share_qq).performClick();
        // The clock is moved on for the share step to report its toast.
        advance(10);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.iv_beauty_photo_image).performClick();
        Intent photo = shadowOf(feed).getNextStartedActivity();
        assertEquals(ImagesPreActivity.class.getName(), photo.getComponent().getClassName());
        // The preview is opened with the post's image URL, which ends in a path built from id 88.
        assertTrue(photo.getStringExtra("url").endsWith("img/hk88.png"));

        // a guest is asked to log in for "my posts", a like and a new photo
        feed.findViewById(R.id.rb_2).performClick();
        // A guest stays on the first tab.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(dialogTexts().contains("您还没有登录，登录后才能使用此功能"));
        // The dialog is dismissed so that the next getLatestDialog check reads a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
        row.findViewById(R.id.rl_beauty_photo_item_zan).performClick();
        assertTrue(dialogTexts().contains("去登录"));
        ShadowDialog.getLatestDialog().dismiss();
        // The button that offers a new photo.
        feed.findViewById(R.id.ibtn_view_right).performClick();
        assertTrue(dialogTexts().contains("去登录"));
    }

    @Test
    public void memberSeesOnlyOwnPostsPostsAPhotoLikesAndDeletesIt() {
        loginDemo();
        final HaoKanMeActivity feed = launch(HaoKanMeActivity.class, new Intent());
        ViewPager pager = (ViewPager) feed.findViewById(R.id.view_pager);
        // Pager child 1 is the member's own posts.
        final HaoKanMeListView mine = (HaoKanMeListView) pager.getChildAt(1);
        await(() -> visibleTexts(mine).contains("小南"));
        feed.findViewById(R.id.rb_2).performClick();
        assertEquals(1, pager.getCurrentItem());
        List<String> own = visibleTexts(mine);
        assertTrue(own.containsAll(Arrays.asList("今天的通勤装", "秋天的第一件卫衣", "雨天也要好看")));
        // Another user's author name and caption are both absent.
        assertFalse(own.contains("阿杰") || own.contains("周末出游"));

        // edit: the delete choice puts a delete mark on each own post
        feed.findViewById(R.id.btn_view_right).performClick();
        // The edit button now reads "完成".
        assertEquals("完成", ((TextView) feed.findViewById(R.id.btn_view_right)).getText().toString());
        popup().getContentView().findViewById(R.id.tv_beauty_photo_popupwindow_delete).performClick();
        advance(10);
        // Each own post now carries the delete mark, and the delete step further down relies on
        // it.
        assertEquals(View.VISIBLE, mine.getChildAt(mine.getHeaderViewsCount()).findViewById(R.id.iv_beauty_photo_item_delete).getVisibility());

        // a photo from the gallery is cropped and offered with a caption box
        pager.setCurrentItem(0);
        // Back on everyone's tab, this button opens the photo popup.
        feed.findViewById(R.id.ibtn_view_right).performClick();
        popup().getContentView().findViewById(R.id.tv_beauty_photo_popupwindow_open_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning the picked image starts the crop, which gets the same URI.
        shadowOf(feed).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The cropped bitmap comes back in the "data" extra.
        shadowOf(feed).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square));
        assertEquals(Arrays.asList("发布照片", "取消", "发布"), visibleTexts(popup().getContentView()));

        // 发布: the photo is uploaded and posted with the caption; it heads "my posts"
        final String caption = "新拍的 " + System.nanoTime();
        ((EditText) popup().getContentView().findViewById(R.id.et_beauty_photo_share_dialog_input)).setText(caption);
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        // The wait needs both the success toast and the caption showing in "my posts".
        await(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()) && visibleTexts(mine).contains(caption));
        assertFalse(popup().isShowing());
        final View post = row(mine, 0);
        List<String> shown = visibleTexts(post);
        // The time varies from run to run, so it is dropped before comparing.
        shown.remove(1); // the time
        assertEquals(Arrays.asList("小南", caption, "分享", "0"), shown);
        // The image was uploaded, so the post's image URL is under the server's "img/up" path.
        assertTrue(((HaoKanMeModel) mine.getAdapter().getItem(mine.getHeaderViewsCount())).getImage().startsWith(server.baseUrl() + "img/up"));

        // a like counts once: the count goes up, and a reload shows it liked
        final int h = mine.getHeaderViewsCount();
        post.findViewById(R.id.rl_beauty_photo_item_zan).performClick();
        await(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The like count goes from 0 to 1.
        assertEquals("1", ((TextView) post.findViewById(R.id.tv_beauty_photo_item_zan)).getText().toString());
        // the same post in everyone's list, loaded before the like: the server refuses a second like
        final HaoKanMeListView all = (HaoKanMeListView) pager.getChildAt(0);
        // Everyone's list shows the new post too. That list was loaded before the like, so its row
        // still offers a like.
        await(() -> visibleTexts(all).contains(caption));
        row(all, 0).findViewById(R.id.rl_beauty_photo_item_zan).performClick();
        await(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        // The current item object is kept so the wait below can tell when execTask has replaced
        // it.
        final Object liked = mine.getAdapter().getItem(h);
        mine.execTask();
        await(() -> mine.getAdapter().getItem(h) != liked);
        HaoKanMeModel reloaded = (HaoKanMeModel) mine.getAdapter().getItem(h);
        // After the reload the post still has one like, even though a second like was attempted,
        // and it is marked as liked by this member.
        assertEquals(Arrays.asList(caption, "1", "1"), Arrays.asList(reloaded.getComment(), reloaded.getLike_count(), reloaded.getHave_zan()));

        // delete (the marks set above) removes it from the list and from the server
        row(mine, 0).findViewById(R.id.iv_beauty_photo_item_delete).performClick();
        // The wait needs both the delete toast and the caption gone from the list.
        await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()) && !visibleTexts(mine).contains(caption));
        final Object first = mine.getAdapter().getItem(h);
        mine.execTask();
        await(() -> mine.getAdapter().getItem(h) != first);
        // After the reload the first own post is the older one, so the server no longer has the
        // deleted post.
        assertEquals("今天的通勤装", ((HaoKanMeModel) mine.getAdapter().getItem(h)).getComment());
    }

    @Test
    public void loveZoneOpensAndTheStreetHallsList() {
        fetchToken();
        LoveZoneActivity love = launch(LoveZoneActivity.class, new Intent());
        // The screen title must be shown before the list is checked.
        assertTrue(visibleTexts(love.getWindow().getDecorView()).contains("情侣空间"));
        final ListView loveList = (ListView) love.findViewById(R.id.list_view);
        // More than two children means product rows have been laid out, not just the header and
        // footer.
        await(() -> loveList.getChildCount() > 2);
        // two products a row
        assertEquals(3, loveList.getAdapter().getCount() - loveList.getHeaderViewsCount() - loveList.getFooterViewsCount());
        assertTrue(visibleTexts(loveList).containsAll(Arrays.asList("宽松印花T恤", "￥67", "刺绣LOGO T恤", "￥91", "连帽卫衣")));

        final HandpickStreetActivity street = launch(HandpickStreetActivity.class, new Intent());
        ViewPager pager = (ViewPager) street.findViewById(R.id.view_pager);
        final HandpickListView first = (HandpickListView) pager.getChildAt(0);
        await(() -> visibleTexts(first).contains("点击加载更多"));
        // Two texts before the rows, four items of name and price, and the load-more footer: 2 + 8
        // + 1 = 11.
        assertEquals(2 + 4 * 2 + 1, visibleTexts(first).size());
        street.findViewById(R.id.rb_3).performClick();
        // Tapping the third tab moves the pager to index 2.
        assertEquals(2, pager.getCurrentItem());
    }
}
