/*
 * Hosts a page that swaps between an error view and a subclass-supplied content view according to
 * one integer state. Construction inflates the error layout, asks the subclass for its content
 * view, marks the state as loading and hides both views, then wires the retry button. Subclasses
 * fetch data in loadDataForNetWork and report the outcome through setCurrentState, usually with a
 * Result_State code, and showRightPage then reapplies visibility. The state field is static, so
 * every instance reads and writes the same value.
 */
package com.peltatia.whale.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.peltatia.whale.R;
import com.peltatia.whale.utils.BaseUtils;
import com.peltatia.whale.utils.NetworkUtils;
import com.peltatia.whale.utils.ToastUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;

@EViewGroup
public abstract class FragmentPageView extends FrameLayout {

    /**
     * Status
     */
    private static final int STATE_UNKNOW = 0,
            STATE_LOADING = 1,
            STATE_EMPTY = 2,
            STATE_ERROR = 3,
            STATE_SUCCESS = 4;

    /**
     * Outcomes a subclass reports; getCode yields the int that setCurrentState expects, e.g.
     * Success gives 4, which shows the content view and hides the error view.
     */
    public enum Result_State {
        Empty(STATE_EMPTY), Error(STATE_ERROR), Success(STATE_SUCCESS);

        private int resultCode;

        Result_State(int code) {
            this.resultCode = code;
        }

        public int getCode() {
            return resultCode;
        }
    }

    //the view type
    private View mLoadView, mErrorView, mEmptyView, mSuccessView;

    //the default current state
    private static int state_current = STATE_UNKNOW;

    /**
     * initView must run before initListeners because the retry-button lookup needs mErrorView to
     * exist; initSuccessView is called from here, before subclass field initializers have run.
     */
    public FragmentPageView(final Context context) {
        super(context);
        initView();
        initListeners();
    }


    /**
     * init the view
     */
    private void initView() {

        if (mErrorView == null) {
            mErrorView = View.inflate(BaseUtils.getContext(),
                    R.layout.loadpage_error, null);
            addView(mErrorView);
        }

        // The content view starts hidden, and only STATE_SUCCESS makes it visible.
        if (mSuccessView == null) {
            mSuccessView = initSuccessView();
            mSuccessView.setVisibility(View.GONE);
            addView(mSuccessView);
        }

        // Records the loading state, which hides both views until a result is reported.
        initData();
    }

    private void initListeners() {

        mErrorView.findViewById(R.id.bt_load_again).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only when a network is available; otherwise it shows a short toast
                // and loads nothing.
                if (NetworkUtils.isHaveNetwork(BaseUtils.getContext())) {
                    loadDataForNetWork();
                } else {
                    ToastUtils.showShort("请检查网络...");
                }
            }
        });
    }

    /**
     * init data
     */
    private void initData() {
        // recode the current state
        state_current = STATE_LOADING;
        // show the current view
        showRightPage();
    }

    /**
     * @Title: initSuccessView
     * @Description: init the current view(had load the data to the view)
     */
    protected abstract View initSuccessView();

    /**
     * load data for net work
     */
    public abstract void loadDataForNetWork();

    /**
     * @Title: showRightPage
     * @Description: show the right view
     */
    public void showRightPage() {
        // The error view is visible only in STATE_ERROR; loading, empty and unknown states leave
        // both views hidden.
        mErrorView.setVisibility(state_current == STATE_ERROR ? View.VISIBLE
                : View.GONE);


        if (state_current == STATE_SUCCESS) {
            mSuccessView.setVisibility(View.VISIBLE);
        } else {
            if (mSuccessView != null) {
                mSuccessView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @Title: setCurrentState
     * @Description: set the current state
     * @param mState
     */
    @UiThread
    public void setCurrentState(int mState) {
        // @UiThread has AndroidAnnotations dispatch this to the main thread, so a caller on a
        // worker thread still changes visibility on the main thread.
        FragmentPageView.state_current = mState;
        showRightPage();
    }

    /**
     * Judges success from the content view's visibility rather than from the shared state field.
     */
    public boolean currentIsSuccess() {
        return mSuccessView != null && mSuccessView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
