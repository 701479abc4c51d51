/* Stand-in for the share/sign-in SDK's UMImage (the SDK can't be had here): the image attached to
 * a share, from a URL or a drawable resource. No platform is reached, so it is not loaded. */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Share image.
 */
public class UMImage {

    /** An image at a web address. */
    public UMImage(Context context, String imageUrl) {
    }

    /** An image from the app's drawables. */
    public UMImage(Context context, int resId) {
    }
}
