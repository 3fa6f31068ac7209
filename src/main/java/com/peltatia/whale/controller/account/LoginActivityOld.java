package com.peltatia.whale.controller.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.controller.main.MainActivityOld_;
import com.peltatia.whale.data.Data;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.data.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. The province, city and district tables are loaded and cached before the login
 * call, then the account status is fetched before opening the main screen.
 */
public class LoginActivityOld extends OldBaseActivity{

    private EditText account;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ((TextView)this.findViewById(R.id.nav)).setText("登录");

        View v = this.findViewById(R.id.account);
        ((TextView)v.findViewById(R.id.text1)).setText("邮箱地址");
        account = (EditText) v.findViewById(R.id.edit1);
        account.setHint("请输入登录邮箱");
        Utility.setEditTextDismissKeyboard(account,this);

        v = this.findViewById(R.id.password);
        ((TextView)v.findViewById(R.id.text1)).setText("密码");
        password = (EditText) v.findViewById(R.id.edit1);
        password.setHint("请输入登录密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Utility.setEditTextDismissKeyboard(password,this);

        v = this.findViewById(R.id.view_login);
        ((TextView)v).setText("登录");
        v.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                Utility.hideKeyboard(LoginActivityOld.this);
                Model.model().password = password.getText().toString();
                Model.model().account= account.getText().toString();
                Utility.storePref("account",account.getText().toString());

                // On the first login the tables are downloaded, and dataCallBack2 calls callLogin
                // once they are stored. Later logins read the cached copies instead.
                if(!Utility.getPref("pcdDataSaved").equals("YES")) {
                    showLoadingDialog();
                    data = new SimpleData();
                    data.callback = "dataCallBack2";
                    data.caller = LoginActivityOld.this;
                    data.pcd();
                }else{
                    try {
                        // If a cached object cannot be read, the tables are downloaded again, as
                        // on a first login.
                        Model.model().provinceNameIdMapping = (HashMap<String,String>) Utility.readObject("provinceNameIdMapping");
                        Model.model().cityNameIdMapping = (HashMap<String,String>) Utility.readObject("cityNameIdMapping");
                        Model.model().districtNameIdMapping = (HashMap<String,String>) Utility.readObject("districtNameIdMapping");
                        Model.model().provinceData = (HashMap<String,HashMap<String,ArrayList<String>>>)Utility.readObject("provinceData");
                        callLogin();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.storePref("pcdDataSaved", "");
                        onClick(v);
                    }
                }
            }
        });

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                startActivity(new Intent(LoginActivityOld.this, RegisterActivityOld.class));
            }
        });

        findViewById(R.id.resetPassword).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                startActivity(new Intent(LoginActivityOld.this,LoginPasswordResetActivityOld.class));
            }
        });

        findViewById(R.id.visiter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.model().visiter = true;
                startActivity(new Intent(LoginActivityOld.this, MainActivityOld_.class));
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Returning to this screen always resets the session flags, so back navigation counts as
        // logged out.
        Model.model().loggedIn = false;
        Model.model().visiter = false;
        Model.model().account = Utility.getPref("account");
        account.setText(Model.model().account);
        // Prefilled from memory only. The password is never written to preferences, unlike the
        // account.
        password.setText(Model.model().password);

    }

    void callLogin(){
        // The dialog may already be showing from the table download. A second dialog would leave
        // the first one undismissed.
        if(mDialog==null) showLoadingDialog();
        data = new SimpleData();
        data.callback = "loginCallBack";
        data.caller = this;
        data.login(account.getText().toString(),password.getText().toString(),
                Model.model().uuid,Model.model().phoneModel,Model.model().os,Model.model().version);
    }

    private ProgressDialog mDialog;

    void showLoadingDialog(){
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("请等待..");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void loginCallBack(JSONObject json){
        // This runs without a null check, so it relies on callLogin having shown the dialog.
        mDialog.dismiss();
        mDialog = null;
        try {
            if(json.getInt("code") == 0) {
                Model.model().token = json.getString("data");
                loggedIn();
            } else Utility.showToast(this,Data.getParamError(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void loggedIn(){
        Model.model().loggedIn = true;
        data = new SimpleData();
        data.callback = "accountStatusRetrieved";
        data.caller = this;
        data.listAccount(Model.model().token);
    }

    public void accountStatusRetrieved(JSONObject json){
        try {
            // Only the first account is read. Without any account, or when its status is not "S",
            // accountData gets an empty status.
            if(json.getInt("code") == 0 && json.getJSONObject("data").getJSONArray("accounts").length() != 0) {
                Model.model().hasTransactionPassword = json.getJSONObject("data").getBoolean("hasTransactionPassword");
                Model.model().nickname = json.getJSONObject("data").getString("nickname");
                Model.model().fullName = json.getJSONObject("data").getString("fullName");
                JSONObject accountJson = (JSONObject) json.getJSONObject("data").getJSONArray("accounts").get(0);
                if(accountJson.getString("status").equals("S")) {
                    Model.model().accountData = new Model.AccountData();
                    Model.model().accountData.accountId = accountJson.getString("id");
                    Model.model().accountData.type = accountJson.getString("type");
                    Model.model().accountData.status = accountJson.getString("status");
                    Model.model().accountData.ibBalance = String.valueOf(accountJson.getDouble("ibBalance"));
                    Model.model().accountData.ibNetLiquidity = String.valueOf(accountJson.getDouble("ibNetLiquidity"));
                    Model.model().accountData.availableCash = String.valueOf(accountJson.getDouble("availableCash"));
                    Model.model().accountData.totalReturn = String.valueOf(accountJson.getDouble("totalReturn"));
                    Model.model().accountData.totalReturnRate = String.valueOf(accountJson.getDouble("totalReturnRate"));
                }else{
                    Model.model().accountData = new Model.AccountData();
                    Model.model().accountData.status = "";
                }
            }else{
                Model.model().accountData = new Model.AccountData();
                Model.model().accountData.status = "";
            }

            // Code 300 marks the email as unverified and code 0 as verified; a failure leaves it as
            // it was.
            if(json.getInt("code") == 300){
                Model.model().emailVerified  = false;
            }else if(json.getInt("code") == 0){
                Model.model().emailVerified  = true;
            }
            Model.model().visiter = false;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The main screen opens even when parsing threw, using whatever state was already set.
        finish();
        startActivity(new Intent(LoginActivityOld.this,MainActivityOld_.class));
    }

    public void dataCallBack2(JSONObject json){
        try {
            if(json.getInt("code") == 0){
                Model.model().provinceNameIdMapping = new HashMap<String,String>();
                Model.model().cityNameIdMapping = new HashMap<String,String>();
                Model.model().districtNameIdMapping = new HashMap<String,String>();
                Model.model().provinceData = new HashMap<String,HashMap<String,ArrayList<String>>>();

                JSONArray provinces = json.getJSONArray("data");
                // The name-to-id maps are keyed by name alone, so a repeated city or district name
                // keeps the last id seen.
                for(int i = 0;i < provinces.length();i++){
                    JSONObject province = (JSONObject) provinces.get(i);
                    String provinceName = province.getString("name");
                    Model.model().provinceNameIdMapping.put(provinceName,province.getString("id"));
                    HashMap<String,ArrayList<String>> cityData = new HashMap<String,ArrayList<String>>();
                    JSONArray cities = province.getJSONArray("cities");
                    for(int j = 0;j < cities.length();j++){
                        JSONObject city = (JSONObject) cities.get(j);
                        String cityName = city.getString("name");
                        Model.model().cityNameIdMapping.put(cityName,city.getString("id"));
                        ArrayList<String> districtData = new ArrayList<String> ();
                        JSONArray districts = city.getJSONArray("districts");
                        for(int k = 0;k < districts.length();k++){
                            JSONObject district = (JSONObject) districts.get(k);
                            String districtName = district.getString("name");
                            Model.model().districtNameIdMapping.put(districtName,district.getString("id"));
                            districtData.add(districtName);
                        }
                        cityData.put(cityName, districtData);
                    }
                    Model.model().provinceData.put(provinceName, cityData);
                }

                try {
                    Utility.writeObject("provinceNameIdMapping",Model.model().provinceNameIdMapping);
                    Utility.writeObject("cityNameIdMapping",Model.model().cityNameIdMapping);
                    Utility.writeObject("districtNameIdMapping",Model.model().districtNameIdMapping);
                    Utility.writeObject("provinceData",Model.model().provinceData);
                    // The flag is set only after all four objects are written. An IOException
                    // leaves it unset, so the next login downloads again; this one goes on with
                    // the tables in memory.
                    Utility.storePref("pcdDataSaved","YES");
                    callLogin();
                } catch (IOException e) {
                    e.printStackTrace();
                    callLogin();
                }

            } else {
                // the non-cancelable loading dialog would otherwise stay on screen
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                Utility.showToast(this, Data.getParamError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }
}
