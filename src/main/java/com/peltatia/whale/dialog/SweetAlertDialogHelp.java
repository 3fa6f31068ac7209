/*
 * Shows SweetAlert-style dialogs of four kinds: password entry, success, confirm with cancel, and
 * error. Each is configured from optional text and callbacks. Empty title or content text leaves
 * the dialog's text as it was, while empty button text falls back to a fixed default label. Each
 * button click starts an animated dismiss and then runs the matching callback if one was given.
 * The success dialog alone is kept in a static field and reused per Activity; the other three
 * build a fresh instance on every call. Each method returns the dialog it showed, or null when
 * that dialog was already showing.
 */
package com.peltatia.whale.dialog;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.peltatia.whale.ui.view.SweetNormalDialog_tzy;
import com.peltatia.whale.ui.view.SweetPasswordDialog_tzy;
import com.peltatia.whale.utils.IsEmptyUtils;

public class SweetAlertDialogHelp {

    private final static String TAG = "SweetAlertDialogHelp";

    /**
     * The success dialog is cached across calls from the same Activity, so it keeps any title or
     * content text set by earlier calls; a call from another Activity builds a new one.
     */
    private static SweetNormalDialog_tzy sweetAlertDialog_success_tzy;
    private static SweetNormalDialog_tzy sweetAlertDialog_warning_tzy;

    /**
     * Receives the text from the password dialog once its confirm button is pressed.
     */
    public interface EnterPasswordListener {
        void enterPasswordFinish(String password);
    }

    /**
     * 密码输入
     */
    public static SweetPasswordDialog_tzy showPasswordWarningDialog(final Activity context, final String titleText, final String contentText, final String confirmText, final String cancelText, final EnterPasswordListener successListener, final Runnable cancelListener) {
        SweetPasswordDialog_tzy sweetPasswordDialog_tzy = new SweetPasswordDialog_tzy(context, SweetAlertDialog.WARNING_TYPE);
        if (sweetPasswordDialog_tzy.isShowing()) {
            return null;
        }
        // A null or empty title leaves the dialog's current title in place rather than blanking
        // it; content text follows the same rule.
        if (!IsEmptyUtils.isEmpty(titleText)) {
            sweetPasswordDialog_tzy.setTitleText(titleText);
        }

        if (!IsEmptyUtils.isEmpty(contentText)) {
            sweetPasswordDialog_tzy.setContentText(contentText);
        }

        // Confirm and cancel labels are never left unset: an empty argument selects the fixed
        // default label instead.
        if (!IsEmptyUtils.isEmpty(confirmText)) {
            sweetPasswordDialog_tzy.setConfirmText(confirmText);
        } else {
            sweetPasswordDialog_tzy.setConfirmText("确定");
        }

        if (!IsEmptyUtils.isEmpty(cancelText)) {
            sweetPasswordDialog_tzy.setCancelText(cancelText);
        } else {
            sweetPasswordDialog_tzy.setCancelText("取消");
        }

        sweetPasswordDialog_tzy.setConfirmClickListener(new SweetPasswordDialog_tzy.OnSweetClickListener() {
            @Override
            public void onClick(SweetPasswordDialog_tzy sweetAlertDialog) {
                // The dismiss starts before getPassword is read and handed to the listener; with
                // no listener, the typed password is dropped.
                sweetAlertDialog.dismissWithAnimation();
                if (!IsEmptyUtils.isEmpty(successListener)) {
                    successListener.enterPasswordFinish(sweetAlertDialog.getPassword());
                }
            }
        });

        sweetPasswordDialog_tzy.setCancelClickListener(new SweetPasswordDialog_tzy.OnSweetClickListener() {
            @Override
            public void onClick(SweetPasswordDialog_tzy sweetAlertDialog) {
                // Cancel also starts the dismiss first and then runs cancelListener if one was
                // given; no password is passed on.
                sweetAlertDialog.dismissWithAnimation();
                if (!IsEmptyUtils.isEmpty(cancelListener)) {
                    cancelListener.run();
                }
            }
        });
        // show is called last so that all text and both listeners are in place before the dialog
        // appears.
        sweetPasswordDialog_tzy.show();

        return sweetPasswordDialog_tzy;
    }

    /**
     * 成功
     */
    public static SweetNormalDialog_tzy showSuccessDialog(final Activity context, final String titleText, final String contentText, final String confirmText, final Runnable successListener) {
        // Built once per Activity; later calls from the same Activity reuse this instance.
        if (IsEmptyUtils.isEmpty(sweetAlertDialog_success_tzy) || sweetAlertDialog_success_tzy.getOwnerActivity() != context) {
            // Recording the owner lets the next call compare it with context and reuse this
            // instance instead of building another.
            sweetAlertDialog_success_tzy = new SweetNormalDialog_tzy(context, SweetAlertDialog.SUCCESS_TYPE);
            sweetAlertDialog_success_tzy.setOwnerActivity(context);
        }
        // Because the instance is shared, a call made while it is still on screen returns null and
        // leaves the visible text and listener untouched.
        if (sweetAlertDialog_success_tzy.isShowing()) {
            return null;
        }
        if (!IsEmptyUtils.isEmpty(titleText)) {
            sweetAlertDialog_success_tzy.setTitleText(titleText);
        }

        if (!IsEmptyUtils.isEmpty(contentText)) {
            sweetAlertDialog_success_tzy.setContentText(contentText);
        }

        // Unlike the other dialogs here, the success dialog has only a confirm button, and it has
        // its own default label.
        if (!IsEmptyUtils.isEmpty(confirmText)) {
            sweetAlertDialog_success_tzy.setConfirmText(confirmText);
        } else {
            sweetAlertDialog_success_tzy.setConfirmText("知道了!");
        }
        // The listener is replaced on every call, so only the latest call's successListener runs
        // when confirm is pressed.
        sweetAlertDialog_success_tzy.setConfirmClickListener(new SweetNormalDialog_tzy.OnSweetClickListener() {
            @Override
            public void onClick(SweetNormalDialog_tzy sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if (!IsEmptyUtils.isEmpty(successListener)) {
                    successListener.run();
                }
            }
        });
        sweetAlertDialog_success_tzy.show();
        // Returns the shared instance, so a later call from the same Activity can hand back the
        // very same object.
        return sweetAlertDialog_success_tzy;
    }

    /**
     * 确认
     */
    public static SweetNormalDialog_tzy showWarningDialog(final Activity context, final String titleText, final String contentText, final String confirmText, final String cancelText, final Runnable successListener, final Runnable cancelListener) {
        // A fresh dialog is built on each call, so unlike the success dialog, nothing set by an
        // earlier call carries over.
        SweetNormalDialog_tzy sweetNormalDialog_tzy = new SweetNormalDialog_tzy(context, SweetAlertDialog.WARNING_TYPE);
        if (sweetNormalDialog_tzy.isShowing()) {
            return null;
        }
        if (!IsEmptyUtils.isEmpty(titleText)) {
            sweetNormalDialog_tzy.setTitleText(titleText);
        }

        if (!IsEmptyUtils.isEmpty(contentText)) {
            sweetNormalDialog_tzy.setContentText(contentText);
        }

        if (!IsEmptyUtils.isEmpty(confirmText)) {
            sweetNormalDialog_tzy.setConfirmText(confirmText);
        } else {
            sweetNormalDialog_tzy.setConfirmText("确定");
        }

        if (!IsEmptyUtils.isEmpty(cancelText)) {
            sweetNormalDialog_tzy.setCancelText(cancelText);
        } else {
            sweetNormalDialog_tzy.setCancelText("取消");
        }

        // Confirm and cancel each start the animated dismiss before running their own optional
        // Runnable, so a button press fires only the callback that belongs to that button.
        sweetNormalDialog_tzy.setConfirmClickListener(new SweetNormalDialog_tzy.OnSweetClickListener() {
            @Override
            public void onClick(SweetNormalDialog_tzy sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if (!IsEmptyUtils.isEmpty(successListener)) {
                    successListener.run();
                }
            }
        });

        sweetNormalDialog_tzy.setCancelClickListener(new SweetNormalDialog_tzy.OnSweetClickListener() {
            @Override
            public void onClick(SweetNormalDialog_tzy sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if (!IsEmptyUtils.isEmpty(cancelListener)) {
                    cancelListener.run();
                }
            }
        });
        sweetNormalDialog_tzy.show();

        return sweetNormalDialog_tzy;
    }

    /**
     * 失败
     */
    public static SweetNormalDialog_tzy showErrorDialog(final Activity context, final String titleText, final String contentText, final String confirmText, final Runnable successListener) {
        // Built fresh on each call with the error type and only a confirm button; successListener
        // runs when that button is pressed.
        SweetNormalDialog_tzy sweetAlertDialog_error_tzy = new SweetNormalDialog_tzy(context, SweetAlertDialog.ERROR_TYPE);
        if (sweetAlertDialog_error_tzy.isShowing()) {
            return null;
        }
        if (!IsEmptyUtils.isEmpty(titleText)) {
            sweetAlertDialog_error_tzy.setTitleText(titleText);
        }

        if (!IsEmptyUtils.isEmpty(contentText)) {
            sweetAlertDialog_error_tzy.setContentText(contentText);
        }

        if (!IsEmptyUtils.isEmpty(confirmText)) {
            sweetAlertDialog_error_tzy.setConfirmText(confirmText);
        } else {
            sweetAlertDialog_error_tzy.setConfirmText("确定");
        }
        sweetAlertDialog_error_tzy.setConfirmClickListener(new SweetNormalDialog_tzy.OnSweetClickListener() {
            @Override
            public void onClick(SweetNormalDialog_tzy sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if (!IsEmptyUtils.isEmpty(successListener)) {
                    successListener.run();
                }
            }
        });
        // Touches outside this dialog do not dismiss it, so it closes through its button rather
        // than by tapping away; the other dialogs in this class leave that setting unchanged.
        sweetAlertDialog_error_tzy.setCanceledOnTouchOutside(false);
        sweetAlertDialog_error_tzy.show();
        return sweetAlertDialog_error_tzy;
    }

}
