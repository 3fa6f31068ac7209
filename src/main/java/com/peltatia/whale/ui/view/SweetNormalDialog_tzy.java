/*
 * Adapts SweetAlertDialog so click listeners receive this subclass instead of the base type. Both
 * setters wrap the caller's listener with forward, hand the wrapper to the base class and return
 * this so calls can chain.
 */
package com.peltatia.whale.ui.view;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Alert in the SweetAlertDialog look; type 1 error, 2 success, 3 warning. Unlike
 * SweetAlertDialog it closes on a touch outside unless told otherwise.
 */
public class SweetNormalDialog_tzy extends SweetAlertDialog {

    public interface OnSweetClickListener {
        void onClick(SweetNormalDialog_tzy sweetAlertDialog);
    }

    public SweetNormalDialog_tzy(Activity context, int type) {
        super(context, type);
        // Applied after the base constructor has run, so a caller can still switch it off
        // afterwards with setCanceledOnTouchOutside(false).
        setCanceledOnTouchOutside(true);
    }

    public SweetNormalDialog_tzy setConfirmClickListener(OnSweetClickListener listener) {
        super.setConfirmClickListener(forward(listener));
        return this;
    }

    public SweetNormalDialog_tzy setCancelClickListener(OnSweetClickListener listener) {
        super.setCancelClickListener(forward(listener));
        return this;
    }

    /**
     * Each call builds a new wrapper that ignores the dialog argument the library passes and gives
     * the outer instance to the caller's listener.
     */
    private SweetAlertDialog.OnSweetClickListener forward(final OnSweetClickListener listener) {
        return new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                listener.onClick(SweetNormalDialog_tzy.this);
            }
        };
    }
}
