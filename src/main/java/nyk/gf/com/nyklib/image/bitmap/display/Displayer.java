package nyk.gf.com.nyklib.image.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import nyk.gf.com.nyklib.image.bitmap.core.BitmapDisplayConfig;

/**
 * 图片显示类
 */
public interface Displayer {

    /**
     * 加载成功回调
     */
    public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config);

    /**
     * 加载失败回调
     */
    public void loadFailDisplay(View imageView, Bitmap bitmap);
}
