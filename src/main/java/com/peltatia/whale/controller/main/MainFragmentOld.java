/*
 * Shows one featured fund on the main screen and opens the risk-estimation screen from a button.
 * onCreateView wires the button and calls refresh, which sets up a SimpleData request for list "0"
 * with this fragment as caller and "dataCallBack" as the callback name. The reply is parsed into
 * funds, and the first fund is written into views looked up through the host activity. Tapping the
 * fund card stores that fund in Model.model().currentFundInfo and starts ProductDetailActivityOld.
 * Within this class refresh runs only from onCreateView, and onResume does not reload.
 */
package com.peltatia.whale.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.account.RiskEstimationActivityOld;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.ui.fragment.BaseFragmentOld;
import com.peltatia.whale.utils.CheckLoginUtils;
import com.peltatia.whale.utils.IsEmptyUtils;
import com.peltatia.whale.utils.NumberTextViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragmentOld extends BaseFragmentOld {
    private ArrayList<Model.FundInfo> funds;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        view.findViewById(R.id.riskEstimation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Model.model().visiter chooses the branch: when it is false the risk screen opens
                // at once; otherwise the choice goes to CheckLoginUtils with a Runnable that
                // finishes the host activity when it runs.
                if(!Model.model().visiter) {
                    startActivity(new Intent(getActivity(), RiskEstimationActivityOld.class));
                } else {
                    CheckLoginUtils.checkLoginUtils(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    });
                }
            }
        });

        // The handler finds its views through getActivity(), not through view, so a reply can fill
        // them only once this view is part of the activity.
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refresh() {
        data = new SimpleData();
        // The string matches the public dataCallBack method below, so the two must be renamed
        // together.
        data.callback = "dataCallBack";
        data.caller = this;
        data.list("0");
    }

    /**
     * Response handler. Fund data is read only when "code" is 0, and only from the first element
     * of "data". A missing key or a wrong type throws JSONException, which is printed and leaves
     * the screen as it was. A response that arrives after the fragment left its activity is
     * dropped.
     */
    public void dataCallBack(JSONObject json) {
        if (getActivity() == null) {
            return;
        }
        try {
            if (json.getInt("code") == 0) {
                JSONArray dataArray = json.getJSONArray("data");
                // funds is replaced before parsing starts, so a reply that fails midway leaves it
                // holding only the funds read before the failure.
                funds = new ArrayList<>();
                JSONArray fundArray = ((JSONObject) dataArray.get(0)).getJSONArray("funds");
                for (int j = 0; j < fundArray.length(); j++) {
                    JSONObject fundJson = (JSONObject) fundArray.get(j);
                    Model.FundInfo fundInfo = new Model.FundInfo();
                    fundInfo.fundId = String.valueOf(fundJson.getInt("id"));
                    fundInfo.name = fundJson.getString("name");
                    fundInfo.type = String.valueOf(fundJson.getInt("type"));
                    fundInfo.companyId = String.valueOf(fundJson.getInt("companyId"));
                    fundInfo.companyName = fundJson.getString("companyName");
                    // Numbers are kept as text: getDouble then String.valueOf turns 5 into "5.0"
                    // and 7.25 into "7.25".
                    fundInfo.returnAnnualized = String.valueOf(fundJson.getDouble("returnAnnualized"));
                    fundInfo.returnFromStart = String.valueOf(fundJson.getDouble("returnFromStart"));
                    fundInfo.returnLastMonth = String.valueOf(fundJson.getDouble("returnLastMonth"));
                    fundInfo.returnOneYear = String.valueOf(fundJson.getDouble("returnOneYear"));
                    fundInfo.unitSold = String.valueOf(fundJson.getInt("unitSold"));
                    fundInfo.totalSold = String.valueOf(fundJson.getInt("totalSold"));
                    // Checking has first keeps a missing key from throwing. A missing or zero
                    // value becomes "", which later selects the annualized figure, while 6.5
                    // becomes "6.5".
                    if (fundJson.has("returnExpected") && fundJson.getDouble("returnExpected") != 0) {
                        fundInfo.returnExpected = String.valueOf(fundJson.getDouble("returnExpected"));
                    } else {
                        fundInfo.returnExpected = "";
                    }
                    JSONArray tagArray = fundJson.getJSONArray("tags");
                    fundInfo.tags = new ArrayList<>();
                    for (int k = 0; k < tagArray.length(); k++) {
                        fundInfo.tags.add((String) tagArray.get(k));
                    }
                    funds.add(fundInfo);
                    // This block sits inside the fund loop, so it runs once per fund, yet every
                    // pass reads funds.get(0). The card ends up showing the first fund, and an
                    // empty "funds" array leaves the card and its listener as they were.
                    getActivity().findViewById(R.id.fund).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The fund reaches the detail screen through the shared Model.model()
                            // object rather than the Intent, so it is set before startActivity.
                            Model.model().currentFundInfo = funds.get(0);
                            startActivity(new Intent(getActivity(), ProductDetailActivityOld.class));
                        }
                    });
                    Model.FundInfo firstFund = funds.get(0);
                    // A non-empty returnExpected wins and is shown with its own label text;
                    // otherwise returnAnnualized is shown with the other label.
                    if (!IsEmptyUtils.isEmpty(firstFund.returnExpected)) {
                        ((TextView) getActivity().findViewById(R.id.returnAnnualized)).setText(firstFund.returnExpected);
                        ((TextView) getActivity().findViewById(R.id.text2)).setText("目标收益");
                    } else {
                        ((TextView) getActivity().findViewById(R.id.returnAnnualized)).setText(firstFund.returnAnnualized);
                        ((TextView) getActivity().findViewById(R.id.text2)).setText("年化");
                    }
                    ((TextView) getActivity().findViewById(R.id.name)).setText(firstFund.name);
                    // Builds a space-led summary of at most three tags and 14 characters, stopping
                    // at the first tag that would break either limit. For tags "Low", "Stable",
                    // "USD" it builds " Low" (4), then " Low Stable" (11); " Low Stable USD" would
                    // be 15, so the summary is " Low Stable".
                    String tagSummary = new String();
                    int numTags = 0;
                    for (int i = 0; i < firstFund.tags.size(); i++) {
                        String s = firstFund.tags.get(i);
                        String newString = tagSummary + " " + s;
                        if (numTags > 2 || newString.length() > 14)
                            break;
                        tagSummary = newString;
                        numTags++;
                    }
                    ((TextView) getActivity().findViewById(R.id.tagSummary)).setText(tagSummary);
                    ((TextView) getActivity().findViewById(R.id.totalSold)).setText("已售：" + NumberTextViewUtils.getNumberString(firstFund.totalSold) + "美金");
                }
            }
        } catch (JSONException e) {
            // Only the trace is printed; views already written in earlier loop passes stay as
            // written.
            e.printStackTrace();
        }
    }

}
