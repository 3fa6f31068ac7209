/*
 * Lets the user pick a whole number of fund units and buy them. Each resume chains two requests.
 * The account-list reply refreshes the shared Model account data and then requests the fund
 * detail, whose handler fills fundDetail and the price labels. The plus and minus buttons keep the
 * quantity between 1 and the number of units the available cash covers, and recompute the total
 * each time. A purchase goes through an agreement screen started for result, then the transaction
 * password, then the buy request, whose handler reports the outcome and reloads the account.
 */
package com.peltatia.whale.controller.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.account.TransactionPasswordSetActivityOld;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.controller.app.WebActivityOld;
import com.peltatia.whale.data.Data;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.eventBus.EnterMineBus;
import com.peltatia.whale.utils.EnterPasswordPopUtils;
import com.peltatia.whale.utils.IsEmptyUtils;
import com.peltatia.whale.utils.MoneyTypeUtils;
import com.peltatia.whale.utils.NumberTextViewUtils;
import com.peltatia.whale.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/** 购买基金*/
public class ProductMyBuyActivityOld extends OldBaseActivity {

    /**
     * Label for the account's available cash; only dataCallBack writes it, and only when the Model
     * holds a cash value.
     */
    private TextView availableCash;
    private TextView unitCost;
    private TextView lockUpPeriod;
    private TextView totalCost;
    /**
     * Holds the chosen quantity as text. The buttons, the total and the buy request all parse or
     * send this text, so it must stay a plain integer string.
     */
    private TextView amount;

    /**
     * Null until the first successful detail reply; the plus and minus handlers check it before
     * reading the unit cost.
     */
    private Model.FundDetail fundDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_my_buy);

        ((TextView) findViewById(R.id.nav)).setText("购买基金");

        availableCash = (TextView) findViewById(R.id.tv_availableCash);
        unitCost = (TextView) findViewById(R.id.unitCost);
        lockUpPeriod = (TextView) findViewById(R.id.lockUpPeriod);
        totalCost = (TextView) findViewById(R.id.totalCost);
        amount = (TextView) findViewById(R.id.amount);

        findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit-cost check runs only after the first check passes, so the handler does
                // nothing until both the account cash and the fund detail have loaded.
                if(!IsEmptyUtils.isEmpty(Model.model().accountData.availableCash,fundDetail) &&
                        !IsEmptyUtils.isEmpty(fundDetail.getCurrentUnitCost())) {
                    // The quantity never goes below 1: at 1 the click is ignored, and at 3 it
                    // becomes 2.
                    if (Integer.parseInt(ProductMyBuyActivityOld.this.amount.getText().toString()) > 1) {
                        ProductMyBuyActivityOld.this.amount.setText(
                                String.valueOf(Integer.parseInt(ProductMyBuyActivityOld.this.amount.getText().toString()) - 1));

                        // The total is the unit cost times the new quantity, prefixed with the
                        // current money unit; for example, a cost of 300.0 and a quantity of 2
                        // give 600.0 before formatting.
                        totalCost.setText(MoneyTypeUtils.getCurrentMoneyUnit() + NumberTextViewUtils.getNumberStringOutE("" +
                                        Double.valueOf(fundDetail.getCurrentUnitCost())
                                                * Integer.parseInt(ProductMyBuyActivityOld.this.amount.getText().toString()))
                        );
                    }
                }
            }
        });

        findViewById(R.id.plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!IsEmptyUtils.isEmpty(Model.model().accountData.availableCash,fundDetail) &&
                        !IsEmptyUtils.isEmpty(fundDetail.getCurrentUnitCost())) {
                    // The cap is the cash divided by the unit cost, cut to an int. With 1000.0
                    // cash and a cost of 300.0, 3.33 becomes 3, so a click at 3 only shows the
                    // limit toast.
                    if(Integer.parseInt(ProductMyBuyActivityOld.this.amount.getText().toString())>=
                            (int)( Double.parseDouble(Model.model().accountData.availableCash)/
                                    Double.parseDouble(fundDetail.getCurrentUnitCost())) ){
                        ToastUtils.showShort("账户已达到最大购买量");
                        return;
                    }
                    // The increment comes after the cap check, so a click can raise the quantity
                    // only up to the cap computed from the values held at click time.
                    ProductMyBuyActivityOld.this.amount.setText(
                            String.valueOf(Integer.parseInt(ProductMyBuyActivityOld.this.amount.getText().toString()) + 1)
                    );

                    // Recomputed the same way as in the minus handler, from the updated quantity.
                    totalCost.setText(MoneyTypeUtils.getCurrentMoneyUnit() + NumberTextViewUtils.getNumberStringOutE("" +
                                    Double.valueOf(fundDetail.getCurrentUnitCost())
                                            * Integer.parseInt(ProductMyBuyActivityOld.this.amount.getText().toString()))
                    );
                }
            }
        });

        ViewGroup bankingGuide = (ViewGroup) findViewById(R.id.bankingGuide);
        bankingGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the deposit guide page in the in-app web screen, passing the address and
                // the title as extras.
                Intent intent = new Intent(ProductMyBuyActivityOld.this, WebActivityOld.class);
                intent.putExtra("url", "https://cache.fundapp.example/portal/site/app/deposit");
                intent.putExtra("title", "入金指引");
                startActivity(intent);
            }
        });
        ((TextView) bankingGuide.findViewById(R.id.text1)).setText("入金指引");

        View v = findViewById(R.id.confirm);
        ((TextView) v).setText("买入");
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 ties the agreement screen's result to onActivityResult; nothing
                // is bought here.
                Intent intent = new Intent(ProductMyBuyActivityOld.this, ProductBuyAgreementActivityOld.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the agreement and password screens, so
        // account and fund data are reloaded each time.
        refreshAccountStatus();
    }

    void refreshAccountStatus() {
        // A new SimpleData is made per request; callback names the public method below that takes
        // the JSON reply, and caller is set to this activity.
        data = new SimpleData();
        data.callback = "accountStatusRetrieved";
        data.caller = this;
        data.listAccount(Model.model().token);
    }

    public void accountStatusRetrieved(JSONObject json) {
        try {
            if (json.getInt("code") == 0) {
                // An empty account list replaces accountData with a fresh one whose status is
                // empty.
                if (json.getJSONObject("data").getJSONArray("accounts").length() == 0) {
                    Model.model().accountData = new Model.AccountData();
                    Model.model().accountData.status = "";
                } else {
                    Model.model().hasTransactionPassword = json.getJSONObject("data").getBoolean("hasTransactionPassword");
                    Model.model().nickname = json.getJSONObject("data").getString("nickname");
                    Model.model().fullName = json.getJSONObject("data").getString("fullName");
                    // Only the first account is read. Its fields replace accountData only when its
                    // status is "S"; any other status leaves the previous accountData in place.
                    JSONObject account = (JSONObject) json.getJSONObject("data").getJSONArray("accounts").get(0);
                    if (account.getString("status").equals("S")) {
                        Model.model().accountData = new Model.AccountData();
                        Model.model().accountData.accountId = account.getString("id");
                        Model.model().accountData.type = account.getString("type");
                        Model.model().accountData.status = account.getString("status");
                        // Numbers are stored as strings built from getDouble, so 1000 becomes
                        // "1000.0"; the plus handler parses availableCash back with
                        // Double.parseDouble.
                        Model.model().accountData.ibBalance = String.valueOf(account.getDouble("ibBalance"));
                        Model.model().accountData.ibNetLiquidity = String.valueOf(account.getDouble("ibNetLiquidity"));
                        Model.model().accountData.availableCash = String.valueOf(account.getDouble("availableCash"));
                        Model.model().accountData.totalReturn = String.valueOf(account.getDouble("totalReturn"));
                        Model.model().accountData.totalReturnRate = String.valueOf(account.getDouble("totalReturnRate"));
                    }
                }
            } else {
                // Any non-zero code, including 300, resets accountData in the same way as an empty
                // list.
                Model.model().accountData = new Model.AccountData();
                Model.model().accountData.status = "";
            }
            // Code 300 marks the email as unverified and code 0 as verified; a failure leaves it as
            // it was.
            if (json.getInt("code") == 300) {
                Model.model().emailVerified = false;
            } else if (json.getInt("code") == 0) {
                Model.model().emailVerified = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called after the try, so the fund detail loads even when parsing failed or the account
        // was reset.
        loadData();
    }

    void loadData() {
        data = new SimpleData();
        data.callback = "dataCallBack";
        data.caller = this;
        // The fund id comes from the shared Model's currentFundInfo.
        data.detail(Model.model().currentFundInfo.fundId);
    }

    public void dataCallBack(JSONObject json) {
        try {
            if (json.getInt("code") == 0) {
                JSONObject detail = json.getJSONObject("data");
                // A fresh FundDetail is built on each successful reply. If a field is missing, the
                // JSONException leaves fundDetail holding the partly filled object and skips the
                // label updates.
                fundDetail = new Model.FundDetail();
                fundDetail.fundId = detail.getString("id");
                fundDetail.name = detail.getString("name");
                fundDetail.type = detail.getString("type");
                fundDetail.companyId = detail.getString("companyId");
                fundDetail.companyName = detail.getString("companyName");
                fundDetail.returnAnnualized = String.valueOf(detail.getDouble("returnAnnualized"));
                fundDetail.returnFromStart = String.valueOf(detail.getDouble("returnFromStart"));
                fundDetail.returnLastMonth = String.valueOf(detail.getDouble("returnLastMonth"));
                fundDetail.returnOneYear = String.valueOf(detail.getDouble("returnOneYear"));
                // Count and period fields go through getInt, so they are stored without a decimal
                // part, unlike the getDouble fields.
                fundDetail.unitSold = String.valueOf(detail.getInt("unitSold"));
                fundDetail.totalSold = String.valueOf(detail.getInt("totalSold"));
                fundDetail.drawdown = String.valueOf(detail.getInt("drawdown"));
                fundDetail.correlation = detail.getString("correlation");
                fundDetail.liquidity = detail.getString("liquidity");
                fundDetail.unitCost = String.valueOf(detail.getDouble("unitCost"));
                fundDetail.unitCostCad = String.valueOf(detail.getDouble("unitCostCad"));
                fundDetail.currency = detail.getString("currency");
                fundDetail.lockUpPeriod = String.valueOf(detail.getInt("lockUpPeriod"));
                fundDetail.administrationFee = String.valueOf(detail.getDouble("administrationFee"));
                fundDetail.commission = String.valueOf(detail.getDouble("commission"));
                fundDetail.companyIntro = detail.getString("companyIntro");

                // The labels are only updated on code 0; otherwise the previous fundDetail and
                // text remain. Cash stays blank while the account has none (its call failed).
                if (!IsEmptyUtils.isEmpty(Model.model().accountData.availableCash)) {
                    availableCash.setText(MoneyTypeUtils.getCurrentMoneyUnit() +
                            NumberTextViewUtils.getNumberStringOutE(Model.model().accountData.availableCash)
                    );
                }
                // Shows getCurrentUnitCost rather than unitCost, which matches what the total and
                // the buttons multiply by.
                unitCost.setText(MoneyTypeUtils.getCurrentMoneyUnit() + fundDetail.getCurrentUnitCost());
                lockUpPeriod.setText(fundDetail.lockUpPeriod + "天");
                // The total is for the quantity shown: 1 at first, or the one chosen before a
                // reload.
                totalCost.setText(MoneyTypeUtils.getCurrentMoneyUnit() + NumberTextViewUtils.getNumberStringOutE("" +
                                Double.valueOf(fundDetail.getCurrentUnitCost())
                                        * Integer.parseInt(amount.getText().toString()))
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1 moves on to the password step; any other result
        // does nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            enterPassword();
        }
    }

    void enterPassword() {
        // Without a transaction password the user is sent to set one and no purchase is made;
        // afterwards they must press buy again.
        if (!Model.model().hasTransactionPassword) {
            startActivity(new Intent(this, TransactionPasswordSetActivityOld.class));
        } else {
            // The buy request is sent only once the popup reports a finished password.
            EnterPasswordPopUtils.showPasswordPop(this, new EnterPasswordPopUtils.OnPasswordFinishListener() {
                @Override
                public void onFinish(String password) {
                    data = new SimpleData();
                    data.callback = "dataCallBack2";
                    data.caller = ProductMyBuyActivityOld.this;
                    // Sends the quantity exactly as shown, along with the account id from the last
                    // status refresh and the fund id from Model.
                    data.buyFund(
                            Model.model().token
                            , password
                            , Model.model().accountData.accountId
                            , Model.model().currentFundInfo.fundId
                            , amount.getText().toString()
                    );
                }
            });
        }
    }

    public void dataCallBack2(JSONObject json) {
        try {
            if (json.getInt("code") == 0) {
                ToastUtils.showShort("购买成功");
                // The event, with both flags set, is posted on the default EventBus before this
                // screen finishes.
                EnterMineBus enterMineBus=new EnterMineBus();
                enterMineBus.mEnterMine=true;
                enterMineBus.mFinish=true;
                EventBus.getDefault().post(enterMineBus);
                finish();
            } else {
                // On failure the error text from Data.getParamError is shown and the screen stays
                // open.
                Utility.showToast(this, Data.getParamError(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whatever the result, reloading the account status and then the fund detail.
        refreshAccountStatus();
    }
}
