/*
 * Callbacks for drag offsets, fling start and velocity, scaling about a focus point, and scale
 * end.
 */
package nyk.gf.com.nyklib.photodraweeview;

public interface OnScaleDragGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float vX, float vY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();

}
