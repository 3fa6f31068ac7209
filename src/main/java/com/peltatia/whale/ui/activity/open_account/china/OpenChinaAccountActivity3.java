package com.peltatia.whale.ui.activity.open_account.china;

import com.peltatia.whale.R;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.activity.open_account.canada.OpenCanadaAccountActivity3;

import java.io.IOException;

import org.androidannotations.annotations.EActivity;

/**
 * 上传证件 of the mainland flow: the Canadian step 3, storing the photos under the keys
 * OpenChinaAccountActivity4 reads.
 */
@EActivity(R.layout.activity_open_canada3)
public class OpenChinaAccountActivity3 extends OpenCanadaAccountActivity3 {

    @Override
    protected void nextStep() throws IOException {
        // These keys differ from the Canadian ones, so the two flows never read each other's
        // photos.
        Utility.writeObject("mImage1_china", mImage1);
        Utility.writeObject("mImage2_china", mImage2);
        UiHelper.startOpenChinaAccountActivity4(mActivity, mParamMap);
    }
}
