/*
 * Static helpers that open each screen with an explicit Intent, plus the camera and gallery
 * pickers. Both account-opening flows, Canadian and mainland Chinese, start step 1 with no extras.
 * Steps 2 to 4 each receive a HashMap under the key mParamMap, so every step reads it by the same
 * name. The camera and gallery helpers return their results through the activity's
 * onActivityResult, matched by the requestCode the caller passes in.
 */
package com.peltatia.whale.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.peltatia.whale.bean.NewsListBean;
import com.peltatia.whale.controller.account.LoginPasswordResetActivityOld;
import com.peltatia.whale.controller.account.RegisterActivityOld;
import com.peltatia.whale.controller.account.TransactionPasswordResetActivityOld;
import com.peltatia.whale.controller.main.MainActivityOld_;
import com.peltatia.whale.ui.activity.BaseActivity;
import com.peltatia.whale.ui.activity.GuideActivity_;
import com.peltatia.whale.ui.activity.InitPasswordActivity_;
import com.peltatia.whale.ui.activity.LoginActivity_;
import com.peltatia.whale.ui.activity.NewsDetailActivity_;
import com.peltatia.whale.ui.activity.NewsNotificationActivity_;
import com.peltatia.whale.ui.activity.SettingsActivity_;
import com.peltatia.whale.ui.activity.TestActivity_;
import com.peltatia.whale.ui.activity.open_account.AccountChooseActivity_;
import com.peltatia.whale.ui.activity.open_account.BindEmailActivity_;
import com.peltatia.whale.ui.activity.open_account.canada.OpenCanadaAccountActivity1_;
import com.peltatia.whale.ui.activity.open_account.canada.OpenCanadaAccountActivity2_;
import com.peltatia.whale.ui.activity.open_account.canada.OpenCanadaAccountActivity3_;
import com.peltatia.whale.ui.activity.open_account.canada.OpenCanadaAccountActivity4_;
import com.peltatia.whale.ui.activity.open_account.china.OpenChinaAccountActivity1_;
import com.peltatia.whale.ui.activity.open_account.china.OpenChinaAccountActivity2_;
import com.peltatia.whale.ui.activity.open_account.china.OpenChinaAccountActivity3_;
import com.peltatia.whale.ui.activity.open_account.china.OpenChinaAccountActivity4_;
import com.peltatia.whale.utils.RequestPermissionUtils;

import java.util.HashMap;

/**
 * activity跳转存放处
 */

public class UiHelper {

    /**
     * 跳转root主界面的Activity
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivityOld_.class);
        context.startActivity(intent);
    }

    /**
     * 跳转登陆界面
     */
    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity_.class);
        context.startActivity(intent);
    }

    /**
     * 跳转登陆界面，可清空之前的任务栈
     */
    public static void startLoginActivity(Context context, boolean isEnterMine) {
        // When isEnterMine is false, this behaves exactly like the one-argument overload.
        Intent intent = new Intent(context, LoginActivity_.class);
        if (isEnterMine) {
            // NEW_TASK together with CLEAR_TASK makes login the only activity in a fresh task, so
            // Back cannot return to screens opened earlier.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转注册界面
     */
    public static void startRegisterActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivityOld.class);
        context.startActivity(intent);
    }

    /**
     * 密码找回
     */
    public static void startLoginPasswordResetActivity(Context context) {
        Intent intent = new Intent(context, LoginPasswordResetActivityOld.class);
        context.startActivity(intent);
    }

    /**
     * 跳转设置
     */
    public static void startSettingActivity(Context context) {
        Intent intent = new Intent(context, SettingsActivity_.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到接受邮箱验证界面
     */
    public static void startBindEmailActivity(Context context) {
        Intent intent = new Intent(context, BindEmailActivity_.class);
        context.startActivity(intent);
    }

    /**
     * 选择开户账户类型
     */
    public static void startAccountChooseActivity(Context context) {
        Intent intent = new Intent(context, AccountChooseActivity_.class);
        context.startActivity(intent);
    }

    /**
     * 开通加拿大账号的第一步
     */
    public static void startOpenCanadaAccountActivity1(Context context) {
        Intent intent = new Intent(context, OpenCanadaAccountActivity1_.class);
        context.startActivity(intent);
    }

    /**
     * 开通加拿大账号的第二步
     */
    public static void startOpenCanadaAccountActivity2(Context context, HashMap<String, Object> paramMap) {
        Intent intent = new Intent(context, OpenCanadaAccountActivity2_.class);
        // HashMap is Serializable, so this uses the Serializable overload of putExtra; every value
        // in the map must also be serializable, or the intent cannot be delivered.
        intent.putExtra("mParamMap", paramMap);
        context.startActivity(intent);
    }

    /**
     * 开通加拿大账号的第三步
     */
    public static void startOpenCanadaAccountActivity3(Context context, HashMap<String, Object> paramMap) {
        Intent intent = new Intent(context, OpenCanadaAccountActivity3_.class);
        intent.putExtra("mParamMap", paramMap);
        context.startActivity(intent);
    }

    /**
     * 开通加拿大账号的第四步
     */
    public static void startOpenCanadaAccountActivity4(Context context, HashMap<String, Object> paramMap) {
        Intent intent = new Intent(context, OpenCanadaAccountActivity4_.class);
        intent.putExtra("mParamMap", paramMap);
        context.startActivity(intent);
    }

    /**
     * 开通中国内地账号的第一步
     */
    public static void startOpenChinaAccountActivity1(Context context) {
        Intent intent = new Intent(context, OpenChinaAccountActivity1_.class);
        context.startActivity(intent);
    }

    /**
     * 开通中国内地账号的第二步
     */
    public static void startOpenChinaAccountActivity2(Context context, HashMap<String, Object> paramMap) {
        Intent intent = new Intent(context, OpenChinaAccountActivity2_.class);
        // The Chinese flow passes its map the same way and under the same key as the Canadian
        // flow.
        intent.putExtra("mParamMap", paramMap);
        context.startActivity(intent);
    }

    /**
     * 开通中国内地账号的第三步
     */
    public static void startOpenChinaAccountActivity3(Context context, HashMap<String, Object> paramMap) {
        Intent intent = new Intent(context, OpenChinaAccountActivity3_.class);
        intent.putExtra("mParamMap", paramMap);
        context.startActivity(intent);
    }

    /**
     * 开通中国内地账号的第四步
     */
    public static void startOpenChinaAccountActivity4(Context context, HashMap<String, Object> paramMap) {
        Intent intent = new Intent(context, OpenChinaAccountActivity4_.class);
        intent.putExtra("mParamMap", paramMap);
        context.startActivity(intent);
    }

    /**
     * 开启webViewActivity
     */
    public static void startWebViewActivity(Context context, Intent intent) {
        // The caller builds the whole intent, including its target and any URL extra; this method
        // only launches it with the given context.
        context.startActivity(intent);
    }

    /**
     * 拍照，要先进行权限申请
     */
    public static void startTakePhotoActivity(BaseActivity activity, final int requestCode) {
        // The camera launch is wrapped in a Runnable and passed to RequestPermissionUtils together
        // with the camera and storage permissions, so RequestPermissionUtils decides when, and
        // whether, it runs.
        RequestPermissionUtils.requestPermission(new Runnable() {
            @Override
            public void run() {
                // No EXTRA_OUTPUT is set, so a camera app returns only a small thumbnail in the
                // result intent's extras rather than saving a full-size file.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * 打开相册，取数据需要重写父类Activity中的会调方法
     */
    public static void startAlbumPhontActivity(BaseActivity activity, int requestCode) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        // The image MIME type limits the picker to images; the chosen item comes back as a content
        // URI in the result intent's data.
        photoPickerIntent.setType("image/*");
        // Unlike the camera path, this launches straight away and requests no permissions first.
        activity.startActivityForResult(photoPickerIntent, requestCode);
    }

    /**
     * 打开通知列表
     */
    public static void startNewsNotificationActivity(Context context) {
        Intent intent = new Intent(context, NewsNotificationActivity_.class);
        context.startActivity(intent);
    }

    /**
     * 打开通知详情
     */
    public static void startNewsDetailActivity(Context context, NewsListBean.DataBean.ListBean dataBean) {
        Intent intent = new Intent(context, NewsDetailActivity_.class);
        // putExtra accepts this item only because ListBean is Serializable or Parcelable, and all
        // of its fields must be as well for the intent to be delivered.
        intent.putExtra("mDataBean", dataBean);
        context.startActivity(intent);
    }

    /**
     * 交易密码修改
     */
    public static void startTransactionPasswordResetActivity(Context context) {
        context.startActivity(new Intent(context, TransactionPasswordResetActivityOld.class));
    }


    /**
     * 内部测试界面使用
     */
    public static void startTestActivity(Context context) {
        context.startActivity(new Intent(context, TestActivity_.class));
    }


    /**
     * 初始化密码界面
     */
    public static void startInitPasswordActivity(Context context) {
        context.startActivity(new Intent(context, InitPasswordActivity_.class));
    }

    /**
     * 向导界面
     */
    public static void startGuideActivity(Context context) {
        context.startActivity(new Intent(context, GuideActivity_.class));
    }
}
