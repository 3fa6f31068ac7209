/*
 * Shows how far the user has got in opening an account and drives the open-account button. Each
 * onResume calls refresh, which asks the server for the account list with the Model token.
 * dataCallBack then updates the shared Model (email verification, profile, account data and, for
 * rejected applications, the submitted details), sets one of three progress dots and labels the
 * button. On a press, WeChat users without a bound email go to the bind screen, otherwise
 * actionButtonPressed chooses login, email check or the account-type chooser from the Model state
 * the last reply left.
 */
package com.peltatia.whale.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.WebActivityOld;
import com.peltatia.whale.data.Data;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.fragment.BaseFragmentOld;
import com.peltatia.whale.utils.CheckBindEmailUtils;
import com.peltatia.whale.utils.CheckLoginUtils;
import com.peltatia.whale.utils.IsEmptyUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAccountStatusFragmentOld extends BaseFragmentOld {
    /**
     * Three step indicators; setRegistrationProgress keeps at most one of them red.
     */
    private ImageView dot1, dot2, dot3;
    private TextView actionButton;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_account_status, container, false);

        actionButton = (TextView) view.findViewById(R.id.actionButton);
        actionButton.setText("马上开户");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before actionButtonPressed, so a WeChat login with no bound email never
                // reaches the visitor or status checks.
                if(Model.model().mLoginByWechat && !Model.model().mWeChatIsBindEmail){
                    UiHelper.startBindEmailActivity(getActivity());
                    return;
                }
                actionButtonPressed();
            }
        });

        dot1 = (ImageView) view.findViewById(R.id.dot1);
        dot2 = (ImageView) view.findViewById(R.id.dot2);
        dot3 = (ImageView) view.findViewById(R.id.dot3);
        // Shows the first step until the first reply arrives.
        setRegistrationProgress(0);

        View questions = view.findViewById(R.id.questions);
        questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivityOld.class);
                intent.putExtra("url", "https://cache.broker.example/portal/site/app/openaccount");
                intent.putExtra("title", "开户问题");
                startActivity(intent);
            }
        });
        
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on every resume lets status changes made elsewhere show when the user comes
        // back.
        refresh();
    }

    public void refresh() {
        data = new SimpleData();
        data.callback = "dataCallBack";
        data.caller = this;
        // Each refresh replaces data with a new request object, and the reply comes back to
        // dataCallBack.
        data.listAccount(Model.model().token);
    }


    public void dataCallBack(JSONObject json) {
        try {
            // Code 300 is read as an unverified email and code 0 as a verified one; a failure
            // leaves emailVerified as it was.
            if (json.getInt("code") == 300){
                Model.model().emailVerified = false;
            }else if (json.getInt("code") == 0) {
                Model.model().emailVerified = true;
            }
            // Only code 0 re-enables the button and reads data; everything in this branch expects
            // data to hold an accounts array, and only the first account is used.
            if (json.getInt("code") == 0) {
                actionButton.setEnabled(true);
                if (json.getJSONObject("data").getJSONArray("accounts").length() != 0) {
                    // These profile fields are copied only when at least one account exists.
                    Model.model().hasTransactionPassword = json.getJSONObject("data").getBoolean("hasTransactionPassword");
                    Model.model().nickname = json.getJSONObject("data").getString("nickname");
                    Model.model().fullName = json.getJSONObject("data").getString("fullName");
                    JSONObject account = (JSONObject) json.getJSONObject("data").getJSONArray("accounts").get(0);

                    String accountStatus = account.getString("status");

                    // Statuses are matched exactly: S gives the third step, W1, W2 and P the
                    // second, R1 and R2 the second plus the saved details; any other value leaves
                    // the Model account fields and the dots as they were.
                    if (accountStatus.equals("S")) { // 开户成功
                        // accountData is created only when missing, so fields this branch does not
                        // set keep earlier values.
                        if (IsEmptyUtils.isEmpty(Model.model().accountData)) {
                            Model.model().accountData = new Model.AccountData();
                        }
                        Model.model().accountData.accountId = account.getString("id");
                        Model.model().accountData.type = account.getString("type");
                        Model.model().accountData.status = account.getString("status");
                        // Amounts are stored as text via String.valueOf(double), so a balance of
                        // 100 becomes "100.0".
                        Model.model().accountData.ibBalance = String.valueOf(account.getDouble("ibBalance"));

                        Model.model().accountData.ibNetLiquidity = String.valueOf(account.getDouble("ibNetLiquidity"));
                        Model.model().accountData.availableCash = String.valueOf(account.getDouble("availableCash"));
                        Model.model().accountData.totalReturn = String.valueOf(account.getDouble("totalReturn"));
                        Model.model().accountData.totalReturnRate = String.valueOf(account.getDouble("totalReturnRate"));
                        // The fund list is rebuilt each time, so an account without a funds key
                        // ends with an empty list rather than the previous one.
                        Model.model().accountData.funds = new ArrayList<Model.Fund>();

                        if (account.has("funds")) {
                            JSONArray funds = account.getJSONArray("funds");
                            for (int i = 0; i < funds.length(); i++) {
                                JSONObject fund = (JSONObject) funds.get(i);
                                Model.Fund f = new Model.Fund();
                                // The id is read as an int and turned into text, so 7 becomes "7";
                                // the reply's unit field is stored in units.
                                f.fundId = String.valueOf(fund.getInt("id"));
                                f.name = fund.getString("name");
                                f.units = fund.getString("unit");
                                Model.model().accountData.funds.add(f);
                            }
                        }

                        setRegistrationProgress(2);
                    } else if (accountStatus.equals("W1") || accountStatus.equals("W2")) { //等待审核
                        if (IsEmptyUtils.isEmpty(Model.model().accountData)) {
                            Model.model().accountData = new Model.AccountData();
                        }
                        Model.model().accountData.accountId = account.getString("id");
                        Model.model().accountData.type = account.getString("type");
                        Model.model().accountData.status = account.getString("status");

                        setRegistrationProgress(1);
                    } else if (accountStatus.equals("R1") || accountStatus.equals("R2")) { //审核未通过
                        if (IsEmptyUtils.isEmpty(Model.model().accountData)) {
                            Model.model().accountData = new Model.AccountData();
                        }
                        Model.model().accountData.accountId = account.getString("id");
                        Model.model().accountData.type = account.getString("type");
                        Model.model().accountData.status = account.getString("status");

                        // A rejected application's submitted details are copied into the Model
                        // fields, and the server's errors object is kept on accountData.
                        JSONObject details = account.getJSONObject("details");
                        Model.model().name = details.getString("name");
                        Model.model().ln = details.getString("ln");
                        Model.model().fn = details.getString("fn");
                        Model.model().cid = details.getString("id");
                        Model.model().phone = details.getString("cellPhone");
                        Model.model().family = details.getInt("family");
                        Model.model().marital = details.getInt("marital");
                        // When not retired, job data comes from the reply and the employer
                        // province, city and district are left untouched; when retired, prof
                        // becomes 0, ind -1 and every employer text field empty.
                        if (!details.getBoolean("retired")) {
                            Model.model().retired = 0;
                            Model.model().prof = details.getInt("prof");
                            Model.model().ind = details.getInt("ind");
                            Model.model().employer = details.getString("employer");
                            Model.model().employerStreet = details.getString("employerStreet");
                        } else {
                            Model.model().prof = 0;
                            Model.model().ind = -1;
                            Model.model().employer = "";
                            Model.model().employerStreet = "";
                            Model.model().employerProvince = "";
                            Model.model().employerCity = "";
                            Model.model().employerDistrict = "";

                            Model.model().retired = 1;
                        }

                        // netAsset, netCurrentAsset and asset are stored 3 below the reply value
                        // and year 1 below, so an asset of 5 is kept as 2; netIncome, freq and
                        // expLevel are copied unchanged.
                        Model.model().netAsset = details.getInt("netAsset") - 3;
                        Model.model().netCurrentAsset = details.getInt("netCurrentAsset") - 3;
                        Model.model().netIncome = details.getInt("netIncome");

                        Model.model().asset = details.getInt("asset") - 3;
                        Model.model().year = details.getInt("year") - 1;

                        Model.model().freq = details.getInt("freq");
                        Model.model().expLevel = details.getInt("expLevel");
                        // hasExp is kept as 1 for true and 0 for false.
                        Model.model().hasExp = details.getBoolean("hasExp") ? 1 : 0;

                        Model.model().identityImage1URL = details.getString("img1");
                        Model.model().identityImage2URL = details.getString("img2");

                        Model.model().accountData.errors = account.getJSONObject("errors");

                        setRegistrationProgress(1);
                    } else if (accountStatus.equals("P")) {
                        if (IsEmptyUtils.isEmpty(Model.model().accountData)) {
                            Model.model().accountData = new Model.AccountData();
                        }
                        Model.model().accountData.accountId = account.getString("id");
                        Model.model().accountData.type = account.getString("type");
                        Model.model().accountData.status = account.getString("status");
                        setRegistrationProgress(1);
                    }
                } else {
                    // With no accounts the status becomes an empty string, which setButtonState
                    // labels as the open prompt and actionButtonPressed treats as ready to open.
                    if (IsEmptyUtils.isEmpty(Model.model().accountData)) {
                        Model.model().accountData = new Model.AccountData();
                    }
                    Model.model().accountData.status = "";
                    setRegistrationProgress(0);
                }

                // Runs for every code 0 reply, after the status branches have written accountData.
                setButtonState();

            } else if(json.getInt("code") == 300) {
                actionButton.setText("马上开户");
                actionButton.setEnabled(true);
                if(Model.model().mLoginByWechat){
                    actionButton.setText("马上开户");
                }
                setRegistrationProgress(0);
            } else{
                actionButton.setEnabled(true);
                // The error toast is shown only to users who are not visitors.
                if(!Model.model().visiter) {
                    Utility.showToast(getActivity(), Data.getParamError(json));
                }
                setRegistrationProgress(0);
            }

        }catch(JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears all three dots to white, then marks one red: 0, 1 or 2 picks the first, second or
     * third, and any other value leaves all white.
     */
    void setRegistrationProgress(int progress) {
        dot1.setBackgroundResource(R.drawable.dot_white);
        dot2.setBackgroundResource(R.drawable.dot_white);
        dot3.setBackgroundResource(R.drawable.dot_white);
        if (progress == 0) {
            dot1.setBackgroundResource(R.drawable.dot_red);
        } else if (progress == 1) {
            dot2.setBackgroundResource(R.drawable.dot_red);
        } else if (progress == 2) {
            dot3.setBackgroundResource(R.drawable.dot_red);
        }
    }

    /**
     * Dereferences accountData.status, so both must be set before the call. W1, W2 and P show the
     * waiting text, R1 and R2 offer to edit the application, and any other status, including S and
     * empty, shows the open prompt.
     */
    void setButtonState() {
        if (Model.model().accountData.status.equals("W1") ||Model.model().accountData.status.equals("W2") || Model.model().accountData.status.equals("P")) {
            actionButton.setText("等待审核中...");
        } else if (Model.model().accountData.status.equals("R1") || Model.model().accountData.status.equals("R2")) {
            actionButton.setText("审核没通过，修改开户资料");
        } else {
            actionButton.setText("马上开户");
        }
    }

    /**
     * Checks in order: visitors go to the login check, whose callback finishes the host activity;
     * next an unverified email goes to the email check; next an empty, R1 or R2 status opens the
     * account chooser. Any other status, such as S, W1, W2 or P, makes a press do nothing.
     */
    void actionButtonPressed() {
        if (Model.model().visiter) {
            CheckLoginUtils.checkLoginUtils(getActivity(), new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        } else if(!Model.model().emailVerified){
            CheckBindEmailUtils.checkIsVerifyEmail(getActivity());
        }else if (Model.model().accountData.status.equals("") ||
                Model.model().accountData.status.equals("R1")||
                Model.model().accountData.status.equals("R2")) {
            UiHelper.startAccountChooseActivity(getActivity());
        }
    }

    /**
     * Shows the server's message from any reply without checking its code.
     */
    public void dataCallBack2(JSONObject json) {
        Utility.showToast(getActivity(), Data.getParamError(json));
    }


    /**
     * Reverse lookup over a name-to-id map: walks every entry, compares its id text with the
     * number, and returns the first matching name or null; pid 11 matches an entry whose value is
     * "11".
     */
    public String findProvinceNameById(int pid) {
        for (Map.Entry<String, String> entry : Model.model().provinceNameIdMapping.entrySet()) {
            if (entry.getValue().equals(String.valueOf(pid))) {
                return entry.getKey();
            }
        }
        return null;
    }


    /**
     * Same reverse lookup as findProvinceNameById, over the city map.
     */
    public String findCityNameById(int cid) {
        for (Map.Entry<String, String> entry : Model.model().cityNameIdMapping.entrySet()) {
            if (entry.getValue().equals(String.valueOf(cid))) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Same reverse lookup as findProvinceNameById, over the district map.
     */
    public String findDistrictNameById(int did) {
        for (Map.Entry<String, String> entry : Model.model().districtNameIdMapping.entrySet()) {
            if (entry.getValue().equals(String.valueOf(did))) {
                return entry.getKey();
            }
        }
        return null;
    }


}
