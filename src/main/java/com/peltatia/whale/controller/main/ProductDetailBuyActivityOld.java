/*
 * Shows one fund's detail with the user's account figures and lets the user buy or sell a whole
 * number of its units. Each resume first asks the server for the account list. Its handler fills
 * the shared Model's account data and the returns list, then always requests the fund detail,
 * whose handler builds fundDetail, the returns chart and the price, cash and cost labels. The plus
 * and minus buttons and the buy/sell switch keep the amount label and total cost in step, and act
 * only once account cash and fundDetail's unit cost are present. Confirming goes through an
 * agreement screen for buys, then a transaction password, then the order call, whose reply closes
 * the screen on success.
 */
package com.peltatia.whale.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.account.TransactionPasswordSetActivityOld;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.controller.app.WebActivityOld;
import com.peltatia.whale.controller.graph.PlotCreater1;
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
import com.peltatia.whale.widget.SegmentedControl2;
import com.peltatia.whale.widget.SegmentedControl3;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailBuyActivityOld extends OldBaseActivity {
    /**
     * Null until dataCallBack parses a successful detail reply; the amount controls test it before
     * reading unitCost, and the nav button passes it on as it stands.
     */
    private Model.FundDetail fundDetail;
    /**
     * Monthly return points from the account reply, in the order the server sent them;
     * dataCallBack feeds the list to the chart and shows its first entry as last month's return.
     */
    private ArrayList<Model.FundReturn> returns = new ArrayList<>();

    private TextView totalReturn;
    private TextView singleMonthReturn;
    private TextView totalReturnRate;
    private TextView availableCash;
    private TextView unitCost;
    private TextView lockUpPeriod;
    private TextView totalCost;
    private TextView amount;
    private PlotCreater1 plotCreater1;
    private SegmentedControl3 segmentedControl1;
    private SegmentedControl2 segmentedControl2;

    private TextView pieLabel1;
    private TextView pieLabel2;
    private TextView pieLabel3;
    private TextView pieLabel4;
    private TextView pieLabel5;
    private TextView pieLabel6;
    private TextView tag1;
    private TextView tag2;
    private TextView tag3;
    private TextView tag4;
    private TextView tag5;
    private TextView tag6;
    private TextView tag7;
    private TextView tag8;
    private TextView confirm;
    /**
     * Taken from the Model's currentFund in onCreate, only when that is not empty; its fundId
     * drives the detail request and the buy order, and its units cap selling.
     */
    private Model.Fund mCurrentFund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_buy);
        // Copies the fund's id and name and the loaded detail into the shared Model before opening
        // the second detail screen, which gets them from there; fundDetail may still be null if
        // the detail reply has not arrived.
        findViewById(R.id.navRightItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.FundInfo info = new Model.FundInfo();
                info.fundId = mCurrentFund.fundId;
                info.name = mCurrentFund.name;
                Model.model().currentFundInfo = info;
                Model.model().currentFundDetail = fundDetail;
                Intent intent = new Intent(ProductDetailBuyActivityOld.this, ProductDetail2ActivityOld.class);
                startActivity(intent);
            }
        });
        totalReturn = (TextView) findViewById(R.id.return1);
        singleMonthReturn = (TextView) findViewById(R.id.return2);
        totalReturnRate = (TextView) findViewById(R.id.return3);
        availableCash = (TextView) findViewById(R.id.tv_availableCash);
        unitCost = (TextView) findViewById(R.id.unitCost);
        lockUpPeriod = (TextView) findViewById(R.id.lockUpPeriod);
        totalCost = (TextView) findViewById(R.id.totalCost);
        amount = (TextView) findViewById(R.id.amount);

        // Without a currentFund in the Model the title is left unset and mCurrentFund stays null.
        if (!IsEmptyUtils.isEmpty(Model.model().currentFund)) {
            mCurrentFund = Model.model().currentFund;
            ((TextView) findViewById(R.id.navTitle)).setText(mCurrentFund.name);
        }

        // Reset default values
        totalReturn.setText("");
        singleMonthReturn.setText("");
        totalReturnRate.setText("");

        availableCash.setText("");
        unitCost.setText("");

        lockUpPeriod.setText("");
        totalCost.setText("");
        // The amount starts at one unit; every cost computation parses this label with
        // Integer.parseInt, so it must always hold a whole number.
        amount.setText("1");

        // Labels of the return fields
        ((TextView) findViewById(R.id.return1Label)).setText("总收益");
        ((TextView) findViewById(R.id.return2Label)).setText("上月收益");
        ((TextView) findViewById(R.id.return3Label)).setText("总收益率");

        // The period buttons only log their index; the chart period is fixed at 1 in dataCallBack.
        segmentedControl1 = (SegmentedControl3) findViewById(R.id.graphPeriod);
        segmentedControl1.setTitles("一年", "三年", "全部");
        segmentedControl1.listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("whale", "1");
            }
        };

        segmentedControl1.listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("whale", "2");
            }
        };

        segmentedControl1.listener3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("whale", "3");
            }
        };

        segmentedControl2 = (SegmentedControl2) findViewById(R.id.buyOrSell);
        segmentedControl2.setTitles("买入", "卖出");
        // Switching to buy resets the amount to 1, recomputes the cost, shows the account status
        // block and relabels the confirm button; it does nothing while account cash or the unit
        // cost is missing.
        segmentedControl2.listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IsEmptyUtils.isEmpty(Model.model().accountData.availableCash, ProductDetailBuyActivityOld.this.fundDetail) && !IsEmptyUtils.isEmpty(ProductDetailBuyActivityOld.this.fundDetail.unitCost)) {
                    // If buy.. set it to 1
                    amount.setText("1");
                    // Cost is unit cost times amount turned into a string: unit cost "12.5" and
                    // amount 3 give 37.5, which NumberTextViewUtils formats before the money unit
                    // is prefixed.
                    totalCost.setText(MoneyTypeUtils.getCurrentMoneyUnit() + NumberTextViewUtils.getNumberStringOutE("" + Double.valueOf(fundDetail.unitCost).doubleValue() * Integer.parseInt(amount.getText().toString())));

                    findViewById(R.id.accountStatus).setVisibility(View.VISIBLE);
                    confirm.setText("买入");
                }
            }
        };

        // Sell mirrors buy but hides the account status block; the cost is still unit cost times
        // amount.
        segmentedControl2.listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IsEmptyUtils.isEmpty(Model.model().accountData.availableCash, ProductDetailBuyActivityOld.this.fundDetail) && !IsEmptyUtils.isEmpty(ProductDetailBuyActivityOld.this.fundDetail.unitCost)) {
                    // If sell.. set it to 1
                    amount.setText("1");
                    totalCost.setText(MoneyTypeUtils.getCurrentMoneyUnit() + NumberTextViewUtils.getNumberStringOutE("" + Double.valueOf(fundDetail.unitCost).doubleValue() * Integer.parseInt(amount.getText().toString())));

                    findViewById(R.id.accountStatus).setVisibility(View.GONE);
                    confirm.setText("卖出");
                }
            }
        };

        findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IsEmptyUtils.isEmpty(Model.model().accountData.availableCash, ProductDetailBuyActivityOld.this.fundDetail) && !IsEmptyUtils.isEmpty(ProductDetailBuyActivityOld.this.fundDetail.unitCost)) {

                    // The amount never goes below one.
                    if (Integer.parseInt(amount.getText().toString()) <= 1) {
                        return;
                    }
                    amount.setText(String.valueOf(Integer.parseInt(amount.getText().toString()) - 1));
                    totalCost.setText(MoneyTypeUtils.getCurrentMoneyUnit() + NumberTextViewUtils.getNumberStringOutE("" + Double.valueOf(fundDetail.unitCost).doubleValue() * Integer.parseInt(amount.getText().toString())));
                }
            }
        });

        findViewById(R.id.plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IsEmptyUtils.isEmpty(Model.model().accountData.availableCash, ProductDetailBuyActivityOld.this.fundDetail) && !IsEmptyUtils.isEmpty(ProductDetailBuyActivityOld.this.fundDetail.unitCost)) {
                    // selectedIndex 0 is buy; the buy cap is how many whole units the available
                    // cash covers.
                    if (segmentedControl2.selectedIndex == 0) {
                        // Example: cash 1000 and unit cost 300 give 3.33, cast down to 3, so plus
                        // stops with a toast once the amount reaches 3.
                        if (Integer.parseInt(amount.getText().toString()) >= (int) (Double.parseDouble(Model.model().accountData.availableCash) / Double.parseDouble(fundDetail.unitCost))) {
                            ToastUtils.showShort("账户已达到最大购买量");
                            return;
                        }
                        amount.setText(String.valueOf(Integer.parseInt(amount.getText().toString()) + 1));
                        totalCost.setText(MoneyTypeUtils.getCurrentMoneyUnit() + NumberTextViewUtils.getNumberStringOutE("" + Double.valueOf(fundDetail.unitCost).doubleValue() * Integer.parseInt(amount.getText().toString())));
                    } else {
                        // Selling may raise the amount only while the fund's held units exceed it:
                        // with units "5" the amount can reach 5 and no further; with no units
                        // known the toast shows at once.
                        if (!IsEmptyUtils.isEmpty(mCurrentFund) && !IsEmptyUtils.isEmpty(mCurrentFund.units) && Integer.parseInt(mCurrentFund.units) > Integer.parseInt(amount.getText().toString())) {
                            amount.setText(String.valueOf(Integer.parseInt(amount.getText().toString()) + 1));
                            totalCost.setText(MoneyTypeUtils.getCurrentMoneyUnit() + NumberTextViewUtils.getNumberStringOutE("" + Double.valueOf(fundDetail.unitCost).doubleValue() * Integer.parseInt(amount.getText().toString())));
                        } else {
                            ToastUtils.showShort("账户已达到最大卖出量");
                        }
                    }
                }
            }
        });

        // The deposit guide row opens the in-app web screen with a fixed page and title.
        ViewGroup root = (ViewGroup) findViewById(R.id.bankingGuide);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailBuyActivityOld.this, WebActivityOld.class);
                intent.putExtra("url", "https://cache.broker.example/portal/site/app/deposit");
                intent.putExtra("title", "入金指引");
                startActivity(intent);
            }
        });
        ((TextView) root.findViewById(R.id.text1)).setText("入金指引");

        // Confirm is bound after the buy/sell listeners that use it, which is fine because those
        // only run on clicks after onCreate returns.
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setText("买入");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buys first show the agreement screen under request code 1, and onActivityResult
                // continues to the password only when it returns RESULT_OK; sells go straight to
                // the password.
                if (segmentedControl2.selectedIndex == 0) {
                    Intent intent = new Intent(ProductDetailBuyActivityOld.this, ProductBuyAgreementActivityOld.class);
                    startActivityForResult(intent, 1);
                } else {
                    enterPassword();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reloads both account and fund detail, so figures are current
        // after returning from the agreement, password-setup or second detail screens.
        refreshAccountStatus();
    }

    void refreshAccountStatus() {
        // Each request replaces the inherited data object; callback holds the name of the handler
        // method below, so renaming one means changing the other.
        data = new SimpleData();
        data.callback = "accountStatusRetrieved";
        data.caller = this;
        data.listAccount(Model.model().token, "");
    }

    public void accountStatusRetrieved(JSONObject jsonObject) {
        try {
            // Account fields are read only when the call succeeds and lists at least one account;
            // only the first account is used.
            if (jsonObject.getInt("code") == 0 && jsonObject.getJSONObject("data").getJSONArray("accounts").length() != 0) {
                Model.model().hasTransactionPassword = jsonObject.getJSONObject("data").getBoolean("hasTransactionPassword");
                Model.model().nickname = jsonObject.getJSONObject("data").getString("nickname");
                Model.model().fullName = jsonObject.getJSONObject("data").getString("fullName");

                JSONObject accountObject = (JSONObject) jsonObject.getJSONObject("data").getJSONArray("accounts").get(0);

                // AccountData is rebuilt only for an account with status "S"; any other status
                // leaves the previous AccountData and returns list untouched.
                if (accountObject.getString("status").equals("S")) {
                    Model.model().accountData = new Model.AccountData();
                    Model.model().accountData.accountId = accountObject.getString("id");
                    Model.model().accountData.type = accountObject.getString("type");
                    Model.model().accountData.status = accountObject.getString("status");
                    // Numbers are stored as strings of their double value, e.g. 1500 becomes
                    // "1500.0", and later code parses them back into doubles.
                    Model.model().accountData.ibBalance = String.valueOf(accountObject.getDouble("ibBalance"));
                    Model.model().accountData.ibNetLiquidity = String.valueOf(accountObject.getDouble("ibNetLiquidity"));
                    Model.model().accountData.availableCash = String.valueOf(accountObject.getDouble("availableCash"));
                    Model.model().accountData.totalReturn = String.valueOf(accountObject.getDouble("totalReturn"));
                    Model.model().accountData.totalReturnRate = String.valueOf(accountObject.getDouble("totalReturnRate"));

                    JSONArray returnsData = accountObject.getJSONArray("returns");
                    // The returns list is made anew here; until an account with status "S" is read
                    // it stays empty and the chart has no points.
                    returns = new ArrayList<>();
                    for (int i = 0; i < returnsData.length(); i++) {
                        JSONObject pointObject = (JSONObject) returnsData.get(i);
                        Model.FundReturn pointData = new Model.FundReturn();
                        pointData.year = pointObject.getInt("year");
                        pointData.month = pointObject.getInt("month");
                        // Both fields come from the same "ret" value.
                        pointData.returns = pointObject.getDouble("ret");
                        pointData.singleMonthReturn = pointObject.getDouble("ret");

                        returns.add(pointData);
                    }
                }
            } else {
                // A failed call or an empty account list replaces the account with a blank one
                // whose status is empty; its other fields keep their defaults.
                Model.model().accountData = new Model.AccountData();
                Model.model().accountData.status = "";
            }
            // Code 300 marks the email as unverified and code 0 as verified; a failure leaves it as
            // it was.
            if (jsonObject.getInt("code") == 300) {
                Model.model().emailVerified = false;
            } else if (jsonObject.getInt("code") == 0) {
                Model.model().emailVerified = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The detail request follows even when parsing threw, so it is always issued after the
        // account reply and finds returns and accountData already updated.
        loadData();
    }

    void loadData() {
        data = new SimpleData();
        data.callback = "dataCallBack";
        data.caller = this;
        // Depends on mCurrentFund having been set in onCreate.
        data.detail(mCurrentFund.fundId);
    }

    public void dataCallBack(JSONObject jsonObject) {
        try {
            // Any other code leaves every label and fundDetail as they were.
            if (jsonObject.getInt("code") == 0) {
                JSONObject detail = jsonObject.getJSONObject("data");
                fundDetail = new Model.FundDetail();
                fundDetail.fundId = detail.getString("id");
                fundDetail.name = detail.getString("name");
                // unitCost is kept as the string of a double, e.g. "12.5", and parsed again each
                // time a cost is computed.
                fundDetail.unitCost = String.valueOf(detail.getDouble("unitCost"));
                fundDetail.currency = detail.getString("currency");
                fundDetail.lockUpPeriod = String.valueOf(detail.getInt("lockUpPeriod"));
                JSONArray compositionData = detail.getJSONArray("composition");
                fundDetail.composition = new ArrayList<>();

                ArrayList<String> composition = new ArrayList<>();

                for (int i = 0; i < compositionData.length(); i++) {
                    JSONObject compositionObject = compositionData.getJSONObject(i);
                    Model.FundComposition fundComposition = new Model.FundComposition();
                    fundComposition.name = compositionObject.getString("name");
                    fundComposition.pct = compositionObject.getString("pct");
                    fundDetail.composition.add(fundComposition);

                    composition.add(fundComposition.pct);
                }

                // A new chart is built on every detail reply, from the returns list filled by the
                // account reply.
                plotCreater1 = new PlotCreater1(this, false);
                plotCreater1.setData(returns, null);
                plotCreater1.setPlotPeriod(1); // Initially set to 1

                if (returns.size() > 0) {
                    Model.FundReturn fundReturn = returns.get(0);
                    // Non-negative values get a plus sign and red text, negative ones green text
                    // and only their own minus sign; e.g. 1.26 shows with a leading "+" and -0.4
                    // without one.
                    singleMonthReturn.setText(fundReturn.singleMonthReturn < 0 ? (Utility.roundOneDecimals(fundReturn.singleMonthReturn) + "%") : ("+" + Utility.roundOneDecimals(fundReturn.singleMonthReturn) + "%"));
                    singleMonthReturn.setTextColor(fundReturn.singleMonthReturn < 0 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.red));
                }

                // Without the account's figures (the account call failed) returns and cash stay
                // blank.
                if (!IsEmptyUtils.isEmpty(Model.model().accountData.totalReturnRate)) {
                    totalReturn.setText(MoneyTypeUtils.getCurrentMoneyUnit() + Model.model().accountData.totalReturn);
                    // Same sign and colour rule as the monthly return, applied to the account's
                    // total return rate.
                    totalReturnRate.setText(Double.valueOf(Model.model().accountData.totalReturnRate) < 0 ? (Utility.roundOneDecimals(Double.valueOf(Model.model().accountData.totalReturnRate)) + "%") : ("+" + Utility.roundOneDecimals(Double.valueOf(Model.model().accountData.totalReturnRate)) + "%"));
                    totalReturnRate.setTextColor(Double.valueOf(Model.model().accountData.totalReturnRate) < 0 ? getResources().getColor(R.color.green) : getResources().getColor(R.color.red));

                    availableCash.setText(MoneyTypeUtils.getCurrentMoneyUnit() + NumberTextViewUtils.getNumberStringOutE(Model.model().accountData.availableCash));
                }
                unitCost.setText(MoneyTypeUtils.getCurrentMoneyUnit() + fundDetail.unitCost);
                // The lock-up period is a whole number of days with the day suffix appended.
                lockUpPeriod.setText(fundDetail.lockUpPeriod + "天");

                // The total cost shown at load time is for the amount shown, "1" as set in onCreate
                // or the amount chosen before a reload.
                totalCost.setText(MoneyTypeUtils.getCurrentMoneyUnit() + NumberTextViewUtils.getNumberStringOutE("" + Double.valueOf(fundDetail.unitCost).doubleValue() * Integer.parseInt(amount.getText().toString())));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the agreement screen started by the confirm button.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            enterPassword();
        }
    }

    void enterPassword() {
        // Without a transaction password set, the user is sent to set one and no order is sent
        // this time.
        if (!Model.model().hasTransactionPassword) {
            Intent intent = new Intent(ProductDetailBuyActivityOld.this, TransactionPasswordSetActivityOld.class);
            startActivity(intent);
        } else {
            EnterPasswordPopUtils.showPasswordPop(this, new EnterPasswordPopUtils.OnPasswordFinishListener() {
                @Override
                public void onFinish(String password) {
                    data = new SimpleData();
                    data.callback = "dataCallBack2";
                    data.caller = ProductDetailBuyActivityOld.this;
                    // The switch is read when the password is entered, not when confirm was
                    // pressed; buys send the fund id and amount, sells the account and amount.
                    if (segmentedControl2.selectedIndex == 0) {
                        data.buyFund(Model.model().token, password, Model.model().accountData.accountId, mCurrentFund.fundId, amount.getText().toString());
                    } else {
                        data.sellFund(Model.model().token, password, Model.model().accountData.accountId, amount.getText().toString());
                    }
                }
            });
        }
    }

    public void dataCallBack2(JSONObject jsonObject) {
        try {
            // On success EventBus posts an EnterMineBus event with mEnterMine true and mFinish
            // false, and this screen closes.
            if (jsonObject.getInt("code") == 0) {
                ToastUtils.showShort("操作成功");
                EnterMineBus event = new EnterMineBus();
                event.mEnterMine = true;
                event.mFinish = false;
                EventBus.getDefault().post(event);
                finish();
            } else {
                Utility.showToast(this, Data.getParamError(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The account refresh runs after either outcome, including after finish(), so the shared
        // Model picks up the new account figures.
        refreshAccountStatus();
    }
}
