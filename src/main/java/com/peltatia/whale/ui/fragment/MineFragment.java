/*
 * Account tab that asks the server for the logged-in user's data and uses the first account's
 * status to pick a child fragment inside fl_mine_root: either the main account view or the
 * registration-status view. The response also fills shared fields on Model.model(), including the
 * account status that the account-opening screens later read. Child fragments are created once,
 * reused, swapped with add/show/hide through changeFragment, and refreshed each time they are
 * shown. A CheckAccountStatusBus event with its refresh flag set runs the same load again through
 * EventBus, which is registered during listener setup and unregistered in onDestroy.
 */
package com.peltatia.whale.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.peltatia.whale.R;
import com.peltatia.whale.bean.LoginDataBean;
import com.peltatia.whale.controller.account.RegisterAccountStatusFragmentOld;
import com.peltatia.whale.controller.main.MainAccountFragmentOld;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.eventBus.CheckAccountStatusBus;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;
import com.peltatia.whale.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

@EFragment
public class MineFragment extends BaseFragment {

    /**
     * Created on first need and kept for the fragment's life, so switching back reuses the same
     * instance.
     */
    public MainAccountFragmentOld mainAccountFragment = null;


    public RegisterAccountStatusFragmentOld registerAccountStatusFragment = null;
    @ViewById
    FrameLayout fl_mine_root;
    /**
     * The child last shown by changeFragment; null until the first switch.
     */
    private Fragment currentSupportFragment;

    @Override
    public void loadDataForNetWork() {
        IHttpUrlService apiService = getAPIService(IHttpUrlService.class);
        // The login-data call needs only the stored token. It runs without a loading dialog, and
        // each callback below starts by calling setSuccessState.
        Observable<LoginDataBean> observable = apiService.getLoginData2Email(Model.model().token);
        initObservable_noDialog(observable)
                .subscribe(new BaseHttpCallBack<LoginDataBean>(null) {
                    @Override
                    public void onSuccess(LoginDataBean rspBean) {
                        setSuccessState();
                        // Shared model fields are written before any view switch, so the chosen
                        // child can read them when it refreshes.
                        LoginDataBean.DataBean data = rspBean.getData();
                        Model.model().hasTransactionPassword = data.isHasTransactionPassword();
                        Model.model().nickname = data.getNickname();
                        Model.model().fullName = data.getFullName();
                        int unreadMessageCount = data.getUnreadMessageCount();//判断有无未读消息
                        // The count is boxed for isEmpty; when that check passes, the count is
                        // stored and a BaseActivity host updates its unread-news indicator.
                        if (!isEmpty(unreadMessageCount)) {
                            Utility.storePref("unreadMessageCount", unreadMessageCount);
                            FragmentActivity activity = getActivity();
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).checkUnreadNews();
                            }
                        }
                        final List<LoginDataBean.DataBean.AccountsBean> accountsBeen = data.getAccounts();
                        // An empty account list means the registration-status view.
                        if (accountsBeen.size() == 0) {
                            if (registerAccountStatusFragment == null) {
                                registerAccountStatusFragment = new RegisterAccountStatusFragmentOld();
                            }
                            changeFragment(R.id.fl_mine_root, registerAccountStatusFragment);
                            registerAccountStatusFragment.refresh();
                        } else {


                            /**
                             * 全局数据关联,状态获取
                             */
                            LoginDataBean.DataBean.AccountsBean account =accountsBeen.get(0);
                            // Only the first account is used; its status, notes and error map
                            // replace the shared account data.
                            String status = account.getStatus();
                            Model.model().accountData.status = status;
                            Model.model().accountData.notes = account.getNotes();
                            HashMap<String, String> errors = account.getErrors();
                            Model.model().accountData.mErrorHashMap = errors;

                            // The main account view needs both a logged-in user and a status of
                            // "s" in either case; any other status, "R" for example, falls through
                            // to the registration-status view.
                            if (Model.model().loggedIn &&"s".equalsIgnoreCase(status)){
                                String currency  = account.getCurrency();
                                if (!isEmpty(currency)) {
                                    // An empty currency leaves any earlier stored value in place.
                                    Utility.storePref("CurrentMoneyUnit", currency);
                                }
                                if (mainAccountFragment == null) {
                                    mainAccountFragment = new MainAccountFragmentOld();
                                }
                                changeFragment(R.id.fl_mine_root, mainAccountFragment);
                                mainAccountFragment.refresh();
                            }else {
                                if (registerAccountStatusFragment == null) {
                                    registerAccountStatusFragment = new RegisterAccountStatusFragmentOld();
                                }
                                changeFragment(R.id.fl_mine_root, registerAccountStatusFragment);
                                registerAccountStatusFragment.refresh();
                            }
                        }

                    }

                    @Override
                    public void enterCode(int code, LoginDataBean rspBean) {
                        // A non-success code and a failed request end the same way: the page is
                        // marked successful and the registration-status view is shown, so this
                        // call never leaves the tab loading or in error.
                        setSuccessState();
                        if (registerAccountStatusFragment == null) {
                            registerAccountStatusFragment = new RegisterAccountStatusFragmentOld();
                        }
                        changeFragment(R.id.fl_mine_root, registerAccountStatusFragment);
                        registerAccountStatusFragment.refresh();
                    }

                    @Override
                    public void enterError(Throwable e) {
                        setSuccessState();
                        if (registerAccountStatusFragment == null) {
                            registerAccountStatusFragment = new RegisterAccountStatusFragmentOld();
                        }
                        changeFragment(R.id.fl_mine_root, registerAccountStatusFragment);
                        registerAccountStatusFragment.refresh();
                    }
                });

    }

    @Override
    protected View initSuccessView() {
        return inflate(R.layout.fragment_view_mine);
    }

    @Override
    protected void initViewInstall() {
    }


    @Override
    protected void initListener() {
        // Registration happens during view setup, and onDestroy is the only place it is removed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 原始add,hide,show方案
     *
     * @param resId          资源id
     * @param targetFragment 目标Fragment
     */
    public synchronized void changeFragment(int resId, Fragment targetFragment) {
        // Switching to the child already shown does nothing. Example: the first call with the
        // status view adds it and makes it current; a later call with the main view adds that view
        // and hides the status view; switching back shows the hidden status view and hides the
        // main view.
        if (!targetFragment.equals(currentSupportFragment)) {
            // 开启事务
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 判断FM中是否有此 Fragment
            if (!targetFragment.isAdded()) {
                // Tagged with the class name so the fragment manager can find it again.
                transaction.add(resId, targetFragment, targetFragment.getClass().getName());
            }
            if (targetFragment.isHidden()) {
                transaction.show(targetFragment);
            }
            // 将当前显示的Fragment隐藏起来
            if (currentSupportFragment != null && currentSupportFragment.isVisible()) {
                transaction.hide(currentSupportFragment);
            }
            // The current child is updated before commit, and commit runs the transaction
            // asynchronously.
            currentSupportFragment = targetFragment;
            transaction.commit();
        }
    }

    // This method will be called when a CheckAccountStatusBus is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkAccountStatus(CheckAccountStatusBus bus) {
        // Only events with the refresh flag reload; the dialog shown here is dismissed by
        // setSuccessState in the callback.
        if (bus.mIsRefresh) {
            showDialog();
            loadDataForNetWork();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus before the base class teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
