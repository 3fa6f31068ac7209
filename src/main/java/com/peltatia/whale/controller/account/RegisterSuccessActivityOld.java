/*
 * Registration-complete screen: it sets its title and button text, and the button opens the login
 * screen.
 */
package com.peltatia.whale.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.ui.activity.LoginActivity_;

public class RegisterSuccessActivityOld extends OldBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);

        ((TextView) findViewById(R.id.nav)).setText("注册成功");

        View v = findViewById(R.id.confirm);
        ((TextView)v).setText("立即登录");
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterSuccessActivityOld.this, LoginActivity_.class);
                // CLEAR_TOP means that if a login activity is already in the back stack, it is
                // brought forward and the activities above it are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
