/*
 * Runs the email login screen, plus shortcuts to registration, password reset, visitor mode and
 * WeChat login. A login first posts the email, password, device UUID, phone model, OS and app
 * version for a token. If the token is non-empty, a second request fetches the profile and first
 * account and copies them into the shared Model singleton before the main screen opens. The last
 * stored email is prefilled. WeChat results come back through an EventBus subscription that lives
 * from initListener until onDestroy.
 */
package com.peltatia.whale.ui.activity;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.peltatia.whale.R;
import com.peltatia.whale.bean.LoginDataBean;
import com.peltatia.whale.bean.LoginTokenBean;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.eventBus.WeiXinBus;
import com.peltatia.whale.global.Constants;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.utils.UuidUtils;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * description:登录界面
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    /**
     * Both fields are resolved in initViewData from the included account and password layouts, so
     * OtherOperates and view_login rely on it having run first.
     */
    private EditText mAccount_edit;
    private EditText mPassword_edit;
    /**
     * Each of these is an included row whose text1 child is the label and whose edit1 child is the
     * input, which is why initViewData looks both up by the same ids.
     */
    @ViewById
    View account, password;
    @ViewById
    TextView view_login;
    @ViewById
    TextView register;

    @ViewById
    TextView tv_content;
    @ViewById
    TextView resetPassword;

    @ViewById
    TextView visiter;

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

        ((TextView) account.findViewById(R.id.text1)).setText("邮箱地址");
        ((TextView) password.findViewById(R.id.text1)).setText("密码");
        mAccount_edit = (EditText) account.findViewById(R.id.edit1);
        mAccount_edit.setHint("请输入登录邮箱");
        mPassword_edit = (EditText) password.findViewById(R.id.edit1);
        mPassword_edit.setHint("请输入登录密码");
        // Combining the text class with the password variation masks the typed characters.
        mPassword_edit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

        Utility.setEditTextDismissKeyboard(mPassword_edit, this);

        view_login.setText("登录");
        tv_content.setText("快捷登录");


    }

    @Override
    protected void initListener() {
        // Registration is required for weChatLoginResult to receive WeiXinBus events, and it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void OtherOperates() {
        // The screen starts in visitor mode, and only a completed login in view_login switches
        // visiter back to false.
        Model.model().visiter = true;

        // Only the email is prefilled in practice, because a successful login now stores an empty
        // password.
        String user_email = Utility.getPref("user_email");
        String user_password = Utility.getPref("user_password");
        if (!isEmpty(user_email)) {
            mAccount_edit.setText(user_email);
        }
        if (!isEmpty(user_password)) {
            mPassword_edit.setText(user_password);
        }
    }

    @Click
    protected void view_login() {
        final String account = mAccount_edit.getText().toString().trim();
        final String password = mPassword_edit.getText().toString().trim();
        // Both values are trimmed first, so an input of only spaces counts as empty and no request
        // is sent.
        if (isEmpty(account, password)) {
            toast("密码或账号不能为空");
        } else {
            final IHttpUrlService apiService = getAPIService(IHttpUrlService.class);

            // The token request body carries the credentials plus device identity taken from the
            // shared Model.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("email", account);
            hashMap.put("password", password);
            hashMap.put("uuid", UuidUtils.getUUID());
            hashMap.put("model", Model.model().phoneModel);
            hashMap.put("os", Model.model().os);
            hashMap.put("version", Model.model().version);

            Observable<LoginTokenBean> loginToken = apiService.getLoginToken(hashMap);
            initObservable(loginToken)
                    .subscribe(new BaseHttpCallBack<LoginTokenBean>(mActivity) {
                        @Override
                        public void onSuccess(LoginTokenBean loginTokenBean) {
                            // The token is stored before it is checked, so an empty token still
                            // overwrites any previous one in the Model.
                            Model.model().token = loginTokenBean.getData();

                            final IHttpUrlService apiService = getAPIService(IHttpUrlService.class);

                            if (!isEmpty(Model.model().token)) {
                                Model.model().hasPassword = true;
                                String user_email = Utility.getPref("user_email");
                                // When a different email logs in, every stored preference is
                                // cleared before the new email is written, so the new email
                                // survives the clear.
                                if (!user_email.equals(account)) {
                                    Utility.cleanPref();
                                }
                                Utility.storePref("user_email", account);
                                // The password is not kept on the device; this clears one an earlier version kept.
                                Utility.storePref("user_password", "");

                                // The profile request can only start once a token exists, because
                                // it is keyed on that token.
                                Observable<LoginDataBean> loginData = apiService.getLoginData2Email(Model.model().token);

                                initObservable(loginData)
                                        .subscribe(new BaseHttpCallBack<LoginDataBean>(mActivity) {
                                            @Override
                                            public void onSuccess(LoginDataBean loginDataBean) {
                                                LoginDataBean.DataBean loginDataBeanData = loginDataBean.getData();

                                                // With no profile data, the account status is reset
                                                // but nothing navigates, so the user stays on this
                                                // screen.
                                                if (isEmpty(loginDataBeanData)) {
                                                    Model.model().accountData = new Model.AccountData();
                                                    Model.model().accountData.status = "";
                                                } else {
                                                    // The profile fields are copied into the Model,
                                                    // where other screens read them. SettingsActivity,
                                                    // for example, uses nickname, mLoginByWechat and
                                                    // emailVerified.
                                                    Model.model().hasTransactionPassword = loginDataBeanData.isHasTransactionPassword();

                                                    Model.model().nickname = loginDataBeanData.getNickname();
                                                    Model.model().fullName = loginDataBeanData.getFullName();
                                                    Model.model().mLoginByWechat = loginDataBeanData.getLoginByWechat();

                                                    //存储未读消息数量
                                                    int unreadMessageCount = loginDataBeanData.getUnreadMessageCount();
                                                    if (!isEmpty(unreadMessageCount)) {
                                                        Utility.storePref("unreadMessageCount", unreadMessageCount);
                                                    }

                                                    // Only the first account in the list is used. An
                                                    // empty list leaves the account status empty.
                                                    List<LoginDataBean.DataBean.AccountsBean> accounts = loginDataBeanData.getAccounts();
                                                    if (accounts.size() > 0) {
                                                        LoginDataBean.DataBean.AccountsBean accountsBean = accounts.get(0);
                                                        Model.model().accountData = new Model.AccountData();
                                                        Model.model().accountData.status = accountsBean.getStatus();
                                                        // Balances and identifiers are copied only for an
                                                        // account whose status is "S". Any other status
                                                        // replaces the account data with an empty status.
                                                        if (accountsBean.getStatus().equals("S")) {

                                                            // A non-empty currency is saved as the current money
                                                            // unit preference.
                                                            String currency = accountsBean.getCurrency();
                                                            if (!isEmpty(currency)) {
                                                                Utility.storePref("CurrentMoneyUnit", currency);
                                                            }

                                                            Model.model().accountData.accountId = accountsBean.getId();
                                                            Model.model().accountData.type = accountsBean.getType();
                                                            // The numeric amounts are kept as strings in
                                                            // AccountData via String.valueOf.
                                                            Model.model().accountData.ibBalance = String.valueOf(accountsBean.getIbBalance());
                                                            Model.model().accountData.ibNetLiquidity = String.valueOf(accountsBean.getIbNetLiquidity());
                                                            Model.model().accountData.availableCash = String.valueOf(accountsBean.getAvailableCash());
                                                            Model.model().accountData.totalReturn = String.valueOf(accountsBean.getTotalReturn());
                                                            Model.model().accountData.totalReturnRate = String.valueOf(accountsBean.getTotalReturnRate());

                                                        } else {
                                                            Model.model().accountData = new Model.AccountData();
                                                            Model.model().accountData.status = "";
                                                        }
                                                    } else {
                                                        Model.model().accountData = new Model.AccountData();
                                                        Model.model().accountData.status = "";
                                                    }

                                                    // These flags are set only on the branch with
                                                    // profile data, just before the main screen opens
                                                    // and this activity finishes.
                                                    Model.model().loggedIn = true;
                                                    Model.model().visiter = false;
                                                    Model.model().emailVerified = true;
                                                    UiHelper.startMainActivity(mActivity);
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void enterCode(int code, LoginDataBean loginDataBean) {
                                                // Code 300 on the profile request still logs the
                                                // user in, but it marks the email as unverified and
                                                // leaves the account data empty.
                                                if (code == 300) {
                                                    LoginDataBean.DataBean loginDataBeanData = loginDataBean.getData();

                                                    if (isEmpty(loginDataBeanData)) {
                                                        Model.model().accountData = new Model.AccountData();
                                                        Model.model().accountData.status = "";
                                                    } else {

                                                        Model.model().hasTransactionPassword = loginDataBeanData.isHasTransactionPassword();
                                                        Model.model().nickname = loginDataBeanData.getNickname();
                                                        Model.model().fullName = loginDataBeanData.getFullName();
                                                        Model.model().mLoginByWechat = loginDataBeanData.getLoginByWechat();

                                                        //存储未读消息数量
                                                        int unreadMessageCount = loginDataBeanData.getUnreadMessageCount();
                                                        if (!isEmpty(unreadMessageCount)) {
                                                            Utility.storePref("unreadMessageCount", unreadMessageCount);
                                                        }

                                                        // Unlike onSuccess, no account fields are copied
                                                        // here, whatever the response contains.
                                                        Model.model().emailVerified = false;
                                                        Model.model().loggedIn = true;
                                                        Model.model().visiter = false;

                                                        Model.model().accountData = new Model.AccountData();
                                                        Model.model().accountData.status = "";
                                                        UiHelper.startMainActivity(mActivity);
                                                        finish();
                                                    }

                                                }
                                            }
                                        });

                            }
                        }

                        @Override
                        public void enterCode(int code, LoginTokenBean loginTokenBean) {
                            // After the base handling runs, a non-success token response always
                            // leaves an empty account status, and only sets emailVerified
                            // depending on whether the code is 300.
                            super.enterCode(code, loginTokenBean);

                            Model.model().accountData = new Model.AccountData();
                            Model.model().accountData.status = "";

                            if (code == 300) {
                                //未验证邮箱
                                Model.model().emailVerified = false;
                            } else {
                                //邮箱已验证
                                Model.model().emailVerified = true;
                            }
                        }
                    });
        }
    }

    @Click
    protected void register() {
        UiHelper.startRegisterActivity(mActivity);
    }

    @Click
    protected void resetPassword() {
        UiHelper.startLoginPasswordResetActivity(mActivity);
    }

    @Click
    protected void visiter() {
        // Any state left from an earlier session is reset before visitor mode is set and the main
        // screen opens.
        Model.reset();
        Model.model().visiter = true;
        UiHelper.startMainActivity(mActivity);
        finish();
    }


    @Click
    protected void iv_login_weixin() {
        //初始化微信登录SDK
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");

        // The request asks for user-info scope and carries Constants.WX_STATE_KEY as its state
        // value.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = Constants.WX_STATE_KEY;
        api.sendReq(req);
        log(Constants.WX_STATE_KEY);

    }


    //微信登录的反馈结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatLoginResult(WeiXinBus message) {
        // Only a successful result is acted on. The activity finishes after a one-second delay on
        // the main thread, and a failure leaves it open.
        if (message.mLoginResult) {
            //登录成功
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginActivity.this.finish();
                }
            }, 1000);
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from holding this activity and delivering events to it after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
