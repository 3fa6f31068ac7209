/*
 * Shows the user's fund requests in a one-column grid and lets pending ones be cancelled. Each
 * onResume fetches up to 200 requests through SimpleData, whose reply reaches dataCallBack by
 * name. That method rebuilds the shared Model fundStatus list, and the adapter reads its rows
 * straight from that list. Tapping a row's cancel label stores its request id in
 * currentCancelRequestId. enterPassword then either opens the password setup screen or asks for
 * the transaction password and sends the cancel, whose reply in dataCallBack3 shows the server
 * message and reloads the list.
 */
package com.peltatia.whale.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.account.TransactionPasswordSetActivityOld;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.utils.EnterPasswordPopUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequestStatusActivityOld extends OldBaseActivity {
    private MyAdapter gridAdpater;
    private ArrayList<Model.FundInfo> funds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_request_status);

        TextView nav = (TextView) findViewById(R.id.nav);
        nav.setText("全部请求");

    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the list each time the screen returns,
        // such as after the user sets a transaction password.
        this.loadData();

    }

    void loadData(){
        this.data = new SimpleData();
        // The reply is routed by this method-name string, so renaming dataCallBack must be matched
        // here.
        this.data.callback = "dataCallBack";
        this.data.caller = this;
        this.data.list( Model.model().token, "n", "1", "200" );
    }


    public void dataCallBack(JSONObject response) {
        try{
            JSONObject responseData = null;
            if ( response.getInt("code") == 0 ) {
                responseData = response.getJSONObject("data");
                JSONArray array = responseData.getJSONArray("list");
                // The shared list is replaced before parsing. A JSONException on any entry, such
                // as a missing status, created, updated, requestId or requestType key, stops the
                // loop. The entries already added are kept, and the adapter setup below is
                // skipped.
                Model.model().fundStatus = new ArrayList<>();
                for ( int i=0; i<array.length(); i++ ) {
                    JSONObject fundStatusJson = (JSONObject) array.get(i);
                    Model.FundStatus fundStatus = new Model.FundStatus();
                    //fund name
                    if ( fundStatusJson.has("fundName") ) fundStatus.name = fundStatusJson.getString("fundName");
                    else fundStatus.name = "";
                    //fund units
                    if ( fundStatusJson.has("fundUnits") ) fundStatus.fundUnits = String.valueOf(fundStatusJson.getInt("fundUnits"));
                    else fundStatus.fundUnits = "0";

                    // requestType arrives as text and is turned into an int; getView labels 0 as
                    // buy, 1 as sell and 10 as a cash withdrawal, and shows no title for other
                    // values.
                    fundStatus.requestType = Integer.valueOf(fundStatusJson.getString("requestType"));
                    fundStatus.status = fundStatusJson.getString("status");
                    fundStatus.bankName = fundStatusJson.has("bankName") ? fundStatusJson.getString("bankName"): "";
                    fundStatus.currency = fundStatusJson.has("currency") ? fundStatusJson.getString("currency"): "";
                    fundStatus.withdrawAmount = fundStatusJson.has("withdrawAmount") ? fundStatusJson.getString("withdrawAmount"): "";
                    fundStatus.created = fundStatusJson.getString("created");
                    fundStatus.updated =  fundStatusJson.getString("updated");
                    // getInt accepts a number or numeric text, so 42 becomes "42", which getView
                    // later stores as the cancel label's tag.
                    fundStatus.requestId = String.valueOf(fundStatusJson.getInt("requestId"));

                    Model.model().fundStatus.add(fundStatus);
                }
                // A new adapter is created and attached only when at least one request was parsed.
                if ( Model.model().fundStatus.size() > 0 ) {
                    GridView gridView = (GridView) findViewById(R.id.gridview);
                    gridAdpater = new MyAdapter();
                    gridView.setAdapter(gridAdpater);

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        }
                    });
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder {
        public TextView textView;
    }

    /**
     * Rows come from Model fundStatus by position, so getCount and getView follow whatever list
     * the last dataCallBack stored.
     */
    private class MyAdapter extends BaseAdapter {

        int numColumns = 1;
        LayoutInflater inflater = getLayoutInflater();

        @Override
        public int getCount() {
            return Model.model().fundStatus.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getViewTypeCount() {

            return 1;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);

            if (convertView == null) {

                ViewHolder holder = new ViewHolder();

                switch (type){
                    case 0:
                        convertView = inflater.inflate(R.layout.table_cell_request_status_2, parent, false);
                        break;
                }

                convertView.setTag(holder);

            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            TextView statusDate = (TextView) convertView.findViewById(R.id.statusDate);
            TextView statusFundName = (TextView) convertView.findViewById(R.id.statusFundName);
            TextView statusState = (TextView) convertView.findViewById(R.id.statusState);
            TextView cancelRequest = (TextView) convertView.findViewById(R.id.cancelRequest);

            // Maps status codes to labels: W awaiting acceptance, C cancelled, P in progress, F
            // failed, S succeeded; any other code yields null and so a blank state label.
            HashMap<String,String> statusMapping = new HashMap<String,String>() {{
                put("W","待受理");
                put("C","已撤销");
                put("P","办理中");
                put("F","办理失败");
                put("S","办理成功");
            }};

            Model.FundStatus fundStatus = Model.model().fundStatus.get(position);
            if (fundStatus.requestType == 0) {
                statusFundName.setText("买入："+fundStatus.name+"("+fundStatus.fundUnits+"份)");
            } else if (fundStatus.requestType == 1) {
                statusFundName.setText("卖出："+fundStatus.name+"("+fundStatus.fundUnits+"份)");
            } else if (fundStatus.requestType == 10) {
                statusFundName.setText("提取资金："+fundStatus.withdrawAmount+fundStatus.currency);
            }

            statusState.setText(statusMapping.get(fundStatus.status));

            // Withdrawals that carry a bank name show the update time, two spaces, then the bank;
            // every other row shows the update time alone.
            if (
                fundStatus.requestType == 10
                && fundStatus.bankName != null
                && !fundStatus.bankName.equals("")
            ) {
                statusDate.setText(fundStatus.updated+"  "+fundStatus.bankName);
            } else {
                statusDate.setText(fundStatus.updated);
            }

            // Only a request still awaiting acceptance (W) can be cancelled. INVISIBLE keeps the
            // label's space so rows line up, and a recycled row's stale tag does no harm because
            // the hidden label takes no taps.
            if ( fundStatus.status.equals("W") ) {
                cancelRequest.setVisibility(View.VISIBLE);
                cancelRequest.setTag(fundStatus.requestId);
            }
            else {
                cancelRequest.setVisibility(View.INVISIBLE);
            }
            // The tag is read at click time, so the listener picks up the request id set on this
            // row.
            cancelRequest.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentCancelRequestId = (String) v.getTag();
                    enterPassword();
                }
            });

            return convertView;

        }

    }

    /**
     * Carries the id from the tapped row to the password callback; a second tap before the
     * password is entered replaces it.
     */
    private String currentCancelRequestId;

    void enterPassword(){

        // Without a transaction password the user is sent to set one and no cancel is sent, so
        // they must tap cancel again afterwards.
        if ( !Model.model().hasTransactionPassword ) {

            Intent intent = new Intent( this, TransactionPasswordSetActivityOld.class);
            startActivity(intent );

        } else {
            EnterPasswordPopUtils.showPasswordPop(this, new EnterPasswordPopUtils.OnPasswordFinishListener() {
                @Override
                public void onFinish(String pass) {
                    data = new SimpleData();
                    data.callback = "dataCallBack3";
                    data.caller = AccountRequestStatusActivityOld.this;
                    data.cancel( Model.model().token, pass, String.valueOf(currentCancelRequestId));
                }
            });
        }

    }

    /**
     * Runs for any reply code: the server message is shown and the list reloaded so the row's new
     * status appears; a reply without a message throws and skips the reload.
     */
    public void dataCallBack3(JSONObject response) {
        try {
            com.peltatia.whale.data.Utility.showToast( this, response.getString("message") );
            loadData();
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
