package com.peltatia.whale.ui.activity.open_account;

import com.peltatia.whale.R;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.activity.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 选择开户账户类型: a Canadian or a mainland China account. This screen stays open under the
 * chosen flow, whose last step finishes it after a successful submit.
 */
@EActivity(R.layout.activity_account_choose)
public class AccountChooseActivity extends BaseActivity {

    @Override
    protected String setToolBarTitle() {
        return "选择开户类型";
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
    }

    @Click
    protected void tv_canada() {
        // Opens step 1 of the Canadian flow. This screen is not finished here.
        UiHelper.startOpenCanadaAccountActivity1(mActivity);
    }

    @Click
    protected void tv_china() {
        // Opens step 1 of the mainland flow. This screen is not finished here.
        UiHelper.startOpenChinaAccountActivity1(mActivity);
    }
}
