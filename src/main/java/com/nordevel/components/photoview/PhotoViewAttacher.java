package com.nordevel.components.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Zoom and pan for a PhotoView: pinch to zoom (1x to 3x), double tap to zoom in and out,
 * drag to move a zoomed photo, single tap on the photo reported to an OnPhotoTapListener. While a
 * zoomed photo can still move sideways the parent (a ViewPager) is kept from taking the drag; at
 * the photo's edge the parent may page.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Tap on the photo itself. x and y are the tap's place on the photo, from 0 to 1 of its width
     * and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 1.75f;
    static final float MAX_SCALE = 3.0f;
    private static final int ZOOM_DURATION = 200;

    private final View mView;
    /**
     * Only scales and translations are ever posted, so MSCALE_X is the zoom factor that getScale
     * reads.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Reused buffer, so getScale allocates nothing per touch event.
     */
    private final float[] mMatrixValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private OnPhotoTapListener mPhotoTapListener;
    /** Size of the image in pixels; 0 until known, the whole view counts as the photo then. */
    private int mImageWidth;
    private int mImageHeight;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public PhotoViewAttacher(View view) {
        mView = view;
        // Taking the touch listener means every gesture on the view goes through onTouch.
        mView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // A non-finite factor is dropped so the matrix never holds NaN or
                        // infinity.
                        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                            return false;
                        }
                        float scale = getScale();
                        // Scaling is allowed only if there is room in the gesture's direction: at
                        // 3x only shrinking, at 1x only growing.
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                            // The result is clamped to the range. For example, scale 2.8 with
                            // factor 1.2 gives 3.36, clamped to 3.0, so ratio = 3.0 / 2.8 ≈ 1.071.
                            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                            float ratio = target / scale;
                            mSuppMatrix.postScale(ratio, ratio, detector.getFocusX(), detector.getFocusY());
                            checkBoundsAndApply();
                        }
                        // Returning true even at a limit makes the detector drop that movement
                        // instead of adding it to the next factor.
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(view.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (mPhotoTapListener != null) {
                            RectF rect = getDisplayRect();
                            // Taps in the empty bands around a fitted photo are ignored. For
                            // example, rect left 0 and width 1080 with a tap at x 540 gives x =
                            // 0.5.
                            if (rect.contains(e.getX(), e.getY())) {
                                mPhotoTapListener.onPhotoTap(mView,
                                        (e.getX() - rect.left) / rect.width(),
                                        (e.getY() - rect.top) / rect.height());
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        float scale = getScale();
                        float target;
                        // Double taps cycle through 1x, 1.75x, 3x and back to 1x.
                        if (scale < MID_SCALE) {
                            target = MID_SCALE;
                        } else if (scale < MAX_SCALE) {
                            target = MAX_SCALE;
                        } else {
                            target = MIN_SCALE;
                        }
                        zoomTo(target, e.getX(), e.getY());
                        return true;
                    }
                });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Size of the photo inside the view, once loaded; the photo is fitted in the view's center.
     */
    void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
        // A new image starts unzoomed.
        mSuppMatrix.reset();
        mView.invalidate();
    }

    /** User zoom and pan, to be applied on top of the fitted photo when drawing. */
    Matrix getDrawMatrix() {
        return mSuppMatrix;
    }

    float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /** The photo's fitted rect, before zoom. */
    private RectF getBaseRect() {
        float viewWidth = mView.getWidth() - mView.getPaddingLeft() - mView.getPaddingRight();
        float viewHeight = mView.getHeight() - mView.getPaddingTop() - mView.getPaddingBottom();
        RectF rect = new RectF(mView.getPaddingLeft(), mView.getPaddingTop(),
                mView.getPaddingLeft() + viewWidth, mView.getPaddingTop() + viewHeight);
        // With an unknown image size or an empty view, the whole content area is used, which also
        // avoids dividing by zero.
        if (mImageWidth > 0 && mImageHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            // Worked example: a 1080x1920 view and a 2000x1000 image give fit = min(0.54, 1.92) =
            // 0.54, so the photo is 1080x540 and top moves down by 690.
            float fit = Math.min(viewWidth / mImageWidth, viewHeight / mImageHeight);
            float w = mImageWidth * fit;
            float h = mImageHeight * fit;
            rect.left += (viewWidth - w) / 2f;
            rect.top += (viewHeight - h) / 2f;
            rect.right = rect.left + w;
            rect.bottom = rect.top + h;
        }
        return rect;
    }

    /** Where the photo is shown now, zoom and pan included. */
    private RectF getDisplayRect() {
        // The rect is shared and overwritten by the next call, so callers use it right away.
        mDisplayRect.set(getBaseRect());
        mSuppMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Keeps the photo on screen: a photo smaller than the view is centred, a larger one may not
     * leave a gap at an edge.
     */
    private void checkBoundsAndApply() {
        RectF rect = getDisplayRect();
        float viewWidth = mView.getWidth();
        float viewHeight = mView.getHeight();
        float dx = 0;
        float dy = 0;
        // For example, view height 1920, photo height 540 and top 600 give dy = 690 - 600 = 90,
        // which centres the photo.
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        // Posted after any scale, so dx and dy are in screen pixels.
        mSuppMatrix.postTranslate(dx, dy);
        mView.invalidate();
    }

    /** True when the zoomed photo can still move in the direction of a drag of dx pixels. */
    private boolean canPan(float dx) {
        RectF rect = getDisplayRect();
        // The 1px and 0.5px margins absorb float rounding, so a fitted photo, or one resting at an
        // edge, counts as unable to pan.
        if (rect.width() <= mView.getWidth() + 1) {
            return false;
        }
        // A positive dx (finger moving right) can pan only while the left edge is off screen; a
        // negative dx only while the right edge is.
        return dx > 0 ? rect.left < -0.5f : rect.right > mView.getWidth() + 0.5f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ViewParent parent = v.getParent();
        // Both detectors see every event, including the ones the switch below handles.
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mDragging = false;
                // A zoomed photo keeps the first moves; the parent gets them back at an edge.
                if (parent != null && getScale() > MIN_SCALE) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (parent != null) {
                    // A second finger means a pinch, so the parent must not take the gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float dx = x - mLastX;
                float dy = y - mLastY;
                // Dragging needs exactly one finger, no pinch in progress, and a zoomed photo.
                if (!mScaleDetector.isInProgress() && ev.getPointerCount() == 1 && getScale() > MIN_SCALE) {
                    // The pager gets the gesture only at the start of a mostly sideways move. Once
                    // a drag has begun, the photo just stops at its edge.
                    if (!mDragging && Math.abs(dx) > Math.abs(dy) && !canPan(dx) && parent != null) {
                        // At the edge: let the pager page.
                        parent.requestDisallowInterceptTouchEvent(false);
                    } else {
                        mDragging = true;
                        mSuppMatrix.postTranslate(dx, dy);
                        checkBoundsAndApply();
                    }
                }
                // The last position is updated even when nothing moved, so each delta is measured
                // from the previous event.
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue the drag from the finger that stays down.
                int remaining = ev.getActionIndex() == 0 ? 1 : 0;
                mLastX = ev.getX(remaining);
                mLastY = ev.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                }
                break;
        }
        // Every event is consumed so the view receives the whole gesture.
        return true;
    }

    /**
     * Zooms to a scale around a point, animated over a short time.
     */
    private void zoomTo(final float targetScale, final float focusX, final float focusY) {
        final float startScale = getScale();
        final long startTime = System.currentTimeMillis();
        Runnable step = new Runnable() {
            @Override
            public void run() {
                // t is the elapsed fraction, e.g. 100ms of 200 gives 0.5. It is capped at 1 so the
                // last frame lands exactly on the target.
                float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
                float scale = startScale + (targetScale - startScale) * mInterpolator.getInterpolation(t);
                // postScale multiplies the current scale, so the step is relative. For example, a
                // wanted 1.375 with a current 1.2 gives ratio ≈ 1.146.
                float ratio = scale / getScale();
                mSuppMatrix.postScale(ratio, ratio, focusX, focusY);
                // Bounds are enforced every frame, so the photo never drifts off-centre
                // mid-animation.
                checkBoundsAndApply();
                if (t < 1f) {
                    postOnAnimation(this);
                }
            }
        };
        postOnAnimation(step);
    }

    private void postOnAnimation(Runnable runnable) {
        // postOnAnimation exists from API 16. Below that, a 16ms delay stands in for one frame at
        // 60fps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SDK16.postOnAnimation(mView, runnable);
        } else {
            mView.postDelayed(runnable, 16);
        }
    }
}
