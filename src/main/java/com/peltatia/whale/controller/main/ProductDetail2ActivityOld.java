/*
 * Shows a fund's detail screen. The title comes from the Model's current fund info, six WebViews
 * are filled with HTML sections from a description request, and up to six colored legend labels
 * are drawn for a pie chart of the current fund detail's composition. onCreate looks up the views
 * and starts the labels blank. Each onResume sends a new request through the inherited data field,
 * and SimpleData reports the response back to dataCallBack on this activity. The Model singleton's
 * currentFundInfo and currentFundDetail are shared state and are expected to be set before this
 * screen opens.
 */
package com.peltatia.whale.controller.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.controller.graph.PlotCreater2;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetail2ActivityOld extends OldBaseActivity {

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

    private WebView webview1;
    private WebView webview2;
    private WebView webview3;
    private WebView webview4;
    private WebView webview5;
    private WebView webview6;

    /**
     * A new instance replaces this one on every successful callback.
     */
    private PlotCreater2 plotCreater2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail2);

        // Reading currentFundInfo here means the Model must already hold the selected fund when
        // the activity is created.
        TextView nav = (TextView)findViewById(R.id.nav);
        nav.setText(Model.model().currentFundInfo.name);

        webview1 = (WebView)findViewById(R.id.webview1);
        webview2 = (WebView)findViewById(R.id.webview2);
        webview3 = (WebView)findViewById(R.id.webview3);
        webview4 = (WebView)findViewById(R.id.webview4);
        webview5 = (WebView)findViewById(R.id.webview5);
        webview6 = (WebView)findViewById(R.id.webview6);
        // Every section view gets JavaScript and DOM storage, so the server HTML can run scripts.
        webview1.getSettings().setJavaScriptEnabled(true);
        webview1.getSettings().setDomStorageEnabled(true);
        webview2.getSettings().setJavaScriptEnabled(true);
        webview2.getSettings().setDomStorageEnabled(true);
        webview3.getSettings().setJavaScriptEnabled(true);
        webview3.getSettings().setDomStorageEnabled(true);
        webview4.getSettings().setJavaScriptEnabled(true);
        webview4.getSettings().setDomStorageEnabled(true);
        webview5.getSettings().setJavaScriptEnabled(true);
        webview5.getSettings().setDomStorageEnabled(true);
        webview6.getSettings().setJavaScriptEnabled(true);
        webview6.getSettings().setDomStorageEnabled(true);

        // Each legend entry is an included layout holding text1 and view1. Searching inside each
        // container lets the same child ids resolve to six different views.
        pieLabel1 = (TextView) findViewById(R.id.pie_label1).findViewById(R.id.text1);
        pieLabel2 = (TextView) findViewById(R.id.pie_label2).findViewById(R.id.text1);
        pieLabel3 = (TextView) findViewById(R.id.pie_label3).findViewById(R.id.text1);
        pieLabel4 = (TextView) findViewById(R.id.pie_label4).findViewById(R.id.text1);
        pieLabel5 = (TextView) findViewById(R.id.pie_label5).findViewById(R.id.text1);
        pieLabel6 = (TextView) findViewById(R.id.pie_label6).findViewById(R.id.text1);
        pieLabelBg1 = findViewById(R.id.pie_label1).findViewById(R.id.view1);
        pieLabelBg2 = findViewById(R.id.pie_label2).findViewById(R.id.view1);
        pieLabelBg3 = findViewById(R.id.pie_label3).findViewById(R.id.view1);
        pieLabelBg4 = findViewById(R.id.pie_label4).findViewById(R.id.view1);
        pieLabelBg5 = findViewById(R.id.pie_label5).findViewById(R.id.view1);
        pieLabelBg6 = findViewById(R.id.pie_label6).findViewById(R.id.view1);
        // Labels start empty with transparent swatches, so nothing shows before the data arrives.
        pieLabel1.setText("");
        pieLabel2.setText("");
        pieLabel3.setText("");
        pieLabel4.setText("");
        pieLabel5.setText("");
        pieLabel6.setText("");
        pieLabelBg1.setBackgroundColor(Color.TRANSPARENT);
        pieLabelBg2.setBackgroundColor(Color.TRANSPARENT);
        pieLabelBg3.setBackgroundColor(Color.TRANSPARENT);
        pieLabelBg4.setBackgroundColor(Color.TRANSPARENT);
        pieLabelBg5.setBackgroundColor(Color.TRANSPARENT);
        pieLabelBg6.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The request is sent on every resume, so coming back to this screen fetches the data
        // again and rebuilds the chart and legend.
        data = new SimpleData();
        // This string names the response method below; the string and the method name are kept
        // identical.
        data.callback = "dataCallBack";
        data.caller = this;
        data.desc(Model.model().currentFundInfo.fundId);
    }

    /**
     * A response code other than 0 leaves the screen unchanged. A missing key throws partway
     * through. For example, without "Fee", webviews 1–4 are already loaded while webviews 5–6, the
     * chart and the legend stay as they were.
     */
    public void dataCallBack(JSONObject json) {
        try {
            if (json.getInt("code") == 0) {
                JSONObject jsonData = json.getJSONObject("data");
                loadString(webview1, jsonData.getString("Introduction"));
                loadString(webview2, jsonData.getString("Portfolio"));
                loadString(webview3, jsonData.getString("FundManager"));
                loadString(webview4, jsonData.getString("Company"));
                loadString(webview5, jsonData.getString("Fee"));
                loadString(webview6, jsonData.getString("Return"));

                ArrayList<String> values = new ArrayList<>();
                // The chart values come from Model.currentFundDetail, not from this JSON. List
                // order sets slice order, and the pct strings are passed on unconverted.
                for(Model.FundComposition fundComposition : Model.model().currentFundDetail.composition) {
                    values.add(fundComposition.pct);
                }
                plotCreater2 = new PlotCreater2(this);
                plotCreater2.setData(values);

                Model.FundDetail fundDetail = Model.model().currentFundDetail;

                // All legend entries are hidden first. Without this, a fund with fewer entries
                // than the one shown before would keep stale labels on screen.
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

                // The checks cascade on the list size. With 3 entries, labels 1–3 are shown in
                // blue, orange and green, and labels 4–6 stay hidden. Entries past the sixth still
                // go into values but get no label here.
                if(fundDetail.composition.size() >= 1) {
                    Model.FundComposition fc = fundDetail.composition.get(0);
                    pieLabel1.setText(fc.name);
                    // Each legend position has a fixed color resource, and the text and the swatch
                    // use the same one.
                    pieLabel1.setTextColor(getResources().getColor(R.color.MyPieChartColorBlue));
                    pieLabelBg1.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorBlue));
                    pieLabel1.setVisibility(View.VISIBLE);
                    pieLabelBg1.setVisibility(View.VISIBLE);
                }
                if(fundDetail.composition.size() >= 2) {
                    Model.FundComposition fc = fundDetail.composition.get(1);
                    pieLabel2.setText(fc.name);
                    pieLabel2.setTextColor(getResources().getColor(R.color.MyPieChartColorOrange));
                    pieLabelBg2.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorOrange));
                    pieLabel2.setVisibility(View.VISIBLE);
                    pieLabelBg2.setVisibility(View.VISIBLE);
                }
                if(fundDetail.composition.size() >= 3) {
                    Model.FundComposition fc = fundDetail.composition.get(2);
                    pieLabel3.setText(fc.name);
                    pieLabel3.setTextColor(getResources().getColor(R.color.MyPieChartColorGreen));
                    pieLabelBg3.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorGreen));
                    pieLabel3.setVisibility(View.VISIBLE);
                    pieLabelBg3.setVisibility(View.VISIBLE);
                }
                if(fundDetail.composition.size() >= 4) {
                    Model.FundComposition fc = fundDetail.composition.get(3);
                    pieLabel4.setText(fc.name);
                    pieLabel4.setTextColor(getResources().getColor(R.color.MyPieChartColorYellow));
                    pieLabelBg4.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorYellow));
                    pieLabel4.setVisibility(View.VISIBLE);
                    pieLabelBg4.setVisibility(View.VISIBLE);
                }
                if(fundDetail.composition.size() >= 5) {
                    Model.FundComposition fc = fundDetail.composition.get(4);
                    pieLabel5.setText(fc.name);
                    pieLabel5.setTextColor(getResources().getColor(R.color.MyPieChartColorPurple));
                    pieLabelBg5.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorPurple));
                    pieLabel5.setVisibility(View.VISIBLE);
                    pieLabelBg5.setVisibility(View.VISIBLE);
                }
                if(fundDetail.composition.size() >= 6) {
                    Model.FundComposition fc = fundDetail.composition.get(5);
                    pieLabel6.setText(fc.name);
                    pieLabel6.setTextColor(getResources().getColor(R.color.MyPieChartColorPink));
                    pieLabelBg6.setBackgroundColor(getResources().getColor(R.color.MyPieChartColorPink));
                    pieLabel6.setVisibility(View.VISIBLE);
                    pieLabelBg6.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed, and the views keep whatever was loaded before the
            // exception.
            e.printStackTrace();
        }
    }

    /**
     * Loads an HTML fragment directly. The base and history URLs are empty strings, so the content
     * has no page address for relative links to resolve against.
     */
    public void loadString(WebView webview, String html) {
        webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
