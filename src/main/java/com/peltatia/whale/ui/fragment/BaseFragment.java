/*
 * Base for the app's fragments: the view it returns is a FragmentPageView that switches between
 * states and calls back into the subclass to load data and to build the success view. Creating the
 * view needs a BaseActivity host. It then either starts loading at once or, with no network, shows
 * the error state and a warning dialog. After the views are bound, the loading dialog, the
 * subclass's view setup and its listeners are set up in that order. Subclasses wrap their Retrofit
 * observables with initObservable and call setSuccessState or setErrorState when results arrive.
 */
package com.peltatia.whale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nispok.snackbar.listeners.ActionClickListener;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.peltatia.whale.bean.BaseBean;
import com.peltatia.whale.dialog.SweetAlertDialogHelp;
import com.peltatia.whale.ui.activity.BaseActivity;
import com.peltatia.whale.ui.view.FragmentPageView;
import com.peltatia.whale.ui.view.RequestSweetDialog_custom;
import com.peltatia.whale.utils.BaseUtils;
import com.peltatia.whale.utils.IsEmptyUtils;
import com.peltatia.whale.utils.LogUtils;
import com.peltatia.whale.utils.NetworkUtils;
import com.peltatia.whale.utils.OkHttpUtils;
import com.peltatia.whale.utils.ParseUtils;
import com.peltatia.whale.utils.SnackbarUtils;
import com.peltatia.whale.utils.ToastUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment
public  abstract class BaseFragment extends RxFragment {
    private static final String TAG = "BaseFragment";

    /**
     * Host activity, set in onCreateView; it is null before that.
     */
    public  BaseActivity mActivity;
    private RequestSweetDialog_custom mRequestSweetDialog;
    /**
     * 生成的页面分状态
     */
    protected FragmentPageView mPageView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = null;
        try {
            // A host of any other type throws here; the catch below swallows it, mPageView stays
            // null, and the fragment shows a plain text fallback.
            if (!(getActivity() instanceof BaseActivity)) {
                throw new IllegalArgumentException("Fragment所依附的Activity必须继承BaseActivity!");
            }
            mActivity = (BaseActivity) getActivity();
            // The anonymous page view forwards loading and success-view creation to this
            // fragment's abstract methods, so the subclass supplies both.
            mPageView =new  FragmentPageView(mActivity) {

                @Override
                public void loadDataForNetWork() {
                    BaseFragment.this.loadDataForNetWork();
                }

                @Override
                protected View initSuccessView() {
                    return BaseFragment.this.initSuccessView();
                }
            };
            // Without a network the page starts in the error state and no load is tried; the
            // dialog's confirm action opens the network settings.
            if (!NetworkUtils.isHaveNetwork(BaseUtils.getContext())) {
                mPageView.setCurrentState(FragmentPageView.Result_State.Error.getCode());
                SweetAlertDialogHelp.showWarningDialog(mActivity,"网络异常", "请检查网络，或稍后重试！", "网络连接", "知道了", new Runnable() {
                    @Override
                    public void run() {
                        //跳转设置网络连接界面
                        NetworkUtils.openSetting(mActivity);
                    }
                },null);
            }else {
                // Loading starts inside onCreateView, before the @AfterViews setup has created the
                // loading dialog.
                mPageView.loadDataForNetWork();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block always picks the returned view: the page view when it was built,
            // else a text-only fallback.
            if (null == mPageView) {
                //网络请求错误
                view=new TextView(mActivity);
                ((TextView)view).setText("网络数据请求错误！");
            }else {
                view =mPageView;
            }
        }
        return view;
    }

    @AfterViews
    protected void initFragment() {
        // The dialog is built before the subclass hooks run, so their setup code can already call
        // showDialog.
        initRequetDialog();//初始化加载框
        initViewInstall();
        initListener();
    }

    protected abstract void  initViewInstall();
    protected void initRequetDialog() {
        // The cancel button only dismisses the dialog; it does not touch any running request.
        mRequestSweetDialog = new  RequestSweetDialog_custom(mActivity, 2);
        mRequestSweetDialog.setTitleText("正在努力加载中...");
        mRequestSweetDialog.setConfirmText("取消");

        mRequestSweetDialog.setConfirmClickListener(new  RequestSweetDialog_custom.OnSweetClickListener() {
            @Override
            public void onClick( RequestSweetDialog_custom sweetAlertDialog) {
                mRequestSweetDialog.dismissWithAnimation();
            }
        });
    }


    /**
     * 页面状态成功
     */
    protected void setSuccessState(){
        // Dismisses the loading dialog, then puts the page in the success state whatever its
        // current state is.
        this.dismissDialog();
        if(null != mPageView){
            if (!mPageView.currentIsSuccess()) {
                mPageView.setCurrentState(FragmentPageView.Result_State.Success.getCode());
             } else {
                mPageView.setCurrentState(FragmentPageView.Result_State.Success.getCode());
             }
        }
     }

    protected void setErrorState(){
        if(null != mPageView){
            mPageView.setCurrentState(FragmentPageView.Result_State.Error.getCode());
        }
     }

    public abstract void loadDataForNetWork() ;

    protected abstract View initSuccessView();
    protected abstract void initListener();

    /**
     * 刷新数据
     */
    public void refreshData(){
        // Reloads through the page view, which calls back into loadDataForNetWork; mPageView must
        // already have been built by onCreateView.
        mPageView.loadDataForNetWork();
    }



    /* 常用方法实例化 */
    protected void log(String msg) {
        LogUtils.LoggerE(msg);
    }

    protected void toast(String msg) {
        ToastUtils.showShort(msg);
    }

    protected void Snackbar(String msg) {
        SnackbarUtils.showSnackBar(mActivity, msg, 0, null);
    }

    protected void Snackbar(String msg, ActionClickListener listener) {
        SnackbarUtils.showSnackBar(mActivity, msg, 0, listener);
    }

    protected void Snackbar(String msg, int actionLabelStringId, ActionClickListener listener) {
        SnackbarUtils.showSnackBar(mActivity, msg, actionLabelStringId, listener);

    }

    protected <T> T parseData(String jsonDataStr, Class<T> cla) {
        return ParseUtils.parseData(jsonDataStr, cla);
    }

    protected boolean isEmpty(Object... strings) {
        return IsEmptyUtils.isEmpty(strings);
    }


    protected View inflate(int resource) {
        return LayoutInflater.from(mActivity).inflate(resource, null);
    }


    protected <T> T findViewById(int ViewId, Class<T> clazz) {
        // Searches only inside the page view and casts unchecked; clazz only fixes T, so a wrong
        // class fails where the caller uses the result.
        return (T) mPageView.findViewById(ViewId);

    }

    /**
     * 获取ApiService
     */
    public synchronized static <T> T getAPIService(final Class<T> service) {
        return OkHttpUtils.getAPIService(service);
    }
    /**
     * The dialog appears when this wrapper is built, not on subscribe; the call then runs on the
     * IO scheduler and results arrive on the main thread.
     */
    protected synchronized <T extends BaseBean> Observable<T> initObservable(Observable<T> observable) {

        showDialog();//显示dialog
        return observable.subscribeOn(Schedulers.io()) // “IO”代表IO操作，如文件、网络、数据库操作
                .observeOn(AndroidSchedulers.mainThread()) // 回调到主线程
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Same thread setup with no dialog, for loads that should run quietly.
     */
    protected synchronized <T extends BaseBean> Observable<T> initObservable_noDialog(Observable<T> observable) {

        return observable.subscribeOn(Schedulers.io()) // “IO”代表IO操作，如文件、网络、数据库操作
                .observeOn(AndroidSchedulers.mainThread()) // 回调到主线程
                .unsubscribeOn(Schedulers.io());
    }
    @UiThread
    public void showDialog() {
        // synchronized 防止多段重复加载
        try {
            // The lock is the class object, shared by every BaseFragment instance; the dialog is
            // created lazily if missing and shown only when not already showing.
            synchronized (BaseFragment.class) {
                if (isEmpty(mRequestSweetDialog)) {
                    initRequetDialog();
                }
                if (!mRequestSweetDialog.isShowing()) {
                    mRequestSweetDialog.show();
                }

            }
        } catch (Exception e) {

        }

    }

    @UiThread
    public void dismissDialog() {
        // Any exception from the dialog, including one raised because it was never built, is
        // swallowed here.
        try {
            synchronized (BaseFragment.class) {
                if (!isEmpty(mRequestSweetDialog) || mRequestSweetDialog.isShowing()) {
                    mRequestSweetDialog.dismiss();
                }

            }
        } catch (Exception e) {
        }
    }

    protected HashMap<String, Object> getParamMap() {
        // Returns a fresh empty map on each call, so callers never share parameters.
        return new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
