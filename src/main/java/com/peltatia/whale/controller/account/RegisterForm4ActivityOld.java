/*
 * Final registration step: the user accepts or rejects the agreement, types a signature and
 * submits the application. The agreement choice, the signature and the user's name live in the
 * shared Model singleton, so they survive leaving and returning to the screen. Submitting runs a
 * new AccountRegistrationData with this activity as caller and the callback name
 * formSubmitCallBack. That callback opens the main screen with a delayed toast. onResume redraws
 * the agreement state, name, date and server error banner each time.
 */
package com.peltatia.whale.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.controller.app.WebActivityOld;
import com.peltatia.whale.controller.main.MainActivityOld_;
import com.peltatia.whale.data.AccountRegistrationData;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterForm4ActivityOld extends OldBaseActivity {

    //objects
    private AccountRegistrationData data;

    //image views
    private TextView errorLabel;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;

    //views
    private View agreement;
    private EditText sign;
    private TextView name;
    private TextView date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form_4);

        ((TextView) findViewById(R.id.nav)).setText("协议");

        dot1 = (ImageView)findViewById(R.id.dot1);
        dot2 = (ImageView)findViewById(R.id.dot2);
        dot3 = (ImageView)findViewById(R.id.dot3);
        dot4 = (ImageView)findViewById(R.id.dot4);
        // Index 3 lights the last dot.
        setRegistrationProgress(3);
        errorLabel = (TextView) findViewById(R.id.error);

        agreement = findViewById(R.id.agreement);
        ((TextView) agreement.findViewById(R.id.text1)).setText("本人不同意");
        ((TextView) agreement.findViewById(R.id.text2)).setText("本人同意");
        // choice1 is the "disagree" option (agree 0) and choice2 the "agree" option (agree 1).
        agreement.findViewById(R.id.choice1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterForm4ActivityOld.this.setAgreeUI(0);
            }
        });
        agreement.findViewById(R.id.choice2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { RegisterForm4ActivityOld.this.setAgreeUI(1); }
        });

        sign = (EditText) findViewById(R.id.sign);
        sign.setHint("请签名");
        Utility.setEditTextDismissKeyboard(sign, this);
        name = (TextView) findViewById(R.id.name);
        date = (TextView) findViewById(R.id.date);

        // afterTextChanged copies every edit into Model.eSig, which onResume writes back into the
        // field and the confirm check compares with the name.
        sign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Model.model().eSig = editable.toString();
            }
        });

        findViewById(R.id.contract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterForm4ActivityOld.this, WebActivityOld.class);
                // The agreement page is Model.webPageHost plus "/app/agreement".
                intent.putExtra("url", Model.model().webPageHost + "/app/agreement");
                intent.putExtra("title", "开户协议");
                startActivity(intent);
            }
        });

        View v = findViewById(R.id.confirm);
        ((TextView)v).setText("递交开户申请");
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is checked before the signature. The signature must equal Model.name
                // exactly under String.equals, so a trailing space or any other difference blocks
                // submission.
                if (Model.model().agree != 1) {
                    Utility.showToast(RegisterForm4ActivityOld.this, "请选择同意协议内容");
                } else if (!Model.model().eSig.equals(Model.model().name)) {
                    Utility.showToast(RegisterForm4ActivityOld.this, "签名必须和姓名相同");
                } else {
                    // A new task is built for every submit; the activity and callback name tell it
                    // where to report back.
                    data = new AccountRegistrationData();
                    data.callback = "formSubmitCallBack";
                    data.caller = RegisterForm4ActivityOld.this;
                    data.execute("");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume resets the choice to "disagree", so the user must tap "agree" again after
        // coming back. Setting the text also fires the watcher, which rewrites eSig with the same
        // value.
        setAgreeUI(0);
        sign.setText(Model.model().eSig);
        name.setText("姓名：" + Model.model().name);

        // Shows today's device date as yyyy-MM-dd, for display only.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateText = format.format(Calendar.getInstance().getTime());
        date.setText("日期：" + dateText);

        String failDescription = "请修改错误";
        // The red border goes on the signature field's parent container rather than on the
        // EditText itself.
        failDescription = appendError("eSig", "签名", failDescription, (View)sign.getParent());

        if (!failDescription.equals("请修改错误")) {
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(failDescription);
        } else {
            errorLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Same lookup as in step three: appends "field(message)" when the server's errors contain
     * errorKey and turns the view red.
     */
    String appendError(String errorKey, String errorField, String failDescription, View view) {
        try {
            if (Model.model().accountData.errors != null && Model.model().accountData.errors.has(errorKey)) {
                view.setBackgroundResource(R.drawable.shape_squared_red);
                failDescription = failDescription + "\n需要修改:" + errorField;
                failDescription = failDescription + "(" + Model.model().accountData.errors.getString(errorKey) + ")";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return failDescription;
    }

    /**
     * 0 ticks the first box ("disagree"); any other value ticks the second. Model.agree is set to
     * match, and the confirm button reads it.
     */
    void setAgreeUI(int agree) {
        if (agree == 0) {
            ((ImageView) agreement.findViewById(R.id.image1)).setBackgroundResource(R.drawable.true_box);
            ((ImageView) agreement.findViewById(R.id.image2)).setBackgroundResource(R.drawable.false_box);
            Model.model().agree = 0;
        } else {
            ((ImageView) agreement.findViewById(R.id.image1)).setBackgroundResource(R.drawable.false_box);
            ((ImageView) agreement.findViewById(R.id.image2)).setBackgroundResource(R.drawable.true_box);
            Model.model().agree = 1;
        }
    }

    /**
     * Opens the main activity with CLEAR_TOP and the extra ShowAccount="True", then shows a
     * success toast 500 ms later. The jsonObject argument is not read.
     */
    public void formSubmitCallBack(JSONObject jsonObject) {
        //pop up notification box and re-route to main menu
        Intent intent = new Intent(this, MainActivityOld_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ShowAccount", "True");
        startActivity(intent);

        // A Handler created without a Looper posts to the Looper of the calling thread.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Utility.showToast(RegisterForm4ActivityOld.this, "成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(r, 500);
    }

    /**
     * Same dot logic as step three: all white, then index 0–3 red.
     */
    void setRegistrationProgress(int index) {
        dot1.setBackgroundResource(R.drawable.dot_white);
        dot2.setBackgroundResource(R.drawable.dot_white);
        dot3.setBackgroundResource(R.drawable.dot_white);
        dot4.setBackgroundResource(R.drawable.dot_white);
        if (index == 0) {
            dot1.setBackgroundResource(R.drawable.dot_red);
        } else if (index == 1) {
            dot2.setBackgroundResource(R.drawable.dot_red);
        } else if (index == 2) {
            dot3.setBackgroundResource(R.drawable.dot_red);
        } else if (index ==3 ) {
            dot4.setBackgroundResource(R.drawable.dot_red);
        }
    }
}
