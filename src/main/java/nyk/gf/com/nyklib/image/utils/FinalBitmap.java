package nyk.gf.com.nyklib.image.utils;

import android.content.Context;

/**
 * The library's own bitmap loader, one per process. The app loads its images through Fresco
 * (BitmapManage) and only obtains the loader here.
 */
public class FinalBitmap {

    private static FinalBitmap sFinalBitmap;

    /**
     * Private, so create is the only way to get one.
     */
    private FinalBitmap() {
    }

    /**
     * The process-wide loader; made on the first call, the same object on every later one.
     */
    public static synchronized FinalBitmap create(Context context) {
        // context is neither used nor kept.
        if (sFinalBitmap == null) {
            sFinalBitmap = new FinalBitmap();
        }
        return sFinalBitmap;
    }
}
