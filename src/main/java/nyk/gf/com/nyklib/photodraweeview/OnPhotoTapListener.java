/*
 * Callback receiving the tapped view and the tap's x and y.
 */
package nyk.gf.com.nyklib.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
