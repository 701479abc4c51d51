package nyk.gf.com.nyklib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * Screen size, unit conversion and the app's own version.
 */
public class DeviceUtil {

    /**
     * The activity's display metrics; widthPixels and heightPixels give the screen size.
     */
    public static DisplayMetrics getScreenPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics of the activity's default display. Width and height follow the current
        // orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dip * density + 0.5f);
    }

    /**
     * The versionCode of the installed app.
     */
    public static long getAppVesionCode(Context context) throws PackageManager.NameNotFoundException {
        // versionCode is an int, widened to long here.
        return getPackageInfo(context).versionCode;
    }

    /**
     * The versionName of the installed app, e.g. "1.0".
     */
    public static String getAppVesionName(Context context) throws PackageManager.NameNotFoundException {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 fetch only the basic package info. A NameNotFoundException is passed on to
        // callers of both version methods.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}
