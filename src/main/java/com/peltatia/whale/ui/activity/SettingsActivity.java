/*
 * Builds the settings menu, whose content depends on the shared Model. Visitors see only the
 * public entries and a register button. Logged-in users see their nickname and a logout button
 * that asks for confirmation before calling the server. Other rows open web pages, account
 * screens, or a contact dialog offering two phone lines, email, and cancel.
 */
package com.peltatia.whale.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.bean.LogoutBean;
import com.peltatia.whale.controller.account.RiskEstimationActivityOld;
import com.peltatia.whale.controller.app.WebActivityOld;
import com.peltatia.whale.controller.other.AccountSettingsActivity;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.dialog.MaterialDialog;
import com.peltatia.whale.dialog.SweetAlertDialogHelp;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.utils.CallPhoneUtils;
import com.peltatia.whale.utils.LogoutUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

/**
 * description:设置
 */
@EActivity(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {

    @ViewById
    LinearLayout ll_setting_view;
    @ViewById
    TextView tv_user_name;

    @ViewById
    LinearLayout ll_account_setting;

    @ViewById
    LinearLayout ll_risk_test;

    @ViewById
    TextView tv_logout;

    @Override
    protected String setToolBarTitle() {
        return "我的设置";
    }

    @Override
    protected boolean isSetToolBarIcon() {
        return false;
    }

    @Override
    protected void initViewData() {

        // In visitor mode the name, account settings and risk test rows are hidden, and the logout
        // button is relabelled to lead to registration.
        if (Model.model().visiter) {
            tv_user_name.setVisibility(View.GONE);
            ll_account_setting.setVisibility(View.GONE);
            ll_risk_test.setVisibility(View.GONE);
            tv_logout.setText("去注册");
        } else {
            String nickname = Model.model().nickname;
            // A missing nickname hides the name row instead of showing an empty label.
            if (!isEmpty(nickname)) {
                tv_user_name.setText("名称: " + nickname);
            } else {
                tv_user_name.setVisibility(View.GONE);
            }
            tv_logout.setText("注销登录");
        }

        //如果是第三方登陆并且邮箱未验证
        if (Model.model().mLoginByWechat && !Model.model().emailVerified) {
            ll_account_setting.setVisibility(View.GONE);
        }


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void OtherOperates() {



    }

    @Click
    protected void ll_account_setting() {
        startActivity(new Intent(mActivity, AccountSettingsActivity.class));
    }


    @Click
    protected void ll_risk_test() {
        startActivity(new Intent(mActivity, RiskEstimationActivityOld.class));
    }

    @Click
    protected void ll_FAQ() {
        Intent intent = new Intent(mActivity, WebActivityOld.class);
        // Each web entry passes its URL and title as extras to WebActivityOld and launches it
        // through UiHelper.
        intent.putExtra("url", "https://cache.app.example/portal/site/app/faq");
        intent.putExtra("title", "常见问题");
        UiHelper.startWebViewActivity(mActivity, intent);


    }

    @Click
    protected void ll_link_service() {
        // The dialog content is inflated into its own view so that each option's listener can be
        // bound by id and can dismiss the dialog first.
        final MaterialDialog materialDialog = new MaterialDialog(mActivity);
        View serviceView = View.inflate(mActivity, R.layout.view_dialog_service, null);
        materialDialog.setContentView(serviceView);
        materialDialog.setCanceledOnTouchOutside(true);
        materialDialog.show();

        //拨打客服电话
        serviceView.findViewById(R.id.ll_call_calander).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                CallPhoneUtils.callPhone("1555-000-0100");

            }
        });
        //联系中国服务
        serviceView.findViewById(R.id.ll_call_chinese).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                CallPhoneUtils.callPhone("010-0000-0100");
            }
        });

        serviceView.findViewById(R.id.ll_send_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                materialDialog.dismiss();

                //自由发送邮箱的方法
                String[] tos = {"support@broker.example"};
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, and
                // EXTRA_EMAIL supplies the recipient array.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, tos);

                // Without an email app, startActivity throws ActivityNotFoundException, which is
                // turned into a toast instead of a crash.
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    toast("未找到邮件应用");
                }

            }
        });


        //取消
        serviceView.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }

    @Click
    protected void ll_money_explain() {
        Intent intent = new Intent(mActivity, WebActivityOld.class);
        intent.putExtra("url", "https://cache.app.example/portal/site/app/deposit");
        intent.putExtra("title", "入金指引");
        UiHelper.startWebViewActivity(mActivity, intent);
    }

    @Click
    protected void ll_about() {
        Intent intent = new Intent(mActivity, WebActivityOld.class);
        intent.putExtra("url", "https://cache.app.example/portal/site/app/about");
        intent.putExtra("title", "关于");
        UiHelper.startWebViewActivity(mActivity, intent);

    }

    @Click
    protected void tv_logout() {
        // For visitors this button reads "去注册", so it opens the login screen instead of logging
        // out.
        if (Model.model().visiter) {

            //跳转登录页面
            UiHelper.startLoginActivity(mActivity,true);
        } else {
            // The Runnable runs only when the user confirms. The trailing null is passed for the
            // other callback slot.
            SweetAlertDialogHelp.showWarningDialog(mActivity, "注销", "您确定要注销当前用户?", "注销", "手滑了", new Runnable() {
                @Override
                public void run() {
                    //服务器注销登录
                    final IHttpUrlService apiService = getAPIService(IHttpUrlService.class);

                    // Local data is cleared, and login is shown, only after the server confirms
                    // the logout. If the request fails, the local session is kept.
                    Observable<LogoutBean> logoutResult = apiService.getLogoutResult(Model.model().token);
                    initObservable(logoutResult)
                            .subscribe(new BaseHttpCallBack<LogoutBean>(mActivity) {
                                @Override
                                public void onSuccess(LogoutBean logoutBean) {
                                    //清理数据
                                    LogoutUtils.cleanData(false);
                                    //跳转登录页面
                                    UiHelper.startLoginActivity(mActivity,true);

                                }
                            });


                }
            }, null);
        }

    }
}
