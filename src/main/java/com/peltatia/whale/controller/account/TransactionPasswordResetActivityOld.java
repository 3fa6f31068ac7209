/*
 * Resets the transaction password by sending the ID number typed into a labelled field to
 * SimpleData.resetTransactionPassword along with the signed-in token. The reply arrives in
 * dataCallBack, which checks the code field, closes the screen on 0 and shows the server's message
 * either way.
 */
package com.peltatia.whale.controller.account;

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

public class TransactionPasswordResetActivityOld extends OldBaseActivity {

	private EditText idnumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_password_reset);
		
		((TextView) findViewById(R.id.nav)).setText("重置交易密码");
		
		View v = findViewById(R.id.idnumber);
		((TextView) v.findViewById(R.id.text1)).setText("身份证号");
		idnumber = (EditText) v.findViewById(R.id.edit1);
		idnumber.setHint("请输入身份证号");
		Utility.setEditTextDismissKeyboard(idnumber, this);
		
		v = findViewById(R.id.confirm);
		((TextView) v).setText("发送验证信息");
		v.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A fresh SimpleData is made on every click and stored in the inherited data
				// field. Its callback is the name of dataCallBack below and its caller is this
				// activity.
				data = new SimpleData();
				data.callback = "dataCallBack";
				data.caller = TransactionPasswordResetActivityOld.this;
				data.resetTransactionPassword(Model.model().token, idnumber.getText().toString());
			}
		});

	}
	
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    public void dataCallBack(JSONObject data) {
		try {
			// On code 0 the activity finishes and still shows the toast, since finish only
			// schedules closing. If "code" is absent, getInt throws, the exception is printed and
			// no message appears.
			if (data.getInt("code") == 0) {
				finish();
				Utility.showToast(this, Data.getParamError(data));
			} else {
				Utility.showToast(this, Data.getParamError(data));			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
}
