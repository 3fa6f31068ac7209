/*
 * Lets the user move money into or out of their account on two tabs. The deposit tab loads a web
 * page whose address carries the token and account id. The withdraw tab is a bank form: its
 * confirm button checks the fields, asks for the transaction password through enterPassword, and
 * sends a withdrawal through SimpleData, whose reply reaches dataCallBack2 by name. Each onResume
 * fetches account data into accountStatusRetrieved, which updates the shared Model (account data,
 * password flag, names, email state) and fills the balance views that the all-amount button reads
 * back. Model accountData must be set before onCreate runs, since the deposit tab builds its
 * address at once.
 */
package com.peltatia.whale.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.account.TransactionPasswordSetActivityOld;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.eventBus.EnterMineBus;
import com.peltatia.whale.utils.EnterPasswordPopUtils;
import com.peltatia.whale.utils.IsEmptyUtils;
import com.peltatia.whale.utils.MoneyTypeUtils;
import com.peltatia.whale.utils.NumberTextViewUtils;
import com.peltatia.whale.utils.ToastUtils;
import com.peltatia.whale.widget.SegmentedControl2;
import com.peltatia.whale.widget.SegmentedControl3;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BankTransferActivityOld extends OldBaseActivity {
    /**
     * This label and the one below get the current currency description appended once account data
     * arrives.
     */
    private TextView tv_mine_asset;
    private TextView tv_mine_usable;
    //总资产
    private TextView asset;
    //可用现金
    private TextView cash;
    //银行名称
    private EditText bankName;
    private EditText bankAccount;
    //留言备注
    private EditText note;
    /**
     * Shown only for the third bank option, but its text is sent with every withdrawal, including
     * text typed before switching options.
     */
    private EditText swiftCode;
    //转出金额
    private EditText amount;
    //币种
    private TextView tv_money_type;
    //全部
    private TextView maxAmount;
    private View swiftCodeView;
    private TextView profileName;
    private TextView confirm;
    private WebView webview;
    /**
     * Switches between the deposit page (first title) and the withdraw form (second).
     */
    private SegmentedControl2 segmentedControl1;
    /**
     * The selected region index is what the withdrawal sends as its bank type.
     */
    private SegmentedControl3 segmentedControl2;
    private View tab1;
    private View tab2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_transfer);

        TextView nav = (TextView) findViewById(R.id.nav);
        nav.setText("账户明细");

        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        confirm = (TextView) findViewById(R.id.confirm);
        profileName = (TextView) findViewById(R.id.profileName);
        asset = (TextView) findViewById(R.id.asset);
        cash = (TextView) findViewById(R.id.cash);
        maxAmount = (TextView) findViewById(R.id.maxAmount);
        tv_money_type = (TextView) findViewById(R.id.tv_money_type);

        tv_mine_asset = (TextView) findViewById(R.id.tv_mine_asset);
        tv_mine_usable = (TextView) findViewById(R.id.tv_mine_usable);

        webview = (WebView) findViewById(R.id.webview);
        swiftCodeView = findViewById(R.id.swiftCodeView);

        WebSettings settings = webview.getSettings();
        // JavaScript and DOM storage are turned on for the deposit page shown in the first tab.
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);

        segmentedControl1 = (SegmentedControl2) findViewById(R.id.segmentedControl1);
        segmentedControl1.setTitles("转入", "转出");
        segmentedControl1.listener1 = new View.OnClickListener(){
            public void onClick(View v){
                //转入
                Model.model().freq = segmentedControl1.selectedIndex;
                tab1.setVisibility(View.VISIBLE);
                tab2.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                // The token and account id go in the query string, so accountData must be non-null
                // here, including on the first call from onCreate.
                webview.loadUrl("https://cache.depositportal.example/portal/site/app/mydeposit?token="
                        +Model.model().token
                        +"&accountId="+Model.model().accountData.accountId);
            }
        };
        segmentedControl1.listener2 = new View.OnClickListener(){
            public void onClick(View v){
                //转出
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.VISIBLE);
            }
        };
        // Calling the deposit listener directly acts like a tap, so the screen opens on the
        // deposit tab with its page loading; the listener never reads its view argument.
        segmentedControl1.listener1.onClick(null);

        segmentedControl2 = (SegmentedControl3) findViewById(R.id.segmentedControl2);
        segmentedControl2.setTitles("大陆银行", "香港银行", "境外银行");
        segmentedControl2.listener1 = new View.OnClickListener(){
            public void onClick(View v){
                swiftCodeView.setVisibility(View.GONE);
            }
        };
        segmentedControl2.listener2 = new View.OnClickListener(){
            public void onClick(View v){
                swiftCodeView.setVisibility(View.GONE);
            }
        };
        segmentedControl2.listener3 = new View.OnClickListener(){
            public void onClick(View v){
                // Only the third region option shows the SWIFT field, which matches the confirm
                // check that demands a code when selectedIndex is 2.
                swiftCodeView.setVisibility(View.VISIBLE);
            }
        };
        segmentedControl1.listener1.onClick(null);

        asset = (TextView)findViewById(R.id.asset);
        cash = (TextView)findViewById(R.id.cash);

        amount = (EditText)findViewById(R.id.amount);
        amount.setHint("");
        com.peltatia.whale.data.Utility.setEditTextDismissKeyboard( amount, this );

        swiftCode = (EditText)findViewById(R.id.swiftCode);
        swiftCode.setHint("");
        com.peltatia.whale.data.Utility.setEditTextDismissKeyboard( swiftCode, this );

        //confirm

        View bottom = findViewById(R.id.confirm);
        ((TextView) bottom).setText("通知青禾转出");
        // bankName and bankAccount are assigned further down in onCreate, before any tap can run
        // this listener.
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountStr = amount.getText().toString();

                // A blank amount, bank name or account, or a blank SWIFT code with the third
                // option, stops here with a prompt to fill in everything.
                if (
                    amountStr.equals("")
                    || bankName.getText().toString().equals("")
                    || bankAccount.getText().toString().equals("")
                    || (segmentedControl2.selectedIndex == 2 &&
                        swiftCode.getText().toString().equals("")
                    )
                ){
                    com.peltatia.whale.data.Utility.showToast( BankTransferActivityOld.this, "请输入所有信息" );
                    return;
                }
                double value;
                try {
                    value = Double.parseDouble(amountStr);
                } catch (NumberFormatException e) {
                    // Text that is not a number, such as "." alone, counts as no amount.
                    value = 0;
                }
                // Zero or negative amounts such as "0.00" or "-5" get the same prompt, while
                // "12.5" goes on to the password step; the typed text, not the parsed value, is
                // what gets sent.
                if (value <= 0) {
                    ToastUtils.showShort("请输入所有信息");
                }else {
                    enterPassword();
                }
            }
        });

        maxAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips the currency unit and commas from the cash text written by
                // accountStatusRetrieved, so with unit U, "U1,234.50" becomes "1234.50".
                amount.setText(cash.getText().toString().
                        replace(MoneyTypeUtils.getCurrentMoneyUnit(),"").replace(",",""));
            }
        });

        // The three form rows reuse one included layout, each with a text1 label and an edit1
        // field.
        View bankNameRoot = findViewById(R.id.bankName);
        ((TextView)bankNameRoot.findViewById( R.id.text1 )).setText("收款银行名称");

        bankName = (EditText)bankNameRoot.findViewById( R.id.edit1 );
        bankName.setHint( "请输入银行名字全称" );
        com.peltatia.whale.data.Utility.setEditTextDismissKeyboard( bankName, this );

        View bankAccountRoot = findViewById(R.id.bankAccount);
        ((TextView)bankAccountRoot.findViewById( R.id.text1 )).setText("收款银行帐号");

        bankAccount = (EditText)bankAccountRoot.findViewById( R.id.edit1 );
        bankAccount.setHint( "" );
        com.peltatia.whale.data.Utility.setEditTextDismissKeyboard( bankAccount, this );

        View noteRoot = findViewById(R.id.note);
        ((TextView)noteRoot.findViewById( R.id.text1 )).setText("留言备注");

        note = (EditText)noteRoot.findViewById( R.id.edit1 );
        note.setHint( "" );
        com.peltatia.whale.data.Utility.setEditTextDismissKeyboard( note, this );

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume so balances and the transaction password flag are current
        // before a withdrawal.
        this.refreshAccountStatus();

    }


    void refreshAccountStatus(){
        this.data = new SimpleData();
        this.data.callback = "accountStatusRetrieved";
        this.data.caller = this;
        // The reply goes to accountStatusRetrieved by this name string.
        this.data.listAccount( Model.model().token );

    }

    public void accountStatusRetrieved(JSONObject response) {
        try{
            if ( response.getInt("code") == 0 ) {

                if ( response.getJSONObject("data").getJSONArray("accounts").length() == 0 ) {
                }

                else {
                    // enterPassword reads this flag to choose between the setup screen and the
                    // password pop-up.
                    Model.model().hasTransactionPassword = response.getJSONObject("data").getBoolean("hasTransactionPassword");

                    Model.model().nickname = response.getJSONObject("data").getString("nickname");
                    Model.model().fullName = response.getJSONObject("data").getString("fullName");

                    // Only the first account in the list is read.
                    JSONObject account = (JSONObject) response.getJSONObject("data").getJSONArray("accounts").get(0);

                    String status = account.getString("status");

                    Model.AccountData accountData;

                    // Only an account with status S replaces the shared accountData and refreshes
                    // the views; any other status leaves both as they were.
                    if ( status.equals("S") ) {

                        Model.model().accountData = new Model.AccountData();

                        accountData = Model.model().accountData;

                        accountData.accountId = account.getString("id");
                        accountData.type = account.getString("type");
                        accountData.status = account.getString("status");
                        // getDouble followed by String.valueOf turns 1500 into "1500.0" before
                        // NumberTextViewUtils formats it for display.
                        accountData.ibBalance = String.valueOf(account.getDouble("ibBalance"));
                        accountData.ibNetLiquidity = String.valueOf(account.getDouble("ibNetLiquidity"));
                        accountData.availableCash = String.valueOf(account.getDouble("availableCash"));
                        accountData.totalReturn = String.valueOf(account.getDouble("totalReturn"));
                        accountData.totalReturnRate = String.valueOf(account.getDouble("totalReturnRate"));
                        tv_mine_asset.setText("总资产"+MoneyTypeUtils.getCurrentMoneyDesc());
                        tv_mine_usable.setText("可用现金"+MoneyTypeUtils.getCurrentMoneyDesc());
                        profileName.setText(Model.model().fullName);
                        tv_money_type.setText(MoneyTypeUtils.getCurrentMoneyDesc2());
                        asset.setText(MoneyTypeUtils.getCurrentMoneyUnit()+ NumberTextViewUtils.
                                getNumberStringOutE(accountData.ibNetLiquidity));
                        // The unit prefix added here is what the all-amount button removes again.
                        cash.setText(MoneyTypeUtils.getCurrentMoneyUnit()+
                                NumberTextViewUtils.getNumberStringOutE(accountData.availableCash));

                    }
                }
            }
            // Code 300 marks the email as unverified and code 0 as verified; a failure leaves it as
            // it was.
            if ( response.getInt("code") == 300 ) {
                Model.model().emailVerified = false;
            } else if ( response.getInt("code") == 0 ) {
                Model.model().emailVerified = true;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 1 resumes the withdrawal by asking for the
        // password.
        if ( (requestCode == 1) && (resultCode == RESULT_OK) ) {
            this.enterPassword();
        }
    }

    void enterPassword(){

        // Without a transaction password the setup screen opens and no withdrawal is sent, so the
        // user must confirm again afterwards.
        if ( !Model.model().hasTransactionPassword ) {

            Intent intent = new Intent( this, TransactionPasswordSetActivityOld.class);
            startActivity(intent );

        } else {
            EnterPasswordPopUtils.showPasswordPop(this, new EnterPasswordPopUtils.OnPasswordFinishListener() {
                @Override
                public void onFinish(String pass) {
                    data = new SimpleData();
                    data.callback = "dataCallBack2";
                    data.caller = BankTransferActivityOld.this;
                    // The currency is fixed to USD, the region goes as the bank control's index,
                    // and the amount and note are sent as typed.
                    data.withdraw(
                        Model.model().token,
                        pass,
                        Model.model().accountData.accountId,
                        "USD",
                        String.valueOf(segmentedControl2.selectedIndex),
                        bankName.getText().toString(),
                        bankAccount.getText().toString(),
                        swiftCode.getText().toString(),
                        amount.getText().toString(),
                        note.getText().toString()
                    );
                }
            });
        }

    }

    public void dataCallBack2(JSONObject response) {

   // Nothing happens when IsEmptyUtils reports the response empty.
   if ( !IsEmptyUtils.isEmpty(response)) {
       // optInt returns 0 when code is missing or not numeric, which takes the success branch.
       int code = response.optInt("code");
       if (code == 0) {
           ToastUtils.showShort("受理转出成功,请等待审核");
           // Success posts an EnterMineBus event with mEnterMine true and mFinish false, then
           // closes this screen.
           EnterMineBus enterMineBus = new EnterMineBus();
           enterMineBus.mEnterMine = true;
           enterMineBus.mFinish = false;
           EventBus.getDefault().post(enterMineBus);
           finish();
       } else {
           // On any other code the form stays open with the server message shown.
           ToastUtils.showShort(response.optString("message"));
       }
        }
    }
}
