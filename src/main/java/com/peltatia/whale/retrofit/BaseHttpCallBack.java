/*
 * Base RxJava Observer for API responses. It closes the calling activity's loading dialog and
 * routes each result by its code. onNext sends code 0 to the abstract onSuccess and any other code
 * to enterCode, which by default toasts the server message. onError runs onFailed, which dismisses
 * the dialog and logs the error, then calls the empty enterError hook.
 */
package com.peltatia.whale.retrofit;

import com.peltatia.whale.bean.BaseBean;
import com.peltatia.whale.ui.activity.BaseActivity;
import com.peltatia.whale.utils.IsEmptyUtils;
import com.peltatia.whale.utils.LogUtils;
import com.peltatia.whale.utils.ToastUtils;

import rx.Observer;

public abstract class BaseHttpCallBack<T extends BaseBean> implements Observer<T> {

    private BaseActivity mBaseActivity;

    public BaseHttpCallBack(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    @Override
    public void onNext(T t) {
        if (!IsEmptyUtils.isEmpty(mBaseActivity)) {
            mBaseActivity.dismissDialog();
        }
        // For example, code 0 goes to onSuccess, while code 5 goes to enterCode; a subclass that
        // overrides enterCode replaces the toast.
        if (t.code == 0) {
            onSuccess(t);
        } else {
            enterCode(t.code, t);
        }
    }

    @Override
    public void onError(Throwable t) {
        // A subclass that overrides onFailed without calling super leaves the dialog showing.
        onFailed(t);
        enterError(t);
    }

    @Override
    public void onCompleted() {
    }


    public void onFailed(Throwable t) {
        if (!IsEmptyUtils.isEmpty(mBaseActivity)) {
            mBaseActivity.dismissDialog();
        }
        LogUtils.logContentE("net_failed_tzy", "throwable : " + t.getMessage());
    }


    public void enterCode(int code, T t) {
        ToastUtils.showShort(IsEmptyUtils.isEmpty(t.message) ? "" : t.message);
    }


    public void enterError(Throwable t) {
    }

    public abstract void onSuccess(T t);
}
