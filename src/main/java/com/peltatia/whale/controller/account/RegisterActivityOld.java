/*
 * Registers a new account with an email and a password. onCreate labels two reused input rows, and
 * the register button sends both texts through a new SimpleData whose reply goes to
 * registerCallBack, named as a string. Code 0 opens the success screen, while other codes show the
 * server's message and keep the form.
 */
package com.peltatia.whale.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.data.Data;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.data.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivityOld extends OldBaseActivity {
    private EditText account;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        //顶部导航条文字
        TextView nav = (TextView) findViewById(R.id.nav);
        nav.setText("注册账号");

        View accountView = findViewById(R.id.account);
        TextView text = (TextView)accountView.findViewById(R.id.text1);
        text.setText("邮箱地址");
        // text1 and edit1 are looked up inside each row view because both rows share those ids.
        account = (EditText)accountView.findViewById(R.id.edit1);
        account.setHint("请输入登录邮箱");
        Utility.setEditTextDismissKeyboard(account, this);

        View passwordView = findViewById(R.id.password);
        text = (TextView)passwordView.findViewById(R.id.text1);
        text.setText("密码");
        password = (EditText)passwordView.findViewById(R.id.edit1);
        password.setHint("请输入登录密码");
        // Only the password field is masked; the email field's input type is not changed here.
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        Utility.setEditTextDismissKeyboard(password, this);

        View bottom = findViewById(R.id.register);
        TextView buttonText = (TextView)bottom;
        buttonText.setText("立即注册");

        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No local check is made; the texts are sent as typed, empty ones included.
                data = new SimpleData();
                // This string must match the public registerCallBack method below.
                data.callback = "registerCallBack";
                data.caller = RegisterActivityOld.this;
                data.signup(account.getText().toString(), password.getText().toString());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void registerCallBack(JSONObject json) {
        try {
            // The success screen is started without finishing this activity, so it stays on the
            // back stack.
            if (json.getInt("code") == 0) {
                Intent intent = new Intent(RegisterActivityOld.this, RegisterSuccessActivityOld.class);
                startActivity(intent);

            } else {
                Utility.showToast(this, Data.getParamError(json));
            }
        }catch(JSONException e) {
            // A reply without an integer code is only logged.
            e.printStackTrace();
        }

    }

}
