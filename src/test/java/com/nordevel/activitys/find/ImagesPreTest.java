/*
 * Tests the image preview screen in two modes. With a list of pick items, it shows each item's own
 * prices, favourite and buy button, and they follow the ViewPager page. With only a photo URL, the
 * buttons have no item to act on. Items are built in the test and passed through the intent, so
 * only the favourite call needs the network, and that is why the first test logs in.
 */
package com.nordevel.activitys.find;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nordevel.AppTestBase;
import com.nordevel.R;
import com.nordevel.models.SinaWeiBoProductModel;
import com.nordevel.taobao.MyTaobaoActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The image preview of a pick's items: prices per item, favourite, buy; and of a photo. */
public class ImagesPreTest extends AppTestBase {

    /**
     * Builds a pick item with the given ids, name and both prices. Its image URL is made from the
     * item's id.
     */
    private static SinaWeiBoProductModel.ProductModel item(String id, String numIid, String name, String price, String coupon) {
        SinaWeiBoProductModel.ProductModel m = new SinaWeiBoProductModel.ProductModel();
        m.setId(id);
        m.setNum_iid(numIid);
        m.setName(name);
        m.setPrice(price);
        m.setCouponPrice(coupon);
        m.setImgUrl("http://127.0.0.1:1/" + id + ".png");
        return m;
    }

    /**
     * The resource id the drawable was created from, so the favourite icon can be compared with
     * the two icon drawables.
     */
    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachItemShowsItsOwnPricesAndFavouriteAndBuyFollowIt() {
        loginDemo();
        ArrayList<SinaWeiBoProductModel.ProductModel> items = new ArrayList<>(Arrays.asList(
                item("w102701", "523000001025", "缓震跑鞋", "499.00", "349.00"),
                item("w102702", "523000001026", "复古慢跑鞋", "", ""),
                item("w102703", "523000001027", "德比皮鞋", "699.00", "499.00")));
        Intent intent = new Intent().putExtra("tab", "weituijian").putExtra("position", 0)
                .putExtra("id", "w102701").putExtra("productModelList", items);
        final ImagesPreActivity pre = launch(ImagesPreActivity.class, intent);
        View screen = pre.getWindow().getDecorView();
        // "1 / 3" is the page indicator. With a price of 499 and a coupon price of 349, the saving
        // shown is 499 − 349 = 150, and the decimals are dropped.
        assertEquals(Arrays.asList("1 / 3", "缓震跑鞋", "￥349", "原价:￥499", "力省150元！", "去购买"),
                visibleTexts(screen).subList(2, 8));
        final ImageView fav = (ImageView) pre.findViewById(R.id.iv_fav);
        assertEquals(R.drawable.wtj_fav, icon(fav));
        fav.performClick();
        // The icon changes after the favourite call completes.
        await(() -> icon(fav) == R.drawable.wtj_faved);

        // an item without prices hides them; the next one with prices shows its own again
        ViewPager pager = (ViewPager) pre.findViewById(R.id.vp_pre);
        // Passing false jumps straight to the page without animating.
        pager.setCurrentItem(1, false);
        // Empty prices hide both price lines and the saving, so only the name and the buy button
        // remain.
        assertEquals(Arrays.asList("2 / 3", "复古慢跑鞋", "去购买"), visibleTexts(screen).subList(2, 5));
        // This item was never made a favourite, so the icon goes back to the unfaved one.
        assertEquals(R.drawable.wtj_fav, icon(fav));
        pager.setCurrentItem(2, false);
        // 699 − 499 = 200 saved, worked out from this item's own prices and not the first item's.
        assertEquals(Arrays.asList("3 / 3", "德比皮鞋", "￥499", "原价:￥699", "力省200元！", "去购买"),
                visibleTexts(screen).subList(2, 8));
        // back on the first item its favourite still shows; a second tap takes it back
        pager.setCurrentItem(0, false);
        assertEquals(R.drawable.wtj_faved, icon(fav));
        fav.performClick();
        await(() -> icon(fav) == R.drawable.wtj_fav);

        pre.findViewById(R.id.iv_goto_buy).performClick();
        Intent buy = shadowOf(pre).getNextStartedActivity();
        assertEquals(MyTaobaoActivity.class.getName(), buy.getComponent().getClassName());
        // Buying opens the current item's num_iid, which is the first item's again.
        assertEquals("523000001025", buy.getStringExtra("taobaoId"));
    }

    @Test
    public void aPhotosPreviewHasNoItemSoItsButtonsDoNothing() {
        // The "haokanme" tab carries just a photo URL, with no item list.
        Intent intent = new Intent().putExtra("tab", "haokanme").putExtra("url", "http://127.0.0.1:1/hk88.png");
        ImagesPreActivity pre = launch(ImagesPreActivity.class, intent);
        pre.findViewById(R.id.iv_fav).performClick();
        pre.findViewById(R.id.iv_goto_buy).performClick();
        pre.findViewById(R.id.right_img_1).performClick();
        // None of the three taps started a screen.
        assertEquals(null, shadowOf(pre).getNextStartedActivity());
        // The screen stays open after all three taps.
        assertFalse(pre.isFinishing());
    }
}
