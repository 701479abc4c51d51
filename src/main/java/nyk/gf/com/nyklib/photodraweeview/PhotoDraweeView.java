/*
 * Keeps one Matrix, concatenated onto the canvas in onDraw, and changes it from three sources:
 * pinches through the ScaleGestureDetector, one-finger drags and flings through handleDrag, and
 * taps through the GestureDetector. Pinches and drags reach the matrix through mGestureListener,
 * while double taps and flings post runnables that change it frame by frame. After every change
 * checkMatrixAndInvalidate pulls the photo back within the view, which needs the image size given
 * to update(); until then getDisplayRect returns null and the bounds check does nothing. The
 * bounds check also records mScrollEdge, which onDrag reads to decide whether the parent may take
 * over the touch.
 */
package nyk.gf.com.nyklib.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Zoomable Fresco drawee for full-screen photos: pinch to zoom (1x to 3x), drag and fling a
 * zoomed photo, double-tap to step through 1x, 1.75x and 3x. A single tap goes to the
 * OnPhotoTapListener with the tap's place on the photo as fractions of its width and height.
 * While the photo's edge is reached, a drag is left to the parent, so a ViewPager can turn pages.
 * <p>
 * The zoom is a matrix applied to the whole drawing; update() must be given the decoded image's
 * size (from the controller listener) so the photo's bounds are known.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /**
     * Scale 1 is the identity matrix, i.e. the photo as the hierarchy fits it; getScale reads the
     * current value back from the matrix.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;
    /**
     * Length in milliseconds of the animated zoom started by zoomTo.
     */
    private static final long ZOOM_DURATION = 200L;

    /**
     * Which sides of the zoomed photo touch the view's sides; a drag towards such a side is left
     * to the parent.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /**
     * The only zoom and pan state; every gesture post-concatenates onto it, and update() resets it
     * to identity.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Reused by every getDisplayRect call, so a caller must read it before the next call
     * overwrites it.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final Interpolator mZoomInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * -1 in both fields means no size is known yet, and getDisplayRect returns null.
     */
    private int mImageInfoWidth = -1;
    private int mImageInfoHeight = -1;
    /**
     * Starts as EDGE_BOTH, so drags go to the parent until a bounds check has run.
     */
    private int mScrollEdge = EDGE_BOTH;

    private OnPhotoTapListener mPhotoTapListener;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private float mLastTouchX;
    private float mLastTouchY;
    private boolean mIsDragging;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Kept so that the next ACTION_DOWN can stop a fling still running.
     */
    private FlingRunnable mCurrentFling;

    /**
     * Turns the raw gestures into changes of the matrix.
     */
    private final OnScaleDragGestureListener mGestureListener = new OnScaleDragGestureListener() {

        @Override
        public void onDrag(float dx, float dy) {
            // While a pinch is in progress, finger movement is not also applied as a pan.
            if (mScaleDetector.isInProgress()) {
                return;
            }
            mMatrix.postTranslate(dx, dy);
            // A drag past the photo's edge is undone here by checkMatrixBounds, so the photo stops
            // at its edge.
            checkMatrixAndInvalidate();
            ViewParent parent = getParent();
            // The parent may intercept when the photo fits the width, or at the left edge with the
            // finger moving right, or at the right edge moving left; a move of under one pixel,
            // e.g. dx = 0.5, does not count. Otherwise the parent stays blocked from ACTION_DOWN.
            if (parent != null && (mScrollEdge == EDGE_BOTH
                    || (mScrollEdge == EDGE_LEFT && dx >= 1f)
                    || (mScrollEdge == EDGE_RIGHT && dx <= -1f))) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }

        @Override
        public void onFling(float startX, float startY, float vX, float vY) {
            mCurrentFling = new FlingRunnable(getContext());
            // The velocities were already negated in handleDrag into scroll-offset direction.
            mCurrentFling.fling((int) vX, (int) vY);
            postOnAnimation(mCurrentFling);
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            // Only zooming in is stopped at MAX_SCALE, and only once it is reached, so one step
            // can overshoot: at 2.9 a factor of 1.1 gives 3.19. Zooming out is never stopped here;
            // onScaleEnd springs it back.
            if (getScale() < MAX_SCALE || scaleFactor < 1f) {
                mMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                checkMatrixAndInvalidate();
            }
        }

        @Override
        public void onScaleEnd() {
            // A photo pinched below its fitted size springs back.
            if (getScale() < MIN_SCALE) {
                // The centre is read at once, since rect is the shared mDisplayRect.
                RectF rect = getDisplayRect();
                if (rect != null) {
                    zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                }
            }
        }
    };

    public PhotoDraweeView(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor would poison the matrix for good, so that event is
                // dropped.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                mGestureListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                mGestureListener.onScaleEnd();
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed single taps arrive only after the double-tap timeout, so a double tap
                // does not also give a photo tap.
                if (mPhotoTapListener == null) {
                    return false;
                }
                // Before update() has given the image's size, the whole view counts as the photo.
                RectF rect = getDisplayRect();
                if (rect == null) {
                    rect = new RectF(0, 0, getWidth(), getHeight());
                }
                // The size check keeps the divisions below away from zero; a tap at x = 250 on a
                // photo spanning 0..1000 gives 0.25.
                if (rect.contains(e.getX(), e.getY()) && rect.width() > 0 && rect.height() > 0) {
                    mPhotoTapListener.onPhotoTap(PhotoDraweeView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Cycles 1 to 1.75 to 3 and back to 1 around the tap point; a pinched scale of 2.0
                // goes to 3, and 1.2 goes to 1.75.
                float scale = getScale();
                if (scale < MID_SCALE) {
                    zoomTo(MID_SCALE, e.getX(), e.getY());
                } else if (scale < MAX_SCALE) {
                    zoomTo(MAX_SCALE, e.getX(), e.getY());
                } else {
                    zoomTo(MIN_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Takes the decoded image's size and shows the photo fitted again, unzoomed.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageInfoWidth = imageInfoWidth;
        mImageInfoHeight = imageInfoHeight;
        // Any zoom from the previous image is dropped.
        mMatrix.reset();
        checkMatrixAndInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore keep the matrix from staying on the canvas after this view has
        // drawn.
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The pager may only take over once a drag reaches the photo's edge.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Touching the photo stops a running fling where it is.
                cancelFling();
                break;
            default:
                break;
        }
        // The scale detector runs first so that isInProgress is already current when handleDrag
        // calls onDrag; returning true keeps the rest of the gesture coming to this view.
        mScaleDetector.onTouchEvent(ev);
        handleDrag(ev);
        mGestureDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * Follows one pointer: moves past the touch slop become onDrag calls, and a fast lift becomes
     * onFling.
     */
    private void handleDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                // A new tracker each gesture, recycled in releaseDrag.
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    // Falls back to the first pointer if the followed one is not in this event.
                    index = 0;
                }
                float x = ev.getX(index);
                float y = ev.getY(index);
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // The slop is tested only until the drag starts: with a slop of 8, a move of
                    // (5, 6) is about 7.8 and does not start one.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    mGestureListener.onDrag(dx, dy);
                    // The last position moves only while dragging, so the distance gathered below
                    // the slop is applied in full by the first onDrag.
                    mLastTouchX = x;
                    mLastTouchY = y;
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the followed finger lifts, another one takes over.
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == mActivePointerId) {
                    // The remaining pointer is index 1 if index 0 lifted, else index 0.
                    int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newIndex);
                    mLastTouchX = ev.getX(newIndex);
                    mLastTouchY = ev.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = ev.getX();
                    mLastTouchY = ev.getY();
                    mVelocityTracker.addMovement(ev);
                    // Pixels per second, the same unit as the minimum fling velocity it is
                    // compared with.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vX = mVelocityTracker.getXVelocity();
                    float vY = mVelocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                        // Negated because FlingRunnable works in scroll offsets, which grow as the
                        // content moves left or up.
                        mGestureListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                releaseDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseDrag();
                break;
            default:
                break;
        }
    }

    private void releaseDrag() {
        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        mIsDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private float getScale() {
        mMatrix.getValues(mMatrixValues);
        // Length of the matrix's x axis, sqrt(scaleX² + skewY²); with no rotation it is just
        // MSCALE_X, e.g. 2 for 2x.
        return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
                + mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
    }

    /**
     * Where the photo is drawn in the view now, or null before update() gave its size.
     */
    private RectF getDisplayRect() {
        if (mImageInfoWidth == -1 && mImageInfoHeight == -1) {
            return null;
        }
        mDisplayRect.set(0, 0, mImageInfoWidth, mImageInfoHeight);
        GenericDraweeHierarchy hierarchy = getHierarchy();
        // The hierarchy writes into the rect where it draws the image before zoom; mapRect then
        // applies the zoom and pan.
        hierarchy.getActualImageBounds(mDisplayRect);
        mMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void checkMatrixAndInvalidate() {
        checkMatrixBounds();
        invalidate();
    }

    /**
     * Keeps the photo on screen: a side smaller than the view is centred, a larger one may not
     * leave a gap at either end.
     */
    private void checkMatrixBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float deltaX = 0;
        float deltaY = 0;
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (rect.height() <= viewHeight) {
            // Example: view height 1000, photo height 600 with top 300, so deltaY = 200 - 300 =
            // -100 and the photo is centred.
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            // A photo taller than the view may leave no gap: top 50 gives deltaY = -50.
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (rect.width() <= viewWidth) {
            // The horizontal pass also records which sides touch the view for onDrag.
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            mScrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            mScrollEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            mScrollEdge = EDGE_RIGHT;
        } else {
            mScrollEdge = EDGE_NONE;
        }
        // Both corrections go into one translation applied after the change that caused them.
        mMatrix.postTranslate(deltaX, deltaY);
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // The start scale is read now; the animation runs from the next message.
        post(new AnimatedZoomRunnable(getScale(), scale, focusX, focusY));
    }

    private void cancelFling() {
        if (mCurrentFling != null) {
            mCurrentFling.cancel();
            mCurrentFling = null;
        }
    }

    /**
     * Scales from one zoom to another over ZOOM_DURATION, around a fixed point.
     */
    private class AnimatedZoomRunnable implements Runnable {
        private final float mFocalX;
        private final float mFocalY;
        private final long mStartTime;
        private final float mZoomStart;
        private final float mZoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            mFocalX = focalX;
            mFocalY = focalY;
            mStartTime = System.currentTimeMillis();
            mZoomStart = currentZoom;
            mZoomEnd = targetZoom;
        }

        @Override
        public void run() {
            // Clamped so that the last frame lands exactly on mZoomEnd.
            float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION);
            t = mZoomInterpolator.getInterpolation(t);
            float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
            // The change is taken relative to the matrix's current scale, so each frame scales
            // only the rest of the way: going from 1 to 1.75, an eased t of 0.5 wants 1.375, and
            // from a current 1.2 that is a post-scale of about 1.146.
            float deltaScale = scale / getScale();
            mMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
            checkMatrixAndInvalidate();
            // Runs again each animation frame until t reaches 1.
            if (t < 1f) {
                postOnAnimation(this);
            }
        }
    }

    /**
     * Moves a zoomed photo on after a fling, slowing down, until its edge is reached.
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller mScroller;
        private int mCurrentX;
        private int mCurrentY;

        FlingRunnable(Context context) {
            mScroller = new OverScroller(context);
        }

        void cancel() {
            mScroller.forceFinished(true);
        }

        /**
         * The velocities are those of the content moving under the finger, reversed.
         */
        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // The offset is how far the photo's left or top edge lies past the view's: a left of
            // -300 gives startX 300.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX;
            int maxX;
            int minY;
            int maxY;
            // A photo 1500 wide in a view 1000 wide can be scrolled from 0 to 500; an axis that
            // fits is pinned to its start offset.
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            mCurrentX = startX;
            mCurrentY = startY;
            if (startX != maxX || startY != maxY) {
                mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // Finished when the fling never started or was cancelled, which ends the frame chain.
            if (mScroller.isFinished()) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                int newX = mScroller.getCurrX();
                int newY = mScroller.getCurrY();
                // The offset grows as the content moves left, so the matrix moves by the
                // difference reversed: currX going from 300 to 320 translates by -20.
                mMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
                // The bounds check ends the motion at the photo's edge even while the scroller
                // still runs.
                checkMatrixAndInvalidate();
                mCurrentX = newX;
                mCurrentY = newY;
                postOnAnimation(this);
            }
        }
    }
}
