/*
 * Lets a signed-in user change the login password. onCreate labels three reused input rows for the
 * old password, the new one and its repeat. The confirm button compares the two new entries and,
 * only when they match, sends the old and new passwords with the Model token through a fresh
 * SimpleData, whose reply is routed to dataCallBack by name. A zero code closes the screen and any
 * other code keeps it open with the server's message; a separate link opens the reset screen.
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
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.data.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPasswordChangeActivityOld extends OldBaseActivity {
    private EditText originalPwd;
    private EditText mNewPwd;
    private EditText mNewPwdRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password_change);

        //顶部导航条文字
        TextView nav = (TextView) findViewById(R.id.nav);
        nav.setText("修改登录密码");

        //旧密码
        View originalPwdView = findViewById(R.id.originalPwd);
        // Each row is a view holding the same text1/edit1 ids, so lookups are made on the row view
        // rather than the activity to reach the right label and field.
        TextView text = (TextView) originalPwdView.findViewById(R.id.text1);
        text.setText("旧密码");
        originalPwd = (EditText) originalPwdView.findViewById(R.id.edit1);
        originalPwd.setHint("请输入旧的登录密码");
        Utility.setEditTextDismissKeyboard(originalPwd, this);

        //新密码
        View mNewPwdView = findViewById(R.id.mNewPwd);
        text = (TextView) mNewPwdView.findViewById(R.id.text1);
        text.setText("新密码");
        mNewPwd = (EditText) mNewPwdView.findViewById(R.id.edit1);
        mNewPwd.setHint("请输入新的登录密码");
        // Only the two new-password fields get the masked password input type here.
        mNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        Utility.setEditTextDismissKeyboard(mNewPwd, this);

        //重复新密码
        View mNewPwdRepeatView = findViewById(R.id.mNewPwdRepeat);
        text = (TextView) mNewPwdRepeatView.findViewById(R.id.text1);
        text.setText("再次输入");
        mNewPwdRepeat = (EditText) mNewPwdRepeatView.findViewById(R.id.edit1);
        mNewPwdRepeat.setHint("请重复输入新的登录密码");
        mNewPwdRepeat.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        Utility.setEditTextDismissKeyboard(mNewPwdRepeat, this);

        //确认修改按钮
        View bottom = findViewById(R.id.confirm);
        TextView buttonText = (TextView) bottom;
        buttonText.setText("确认修改");
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newPwdRepeat = mNewPwdRepeat.getText().toString();
                String newPwd = mNewPwd.getText().toString();

                // String.equals is exact and case-sensitive, and two empty fields also count as a
                // match and are sent on.
                if(newPwdRepeat.equals(newPwd)) {
                    data = new SimpleData();
                    // callback holds the name of the public dataCallBack method below, so the
                    // string and the method name must be renamed together.
                    data.callback = "dataCallBack";
                    data.caller = LoginPasswordChangeActivityOld.this;
                    // The new password is read from the field again; after the equality check it
                    // is the same text as newPwd.
                    data.changePassword(Model.model().token, originalPwd.getText().toString(), mNewPwd.getText().toString());
                }else {
                    Utility.showToast(LoginPasswordChangeActivityOld.this,"重复输入的新密码不正确");
                }
            }
        });

        //点击忘记密码
        View resetPassword = findViewById(R.id.resetPassword);
        resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginPasswordChangeActivityOld.this, LoginPasswordResetActivityOld.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void dataCallBack(JSONObject json) {
        try {
            // Code 0 closes the screen and still shows the server's message as a toast; any other
            // code keeps the form open for another try.
            if (json.getInt("code") == 0) {
                finish();
                Utility.showToast(this, Data.getParamError(json));
            } else {
                Utility.showToast(this, Data.getParamError(json));
            }
        }catch(JSONException e) {
            // A reply without an integer code is only logged, and the user sees nothing.
            e.printStackTrace();
        }

    }

}
