/*
 * Pull-to-refresh header for the swipetoloadlayout library that plays a frame animation. The
 * layout calls its trigger callbacks: onRefresh starts the animation loaded in onFinishInflate,
 * and onComplete and onReset stop it. The remaining callbacks only log or compute a value.
 */
package nyk.gf.com.nyklib.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

import nyk.gf.com.nyklib.R;
import nyk.gf.com.nyklib.utils.LogUtil;

public class NanyikuHeaderView extends ImageView implements SwipeTrigger, SwipeRefreshTrigger {

    private final String TAG = "NanyikuHeaderView";

    private int mTriggerOffset;
    private int mFinalOffset;

    private AnimationDrawable mAnimDrawable;

    public NanyikuHeaderView(Context context) {
        super(context);
    }

    public NanyikuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor reads the trigger and final offsets from dimension resources; the
     * other two leave both at 0.
     */
    public NanyikuHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTriggerOffset = context.getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_google);
        mFinalOffset = context.getResources().getDimensionPixelOffset(R.dimen.refresh_final_offset_google);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Any failure, including a drawable that is not an AnimationDrawable, is swallowed and
        // leaves mAnimDrawable null. Each callback that uses the drawable checks for null first.
        try {
            setImageResource(R.drawable.nyk_header);
            mAnimDrawable = (AnimationDrawable) getDrawable();

            LogUtil.e(TAG, "onFinishInflate");

        } catch (Exception e) {
        }
    }

    @Override
    public void onRefresh() {

        // The animation starts only when it is idle, so a repeated refresh call leaves a running
        // animation untouched.
        if (mAnimDrawable != null && !mAnimDrawable.isRunning()) mAnimDrawable.start();

        LogUtil.e(TAG, "onRefresh");
    }

    @Override
    public void onPrepare() {
        LogUtil.e(TAG, "onPrepare");

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        float progress = (float) y / (float) mTriggerOffset;

    }

    @Override
    public void onRelease() {
        LogUtil.e(TAG, "onRelease");

    }

    @Override
    public void onComplete() {

        // Also clears any view animation, whereas onReset only stops the drawable.
        if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
            clearAnimation();
        }

        LogUtil.e(TAG, "onComplete");
    }

    @Override
    public void onReset() {

        if (mAnimDrawable != null && mAnimDrawable.isRunning()) mAnimDrawable.stop();

        LogUtil.e(TAG, "onComplete");
    }

    public static String getResUrl(Context context, int resourceId) {
        return String.format("res://%s/%d", context.getPackageName(), resourceId);
    }
}
