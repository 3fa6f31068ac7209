/*
 * Sets a transaction password from an ID/SIN number and a password typed twice. The two password
 * fields are compared before any request goes out, and only a match is sent with the signed-in
 * token through SimpleData.setTransactionPassword. The reply comes to dataCallBack: on success a
 * dialog appears and the activity closes when that dialog is dismissed, and otherwise the server's
 * error is shown as a toast.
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
import com.peltatia.whale.dialog.SweetAlertDialogHelp;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionPasswordSetActivityOld extends OldBaseActivity {

	private EditText idnumber, et_password,et_confirm_enter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_password_set);
		
		((TextView) findViewById(R.id.nav)).setText("设置交易密码");
		
		View v = findViewById(R.id.idnumber);
		((TextView) v.findViewById(R.id.text1)).setText("身份证/SIN ");
		idnumber = (EditText) v.findViewById(R.id.edit1);
		idnumber.setHint("请输入身份证号/SIN");
		

		et_password = (EditText) findViewById(R.id.et_password);	
		et_confirm_enter = (EditText) findViewById(R.id.et_confirm_enter);	
		
		v = findViewById(R.id.confirm);
		((TextView) v).setText("确定");
		v.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Exact string comparison of the two fields, so two empty fields count as a match
				// and are sent. Any difference, including case or spacing, stops the request and
				// shows a toast.
				if (!et_confirm_enter.getText().toString().equals(et_password.getText().toString())) {
					Utility.showToast(TransactionPasswordSetActivityOld.this, "重复输入的交易密码不正确");
				} else {
					// A new SimpleData replaces the inherited data field on each confirmed click.
					// callback holds the name of dataCallBack below.
					data = new SimpleData();
					data.callback = "dataCallBack";
					data.caller = TransactionPasswordSetActivityOld.this;
					data.setTransactionPassword(Model.model().token, idnumber.getText().toString(), et_password.getText().toString());
				}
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
			if (data.getInt("code") == 0) {
				// finish runs inside the dialog's Runnable, so the screen stays open until the
				// user closes the success dialog.
				SweetAlertDialogHelp.showSuccessDialog(this,"设置成功", "设置交易密码成功,请重复上一步步骤", "关闭",new Runnable() {
					
					@Override
					public void run() {
						finish();
					}
				});
			} else {
				// A code other than 0 shows the server's message. A reply without "code" throws
				// JSONException, which is only printed.
				Utility.showToast(this, Data.getParamError(data));			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
}
