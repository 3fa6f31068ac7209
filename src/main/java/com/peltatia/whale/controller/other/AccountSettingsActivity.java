/*
 * Shows account settings rows and opens the matching screen for each one. Which login-password row
 * appears depends on Model.hasPassword: the set row when it is false, the change row when it is
 * true, with the other row removed through GONE. The transaction-password and nickname rows are
 * always labelled and wired in onCreate. onResume hides those two rows while the Model says the
 * email is unverified.
 */
package com.peltatia.whale.controller.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.account.LoginPasswordChangeActivityOld;
import com.peltatia.whale.controller.account.TransactionPasswordChangeActivityOld;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.ui.UiHelper;

public class AccountSettingsActivity extends Activity {

    /** 修改交易密码 */
    private View changeTransactionPassword;
    /** 修改昵称 */
    private View changeNickname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_settings);

        ((TextView) findViewById(R.id.nav)).setText("账户设置");

        {
            // The blocks keep each row's local v separate. The two rows test the same flag in
            // opposite ways, so exactly one of them stays visible.
            View v = findViewById(R.id.initPassword);
            if (!Model.model().hasPassword) {
                ((TextView) v.findViewById(R.id.text1)).setText("设置登录密码");
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiHelper.startInitPasswordActivity(AccountSettingsActivity.this);
                    }
                });
            } else {
                v.setVisibility(View.GONE);
            }
        }

        {
            View v = findViewById(R.id.changePassword);
            if (Model.model().hasPassword) {
                ((TextView) v.findViewById(R.id.text1)).setText("修改登录密码");
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(AccountSettingsActivity.this, LoginPasswordChangeActivityOld.class));
                    }
                });
            } else {
                v.setVisibility(View.GONE);
            }
        }

        changeTransactionPassword = findViewById(R.id.changeTransactionPassword);
        ((TextView) changeTransactionPassword.findViewById(R.id.text1)).setText("修改交易密码");
        changeTransactionPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSettingsActivity.this, TransactionPasswordChangeActivityOld.class));
            }
        });

        changeNickname = findViewById(R.id.changeNickname);
        ((TextView) changeNickname.findViewById(R.id.text1)).setText("修改昵称");
        changeNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSettingsActivity.this, NickNameChangeActivityOld.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a change to emailVerified made elsewhere is picked up;
        // INVISIBLE keeps the rows' space in the layout.
        if (!Model.model().emailVerified) {
            // Only visible rows are touched, and no path here sets them back to VISIBLE, so once
            // hidden they stay hidden for this instance.
            if (changeTransactionPassword.getVisibility() == View.VISIBLE) {
                changeTransactionPassword.setVisibility(View.INVISIBLE);
            }
            if (changeNickname.getVisibility() == View.VISIBLE) {
                changeNickname.setVisibility(View.INVISIBLE);
            }
        }
    }
}
