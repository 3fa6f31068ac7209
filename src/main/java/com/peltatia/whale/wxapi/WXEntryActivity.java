/*
 * Receives the result of a WeChat authorization and turns it into an app login while a progress
 * dialog is shown. onCreate hands the launching intent to the WeChat API, whose answer reaches
 * onResp. A successful answer's code is exchanged for a token, which is stored in the shared Model
 * and then used to fetch the profile; the profile fills Model and opens the main screen. Whenever
 * the dialog closes, whether by the cancel button, the six-second timeout or a finished login, its
 * dismiss listener finishes the activity, and onDestroy drops any request still running.
 */
package com.peltatia.whale.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.peltatia.whale.bean.LoginTokenBean;
import com.peltatia.whale.bean.WeiXInLoginBean;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.eventBus.WeiXinBus;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.view.RequestSweetDialog_custom;
import com.peltatia.whale.utils.IsEmptyUtils;
import com.peltatia.whale.utils.LogUtils;
import com.peltatia.whale.utils.OkHttpUtils;
import com.peltatia.whale.utils.UuidUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private RequestSweetDialog_custom mWeiXinSweetDialog;
    private Handler mHandler;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passing this as the handler routes the request or response carried by the intent to
        // onReq or onResp.
        api.handleIntent(getIntent(), this);
         //显示微信
        mWeiXinSweetDialog = new RequestSweetDialog_custom(this, 2);
        // A stray touch outside the dialog cannot end the login.
        mWeiXinSweetDialog.setCanceledOnTouchOutside(false);
        mWeiXinSweetDialog.setTitleText("正在获取微信信息...");
        mWeiXinSweetDialog.setConfirmText("取消");
        mWeiXinSweetDialog.setConfirmClickListener(new RequestSweetDialog_custom.OnSweetClickListener() {
            @Override
            public void onClick(RequestSweetDialog_custom sweetAlertDialog) {
                mWeiXinSweetDialog.dismissWithAnimation();
            }
        });
        // Dismissal is the exit path: whatever closes the dialog also finishes this activity.
        mWeiXinSweetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mWeiXinSweetDialog.show();
        //6s后隐藏
        mHandler = new Handler();
        // If login has not completed after 6000 ms, the dialog is closed, which finishes the
        // activity and, through onDestroy, cancels any pending request. The isShowing check skips
        // a dialog that has already closed.
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                if(!IsEmptyUtils.isEmpty(mWeiXinSweetDialog) && mWeiXinSweetDialog.isShowing()){
                    mWeiXinSweetDialog.dismissWithAnimation();
                }
            } }, 6000L);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.logE("onReq "+baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = baseResp.errCode;
        // Both fields are read by casting to SendAuth.Resp before the error check, so this handler
        // expects only authorization responses.
        String wechatCode = ((SendAuth.Resp) baseResp).code;
        String state = ((SendAuth.Resp) baseResp).state;
        LogUtils.logE("onResp "+result+"  "+state);
        // 0 is ERR_OK. A cancelled or denied authorization sends no token request and closes the
        // screen.
        if (result != 0) {
            finish();
            return;
        }

        // The token request carries the one-time code plus the device uuid, model, os and version
        // taken from Model.
        IHttpUrlService userService = OkHttpUtils.getAPIService(IHttpUrlService.class);
        HashMap<String, Object> loginParams = new HashMap<>();
        loginParams.put("wechatCode", wechatCode);
        loginParams.put("uuid", UuidUtils.getUUID());
        loginParams.put("model", Model.model().phoneModel);
        loginParams.put("os", Model.model().os );
        loginParams.put("version", Model.model().version);
        Observable<LoginTokenBean> loginTokenObservable =  userService.getLoginToken(loginParams);
        // Network work runs on the io scheduler and results arrive on the main thread, where the
        // dialog and Model are touched. Adding the subscription to mSubscriptions lets onDestroy
        // cancel it.
        mSubscriptions.add(loginTokenObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).
                subscribe(new BaseHttpCallBack<LoginTokenBean>(null) {
                    @Override
                    public void onSuccess(LoginTokenBean response) {
                        //保存token
                        Model.model().token = response.getData();
                        //获取用户信息
                        IHttpUrlService userService = OkHttpUtils.getAPIService(IHttpUrlService.class);
                        // With no token the profile request is never made, and the dialog stays
                        // open until the user cancels or the timeout closes it.
                        if(!IsEmptyUtils.isEmpty(Model.model().token))
                        {
                            Observable<WeiXInLoginBean> weiXinDataBeanObservable =  userService.getLoginData2WeChat(Model.model().token);
                            mSubscriptions.add(weiXinDataBeanObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).
                                    subscribe(new BaseHttpCallBack<WeiXInLoginBean>(null) {
                                        @Override
                                        public void onSuccess(WeiXInLoginBean weiXinDataBean) {
                                            // A plain success marks the account as logged in by
                                            // WeChat with an email bound, and copies the nickname
                                            // and the password flag from the profile.
                                            Model.model().mLoginByWechat = true;
                                            Model.model().mWeChatIsBindEmail = true;
                                            Model.model().loggedIn = true;
                                            Model.model().visiter = false;
                                            Model.model().accountData = new Model.AccountData();
                                            Model.model().accountData.status = "";
                                            Model.model().nickname = weiXinDataBean.getData().getNickName();
                                            Model.model().hasPassword = weiXinDataBean.getData().isHasPassword();
                                            //隐藏圈圈
                                            UiHelper.startMainActivity(WXEntryActivity.this);

                                            // The main screen is started before this dismissal
                                            // because the dismiss listener finishes this activity.
                                            // The WeiXinBus post then tells subscribers that the
                                            // login succeeded.
                                            mWeiXinSweetDialog.dismissWithAnimation();
                                            WeiXinBus weiXinBus = new WeiXinBus();
                                            weiXinBus.mLoginResult = true;
                                            EventBus.getDefault().post(weiXinBus);
                                        }
                                        @Override
                                        public void enterCode(int code, WeiXInLoginBean weiXinDataBean) {
                                            // Code 300 also counts as a logged-in profile, but
                                            // here the email flag follows whether the profile has
                                            // an email and hasPassword is left unchanged. Any
                                            // other code does nothing, leaving the dialog to the
                                            // user or the timeout.
                                            if(code == 300){
                                                Model.model().mLoginByWechat = true;
                                                Model.model().mWeChatIsBindEmail = !IsEmptyUtils.isEmpty(weiXinDataBean.getData().getEmail());
                                                Model.model().loggedIn = true;
                                                Model.model().visiter = false;
                                                Model.model().accountData = new Model.AccountData();
                                                Model.model().accountData.status = "";
                                                Model.model().nickname = weiXinDataBean.getData().getNickName();

                                                //隐藏圈圈
                                                UiHelper.startMainActivity(WXEntryActivity.this);
                                                mWeiXinSweetDialog.dismissWithAnimation();
                                                WeiXinBus weiXinBus = new WeiXinBus();
                                                weiXinBus.mLoginResult = true;
                                                EventBus.getDefault().post(weiXinBus);
                                            }
                                        }
                                    }));
                        }
                  }
        }));
    }
    @Override
    protected void onDestroy() {
        // The requests, the timeout and the dialog end with the screen (cancel, timeout or login).
        mSubscriptions.unsubscribe();
        // Passing null removes every pending message and runnable on this handler, including the
        // six-second timeout.
        mHandler.removeCallbacksAndMessages(null);
        mWeiXinSweetDialog.dismiss();
        super.onDestroy();
    }
}
