/*
 * Prompts the user about their email, using flags and the token held by Model. One check applies
 * only to WeChat logins without a bound email and offers to open the bind screen. The other
 * applies to unverified accounts: on confirm it requests a new verification email through the
 * Retrofit service, then turns the same dialog into a success notice. Neither method does anything
 * when its flag condition is false.
 */
package com.peltatia.whale.utils;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.peltatia.whale.bean.VerificationEmailBean;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.dialog.SweetAlertDialogHelp;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;
import com.peltatia.whale.ui.UiHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckBindEmailUtils {

    public static void checkIsBindEmail(final Activity activity) {
        // Both conditions are needed, so accounts that did not log in through WeChat are never
        // prompted here.
        if (Model.model().mLoginByWechat && !Model.model().mWeChatIsBindEmail) {
            SweetAlertDialogHelp.showWarningDialog(activity,
                    "警告",
                    "检测到您的账号尚未绑定邮箱,是否前去绑定?",
                    "立即绑定",
                    "稍后再说",
                    new Runnable() {
                        @Override
                        public void run() {
                            UiHelper.startBindEmailActivity(activity);
                        }
                    }, new Runnable() {
                        // The cancel action is empty and leaves all state unchanged.
                        @Override
                        public void run() {
                        }
                    });
        }
    }

    public static void checkIsVerifyEmail(final Activity activity) {
        if (!Model.model().emailVerified) {
            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("警告")
                    .setContentText("您的账号尚未验证,确定要重发验证信息到您的邮箱吗？")
                    .setConfirmText("发送")
                    .setCancelText("稍后再说")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            // OkHttpUtils.checkRetrofit must have run first; otherwise its helper
                            // is null and this call throws NullPointerException.
                            IHttpUrlService service = OkHttpUtils.
                                    getAPIService(IHttpUrlService.class);

                            Observable<VerificationEmailBean> observable =
                                    service.getVerificationEmailResult(Model.model().token);
                            // The request runs on the io scheduler and the callback on the main
                            // thread, which the dialog update below needs.
                            observable.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .unsubscribeOn(Schedulers.io())
                                    .subscribe(new BaseHttpCallBack<VerificationEmailBean>(null) {
                                        @Override
                                        public void onSuccess(VerificationEmailBean verificationEmailBean) {
                                            // Reuses the open dialog instead of creating a new
                                            // one: it hides cancel, relabels confirm, clears the
                                            // confirm listener so that pressing confirm no longer
                                            // resends, and switches to the success icon.
                                            sDialog.showCancelButton(false)
                                                    .setTitleText("成功")
                                                    .setContentText("已发送成功,请查看您的邮箱")
                                                    .setConfirmText("关闭")
                                                    .setConfirmClickListener(null)
                                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                        }
                                    });
                        }
                    })
                    .show();
        }
    }
}
