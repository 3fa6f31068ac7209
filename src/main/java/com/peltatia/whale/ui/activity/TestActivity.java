/*
 * An empty test page with a toolbar icon that calls setNewsAndSetting during setup.
 */
package com.peltatia.whale.ui.activity;

import com.peltatia.whale.R;

import org.androidannotations.annotations.EActivity;

/**
 * description: 测试
 */
@EActivity(R.layout.activity_test)
public class TestActivity extends BaseActivity {

    @Override
    protected String setToolBarTitle() {
        return "测试页面";
    }

    @Override
    protected boolean isSetToolBarIcon() {
        return true;
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void OtherOperates() {
        // This is the only work the page does, and it runs through the BaseActivity helper.
        setNewsAndSetting();
    }
}
