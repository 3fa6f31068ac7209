/*
 * Final step of a four-dot account-opening flow: it shows the applicant's name from the passed-in
 * parameter map and today's date, lets the user tick one of two agreement boxes, and collects a
 * typed signature. The two images saved by an earlier step are read back from storage once the
 * screen is set up. On continue, the signature, choice, account type and token are added to that
 * same map and sent with both images as request bodies. Success closes the chooser screen and then
 * the step screens of this flow.
 */
package com.peltatia.whale.ui.activity.open_account.china;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.bean.CanadaOpenAccountBean;
import com.peltatia.whale.controller.app.WebActivityOld;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.activity.BaseActivity;
import com.peltatia.whale.ui.activity.open_account.AccountChooseActivity_;
import com.peltatia.whale.utils.AppManager;
import com.peltatia.whale.utils.ImageDotUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

/**
 * 申请中资开户
 */
@EActivity(R.layout.activity_open_china4)
public class OpenChinaAccountActivity4 extends BaseActivity {
    @ViewById
    protected TextView tv_name, tv_date, tv_sign,tv_yes,tv_no;
    @Extra
    protected HashMap<String, Object> mParamMap;
    @ViewById
    protected ImageView image1, image2;
    /**
     * Agreement value sent as "agree"; it stays 0 until a choice is clicked, so submitting without
     * choosing sends 0.
     */
    private int mAgree=0;
    @ViewById
    protected ImageView dot1, dot2, dot3, dot4;
    private ImageView[] dots;
    /**
     * Raw image bytes loaded by readyPhoto; tv_continue wraps both in request bodies, so both must
     * be loaded first.
     */
    protected byte[] mImage1, mImage2;


    @Override
    protected String setToolBarTitle() {
        return "协议";
    }

    @Override
    protected boolean isSetToolBarIcon() {
        return false;
    }

    @Override
    protected void initViewData() {
        // Marks progress 3 on the four step dots.
        initDot(3);
        tv_yes.setText("本人不同意");
        tv_no.setText("本人同意");
        String ming = (String) mParamMap.get("fn");
        String xing = (String) mParamMap.get("ln");
        // The name line is set only when isEmpty reports neither value empty; otherwise the
        // layout's own text stays.
        if (!isEmpty(ming, xing)) {
            tv_name.setText("姓名: " + ming + " " + xing);
        }
        Date date = new Date();
        // Formats the device's current date as a four-digit year, two-digit month and two-digit
        // day joined by hyphens.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currenTime = simpleDateFormat.format(date);
        if (!isEmpty(currenTime)) {
            tv_date.setText("日期: " + currenTime);
        }

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void OtherOperates() {
        // When the stored images can't be read, the screen closes and the photo step shows again.
        try {
            readyPhoto();
        } catch (Exception e) {
            e.printStackTrace();
            toast("照片读取失败,请重新上传");
            finish();
        }
    }

    protected void readyPhoto() throws IOException, ClassNotFoundException {
        // Reads the objects stored under these keys by an earlier step; a read failure or a value
        // that is not a byte array throws, and OtherOperates catches it.
        mImage1 = (byte[]) Utility.readObject("mImage1_china");
        mImage2 = (byte[]) Utility.readObject("mImage2_china");
    }

    private void initDot(int Progress) {
        dots = new ImageView[]{dot1, dot2, dot3, dot4};
        ImageDotUtils.SetDotRight(dots, Progress);
    }

    @Click
    protected void ll_agreement() {
        Intent intent = new Intent(mActivity, WebActivityOld.class);
        intent.putExtra("url", "https://cache.broker.example/portal/site/app/agreement_ca");
        intent.putExtra("title", "开户协议");
        UiHelper.startWebViewActivity(mActivity, intent);
    }

    @Click({R.id.choice1, R.id.choice2})
    protected void onStockTabClick(View v) {
        // choice1 ticks image1 and sends agree 0; choice2 ticks image2 and sends agree 1.
        // setHasExpUI also writes the shared Model.model().hasExp flag, so other screens can see
        // the choice through the model.
        switch (v.getId()) {
            case R.id.choice1:
                setHasExpUI(1);
                mAgree = 0;
                break;
            case R.id.choice2:
                setHasExpUI(0);
                mAgree = 1;
                break;
        }
    }

    protected void setHasExpUI(int hasExp) {
        // hasExp 0 ticks the second box; any other value ticks the first.
        if (hasExp == 0) {
            image1.setBackgroundResource(R.drawable.false_box);
            image2.setBackgroundResource(R.drawable.true_box);
            Model.model().hasExp = 0;
        } else {
            image1.setBackgroundResource(R.drawable.true_box);
            image2.setBackgroundResource(R.drawable.false_box);
            Model.model().hasExp = 1;
        }

    }

    @Click
    protected void tv_continue() {
        // The request goes out only for a non-empty trimmed signature, and the trimmed text is
        // what gets sent.
        String tv_signString = tv_sign.getText().toString().trim();
        if (isEmpty(tv_signString)) {
            toast("请输入签名");
        } else {
            // These entries are written into the map received as an extra, so the fields from
            // earlier steps travel in the same request.
            mParamMap.put("eSig", tv_signString);
            mParamMap.put("agree", mAgree);
            // Type is an empty string when the stored account status contains "R" and "Fund"
            // otherwise; MineFragment fills that status from the first account the server returns.
            mParamMap.put("type", Model.model().accountData.status.contains("R") ? "" : "Fund");
            mParamMap.put("token", Model.model().token);

            RequestBody requestImage1 = RequestBody.create(MediaType.parse("image/*"), mImage1);
            RequestBody requestImage2 = RequestBody.create(MediaType.parse("image/*"), mImage2);

            IHttpUrlService apiService = getAPIService(IHttpUrlService.class);
            Observable<CanadaOpenAccountBean> observable = apiService.getCanadaOpenAccountResult(mParamMap, requestImage1, requestImage2);
            initObservable(observable)
                    .subscribe(new BaseHttpCallBack<CanadaOpenAccountBean>(mActivity) {
                        @Override
                        public void onSuccess(CanadaOpenAccountBean canadaOpenAccountBean) {
                            toast("申请开户已成功提交,请耐心等待");
                            // The chooser screen is closed first, then each step screen through
                            // finishSteps, this one included.
                            AppManager.getAppManager().finishActivity(AccountChooseActivity_.class);
                            finishSteps();
                        }

                        @Override
                        public void enterCode(int code, CanadaOpenAccountBean canadaOpenAccountBean) {

                        }


                    });

        }
    }

    /** Finishes the four steps of this flow; the Canadian twin overrides it. */
    protected void finishSteps() {
        // AndroidAnnotations launches the generated subclasses whose names end in an underscore,
        // so those are the classes passed to AppManager.
        AppManager.getAppManager().finishActivity(OpenChinaAccountActivity1_.class);
        AppManager.getAppManager().finishActivity(OpenChinaAccountActivity2_.class);
        AppManager.getAppManager().finishActivity(OpenChinaAccountActivity3_.class);
        AppManager.getAppManager().finishActivity(OpenChinaAccountActivity4_.class);
    }
}
