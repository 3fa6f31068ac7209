package com.peltatia.whale.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.peltatia.whale.R;

/**
 * The loading dialog of the requests. Type 2 is the loading look: SweetAlertDialog's progress
 * wheel and title, but with the confirm button kept visible (callers make it a cancel button).
 * It closes on a touch outside unless told otherwise.
 */
public class RequestSweetDialog_custom extends SweetAlertDialog {

    private static final int LOADING_TYPE = 2;

    public interface OnSweetClickListener {
        void onClick(RequestSweetDialog_custom sweetAlertDialog);
    }

    public RequestSweetDialog_custom(Context context, int type) {
        // Only 2 is remapped, to the library's progress type, so 2 here never means the success
        // look. Any other type goes to SweetAlertDialog unchanged.
        super(context, type == LOADING_TYPE ? PROGRESS_TYPE : type);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come after super.onCreate, which inflates the views and hides this button for
        // the progress type.
        findViewById(R.id.confirm_button).setVisibility(View.VISIBLE);
    }

    public RequestSweetDialog_custom setConfirmClickListener(final OnSweetClickListener listener) {
        super.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The listener gets this dialog as its own type; the base dialog passed in is
                // ignored.
                listener.onClick(RequestSweetDialog_custom.this);
            }
        });
        return this;
    }
}
