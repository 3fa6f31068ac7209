package com.peltatia.whale.ui.activity.open_account.china;

import com.peltatia.whale.R;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.activity.open_account.canada.OpenCanadaAccountActivity2;

import org.androidannotations.annotations.EActivity;

/**
 * 资产与净值 of the mainland flow: the same questions as the Canadian step 2, going on to the
 * mainland step 3.
 */
@EActivity(R.layout.activity_open_canada2)
public class OpenChinaAccountActivity2 extends OpenCanadaAccountActivity2 {

    @Override
    protected void nextStep() {
        UiHelper.startOpenChinaAccountActivity3(mActivity, mParamMap);
    }
}
