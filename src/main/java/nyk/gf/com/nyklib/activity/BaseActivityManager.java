package nyk.gf.com.nyklib.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stack of open activities. BaseActivity adds each screen when it is created and takes
 * it off again when it is destroyed, so any screen can look up or close another one by its class.
 */
public class BaseActivityManager {

    /**
     * Oldest first; the last entry is the screen opened most recently.
     */
    private final List<Activity> mActivityStack = new ArrayList<Activity>();

    /**
     * Adding an activity that is already on the stack does nothing.
     */
    public void addActivity(Activity activity) {
        // contains compares references, so the same screen is never listed twice.
        if (activity != null && !mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    /**
     * Takes the activity off the stack and finishes it, unless it is finishing already (as it is
     * when this runs from its own onDestroy).
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish is called, so when the activity's onDestroy calls back here
            // there is nothing left to remove.
            mActivityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        // A copy is walked, because finishActivity removes entries from the stack.
        for (Activity activity : new ArrayList<Activity>(mActivityStack)) {
            // Exact class match only: subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * The most recently opened activity of the given class that is still on the stack, or null
     * when none is open.
     */
    public Activity getActivity(Class<?> cls) {
        // Searched from the end, so the newest instance wins when several are open. Returns null
        // when none is open.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }
}
