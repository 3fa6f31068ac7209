/*
 * Shows the detail screen for the fund in Model.model().currentFundInfo and decides whether the
 * user may buy it. onCreate binds the views, blanks them and wires the buttons. Each onResume
 * shows a loading dialog and starts two requests in a row: refreshAccountStatus, whose reply
 * accountStatusRetrieved rewrites the shared account fields in Model and then calls loadData, and
 * loadData, whose reply dataCallBack closes the dialog, parses the fund detail, builds the return
 * chart and composition pie, and fills the labels. The buy button reads the account state written
 * by the first reply, so its checks follow the latest resume. An EnterMineBus event whose mFinish
 * is true closes the screen.
 */
package com.peltatia.whale.controller.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.controller.graph.PlotCreater1;
import com.peltatia.whale.controller.graph.PlotCreater2;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.eventBus.EnterMineBus;
import com.peltatia.whale.ui.activity.BaseActivity;
import com.peltatia.whale.ui.activity.LoginActivity_;
import com.peltatia.whale.ui.view.RequestSweetDialog_custom;
import com.peltatia.whale.utils.IsEmptyUtils;
import com.peltatia.whale.utils.NumberTextViewUtils;
import com.peltatia.whale.widget.SegmentedControl3;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data field that refreshAccountStatus and loadData assign is inherited from OldBaseActivity;
 * each request replaces it with a new SimpleData.
 */
public class ProductDetailActivityOld extends OldBaseActivity {
    /**
     * Up to eight fund tags. onCreate hides them as INVISIBLE, keeping their space, and
     * dataCallBack sets all to GONE and then shows one per tag in order, so tags past the eighth
     * never appear.
     */
    private TextView tag1;
    private TextView tag2;
    private TextView tag3;
    private TextView tag4;
    private TextView tag5;
    private TextView tag6;
    private TextView tag7;
    private TextView tag8;

    /**
     * Legend texts for the composition pie, one for each of the first six composition entries;
     * each pairs with the pieLabelBg of the same number, which carries the slice colour.
     */
    private TextView pieLabel1;
    private TextView pieLabel2;
    private TextView pieLabel3;
    private TextView pieLabel4;
    private TextView pieLabel5;
    private TextView pieLabel6;

    private View pieLabelBg1;
    private View pieLabelBg2;
    private View pieLabelBg3;
    private View pieLabelBg4;
    private View pieLabelBg5;
    private View pieLabelBg6;

    /**
     * Caption above returnAnnualized; its text tells whether that value is a target return or the
     * average annualized return.
     */
    private TextView return1Label;
    private TextView companyName;
    private TextView returnAnnualized;
    private TextView returnLastMonth;
    private TextView returnFromStart;
    private TextView totalSold;
    private TextView drawdown;
    private TextView correlation;
    private TextView liquidity;
    private TextView unitCost;
    private TextView unitCostCad;
    private TextView lockUpPeriod;
    private TextView commission;


    /**
     * Last parsed detail reply; it is published to Model.model().currentFundDetail only when every
     * field has parsed.
     */
    private Model.FundDetail fundDetail;

    /**
     * Both are created anew in each successful dataCallBack; plotCreater1 stays null until the
     * first one, which the period listeners check.
     */
    private PlotCreater1 plotCreater1;
    private PlotCreater2 plotCreater2;
    /**
     * Loading dialog shown from onResume and closed by dataCallBack; its button closes the whole
     * screen.
     */
    private RequestSweetDialog_custom mRequestSweetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Registered here and unregistered in onDestroy, so finishSelf can receive events for the
        // whole life of the activity, also while it is paused or stopped.
        EventBus.getDefault().register(this);
        ((TextView)findViewById(R.id.navTitle)).setText(Model.model().currentFundInfo.name);
        // The top-right item opens ProductDetail2ActivityOld; the intent carries no extras.
        findViewById(R.id.navRightItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductDetailActivityOld.this,ProductDetail2ActivityOld.class));
            }
        });
        // The dialog is built once here; showDialog builds it again if the field is ever empty.
        initRequestDialog();

        return1Label = (TextView)findViewById(R.id.return1Label);
        companyName = (TextView)findViewById(R.id.companyName);
        returnAnnualized = (TextView)findViewById(R.id.return1);
        returnLastMonth = (TextView)findViewById(R.id.return2);
        returnFromStart = (TextView)findViewById(R.id.return3);
        totalSold = (TextView)findViewById(R.id.totalSold);
        drawdown = (TextView)findViewById(R.id.drawdown);
        correlation = (TextView)findViewById(R.id.correlation);
        liquidity = (TextView)findViewById(R.id.liquidity);
        unitCost = (TextView)findViewById(R.id.unitCost);
        unitCostCad = (TextView)findViewById(R.id.unitCostCad);
        lockUpPeriod = (TextView)findViewById(R.id.lockUpPeriod);
        commission = (TextView)findViewById(R.id.commission);

        // Values are blanked so nothing shows until dataCallBack fills them; totalSold later gets
        // a prefix and a unit.
        companyName.setText("");
        returnAnnualized.setText("");
        returnLastMonth.setText("");
        returnFromStart.setText("");
        totalSold.setText("");
        drawdown.setText("");
        correlation.setText("");
        liquidity.setText("");
        unitCost.setText("");
        unitCostCad.setText("");
        lockUpPeriod.setText("");
        commission.setText("");

        tag1 = (TextView)findViewById(R.id.tag1);
        tag2 = (TextView)findViewById(R.id.tag2);
        tag3 = (TextView)findViewById(R.id.tag3);
        tag4 = (TextView)findViewById(R.id.tag4);
        tag5 = (TextView)findViewById(R.id.tag5);
        tag6 = (TextView)findViewById(R.id.tag6);
        tag7 = (TextView)findViewById(R.id.tag7);
        tag8 = (TextView)findViewById(R.id.tag8);

        tag1.setVisibility(View.INVISIBLE);
        tag2.setVisibility(View.INVISIBLE);
        tag3.setVisibility(View.INVISIBLE);
        tag4.setVisibility(View.INVISIBLE);
        tag5.setVisibility(View.INVISIBLE);
        tag6.setVisibility(View.INVISIBLE);
        tag7.setVisibility(View.INVISIBLE);
        tag8.setVisibility(View.INVISIBLE);

        // Each pie_label container holds a text1 and a view1, and the same inner ids repeat in all
        // six, so each lookup goes through its container id first.
        pieLabel1 = (TextView)findViewById(R.id.pie_label1).findViewById(R.id.text1);
        pieLabel2 = (TextView)findViewById(R.id.pie_label2).findViewById(R.id.text1);
        pieLabel3 = (TextView)findViewById(R.id.pie_label3).findViewById(R.id.text1);
        pieLabel4 = (TextView)findViewById(R.id.pie_label4).findViewById(R.id.text1);
        pieLabel5 = (TextView)findViewById(R.id.pie_label5).findViewById(R.id.text1);
        pieLabel6 = (TextView)findViewById(R.id.pie_label6).findViewById(R.id.text1);
        pieLabelBg1 = findViewById(R.id.pie_label1).findViewById(R.id.view1);
        pieLabelBg2 = findViewById(R.id.pie_label2).findViewById(R.id.view1);
        pieLabelBg3 = findViewById(R.id.pie_label3).findViewById(R.id.view1);
        pieLabelBg4 = findViewById(R.id.pie_label4).findViewById(R.id.view1);
        pieLabelBg5 = findViewById(R.id.pie_label5).findViewById(R.id.view1);
        pieLabelBg6 = findViewById(R.id.pie_label6).findViewById(R.id.view1);


        // The label text is chosen from currentFundInfo before any request; the detail reply sets
        // it again from its own figures.
        if (!IsEmptyUtils.isEmpty(Model.model().currentFundInfo.returnExpected)) {
            return1Label.setText("目标收益");
        } else {
            return1Label.setText("平均年化收益");
        }

        // The next button becomes the buy button. Its click checks, in order, visitor status,
        // account status and existing holdings before it opens ProductMyBuyActivityOld.
        View v = findViewById(R.id.next);
        ((TextView)v).setText("立即购买");
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors are offered registration instead of a purchase.
                if (Model.model().visiter) {
                    new AlertDialog.Builder(ProductDetailActivityOld.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("请先注册")
                            .setMessage("您现在是游客身份，只能使用部分功能")
                            .setPositiveButton("去注册", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ProductDetailActivityOld.this, LoginActivity_.class);
                                    // NEW_TASK together with CLEAR_TASK removes every activity in
                                    // the task, this one included, so the login screen becomes the
                                    // only one and back does not return here.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    // Only status "S" may buy. accountStatusRetrieved sets status "" when the
                    // reply has another code or lists no accounts, which leads to this toast.
                    if (!Model.model().accountData.status.equals("S")) {
                        Utility.showToast(ProductDetailActivityOld.this, "您必须开户才能买卖基金产品");
                    } else {
                        // Only the first held fund is compared. Holding nothing, or holding this
                        // same fund, lets the user buy; for example, holding fund id "7" while
                        // viewing "12" shows the refusal toast. Ids are compared as strings, which
                        // is why accountStatusRetrieved stores them with String.valueOf.
                        if (Model.model().accountData.funds.size() > 0 && !Model.model().accountData.funds.get(0).fundId.equals(Model.model().currentFundInfo.fundId)) {
                            Utility.showToast(ProductDetailActivityOld.this, "您只能购买一种基金产品");
                        } else {
                            startActivity(new Intent(ProductDetailActivityOld.this, ProductMyBuyActivityOld.class));
                        }
                    }
                }
            }
        });

        SegmentedControl3 segmentedControl = (SegmentedControl3)findViewById(R.id.graphPeriod);
        // The three titles map in order to the periods 1, 2 and 3 that the listeners below pass to
        // setPlotPeriod.
        segmentedControl.setTitles("一年","三年","全部");
        // These listeners read plotCreater1, which is created only after fund data loads; until
        // then there is no chart and a tap does nothing.
        segmentedControl.listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plotCreater1 != null) plotCreater1.setPlotPeriod(1);
            }
        };
        segmentedControl.listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plotCreater1 != null) plotCreater1.setPlotPeriod(2);
            }
        };
        segmentedControl.listener3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plotCreater1 != null) plotCreater1.setPlotPeriod(3);
            }
        };
    }

    /**
     * Builds the loading dialog. Its single button reads cancel and, besides closing the dialog,
     * finishes the activity rather than leaving the screen open without data.
     */
    protected void initRequestDialog() {
        mRequestSweetDialog = new RequestSweetDialog_custom(this, 2);
        mRequestSweetDialog.setTitleText("正在获取基金数据...");
        mRequestSweetDialog.setConfirmText("取消");
        mRequestSweetDialog
                .setConfirmClickListener(new RequestSweetDialog_custom.OnSweetClickListener() {
                    @Override
                    public void onClick(RequestSweetDialog_custom sweetAlertDialog) {
                        mRequestSweetDialog.dismissWithAnimation();
                        finish();
                    }
                }

                );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from the buy or detail screens, shows the dialog and
        // fetches account status and then the fund detail again, so the labels and the buy checks
        // take up any change made meanwhile.
        showDialog();
        refreshAccountStatus();
    }

    /**
     * First request of the chain; the callback string matches accountStatusRetrieved, the method
     * below that takes the reply and goes on to loadData.
     */
    void refreshAccountStatus() {
        data = new SimpleData();
        data.callback = "accountStatusRetrieved";
        data.caller = this;
        data.listAccount(Model.model().token);
    }

    public void accountStatusRetrieved(JSONObject json) {
        try {
            // Account fields are read only when the code is 0 and at least one account is listed;
            // only the first account is used.
            if (json.getInt("code") == 0 && json.getJSONObject("data").getJSONArray("accounts").length()!=0) {
                Model.model().hasTransactionPassword = json.getJSONObject("data").getBoolean("hasTransactionPassword");
                Model.model().nickname = json.getJSONObject("data").getString("nickname");
                Model.model().fullName = json.getJSONObject("data").getString("fullName");
                JSONObject account = (JSONObject)json.getJSONObject("data").getJSONArray("accounts").get(0);
                // A first account whose status is not "S" leaves accountData as it was before this
                // reply, so the buy button keeps using the earlier state.
                if (account.getString("status").equals("S")) {
                    Model.model().accountData = new Model.AccountData();
                    Model.model().accountData.accountId = account.getString("id");
                    Model.model().accountData.type = account.getString("type");
                    Model.model().accountData.status = account.getString("status");
                    // Amounts are stored as the string form of the parsed double; for example,
                    // 1200 in the reply becomes "1200.0".
                    Model.model().accountData.ibBalance = String.valueOf(account.getDouble("ibBalance"));
                    Model.model().accountData.ibNetLiquidity = String.valueOf(account.getDouble("ibNetLiquidity"));
                    Model.model().accountData.availableCash = String.valueOf(account.getDouble("availableCash"));
                    Model.model().accountData.totalReturn = String.valueOf(account.getDouble("totalReturn"));
                    Model.model().accountData.totalReturnRate = String.valueOf(account.getDouble("totalReturnRate"));
                    // The fund list is replaced, not merged. An account without a funds key ends
                    // with an empty list, which the buy check treats as holding nothing.
                    Model.model().accountData.funds = new ArrayList<Model.Fund>();
                    if (account.has("funds")) {
                        JSONArray fundArray = account.getJSONArray("funds");
                        for (int i=0;i<fundArray.length();i++) {
                            JSONObject item = (JSONObject)fundArray.get(i);
                            Model.Fund fund = new Model.Fund();
                            // The id arrives as a number and is kept as its decimal string; for
                            // example, 7 becomes "7".
                            fund.fundId = String.valueOf(item.getInt("id"));
                            fund.name = item.getString("name");
                            fund.units = item.getString("unit");
                            Model.model().accountData.funds.add(fund);
                        }
                    }
                }
            } else {
                // Any other code, or an empty account list, resets accountData to a blank entry
                // with status "", so the buy button refuses a purchase.
                Model.model().accountData = new Model.AccountData();
                Model.model().accountData.status = "";
            }
            // Code 300 marks the email unverified and code 0 verified; an error leaves it as it
            // was.
            if (json.getInt("code") == 300) {
                Model.model().emailVerified = false;
            } else if (json.getInt("code") == 0) {
                Model.model().emailVerified = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call follows the try, so the fund detail is still requested when the account reply
        // fails to parse.
        loadData();
    }


    /**
     * Second request; dataCallBack receives the reply for the fund id in currentFundInfo.
     */
    void loadData() {
        data = new SimpleData();
        data.callback = "dataCallBack";
        data.caller = this;
        data.detail(Model.model().currentFundInfo.fundId);
    }
    public void dataCallBack(JSONObject json) {
        // The dialog is closed first, on the UI thread, for every reply: code 0, another code, or
        // one that fails to parse.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
        try {
            // Any other code leaves the labels blank, or as an earlier reply set them, and leaves
            // fundDetail unchanged.
            if (json.getInt("code") == 0) {
                JSONObject detail = json.getJSONObject("data");
                // fundDetail is assigned before parsing. A missing key then throws JSONException,
                // which leaves a partly filled object in the field and skips both the view updates
                // and the publish to Model below.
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
                fundDetail.unitSold = String.valueOf(detail.getInt("unitSold"));
                fundDetail.totalSold = String.valueOf(detail.getInt("totalSold"));
                fundDetail.drawdown = String.valueOf(detail.getDouble("drawdown"));
                fundDetail.correlation = detail.getString("correlation");
                fundDetail.liquidity = detail.getString("liquidity");
                fundDetail.unitCost = String.valueOf(detail.getDouble("unitCost"));
                fundDetail.unitCostCad = detail.getString("unitCostCad");
                fundDetail.lockUpPeriod = String.valueOf(detail.getInt("lockUpPeriod"));
                fundDetail.administrationFee = String.valueOf(detail.getDouble("administrationFee"));
                fundDetail.commission = String.valueOf(detail.getDouble("commission"));
                fundDetail.companyIntro = detail.getString("companyIntro");
                // A returnExpected of 0 counts as absent: 0.0 or a missing key gives "", while 8.5
                // gives "8.5".
                if (detail.has("returnExpected") && detail.getDouble("returnExpected") != 0) {
                    fundDetail.returnExpected = String.valueOf(detail.getDouble("returnExpected"));
                } else {
                    fundDetail.returnExpected = "";
                }

                JSONArray tagArray = detail.getJSONArray("tags");
                fundDetail.tags = new ArrayList<String>();
                for (int i=0;i<tagArray.length();i++) {
                    fundDetail.tags.add((String)tagArray.get(i));
                }

                JSONArray compositionArray = detail.getJSONArray("composition");
                fundDetail.composition = new ArrayList<Model.FundComposition>();
                // The pct strings also go, in list order, to the pie chart, so every entry is
                // charted, including those past the six that get a legend.
                ArrayList<String> composition = new ArrayList<String>();
                    for (int i = 0; i < compositionArray.length(); i++) {
                        JSONObject item = compositionArray.getJSONObject(i);
                        Model.FundComposition fundComposition = new Model.FundComposition();
                        fundComposition.name = item.getString("name");
                        fundComposition.pct = item.getString("pct");
                        fundDetail.composition.add(fundComposition);
                        composition.add(fundComposition.pct);
                    }


                    compositionArray = detail.getJSONArray("returns");
                    fundDetail.returns = new ArrayList<Model.FundReturn>();
                    for (int i = 0; i < compositionArray.length(); i++) {
                        JSONObject item = compositionArray.getJSONObject(i);
                        Model.FundReturn fundReturn = new Model.FundReturn();
                        fundReturn.year = item.getInt("year");
                        fundReturn.month = item.getInt("month");
                        fundReturn.returns = item.getDouble("returns");
                        fundDetail.returns.add(fundReturn);
                    }
                    compositionArray = detail.getJSONArray("compareReturns");
                    fundDetail.compareReturns = new ArrayList<Model.FundReturn>();
                    // the chart needs as many entries as the fund's own returns: months before the
                    // comparison starts count as no change
                    for (int i = 0; i < fundDetail.returns.size() - compositionArray.length(); i++) {
                        // Padding case, for example 24 fund returns and 18 comparison returns: i
                        // runs from 0 to 5, adding six entries built from fund returns 0 to 5,
                        // each with returns set to 0.
                        Model.FundReturn fundReturn = new Model.FundReturn(fundDetail.returns.get(i));
                        fundReturn.returns = 0;
                        fundDetail.compareReturns.add(fundReturn);
                    }
                    // keep only the latest entries, as many as the fund's own returns
                    for (int i = Math.max(0, compositionArray.length()-fundDetail.returns.size()); i < compositionArray.length(); i++) {
                        // Trimming case, for example 24 fund returns and 30 comparison returns:
                        // the padding loop runs no times, and this loop starts at 30-24=6 and
                        // keeps comparison entries 6 to 29. In the 24-and-18 case it starts at 0
                        // and keeps all 18 after the six padded ones. Either way compareReturns
                        // ends with 24 entries.
                        JSONObject item = (JSONObject) compositionArray.get(i);
                        Model.FundReturn fundReturn = new Model.FundReturn();
                        fundReturn.year = item.getInt("year");
                        fundReturn.month = item.getInt("month");
                        fundReturn.returns = item.getDouble("returns");
                        fundDetail.compareReturns.add(fundReturn);
                    }

                    // The chart is built only after both series have been brought to the same
                    // length; period 1 is the first of the three values the segment buttons pass.
                    plotCreater1 = new PlotCreater1(this, true);
                    plotCreater1.setData(fundDetail.returns, fundDetail.compareReturns);
                    plotCreater1.setPlotPeriod(1);

                    plotCreater2 = new PlotCreater2(this);
                    plotCreater2.setData(composition);


                    // All six legends are hidden first, so a reply with fewer entries than an
                    // earlier one leaves no stale legend from the previous resume.
                    pieLabel1.setVisibility(View.GONE);
                    pieLabelBg1.setVisibility(View.GONE);
                    pieLabel2.setVisibility(View.GONE);
                    pieLabelBg2.setVisibility(View.GONE);
                    pieLabel3.setVisibility(View.GONE);
                    pieLabelBg3.setVisibility(View.GONE);
                    pieLabel4.setVisibility(View.GONE);
                    pieLabelBg4.setVisibility(View.GONE);
                    pieLabel5.setVisibility(View.GONE);
                    pieLabelBg5.setVisibility(View.GONE);
                    pieLabel6.setVisibility(View.GONE);
                    pieLabelBg6.setVisibility(View.GONE);
                    // Legend n shows composition entry n-1 in a fixed colour: blue, orange, green,
                    // yellow, purple, pink. For example, three entries show legends 1 to 3 and
                    // leave 4 to 6 hidden.
                    if (fundDetail.composition.size() >= 1) {
                        Model.FundComposition fundComposition = fundDetail.composition.get(0);
                        pieLabel1.setText(fundComposition.name);
                        pieLabel1.setTextColor(getResources().getColor(R.color.MyPieChartColorBlue));
                        pieLabelBg1.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorBlue));
                        pieLabel1.setVisibility(View.VISIBLE);
                        pieLabelBg1.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.composition.size() >= 2) {
                        Model.FundComposition fundComposition = fundDetail.composition.get(1);
                        pieLabel2.setText(fundComposition.name);
                        pieLabel2.setTextColor(getResources().getColor(R.color.MyPieChartColorOrange));
                        pieLabelBg2.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorOrange));
                        pieLabel2.setVisibility(View.VISIBLE);
                        pieLabelBg2.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.composition.size() >= 3) {
                        Model.FundComposition fundComposition = fundDetail.composition.get(2);
                        pieLabel3.setText(fundComposition.name);
                        pieLabel3.setTextColor(getResources().getColor(R.color.MyPieChartColorGreen));
                        pieLabelBg3.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorGreen));
                        pieLabel3.setVisibility(View.VISIBLE);
                        pieLabelBg3.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.composition.size() >= 4) {
                        Model.FundComposition fundComposition = fundDetail.composition.get(3);
                        pieLabel4.setText(fundComposition.name);
                        pieLabel4.setTextColor(getResources().getColor(R.color.MyPieChartColorYellow));
                        pieLabelBg4.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorYellow));
                        pieLabel4.setVisibility(View.VISIBLE);
                        pieLabelBg4.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.composition.size() >= 5) {
                        Model.FundComposition fundComposition = fundDetail.composition.get(4);
                        pieLabel5.setText(fundComposition.name);
                        pieLabel5.setTextColor(getResources().getColor(R.color.MyPieChartColorPurple));
                        pieLabelBg5.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorPurple));
                        pieLabel5.setVisibility(View.VISIBLE);
                        pieLabelBg5.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.composition.size() >= 6) {
                        Model.FundComposition fundComposition = fundDetail.composition.get(5);
                        pieLabel6.setText(fundComposition.name);
                        pieLabel6.setTextColor(getResources().getColor(R.color.MyPieChartColorPink));
                        pieLabelBg6.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorPink));
                        pieLabel6.setVisibility(View.VISIBLE);
                        pieLabelBg6.setVisibility(View.VISIBLE);
                    }

                    // GONE, unlike the INVISIBLE set in onCreate, lets the layout close the gaps
                    // of unused tags; for example, three tags show tag1 to tag3 only.
                    tag1.setVisibility(View.GONE);
                    tag2.setVisibility(View.GONE);
                    tag3.setVisibility(View.GONE);
                    tag4.setVisibility(View.GONE);
                    tag5.setVisibility(View.GONE);
                    tag6.setVisibility(View.GONE);
                    tag7.setVisibility(View.GONE);
                    tag8.setVisibility(View.GONE);
                    if (fundDetail.tags.size() > 0) {
                        tag1.setText(fundDetail.tags.get(0));
                        tag1.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.tags.size() > 1) {
                        tag2.setText(fundDetail.tags.get(1));
                        tag2.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.tags.size() > 2) {
                        tag3.setText(fundDetail.tags.get(2));
                        tag3.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.tags.size() > 3) {
                        tag4.setText(fundDetail.tags.get(3));
                        tag4.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.tags.size() > 4) {
                        tag5.setText(fundDetail.tags.get(4));
                        tag5.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.tags.size() > 5) {
                        tag6.setText(fundDetail.tags.get(5));
                        tag6.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.tags.size() > 6) {
                        tag7.setText(fundDetail.tags.get(6));
                        tag7.setVisibility(View.VISIBLE);
                    }
                    if (fundDetail.tags.size() > 7) {
                        tag8.setText(fundDetail.tags.get(7));
                        tag8.setVisibility(View.VISIBLE);
                    }

                    companyName.setText(fundDetail.companyName);
                    // The label and the value follow the detail's returnExpected, which is "" when
                    // missing or zero even if the list entry had one.
                    if (!IsEmptyUtils.isEmpty(fundDetail.returnExpected)) {
                        return1Label.setText("目标收益");
                        // Negative values get no prefix, while zero and positive values get "+".
                        // The number is passed through Utility.roundOneDecimals before "%" is
                        // added; for example, a target of 8.5 shows "+", then
                        // roundOneDecimals(8.5), then "%".
                        returnAnnualized.setText(Double.valueOf(fundDetail.returnExpected) < 0 ?
                                Utility.roundOneDecimals(Double.valueOf(fundDetail.returnExpected)) + "%" :
                                "+" + Utility.roundOneDecimals(Double.valueOf(fundDetail.returnExpected)) + "%");
                    } else {
                        return1Label.setText("平均年化收益");
                        returnAnnualized.setText(Double.valueOf(fundDetail.returnAnnualized) < 0 ?
                                Utility.roundOneDecimals(Double.valueOf(fundDetail.returnAnnualized)) + "%" :
                                "+" + Utility.roundOneDecimals(Double.valueOf(fundDetail.returnAnnualized)) + "%");
                    }


                            returnAnnualized.setTextColor(Double.valueOf(fundDetail.returnAnnualized) < 0 ?
                                    getResources().getColor(R.color.green) : getResources().getColor(R.color.red));

                    returnLastMonth.setText(Double.valueOf(fundDetail.returnLastMonth) < 0 ?
                            Utility.roundOneDecimals(Double.valueOf(fundDetail.returnLastMonth)) + "%" :
                            "+" + Utility.roundOneDecimals(Double.valueOf(fundDetail.returnLastMonth)) + "%");
                    // The same colour rule applies to each return field here: below zero takes
                    // R.color.green, zero and above take R.color.red.
                    returnLastMonth.setTextColor(Double.valueOf(fundDetail.returnLastMonth) < 0 ?
                            getResources().getColor(R.color.green) : getResources().getColor(R.color.red));

                    returnFromStart.setText(Double.valueOf(fundDetail.returnFromStart) < 0 ?
                            Utility.roundOneDecimals(Double.valueOf(fundDetail.returnFromStart)) + "%" :
                            "+" + Utility.roundOneDecimals(Double.valueOf(fundDetail.returnFromStart)) + "%");
                    returnFromStart.setTextColor(Double.valueOf(fundDetail.returnFromStart) < 0 ?
                            getResources().getColor(R.color.green) : getResources().getColor(R.color.red));

                    ((TextView)(findViewById(R.id.totalSold))).setText("已售：" + NumberTextViewUtils.getNumberString(fundDetail.totalSold) + "美金");

                    // drawdown holds String.valueOf of a double, so 12 in the reply shows as
                    // "12.0%".
                    drawdown.setText(fundDetail.drawdown + "%");

                    correlation.setText(fundDetail.correlation);

                    liquidity.setText(fundDetail.liquidity);

                    // unitCost was parsed as a double and unitCostCad kept as the reply's string;
                    // both pass through NumberTextViewUtils.getNumberStringOutE before the
                    // currency prefix is added.
                    unitCost.setText("$ " + NumberTextViewUtils.getNumberStringOutE(fundDetail.unitCost));
                    lockUpPeriod.setText(fundDetail.lockUpPeriod + "天");
                    unitCostCad.setText("C$ " + NumberTextViewUtils.getNumberStringOutE(fundDetail.unitCostCad));
                    // Shows the administration fee, then the commission; for example, 1.5 and 20
                    // give "1.5%-20.0%".
                    commission.setText(fundDetail.administrationFee + "%-" + fundDetail.commission + "%");
                    // This line is reached only after every field has parsed and the views are
                    // filled, so currentFundDetail never receives a partly filled object from a
                    // failed parse.
                    Model.model().currentFundDetail = fundDetail;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog unless it is already showing, so repeated resumes never stack two
     * dialogs; any exception is dropped so that a failed show cannot end onResume early.
     */
    public void showDialog()
    {
        try {
            // Locks on BaseActivity.class, the same lock dismissDialog takes, so a show and a
            // dismiss run one after the other.
            synchronized (BaseActivity.class)
            {
                if (IsEmptyUtils.isEmpty(mRequestSweetDialog))
                {
                    initRequestDialog();
                }

                if (!mRequestSweetDialog.isShowing())
                {
                    mRequestSweetDialog.show();
                }
            }
        }
        catch (Exception e)
        {
            return;
        }
    }

    public void dismissDialog()
    {
        // Exceptions are dropped here so that onDestroy still reaches super.onDestroy after this
        // call.
        try
        {
            synchronized (BaseActivity.class)
            {
                if (!IsEmptyUtils.isEmpty(mRequestSweetDialog)
                        || mRequestSweetDialog.isShowing())
                {
                    mRequestSweetDialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops finishSelf from being called on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        dismissDialog();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; only an event with mFinish true closes the screen, and any
     * other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(EnterMineBus enterMineBus) {
        if (enterMineBus.mFinish)finish();
    }
}
