package com.peltatia.whale.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.peltatia.whale.R;
import com.peltatia.whale.ui.UiHelper;

/**
 * SweetAlertDialog (type 1 error, 2 success, 3 warning) with a PasswordView under its content
 * text. The pad's "forgot" link closes the dialog and opens the transaction-password reset; the
 * buttons do the rest, and getPassword() reads what was typed.
 */
public class SweetPasswordDialog_tzy extends SweetAlertDialog {

    public interface OnSweetClickListener {
        void onClick(SweetPasswordDialog_tzy sweetAlertDialog);
    }

    private final Activity mActivity;
    private PasswordView mPasswordView;

    public SweetPasswordDialog_tzy(Activity context, int type) {
        super(context, type);
        // The activity is kept because the reset screen is started from it, not from the dialog's
        // context.
        mActivity = context;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pad is only built here, so mPasswordView stays null until the dialog is first shown.
        mPasswordView = new PasswordView(getContext(), null);
        // The dialog's own buttons confirm and cancel, so the pad's close icon is not needed.
        mPasswordView.getCancelImageView().setVisibility(View.GONE);
        mPasswordView.getForgetTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the reset screen starts, so it is gone when the user
                // comes back.
                dismiss();
                UiHelper.startTransactionPasswordResetActivity(mActivity);
            }
        });
        // content_text comes from the base layout, which super.onCreate has just inflated, so it
        // exists by now.
        View content = findViewById(R.id.content_text);
        ViewGroup parent = (ViewGroup) content.getParent();
        // Index plus one puts the pad directly after the content text, in the same parent.
        parent.addView(mPasswordView, parent.indexOfChild(content) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The digits typed so far (the pad exists once the dialog has been shown). */
    public String getPassword() {
        return mPasswordView.getStrPassword();
    }

    /**
     * The listener receives this dialog, so it can call getPassword() on it.
     */
    public SweetPasswordDialog_tzy setConfirmClickListener(OnSweetClickListener listener) {
        super.setConfirmClickListener(forward(listener));
        return this;
    }

    public SweetPasswordDialog_tzy setCancelClickListener(OnSweetClickListener listener) {
        super.setCancelClickListener(forward(listener));
        return this;
    }

    /**
     * Each click calls the listener with this dialog; the base dialog the library passes is
     * ignored.
     */
    private SweetAlertDialog.OnSweetClickListener forward(final OnSweetClickListener listener) {
        return new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                listener.onClick(SweetPasswordDialog_tzy.this);
            }
        };
    }
}
