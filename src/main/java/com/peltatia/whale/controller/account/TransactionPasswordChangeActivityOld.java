/*
 * Lets the user change their transaction password using three masked numeric fields: old, new and
 * repeat. Confirm checks only that the repeat matches the new entry, then sends the old and new
 * values with the session token through SimpleData.changeTransactionPassword. Every reply is shown
 * as a toast built from Data.getParamError, and success also closes the screen. A separate link
 * opens TransactionPasswordResetActivityOld.
 */
package com.peltatia.whale.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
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

public class TransactionPasswordChangeActivityOld extends OldBaseActivity {
	
	private EditText originalPwd;
	private EditText mNewPwd;
	private EditText mNewPwdRepeat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_password_change);
		TextView nav = (TextView)findViewById(R.id.nav);
		nav.setText("修改交易密码");
		
		// Each row reuses one layout, with the label in text1 and the input in edit1, so the
		// variables v and t1 are reassigned for each row.
		View v = findViewById(R.id.originalPwd);
		TextView t1 = (TextView)v.findViewById(R.id.text1);
		t1.setText("旧密码");
		originalPwd = (EditText)v.findViewById(R.id.edit1);
		originalPwd.setHint("请输入旧的交易密码");
		// The number input class brings up a digit keypad, and the password transformation masks
		// the digits as they are typed.
		originalPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
		originalPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		v = findViewById(R.id.mNewPwd);
		t1 = (TextView)v.findViewById(R.id.text1);
		t1.setText("新密码");
		mNewPwd = (EditText)v.findViewById(R.id.edit1);
		mNewPwd.setHint("请输入新的交易密码");
		mNewPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
		mNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		v = findViewById(R.id.mNewPwdRepeat);
		t1 = (TextView)v.findViewById(R.id.text1);
		t1.setText("再次输入");
		mNewPwdRepeat = (EditText)v.findViewById(R.id.edit1);
		mNewPwdRepeat.setHint("请重复输入新的交易密码");
		mNewPwdRepeat.setInputType(InputType.TYPE_CLASS_NUMBER);
		mNewPwdRepeat.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		v = findViewById(R.id.confirm);
        ((TextView)v).setText("确认修改");
        v.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String pwdRepeat = mNewPwdRepeat.getText().toString();
				// Only the repeat is compared with the new password. Two empty fields are equal,
				// so an empty new password passes, and the old password is not checked here.
				if(!pwdRepeat.equals(mNewPwd.getText().toString()))
				{
					Utility.showToast(TransactionPasswordChangeActivityOld.this, "重复输入的新密码不正确");
				}
				else
				{
					// A fresh SimpleData is assigned to the inherited data field for each request,
					// and its caller and callback are set before the request call. The callback
					// string matches dataCallBack below.
					data = new SimpleData();
					data.callback = "dataCallBack";
					data.caller = TransactionPasswordChangeActivityOld.this;
					data.changeTransactionPassword(Model.model().token, originalPwd.getText().toString(), mNewPwd.getText().toString());
				}
			}
        });
        
        View resetPassword = findViewById(R.id.resetPassword);
        resetPassword.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v){
        		startActivity(new Intent(TransactionPasswordChangeActivityOld.this, TransactionPasswordResetActivityOld.class));
        	}
        });
	}
	
	@Override
    public void onResume(){
        super.onResume();
    }
	
	//callback
	public void dataCallBack(JSONObject jsonData)
 	{
		try {
			// Both branches show the getParamError text, and a code of 0 also closes the screen. A
			// reply with no "code" is only printed, and the user sees nothing.
			if(jsonData.getInt("code")==0)
			{
				finish();
				Utility.showToast(TransactionPasswordChangeActivityOld.this, Data.getParamError(jsonData));
			}
			else
			{
				Utility.showToast(TransactionPasswordChangeActivityOld.this, Data.getParamError(jsonData));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
 	}
}
