/*
 * Base screen for the app's AndroidAnnotations activities. Once views are injected, init registers
 * the activity with AppManager, checks the network client and builds a loading dialog. It then
 * sets up the toolbar when the layout has one and calls the subclass hooks initViewData,
 * initListener and OtherOperates in that order. Subclasses supply the toolbar title and decide
 * whether a back arrow is shown. Requests go through initObservable, which shows the one shared
 * loading dialog and runs work on the io scheduler while delivering results on the main thread.
 * Small helpers wrap logging, toasts, snackbars, parsing and emptiness checks.
 */
package com.peltatia.whale.ui.activity;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.nispok.snackbar.listeners.ActionClickListener;
import com.peltatia.whale.R;
import com.peltatia.whale.bean.BaseBean;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.view.RequestSweetDialog_custom;
import com.peltatia.whale.utils.AppManager;
import com.peltatia.whale.utils.BaseUtils;
import com.peltatia.whale.utils.IsEmptyUtils;
import com.peltatia.whale.utils.LogUtils;
import com.peltatia.whale.utils.OkHttpUtils;
import com.peltatia.whale.utils.ParseUtils;
import com.peltatia.whale.utils.SnackbarUtils;
import com.peltatia.whale.utils.ToastUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity
public abstract class BaseActivity extends AppCompatActivity {
    @ViewById
    protected Toolbar tb_toolbar;
    @ViewById
    protected BGABadgeImageView iv_news;
    @ViewById
    protected ImageView iv_setting;


    /**
     * Set in init, so it is null until views are injected. The dialog, the click handlers and
     * subclasses rely on it.
     */
    protected BaseActivity mActivity;
    /**
     * Request codes for taking or picking photos. The four values must stay distinct so results
     * can be told apart.
     */
    public static final int TAKE_PHOTO1 = 99;
    public static final int TAKE_PHOTO2 = 100;
    public static final int SELECT_PHOTO1 = 101;
    public static final int SELECT_PHOTO2 = 102;
    /**
     * Created in initRequetDialog and rebuilt on demand by showDialog or showDialog_noTouch if it
     * is still null.
     */
    private RequestSweetDialog_custom mRequestSweetDialog;

    protected abstract void OtherOperates();

    protected abstract void initViewData();

    protected abstract void initListener();


    /**
     * Runs after view injection. The network client and the dialog are prepared before the
     * subclass hooks, so a hook may start a request at once.
     */
    @AfterViews
    protected void init() {
        // Any exception from setup or a hook is printed and swallowed. A failing initViewData
        // therefore leaves initListener and OtherOperates unrun without crashing the screen.
        try {
            //得到当前上下文对象
            mActivity = this;
            //应用管理类activity的方法，把this传递进去
            AppManager.getAppManager().addActivity(mActivity);

            OkHttpUtils.checkRetrofit(BaseUtils.getContext());
            initRequetDialog();
            //当toolBar不为null的时候，
            if (!isEmpty(tb_toolbar)) {

                String toolBarTitle = setToolBarTitle();
                // A null title becomes an empty string. GuideActivity, for example, returns null.
                tb_toolbar.setTitle(isEmpty(toolBarTitle) ? "" : toolBarTitle);
                tb_toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
                // Must come before the getSupportActionBar calls below, which would otherwise have
                // no action bar to return.
                setSupportActionBar(tb_toolbar);
                //是否显示向上返回键
                if (!isSetToolBarIcon()) {
                    // A false from isSetToolBarIcon shows a back arrow that finishes the activity.
                    // A true leaves the navigation icon unset.
                    tb_toolbar.setNavigationIcon(R.mipmap.btn_back);
                    //添加Toolbar的监听事件
                    tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                //打开ActionBar显示Home，
                getSupportActionBar().setHomeButtonEnabled(true);
                // The built-in up indicator stays off because the navigation icon set above
                // already handles back.
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            initViewData();
            initListener();
            OtherOperates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected abstract String setToolBarTitle();

    protected abstract boolean isSetToolBarIcon();

    /**
     * The confirm button, labelled as cancel, only dismisses the dialog with animation. Nothing
     * here touches the request that is running.
     */
    protected void initRequetDialog() {
        mRequestSweetDialog = new RequestSweetDialog_custom(mActivity, 2);
        mRequestSweetDialog.setTitleText("正在努力加载中...");
        mRequestSweetDialog.setConfirmText("取消");
        mRequestSweetDialog.setConfirmClickListener(new RequestSweetDialog_custom.OnSweetClickListener() {
            @Override
            public void onClick(RequestSweetDialog_custom sweetAlertDialog) {
                mRequestSweetDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * Hides both icons so only the back navigation remains. It is guarded by isEmpty on the two
     * icons.
     */
    protected void setOnlyStepBack() {
        if (!isEmpty(iv_news, iv_setting)) {

            iv_news.setVisibility(View.GONE);
            iv_setting.setVisibility(View.GONE);
        }

    }

    protected void setNewsAndSetting() {
        if (!isEmpty(iv_news, iv_setting)) {
            // Both branches hide iv_news. Only iv_setting ends up visible, and the badge is still
            // refreshed afterwards.
            if (!Model.model().visiter) {
                //小红点
                iv_news.setVisibility(View.GONE);

            } else {
                iv_news.setVisibility(View.GONE);
            }
            iv_setting.setVisibility(View.VISIBLE);
            checkUnreadNews();
            iv_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.startNewsNotificationActivity(mActivity);

                }
            });
            iv_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.startSettingActivity(mActivity);
                }
            });

        }
    }

    /**
     * Reads the stored count, defaulting to 0 when unset. A count of 3 shows the badge "3", while
     * 0 or less hides it. Because iv_news is used without a null check, the layout must contain
     * it.
     */
    public void checkUnreadNews() {
        int unreadCount = Utility.getPref("unreadMessageCount", 0);
        if (unreadCount > 0) {
            iv_news.showTextBadge(unreadCount + "");
        } else {
            iv_news.hiddenBadge();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from AppManager, undoing the registration made in init.
        AppManager.getAppManager().finishActivity(this);
        // Closed here at once; dismissDialog() would post it to run after the window is gone.
        if (!isEmpty(mRequestSweetDialog)) {
            mRequestSweetDialog.dismiss();
        }
        super.onDestroy();
    }


    protected void setToolBarTitle(String title) {
        // Unlike init, this does not check tb_toolbar, so it needs a layout with a toolbar.
        tb_toolbar.setTitle(isEmpty(title) ? "" : title);

    }

    protected void log(String message) {
        LogUtils.LoggerE(message);
    }

    protected void toast(String message) {
        ToastUtils.showShort(message);
    }

    protected void Snackbar(String message) {
        SnackbarUtils.showSnackBar(this, message, 0, null);
    }

    protected void Snackbar(String message, ActionClickListener mListener) {
        SnackbarUtils.showSnackBar(this, message, 0, mListener);
    }

    protected void Snackbar(String message, int actionLabel, ActionClickListener mListener) {
        SnackbarUtils.showSnackBar(this, message, actionLabel, mListener);
    }

    protected <T> T parseData(String result, Class<T> cls) {
        return ParseUtils.parseData(result, cls);
    }

    protected boolean isEmpty(Object... o) {
        return IsEmptyUtils.isEmpty(o);
    }

    protected HashMap<String, Object> getParamMap() {
        return new HashMap<>();
    }

    protected View inflate(int layoutResId) {
        return LayoutInflater.from(this).inflate(layoutResId, null);
    }

    /**
     * cls only fixes T. The cast is unchecked, so a wrong class fails with ClassCastException
     * where the result is assigned.
     */
    protected <T> T findViewById(int ViewId, Class<T> cls) {
        return (T) findViewById(ViewId);
    }

    /**
     * Static and synchronized, so callers from every activity are serialised on the class lock.
     */
    public static synchronized <T> T getAPIService(Class<T> serviceClazz) {
        return OkHttpUtils.getAPIService(serviceClazz);
    }

    /**
     * The dialog is shown as soon as the chain is built, before anyone subscribes, and this method
     * never closes it. Subscription work runs on io, results arrive on the main thread, and
     * unsubscription also runs on io.
     */
    protected synchronized <T extends BaseBean> Observable<T> initObservable(Observable<T> observable) {
        showDialog();
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Same scheduling as initObservable but without touching the dialog.
     */
    protected synchronized <T extends BaseBean> Observable<T> initObservable_noDialog(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * show 登录/注册/其他请求 对话框
     */
    @UiThread
    public void showDialog() {
        // @UiThread makes the generated code run this on the main thread. The lock on the class
        // object is shared by every activity, and any exception is discarded.
        try {
            synchronized (BaseActivity.class) {
                if (isEmpty(mRequestSweetDialog)) {
                    initRequetDialog();
                }
                // The isShowing check keeps overlapping requests from showing the same dialog
                // twice.
                if (!mRequestSweetDialog.isShowing()) {
                    mRequestSweetDialog.show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * show 登录/注册/其他请求 对话框  点击按钮外旁无效
     */
    @UiThread
    public void showDialog_noTouch() {
        try {
            synchronized (BaseActivity.class) {
                if (isEmpty(mRequestSweetDialog)) {
                    initRequetDialog();
                }
                if (!mRequestSweetDialog.isShowing()) {
                    // This setting stays on the shared instance, so later showDialog calls keep
                    // outside touches disabled too.
                    mRequestSweetDialog.setCanceledOnTouchOutside(false);
                    mRequestSweetDialog.show();
                }
            }
        } catch (Exception e) {
        }
    }

    @UiThread
    public void dismissDialog() {
        try {
            synchronized (BaseActivity.class) {
                // Closes the dialog only if it exists and is showing, so extra calls do nothing.
                if (!isEmpty(mRequestSweetDialog) && mRequestSweetDialog.isShowing()) {
                    mRequestSweetDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

}
