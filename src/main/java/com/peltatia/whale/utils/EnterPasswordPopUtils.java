/*
 * Shows a bottom-anchored full-screen dialog holding a PasswordView and reports the entered
 * password to a listener. The dialog is shown before its buttons are wired. Cancel closes it; the
 * forgot link closes it and opens the transaction password reset screen; finishing input hands
 * over the password and then closes it.
 */
package com.peltatia.whale.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.peltatia.whale.R;
import com.peltatia.whale.global.OnPasswordInputFinish;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.view.PasswordView;

public class EnterPasswordPopUtils {

    public interface OnPasswordFinishListener {
        void onFinish(String password);
    }

    public static void showPasswordPop(final Activity activity,
                                       final OnPasswordFinishListener listener) {
        View dialogPayView = View.inflate(activity,
                R.layout.view_pay_pop, null);

        final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);

        dialog.setContentView(dialogPayView);

        Window window = dialog.getWindow();

        // Bottom gravity places the pad at the screen's lower edge within the Dialog_Fullscreen
        // style.
        window.setGravity(Gravity.BOTTOM);

        dialog.show();

        final PasswordView pwd_pay = (PasswordView) dialogPayView.findViewById(R.id.pwd_pay);

        pwd_pay.getCancelImageView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        pwd_pay.getForgetTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UiHelper.startTransactionPasswordResetActivity(activity);
            }
        });

        pwd_pay.setOnFinishInput(new OnPasswordInputFinish() {

            @Override
            public void inputFinish() {
                // The password is read and passed on before the dialog is dismissed; a null
                // listener just closes the dialog.
                if (!IsEmptyUtils.isEmpty(listener)) {
                    listener.onFinish(pwd_pay.getStrPassword());
                }
                dialog.dismiss();
            }
        });
    }
}
