/*
 * Shows a grid of funds from list "1" and opens ProductDetailActivityOld for a tapped fund. Every
 * resume calls refresh, which sets up a SimpleData request naming this fragment as caller and
 * "dataCallBack" as the callback. The handler parses the reply into a new list, swaps it into
 * funds, and gives the grid a new MyAdapter and click listener, both of which read funds by
 * position. A tapped fund is passed on through Model.model().currentFundInfo rather than the
 * Intent.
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
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.ui.fragment.BaseFragmentOld;
import com.peltatia.whale.utils.IsEmptyUtils;
import com.peltatia.whale.utils.NumberTextViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product2ChildFragmentOld extends BaseFragmentOld {
    /**
     * Null until the first fully parsed code-0 reply; MyAdapter is built only after that, so
     * getCount does not see null.
     */
    private ArrayList<Model.FundInfo> funds;
    private MyAdapter gridAdpater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout holds the grid, which stays empty until dataCallBack fills it.
        View view = inflater.inflate(R.layout.fragment_product_child, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume brings the grid up to date whenever this page becomes visible
        // again.
        refresh();
    }

    public void refresh() {
        data = new SimpleData();
        // The string matches the public dataCallBack method below, so the two must be renamed
        // together.
        data.callback = "dataCallBack";
        data.caller = this;
        // This page requests list "1"; the first product page uses "0" and is otherwise the same
        // request.
        data.list("1");
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only code 0 is handled, using the "funds" array of the first "data" element. A response that
     * arrives after the view was destroyed (the user left) is dropped.
     */
    public void dataCallBack(JSONObject json) {
        if (getView() == null) {
            return;
        }
        try {
            if (json.getInt("code") == 0) {
                JSONArray dataArray = json.getJSONArray("data");
                // Read into a new list, so a reply that fails midway leaves funds as the grid
                // shows it.
                ArrayList<Model.FundInfo> newFunds = new ArrayList<>();
                // Only the first "data" element is read; an empty "data" array throws
                // JSONException, caught and printed below.
                JSONArray fundArray = ((JSONObject) dataArray.get(0)).getJSONArray("funds");
                for (int i = 0; i < fundArray.length(); i++) {
                    JSONObject fundJson = (JSONObject) fundArray.get(i);
                    Model.FundInfo fundInfo = new Model.FundInfo();
                    fundInfo.fundId = String.valueOf(fundJson.getInt("id"));
                    fundInfo.name = fundJson.getString("name");
                    fundInfo.type = String.valueOf(fundJson.getInt("type"));
                    fundInfo.companyId = String.valueOf(fundJson.getInt("companyId"));
                    fundInfo.companyName = fundJson.getString("companyName");
                    // Numbers are stored as text: 12 becomes "12.0" and 3.5 stays "3.5".
                    fundInfo.returnAnnualized = String.valueOf(fundJson.getDouble("returnAnnualized"));
                    fundInfo.returnFromStart = String.valueOf(fundJson.getDouble("returnFromStart"));
                    fundInfo.returnLastMonth = String.valueOf(fundJson.getDouble("returnLastMonth"));
                    fundInfo.returnOneYear = String.valueOf(fundJson.getDouble("returnOneYear"));
                    fundInfo.unitSold = String.valueOf(fundJson.getInt("unitSold"));
                    fundInfo.totalSold = String.valueOf(fundJson.getInt("totalSold"));
                    // has() is checked first so a missing key does not throw. Missing or zero
                    // gives "", which makes the cell fall back to returnAnnualized, while 4.2
                    // gives "4.2".
                    if (fundJson.has("returnExpected") && fundJson.getDouble("returnExpected") != 0) {
                        fundInfo.returnExpected = String.valueOf(fundJson.getDouble("returnExpected"));
                    } else {
                        fundInfo.returnExpected = "";
                    }
                    JSONArray tagArray = fundJson.getJSONArray("tags");
                    fundInfo.tags = new ArrayList<>();
                    for (int j = 0; j < tagArray.length(); j++) {
                        fundInfo.tags.add((String) tagArray.get(j));
                    }

                    newFunds.add(fundInfo);
                }
                funds = newFunds;
                GridView gridView = (GridView) getView().findViewById(R.id.gridview);
                gridAdpater = new MyAdapter();
                // Each reply sets a new adapter, so the grid redraws from the swapped-in list.
                gridView.setAdapter(gridAdpater);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The tapped position indexes funds directly, matching getCount, and the
                        // fund is stored before the activity starts.
                        Model.model().currentFundInfo = funds.get(position);
                        startActivity(new Intent(getActivity(), ProductDetailActivityOld.class));
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static class ViewHolder {
        public TextView textView;
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * Initialized when MyAdapter is constructed, which only happens in dataCallBack after the
         * view check.
         */
        LayoutInflater inflater = getActivity().getLayoutInflater();
        int numColumns = 1;
        public int getCount() {
            return funds.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public int getViewTypeCount() {
            return 1;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // getItemViewType returns 0 for every position, so the case 0 branch inflates
            // table_cell_product_3 whenever convertView is null.
            int type = getItemViewType(position);
            if (convertView == null) {
                ViewHolder viewHolder = new ViewHolder();
                switch (type) {
                    case 0:
                        convertView = inflater.inflate(R.layout.table_cell_product_3, parent, false);
                        break;
                }
                convertView.setTag(viewHolder);
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
            }
            // Every text is set again for each call, so a recycled cell shows only this fund's
            // values.
            Model.FundInfo fundInfo = funds.get(position);
            if (!IsEmptyUtils.isEmpty(fundInfo.returnExpected)) {
                ((TextView) convertView.findViewById(R.id.returnAnnualized)).setText(fundInfo.returnExpected);
                ((TextView) convertView.findViewById(R.id.text2)).setText("目标收益");
            } else {
                ((TextView) convertView.findViewById(R.id.returnAnnualized)).setText(fundInfo.returnAnnualized);
                ((TextView) convertView.findViewById(R.id.text2)).setText("年化");
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(fundInfo.name);
            // Tags are joined with a leading space each, at most three of them, and never past 14
            // characters; the loop stops at the first tag that breaks a limit. For "Growth",
            // "Tech", "AI" it builds " Growth" (7), " Growth Tech" (12); " Growth Tech AI" would
            // be 15, so the result is " Growth Tech".
            String tagSummary = new String();
            int numTags = 0;
            for (int i = 0; i < fundInfo.tags.size(); i++) {
                String s = fundInfo.tags.get(i);
                String newString = tagSummary + " " + s;
                if (numTags > 2 || newString.length() > 14)
                    break;
                tagSummary = newString;
                numTags++;
            }
            ((TextView) convertView.findViewById(R.id.tagSummary)).setText(tagSummary);
            ((TextView) convertView.findViewById(R.id.totalSold)).setText("已售：" + NumberTextViewUtils.getNumberString(fundInfo.totalSold) + "美金");
            return convertView;
        }
    }
}
