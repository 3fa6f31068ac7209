/*
 * Lets the user enter a new nickname and sends it with the session token. A successful reply shows
 * the reply's message and then requests the account list. That reply's handler closes the screen
 * and copies nickname and hasTransactionPassword into the shared Model. A failed reply shows the
 * error and leaves the screen open.
 */
package com.peltatia.whale.controller.other;

import android.os.Bundle;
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

public class NickNameChangeActivityOld extends OldBaseActivity {

    private EditText nickname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nick_name_change);

        ((TextView) findViewById(R.id.nav)).setText("修改昵称");

        View v = findViewById(R.id.nickname);
        ((TextView) v.findViewById(R.id.text1)).setText("昵称");
        nickname = (EditText) v.findViewById(R.id.edit1);
        nickname.setHint("请输入新的昵称");

        Utility.setEditTextDismissKeyboard(nickname,this);

        v = findViewById(R.id.confirm);
        ((TextView) v).setText("确认修改");
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data = new SimpleData();
                data.callback = "dataCallBack";
                data.caller = NickNameChangeActivityOld.this;
                // The text is sent as typed, with no local check for empty input.
                data.setNickname(Model.model().token, nickname.getText().toString());
            }
        });
    }

    public void dataCallBack(JSONObject json) {
        try {
            if (json.getInt("code") == 0) {
                // The same getParamError text is shown on success, so the toast carries whatever
                // message the reply holds.
                Utility.showToast(this, Data.getParamError(json));
                data = new SimpleData();
                data.callback = "dataCallBack2";
                data.caller = this;
                data.listAccount(Model.model().token);
            } else {
                Utility.showToast(this, Data.getParamError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void dataCallBack2(JSONObject json) {
        // finish runs first, so the screen closes whatever the reply. Because finish does not end
        // this method, the Model is still updated, but only for code 0.
        finish();
        try {
            if (json.getInt("code") == 0) {
                Model.model().hasTransactionPassword = json.getJSONObject("data").getBoolean("hasTransactionPassword");
                Model.model().nickname = json.getJSONObject("data").getString("nickname");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
