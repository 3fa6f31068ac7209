package com.peltatia.whale.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities, so a flow can close its screens by class.
 */
public class AppManager {

    /**
     * The instance is created eagerly, so the whole process shares one stack.
     */
    private static final AppManager sInstance = new AppManager();

    private final Stack<Activity> mActivityStack = new Stack<>();

    public static AppManager getAppManager() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are ignored, so each activity is on the stack at most once.
        if (!mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    /** The activity added last, or null. */
    public Activity currentActivity() {
        // The last added activity is not necessarily the one in front.
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    /** Takes the activity off the stack and finishes it unless it is already finishing. */
    public void finishActivity(Activity activity) {
        // The activity is removed even if it is already finishing; removing null or an absent
        // activity changes nothing.
        mActivityStack.remove(activity);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every activity on the stack whose class is exactly cls. */
    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy because finishActivity removes from the stack, which would
        // break iteration of the stack itself.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            // Only an exact class match counts; subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
}
