/*
 * Sets a login password. tv_set_password reads both fields trimmed and rejects empty or mismatched
 * input with a toast. Otherwise it sends the user token, an original password field and the new
 * password as a change-password request. The request goes through initObservable, so the loading
 * dialog appears, and on success a toast is shown and the screen closes.
 */
package com.peltatia.whale.ui.activity;

import android.widget.EditText;

import com.peltatia.whale.R;
import com.peltatia.whale.bean.ChangePasswordBean;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

@EActivity(R.layout.activity_init_password)
public class InitPasswordActivity extends BaseActivity {
    @ViewById
    EditText et_password;
    @ViewById
    EditText et_confirm_password;

    @Override
    protected String setToolBarTitle() {
        return "设置登录密码";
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
    protected void tv_set_password() {
        String password = et_password.getText().toString().trim();
        String confirmPassword = et_confirm_password.getText().toString().trim();
        // Trimming happens before the checks, so "abc " and "abc" count as matching.
        if (!isEmpty(password, confirmPassword)) {
            if (password.equals(confirmPassword)) {
                HashMap<String, Object> paramMap = getParamMap();
                paramMap.put("token", Model.model().token);
                paramMap.put("originalPwd", "");
                paramMap.put("newPwd", password);
                IHttpUrlService iHttpUrlService_changePassWord = getAPIService(IHttpUrlService.class);
                Observable<ChangePasswordBean> changePasswordResult = iHttpUrlService_changePassWord.getChangePasswordResult(paramMap);
                // BaseHttpCallBack receives mActivity. initObservable has already shown the
                // loading dialog before this subscribe runs.
                initObservable(changePasswordResult).subscribe(new BaseHttpCallBack<ChangePasswordBean>(mActivity) {
                    @Override
                    public void onSuccess(ChangePasswordBean mChangePasswordResult) {
                        toast("设置密码成功");
                        finish();
                    }
                });
            } else {
                toast("两次输入密码不一致");
            }
        } else {
            toast("输入密码不能为空");
        }
    }


}
