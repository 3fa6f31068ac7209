/*
 * The activity forwards its key presses to onKeyDown. All state is one flag: the first back press
 * arms it, and a second press disarms it and finishes the activity. Otherwise a runnable posted on
 * the main looper disarms it after EXIT_INTERVAL.
 */
package com.peltatia.whale.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/**
 * Back must be pressed twice within two seconds to close the activity; the first press only shows
 * a hint.
 */
public class DoubleClickExitHelper {

    /**
     * Milliseconds the first press stays armed.
     */
    private static final long EXIT_INTERVAL = 2000;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mBackPressedOnce;

    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            mBackPressedOnce = false;
        }
    };

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (mBackPressedOnce) {
            // Drops the pending reset so no callback stays queued on the main looper once the
            // activity is finishing.
            mHandler.removeCallbacks(mResetRunnable);
            mBackPressedOnce = false;
            mActivity.finish();
        } else {
            mBackPressedOnce = true;
            ToastUtils.showShort("再按一次退出程序");
            mHandler.postDelayed(mResetRunnable, EXIT_INTERVAL);
        }
        // True for both presses, so the caller consumes the event and the system's own back
        // handling does not run.
        return true;
    }
}
