/*
 * Shows a full-screen splash, then after 1.8 seconds opens the guide on first entry or the login
 * screen otherwise, and finishes itself.
 */
package com.peltatia.whale.ui.activity;

import android.view.WindowManager;

import com.peltatia.whale.R;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.ui.UiHelper;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * description:启动界面
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    private boolean mIsFirstEnter;

    @Override
    protected String setToolBarTitle() {
        return null;
    }

    @Override
    protected boolean isSetToolBarIcon() {
        return false;
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void OtherOperates() {
        // The default of true means a fresh install with no stored value goes to the guide.
        mIsFirstEnter = Utility.getPref("isFirstEnter", true);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        enterMainActivity();

    }

    /**
     * AndroidAnnotations runs this on the main thread 1800 ms after the call, and mIsFirstEnter is
     * already read by then.
     */
    @UiThread(delay = 1800L)
    protected void enterMainActivity() {
        if (mIsFirstEnter) {
            UiHelper.startGuideActivity(mActivity);
        } else {
            UiHelper.startLoginActivity(mActivity);
        }
        finish();
    }
}
