/*
 * Hosts three main tabs in a ViewPager and switches between them from three tab buttons. Setup
 * stores the device ANDROID_ID in Model, resets the model when the user is neither logged in nor a
 * visitor, registers for EventBus events and schedules an email binding check. Selecting a tab
 * shows its page and recolours the icons. The first two tabs also refresh their fragments, while
 * the third posts a CheckAccountStatusBus event. The back key goes through DoubleClickExitHelper,
 * and onDestroy unregisters from EventBus and drops the pending check.
 */
package com.peltatia.whale.controller.main;

import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.CustomViewPagerAdapter;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.eventBus.CheckAccountStatusBus;
import com.peltatia.whale.eventBus.EnterMineBus;
import com.peltatia.whale.eventBus.UnreadNewsBus;
import com.peltatia.whale.ui.activity.BaseActivity;
import com.peltatia.whale.utils.AppManager;
import com.peltatia.whale.utils.CheckBindEmailUtils;
import com.peltatia.whale.utils.DoubleClickExitHelper;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_main)
public
class MainActivityOld extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initViewData; setTab calls refresh on its mainFragment and mainProductFragment
     * fields.
     */
    CustomViewPagerAdapter adapter;

    @ViewById
    LinearLayout tab1;

    @ViewById
    LinearLayout tab2;

    @ViewById
    LinearLayout tab3;

    @ViewById
    ViewPager viewpager;

    @ViewById
    ImageView icon1;

    @ViewById
    ImageView icon2;

    @ViewById
    ImageView icon3;
    private DoubleClickExitHelper mDoubleClickExitHelper;
    /**
     * Holds the delayed email check so onDestroy can remove it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected String setToolBarTitle() {
        return null;
    }

    @Override
    protected boolean isSetToolBarIcon() {
        return true;
    }

    @Override
    protected void initViewData() {
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        mDoubleClickExitHelper = new DoubleClickExitHelper(this);
        Model.model().uuid = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The model is reset only when the user is neither logged in nor browsing as a visitor.
        if (!Model.model().loggedIn&&!Model.model().visiter) {
            Model.reset();
        }
        adapter = new CustomViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);

        // keep all tabs in memory
        viewpager.setOffscreenPageLimit(3);

        // The email binding check runs three seconds after setup rather than during it; onDestroy
        // drops it if the screen goes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
               initCheckEmail();
            }
        }, 3000);
    }

    @Override
    protected void initListener() {
        setupTabs();
    }

    @Override
    protected void OtherOperates() {
        setNewsAndSetting();
    }

    private void initCheckEmail() {
        CheckBindEmailUtils.checkIsBindEmail(MainActivityOld.this);
    }

    public void onResume() {
        super.onResume();
    }

    void setupTabs() {
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
    }

    /**
     * The index is 1-based and the page is index - 1, with animation off; e.g. setTab(2) shows
     * page 1, refreshes the product fragment and colours icon2. Tab 3 gets no refresh here.
     */
    void setTab(int index) {

        viewpager.setCurrentItem(index - 1, false);

        if (index == 1) {
            adapter.mainFragment.refresh();
        } else if (index == 2) {
            adapter.mainProductFragment.refresh();
        }

        // set icon according tab selection
        icon1.setImageResource(R.drawable.tab1);
        icon2.setImageResource(R.drawable.tab2);
        icon3.setImageResource(R.drawable.tab3);

        if (index == 1) {
            icon1.setImageResource(R.drawable.tab1_colored);
        }
        if (index == 2) {
            icon2.setImageResource(R.drawable.tab2_colored);
        }
        if (index == 3) {
            icon3.setImageResource(R.drawable.tab3_colored);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1: {
                setTab(1);
            }
            break;

            case R.id.tab2: {
                setTab(2);
            }
            break;

            case R.id.tab3: {
                setTab(3);
                // Instead of calling refresh, tab 3 asks subscribers to recheck the account
                // status.
                CheckAccountStatusBus bus = new CheckAccountStatusBus();
                bus.mIsRefresh = true;
                EventBus.getDefault().post(bus);
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The helper alone decides how the back key is handled.
            return mDoubleClickExitHelper.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检测未读消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unreadMessage(UnreadNewsBus message) {
        // Runs on the main thread and delegates to checkUnreadNews.
        checkUnreadNews();
    }
    /**
     * 切换到我的页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(EnterMineBus enterMineBus) {
        // Goes through onClick, so switching to tab 3 also posts the account status event.
        if (enterMineBus.mEnterMine) {
            onClick(tab3);
        }
    }
    @Override
    protected void onDestroy() {
        // Matches the register call in initViewData; removing all callbacks drops the email check
        // if it has not yet run.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
