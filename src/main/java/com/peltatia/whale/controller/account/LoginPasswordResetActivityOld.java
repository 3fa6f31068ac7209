/*
 * Asks the server to reset a forgotten login password by email. The confirm button sends whatever
 * is in the email field through a new SimpleData, and dataCallBack, named as a string on that
 * object, handles the reply. On code 0 a dialog says the new password was mailed, and its OK
 * button closes the screen; other codes show the server's message and leave the form open.
 */
package com.peltatia.whale.controller.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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

public class LoginPasswordResetActivityOld extends OldBaseActivity {

    private EditText account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password_reset);

        //顶部导航条文字
        TextView nav = (TextView) findViewById(R.id.nav);
        nav.setText("忘记密码");

        //登录邮箱
        View accountView = findViewById(R.id.account);
        TextView text = (TextView) accountView.findViewById(R.id.text1);
        text.setText("邮箱地址");
        account = (EditText) accountView.findViewById(R.id.edit1);
        account.setHint("请输入登录邮箱");
        Utility.setEditTextDismissKeyboard(account, this);

        //确认重置按钮
        View bottom = findViewById(R.id.confirm);
        TextView buttonText = (TextView) bottom;
        buttonText.setText("确认重置");
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new SimpleData is made on every press and kept in the inherited data field;
                // the text is sent as typed, so an empty field also reaches the server.
                data = new SimpleData();
                data.callback = "dataCallBack";
                data.caller = LoginPasswordResetActivityOld.this;
                data.resetPassword(account.getText().toString());
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void dataCallBack(JSONObject json) {
        try {
            // The activity stays open under the dialog and finishes only when OK is tapped;
            // dismissing the dialog any other way leaves this screen showing.
            if (json.getInt("code") == 0) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("请查看邮件")
                    .setMessage("请查看邮件！新密码已发送到您的邮箱，请查看邮箱获得您的新密码")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();

            }else {
                Utility.showToast(this, Data.getParamError(json));
            }

        }catch(JSONException e) {
            // A reply without an integer code is only logged.
            e.printStackTrace();
        }

    }

}
