/*
 * Loads remote images into Fresco SimpleDraweeView widgets and keeps a small in-memory Bitmap map
 * with batch eviction, plus static helpers that total and format the size of the app's file
 * directory. Most loaders URL-encode the string as UTF-8 and then turn the escaped slashes and
 * colons back, so scheme and path separators survive while other characters stay percent-escaped.
 * They then pick a decode size from the screen DisplayMetrics and attach a new controller to the
 * view. The constructor must run first, since it fills the Bitmap map, context and displayMetrics
 * that every loader and cache call reads.
 */
package com.nordevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.nordevel.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

import nyk.gf.com.nyklib.fresco.FConfigConstants;
import nyk.gf.com.nyklib.fresco.FrescoBlurDraweeView;
import nyk.gf.com.nyklib.image.utils.FinalBitmap;
import nyk.gf.com.nyklib.utils.FileUtils;
import nyk.gf.com.nyklib.utils.LogUtil;

/**
 * 自定义图片缓存管理器 核心管理类
 */
public class BitmapManage extends BaseControllerListener {
    /**
     * put evicts before it inserts, so the map never grows past this size while it is changed only
     * through put and recycle.
     */
    public final static int MAX_CACHE = 100;//最多缓存100张图片
    /**
     * Example: at 100 entries, put removes 10 and then adds one, leaving 91.
     */
    public final static int REMOVE_CACHE = 10;//每次移除10张图片
    /**
     * Static, so it is shared by all instances; it is reassigned on every getInstance call.
     */
    private static FinalBitmap finalBitmap;
    private final String TAG = "BitmapManage";
    private Context context;
    private ImageRequest request;
    private BitmapManage bitmapManage = null;
    @SuppressWarnings("static-access")
    private BitmapManage() {
    }
    /**
     * this.context must be set before setFrescoDisplayMetrics, which reads the resources through
     * it.
     */
    public BitmapManage(Context context) {
        bitmapMap = new HashMap<String, Bitmap>();
        FileUtils.createAppImageFile(context);
        this.context = context;
        androidVersionSDK = Integer.valueOf(android.os.Build.VERSION.SDK);
        // Sets the shared size fields to a sixth of the screen, e.g. 1080x1920 gives 180x320.
        setFrescoDisplayMetrics(6);
    }
    /**
     * These three callbacks are empty; getResize and getSmall register this object as their
     * controller listener, so their load events end here.
     */
    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
    }
    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
    }
    /**
     * 获取单例模式的对象
     *
     */
    public BitmapManage getInstance(Context context) {
        // The cache lives in an instance field, so only the first call on a given object builds
        // one; later context arguments are ignored.
        if (bitmapManage == null) {
            bitmapManage = new BitmapManage(context);
        }
        // Runs on every call, even when the instance already exists.
        finalBitmap = finalBitmap.create(context);
        return bitmapManage;
    }
    @Override
    public void onFailure(String id, Throwable throwable) {
    }
    public void getPicImg(String paramString, View imageview) {

        if (paramString != null) {
            try {
                String str = URLEncoder.encode(paramString, "utf-8")
                        .replaceAll("%2F", "\\/").replaceAll("%3A", "\\:")
                        .replaceAll("%2f", "\\/").replaceAll("%3a", "\\:");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The view is cast without a check, so anything other than a SimpleDraweeView throws
     * ClassCastException; if encoding fails, the raw string is shown.
     */
    public void getStyleImg(String paramString, View imageView) {
        if (paramString != null) {
            try {
                String newUrl = URLEncoder.encode(paramString, "utf-8");
                newUrl = newUrl.replaceAll("%2F", "\\/").replaceAll("%3A",
                        "\\:").replaceAll("%2f", "\\/").replaceAll("%3a", "\\:");
                paramString = newUrl;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            displayFresco(paramString, (SimpleDraweeView) imageView);
        }
    }
    /**
     * Unlike getStyleImg, it trims first and silently skips views that are not SimpleDraweeView.
     */
    public void getBig(String paramString, View imageView) {
        if (paramString != null) {
            try {
                paramString = paramString.trim();
                String newUrl = URLEncoder.encode(paramString, "utf-8");
                newUrl = newUrl.replaceAll("%2F", "\\/").replaceAll("%3A",
                        "\\:").replaceAll("%2f", "\\/").replaceAll("%3a", "\\:");
                paramString = newUrl;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (imageView instanceof SimpleDraweeView) {
                displayFresco(paramString, (SimpleDraweeView) imageView);
            }
        }
    }
    /**
     * Passes the string unencoded; null strings and other view types are ignored.
     */
    public void get(String paramString, View imageView) {
        if (paramString != null) {
            if (imageView instanceof SimpleDraweeView) {
                displayFresco(paramString, (SimpleDraweeView) imageView);
            }
        }
    }
    /**
     * @param paramString
     * @param imageView
     * @param n:第n等分
     */
    public void get(String paramString, View imageView, int n) {
        if (paramString != null) {
            try {
                paramString = paramString.trim();
                String newUrl = URLEncoder.encode(paramString, "utf-8");
                newUrl = newUrl.replaceAll("%2F", "\\/").replaceAll("%3A",
                        "\\:").replaceAll("%2f", "\\/").replaceAll("%3a", "\\:");
                paramString = newUrl;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // These locals shadow the shared fields. Below 720 px wide the decode is a square of
            // the screen width, else a 1/n share of each side: 1080x1920 with n=3 gives 360x640.
            // With n=0 on a wide screen, the division throws.
            int mWith = 0;
            int mHeight = 0;
            if (displayMetrics.widthPixels < 720) {
                mWith = displayMetrics.widthPixels;
                mHeight = displayMetrics.widthPixels;
            } else {
                mWith = displayMetrics.widthPixels / n;
                mHeight = displayMetrics.heightPixels / n;
            }
            // setOldController lets Fresco reuse the view's current controller instead of
            // allocating a fresh one.
            PipelineDraweeController newDraweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(FConfigConstants.getImageRequest(paramString, mWith, mHeight)).setOldController(((SimpleDraweeView) imageView).getController()).build();
            ((SimpleDraweeView) imageView).getHierarchy().setPlaceholderImage(FConfigConstants.sPlaceholderDrawable, ScalingUtils.ScaleType.CENTER_INSIDE);
            ((SimpleDraweeView) imageView).setController(newDraweeController);
        }
    }
    /**
     * 按需求缩放加载图片
     *
     * @param paramString
     * @param imageView
     * @param n           1/n
     * @param aspectRatio
     */
    public void getResize(String paramString, View imageView, int n, float aspectRatio) {
        // TextUtils.isEmpty also skips empty strings, which the get overloads would pass on.
        if (!TextUtils.isEmpty(paramString)) {
            try {
                paramString = paramString.trim();
                String newUrl = URLEncoder.encode(paramString, "utf-8");
                paramString = newUrl.replaceAll("%2F", "\\/").replaceAll("%3A",
                        "\\:").replaceAll("%2f", "\\/").replaceAll("%3a", "\\:");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int mWith = 0;
            int mHeight = 0;
            if (displayMetrics.widthPixels < 720) {
                mWith = displayMetrics.widthPixels;
                mHeight = displayMetrics.widthPixels;
            } else {
                mWith = displayMetrics.widthPixels / n;
                mHeight = displayMetrics.heightPixels / n;
            }
            //创建DraweeController
            PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(FConfigConstants.getImageRequest(paramString, mWith, mHeight));
            // Registering this object routes load events to the empty callbacks above; the view's
            // aspect ratio is then forced to the given value.
            PipelineDraweeController newDraweeController = (PipelineDraweeController) draweeControllerBuilder
                    .setControllerListener(this)
                    .setOldController(((SimpleDraweeView) imageView).getController())
                    .build();
            ((SimpleDraweeView) imageView).getHierarchy().setPlaceholderImage(FConfigConstants.sPlaceholderDrawable, ScalingUtils.ScaleType.CENTER_INSIDE);
            ((SimpleDraweeView) imageView).setController(newDraweeController);
            ((SimpleDraweeView) imageView).setAspectRatio(aspectRatio);
        }
    }
    /**
     * 获取完成小尺寸图片
     *
     * @param url
     * @param imageView
     * @param aspectRatio
     */
    public void getSmall(String url, View imageView, float aspectRatio) {
        // If encoding throws, smallurl stays null and is still passed to the image request.
        String smallurl = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                String newUrl = URLEncoder.encode(url.trim(), "utf-8");
                // The "800x800" swap runs after encoding, which leaves digits and 'x' untouched,
                // so it still matches; URLs without that text are requested unchanged.
                smallurl = newUrl.replaceAll("%2F", "\\/").replaceAll("%3A",
                        "\\:").replaceAll("%2f", "\\/").replaceAll("%3a", "\\:").replace("800x800", "400x400");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These write the shared fields rather than locals; a 480x800 screen gives 480x480.
            if (displayMetrics.widthPixels < 720) {
                mWith = displayMetrics.widthPixels;
                mHeight = displayMetrics.widthPixels;
            } else {
                // The full screen size is requested, and the result is stored in the shared
                // fields.
                mWith = displayMetrics.widthPixels;
                mHeight = displayMetrics.heightPixels;
            }
            PipelineDraweeController newDraweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(FConfigConstants.getImageRequest(smallurl, mWith, mHeight))
                    .setOldController(((SimpleDraweeView) imageView).getController()).setControllerListener(this)
                    .build();
            ((SimpleDraweeView) imageView).getHierarchy().setPlaceholderImage(FConfigConstants.sPlaceholderDrawable, ScalingUtils.ScaleType.CENTER_INSIDE);
            ((SimpleDraweeView) imageView).setController(newDraweeController);
            ((SimpleDraweeView) imageView).setAspectRatio(aspectRatio);
        }
    }
    /**
     * 按自定义规格获取小图
     *
     * @param url
     * @param imageView
     */
    public void getStyleSmall(String url, View imageView, int width, int height, float aspectRatio) {
        // Like getSmall, but the size token becomes width+"x"+height, e.g. 200 and 300 give
        // "200x300", and no controller listener is set.
        String smallurl = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                String newUrl = URLEncoder.encode(url.trim(), "utf-8");
                smallurl = newUrl.replaceAll("%2F", "\\/").replaceAll("%3A",
                        "\\:").replaceAll("%2f", "\\/").replaceAll("%3a", "\\:").replace("800x800", width + "x" + height);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (displayMetrics.widthPixels < 720) {
                mWith = displayMetrics.widthPixels;
                mHeight = displayMetrics.widthPixels;
            } else {
                mWith = displayMetrics.widthPixels;
                mHeight = displayMetrics.heightPixels;
            }
            LogUtil.e(TAG, "smallurl==" + smallurl);
            PipelineDraweeController newDraweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(FConfigConstants.getImageRequest(smallurl, mWith, mHeight))
                    .setOldController(((SimpleDraweeView) imageView).getController())
                    .build();
            ((SimpleDraweeView) imageView).getHierarchy().setPlaceholderImage(FConfigConstants.sPlaceholderDrawable, ScalingUtils.ScaleType.CENTER_INSIDE);
            ((SimpleDraweeView) imageView).setController(newDraweeController);
            ((SimpleDraweeView) imageView).setAspectRatio(aspectRatio);
        }
    }
    /**
     * A HashMap has no insertion order, so eviction drops an arbitrary ten entries, not the
     * oldest.
     */
    private HashMap<String, Bitmap> bitmapMap = null;
    /**
     * Evicting first keeps the map at or below MAX_CACHE; a duplicate key replaces its value
     * without growing the map.
     */
    public void put(String key, Bitmap bp) {
        recycle();
        bitmapMap.put(key, bp);
    }
    public int getCount() {
        return bitmapMap.size();
    }
    /**
     * 当内存缓存图片达到MAX_CACHE的时候便进行移除
     */
    public void recycle() {
        /** 移除REMOVE_CACHE张图片 */
        if (bitmapMap.size() == MAX_CACHE) {
            // Acts only at exactly MAX_CACHE entries. Removing through the iterator keeps the
            // iteration valid while deleting, and it stops after REMOVE_CACHE removals.
            int i = 0;
            Iterator<String> iterator = bitmapMap.keySet().iterator();
            while (iterator.hasNext()) {
                String keyBp = iterator.next();
                Bitmap removeValue = bitmapMap.get(keyBp);
                iterator.remove();
                // Evicted bitmaps are recycled, so callers must not keep drawing a Bitmap after it
                // leaves the map.
                if (!removeValue.isRecycled()) {
                    removeValue.recycle();
                    LogUtil.i(TAG, "释放图片:" + keyBp);
                }
                if (++i == REMOVE_CACHE) {
                    return;
                }
            }
        }
    }
    private int androidVersionSDK = 0;
    /**
     * Shared decode size, written by setFrescoDisplayMetrics, getSmall and getStyleSmall; several
     * loaders use same-named locals instead.
     */
    private int mWith = 0, mHeight = 0;
    private DisplayMetrics displayMetrics;
    /**
     * Sums the bytes under the app file path and formats them with FormetFileSize.
     */
    public static String getBitmapFromSDCardSize(Context context) throws Exception {//缓存大小
        File file = new File(FileUtils.getAppFilePath(context));
        long blockSize = getFileSize(file);
        return FormetFileSize(blockSize);
    }
    /**
     * Recurses into subdirectories. listFiles returns null for a path that is not a readable
     * directory, so that case throws NullPointerException through the declared throws.
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }
    /**
     * The thresholds are 1024, 1024² and 1024³. "#.00" drops the leading zero, so only a size of 0
     * yields ".00B" and is replaced by the no-cache text; 1536 gives "1.50K" and 512 gives
     * "512.00B".
     */
    public static String FormetFileSize(long fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
            if (fileSizeString.equals(".00B")) {
                fileSizeString = "暂无缓存";
            }
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }
    private LinearLayout.LayoutParams layoutParams = null;
    /**
     * Measures the view with no constraints and keeps the ratio: a width of 300 with f=0.5 gives
     * 300x150. The result is also stored in layoutParams.
     */
    private LinearLayout.LayoutParams getItemWidth(ImageView imageView, float f) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        imageView.measure(w, h);
        imageView.getMeasuredHeight();
        int imageWith = imageView.getMeasuredWidth();
        layoutParams = new LinearLayout.LayoutParams(imageWith, (int) (imageWith * f));
        return layoutParams;
    }
    /**
     * Must run after context is set; it caches the metrics that every loader's size branch reads.
     */
    private void setFrescoDisplayMetrics(int n) {
        displayMetrics = context.getResources().getDisplayMetrics();
        LogUtil.e(TAG, "分辨率==" + displayMetrics.widthPixels + "*"
                + displayMetrics.heightPixels);
        mWith = displayMetrics.widthPixels / n;
        mHeight = displayMetrics.heightPixels / n;
    }
    public void displayFresco(String uri, SimpleDraweeView imageView) {
        // Uses a CENTER_CROP placeholder, where the sized loaders use CENTER_INSIDE.
        imageView.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(R.drawable.video_list_itme_bg), ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setImageURI(uri);
    }
    /**
     * 加载圆形图片
     */
    public void getCircle(String paramString, ImageView imageView, int n) {
        // The parameter is an ImageView, but it is cast to SimpleDraweeView, so other views throw.
        // Circle rounding takes over from the 5f corner radius, and a white 5 px border is drawn.
        // The size rule matches get(String, View, int).
        if (paramString != null) {
            try {
                String newUrl = URLEncoder.encode(paramString, "utf-8");
                newUrl = newUrl.replaceAll("%2F", "\\/").replaceAll("%3A",
                        "\\:").replaceAll("%2f", "\\/").replaceAll("%3a", "\\:");
                paramString = newUrl;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int mWith = 0;
            int mHeight = 0;
            if (displayMetrics.widthPixels < 720) {
                mWith = displayMetrics.widthPixels;
                mHeight = displayMetrics.widthPixels;
            } else {
                mWith = displayMetrics.widthPixels / n;
                mHeight = displayMetrics.heightPixels / n;
            }
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            //设置boder状态及其宽度
            roundingParams.setBorder(context.getResources().getColor(R.color.white), 5f);
            roundingParams.setRoundAsCircle(true);
            PipelineDraweeController newDraweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(FConfigConstants.getImageRequest(paramString, mWith, mHeight)).setOldController(((SimpleDraweeView) imageView).getController()).build();
            ((SimpleDraweeView) imageView).getHierarchy().setRoundingParams(roundingParams);
            ((SimpleDraweeView) imageView).setController(newDraweeController);
        }
    }
    /**
     * 模糊化图片,尽量用小图片虚化
     */
    public void getBlur(String paramString, ImageView imageView) {
        // The string goes unencoded to FrescoBlurDraweeView, and the view must be of that type or
        // the cast throws.
        if (paramString != null) {
            ((FrescoBlurDraweeView) imageView).loadImageUrlWithBlur(paramString);
        }
    }
}
