/*
 * Screen where an account is bound to an email and password. tv_bind reads both fields and rejects
 * empty input. Otherwise it sends them, together with the stored token, through the
 * IHttpUrlService bind call. On success it records the binding in the shared Model, shows a toast
 * and closes.
 */
package com.peltatia.whale.ui.activity.open_account;

import android.widget.EditText;

import com.peltatia.whale.R;
import com.peltatia.whale.bean.BindEmailBean;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;
import com.peltatia.whale.ui.activity.BaseActivity;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

/**
 * 绑定邮箱: a WeChat user binds an email and a login password to the account.
 */
@EActivity(R.layout.activity_bind_email)
public class BindEmailActivity extends BaseActivity {
    @ViewById
    EditText et_email, et_password;

    @Override
    protected String setToolBarTitle() {
        return "绑定邮箱";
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
    protected void tv_bind() {
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // Both values are trimmed first, so input made only of spaces reaches this check as an
        // empty string.
        if (isEmpty(email, password)) {
            toast("邮箱或密码不能为空");
        } else {
            // The base class supplies the starting map; the token, email and password are added to
            // it.
            HashMap<String, Object> paramMap = getParamMap();
            paramMap.put("token", Model.model().token);
            paramMap.put("email", email);
            paramMap.put("password", password);
            Observable<BindEmailBean> bindResult = getAPIService(IHttpUrlService.class).getBindResult(paramMap);
            // A failure code leaves the flag unset; the base callback shows the server's message.
            initObservable(bindResult).subscribe(new BaseHttpCallBack<BindEmailBean>(mActivity) {
                @Override
                public void onSuccess(BindEmailBean bindEmailBean) {
                    // The flag is kept in the shared Model rather than on this screen, because
                    // this screen closes right away.
                    Model.model().mWeChatIsBindEmail = true;
                    toast("绑定邮箱成功");
                    finish();
                }
            });
        }
    }
}
