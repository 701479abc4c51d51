/*
 * Callback receiving a scale factor and the focus point's x and y.
 */
package nyk.gf.com.nyklib.photodraweeview;

public interface OnScaleChangeListener{

    void onScaleChange(float scaleFactorm, float focusX, float focusY);
}
