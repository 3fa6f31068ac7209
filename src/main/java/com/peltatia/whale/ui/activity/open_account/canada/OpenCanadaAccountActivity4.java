/*
 * Reuses the mainland step 4 screen and its layout, and overrides two hooks. readyPhoto loads the
 * two ID photos from the Canadian keys, and finishSteps closes all four Canadian step screens
 * through AppManager.
 */
package com.peltatia.whale.ui.activity.open_account.canada;

import com.peltatia.whale.R;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.ui.activity.open_account.china.OpenChinaAccountActivity4;
import com.peltatia.whale.utils.AppManager;

import java.io.IOException;

import org.androidannotations.annotations.EActivity;

/**
 * 协议 of the Canadian flow: the agreement, signature and submit of the mainland step 4, with the
 * photos OpenCanadaAccountActivity3 stored.
 */
@EActivity(R.layout.activity_open_china4)
public class OpenCanadaAccountActivity4 extends OpenChinaAccountActivity4 {

    @Override
    protected void readyPhoto() throws IOException, ClassNotFoundException {
        // These keys are the same strings that OpenCanadaAccountActivity3.nextStep writes.
        mImage1 = (byte[]) Utility.readObject("mImage1_canada");
        mImage2 = (byte[]) Utility.readObject("mImage2_canada");
    }

    @Override
    protected void finishSteps() {
        // AndroidAnnotations starts the generated underscore subclasses, so those are the classes
        // AppManager is asked to finish.
        AppManager.getAppManager().finishActivity(OpenCanadaAccountActivity1_.class);
        AppManager.getAppManager().finishActivity(OpenCanadaAccountActivity2_.class);
        AppManager.getAppManager().finishActivity(OpenCanadaAccountActivity3_.class);
        AppManager.getAppManager().finishActivity(OpenCanadaAccountActivity4_.class);
    }
}
