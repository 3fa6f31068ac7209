/*
 * Shows the outcome of a risk assessment: a level and tier line, and up to three recommended funds
 * in the fixed slots fund1 to fund3. The reply arrives as the "resultJson" string extra. Its
 * "funds" array is parsed into Model.FundInfo objects in the funds list, and slots with no fund
 * behind them are made invisible. Tapping a visible slot, or the confirm button, stores the
 * matching FundInfo in Model.model().currentFundInfo and then opens ProductDetailActivityOld.
 */
package com.peltatia.whale.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.controller.main.ProductDetailActivityOld;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.utils.NumberTextViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiskEstimationResultActivityOld extends OldBaseActivity {

	private View fund1;
	private View fund2;
	private View fund3;
	private JSONObject resultJson;
	private View confirm;
	/**
	 * List indices 0, 1 and 2 back the slots fund1, fund2 and fund3. The list is built later in
	 * onCreate, after the click listeners are registered, and those listeners only run once
	 * onCreate has returned.
	 */
	public ArrayList<Model.FundInfo> funds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_risk_estimation_result);
		TextView nav = (TextView)findViewById(R.id.nav);		 
		nav.setText("产品推荐");
		
		fund1 = findViewById(R.id.fund1);
		fund1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Slots without a fund are set INVISIBLE below, so this visibility check keeps a
				// tap from indexing past the end of funds.
				if( fund1.getVisibility() != View.INVISIBLE ){
					Model.model().currentFundInfo = funds.get(0);
					startActivity(new Intent(RiskEstimationResultActivityOld.this, ProductDetailActivityOld.class));
				}
			}
		});
		
		fund2 = findViewById(R.id.fund2);
		fund2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if( fund2.getVisibility() != View.INVISIBLE ){
					Model.model().currentFundInfo = funds.get(1);
					startActivity(new Intent(RiskEstimationResultActivityOld.this, ProductDetailActivityOld.class));
				}
			}
		});
		
		fund3 = findViewById(R.id.fund3);
		fund3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if( fund3.getVisibility() != View.INVISIBLE ){
					Model.model().currentFundInfo = funds.get(2);
					startActivity(new Intent(RiskEstimationResultActivityOld.this, ProductDetailActivityOld.class));
				}
			}
		});
		
		confirm = findViewById(R.id.confirm);
		confirm.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens product detail of the first recommended fund.
				Model.model().currentFundInfo = funds.get(0);
				startActivity(new Intent(RiskEstimationResultActivityOld.this, ProductDetailActivityOld.class));
			}
		});
		
		try {
			Bundle extras = getIntent().getExtras();
			// If "level" (an int) or "tier" is missing, the outer catch is reached and all slot
			// filling and hiding below is skipped.
			resultJson = new JSONObject(extras.getString("resultJson"));

			TextView riskResultLabel = (TextView)findViewById(R.id.riskResultLabel);
			// For example, level 3 with tier "X" shows 您的风险测评结果为：3 (X).
			String riskResult = "您的风险测评结果为：" + resultJson.getInt("level") + " (" + resultJson.getString("tier") + ")";
			riskResultLabel.setText(riskResult);
			
			// funds stays empty, not null, when the reply has no "funds" key; the slot visibility
			// below then hides every slot.
			funds = new ArrayList<Model.FundInfo>();
			if( resultJson.has("funds") ){
				try {
					JSONArray fundsJSON = resultJson.getJSONArray("funds");
					for( int i = 0;i < fundsJSON.length(); ++ i ){
						// Any field missing or of the wrong type ends the list there; the funds read
						// before it are shown.
						JSONObject fundJSON = (JSONObject)fundsJSON.get(i);
						Model.FundInfo fundInfo = new Model.FundInfo();
						fundInfo.fundId = String.valueOf(fundJSON.getInt("id"));
						fundInfo.name = fundJSON.getString("name");
						fundInfo.type = String.valueOf(fundJSON.getInt("type"));
						fundInfo.companyId = String.valueOf(fundJSON.getInt("companyId"));
						fundInfo.companyName = fundJSON.getString("companyName");
						// The return values are stored as String.valueOf(double); for example,
						// 0.085 becomes "0.085" and is shown without further formatting.
						fundInfo.returnAnnualized = String.valueOf(fundJSON.getDouble("returnAnnualized"));
						fundInfo.returnFromStart = String.valueOf(fundJSON.getDouble("returnFromStart"));
						fundInfo.returnLastMonth = String.valueOf(fundJSON.getDouble("returnLastMonth"));
						fundInfo.returnOneYear = String.valueOf(fundJSON.getDouble("returnOneYear"));
						fundInfo.unitSold = String.valueOf(fundJSON.getInt("unitSold"));
						fundInfo.totalSold = String.valueOf(fundJSON.getInt("totalSold"));
						JSONArray tags = fundJSON.getJSONArray("tags");
						fundInfo.tags = new ArrayList<String>();
						for( int j = 0; j < tags.length(); ++j ){
							fundInfo.tags.add((String)tags.get(j));
						}
						funds.add(fundInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Visibility by fund count: with 0, fund1, confirm, similar, fund2 and fund3 are all
			// hidden. With 1, similar, fund2 and fund3 are hidden. With 2, only fund3 is hidden.
			// With 3 or more, every slot shows, and funds after the third are never displayed.
			if( funds.size() == 0){
				fund1.setVisibility(View.INVISIBLE);
				confirm.setVisibility(View.INVISIBLE);
			}
			if( funds.size() <= 1 ){
				// The similar section stays visible only when a second fund exists.
				View similar = findViewById(R.id.similar);
				similar.setVisibility(View.INVISIBLE);
			}
			if( funds.size() <= 1 ){
				fund2.setVisibility(View.INVISIBLE);
				fund3.setVisibility(View.INVISIBLE);
			}else if( funds.size() == 2 ){
				fund3.setVisibility(View.INVISIBLE);
			}
			
			if( funds.size() >= 1 ){
				Model.FundInfo fund = funds.get(0);
				TextView returnAnnualized = (TextView)fund1.findViewById(R.id.returnAnnualized);
				returnAnnualized.setText(fund.returnAnnualized);
				TextView name = (TextView)fund1.findViewById(R.id.name);
				name.setText(fund.name);
				// Tags are appended, each with a leading space, until a tag would push the text
				// past 14 characters or three tags are already in. For example, tags of five
				// characters each give " abcde" (6) and then " abcde fghij" (12); a third tag
				// would reach 18, so the loop stops there. The leading space is kept in the shown
				// text.
				String tagSummary = new String();
				int count = 0;
				for( int i = 0; i < fund.tags.size(); ++i ){
					String nextTagSummary = tagSummary + " " + fund.tags.get(i);
					if( count > 2 || nextTagSummary.length() > 14 )
						break;
					tagSummary = nextTagSummary;
					++count;
				}
				TextView tagSummaryView = (TextView)fund1.findViewById(R.id.tagSummary);
				tagSummaryView.setText(tagSummary);
				TextView totalSold = (TextView)fund1.findViewById(R.id.totalSold);
				// Only the first slot shows the sold total, formatted by
				// NumberTextViewUtils.getNumberString with a 美金 suffix.
				totalSold.setText("已售：" + NumberTextViewUtils.getNumberString(fund.totalSold) + "美金");
			}
			if( funds.size() >= 2 ){
				Model.FundInfo fund = funds.get(1);
				TextView returnAnnualized = (TextView)fund2.findViewById(R.id.returnAnnualized);
				returnAnnualized.setText(fund.returnAnnualized);
				TextView name = (TextView)fund2.findViewById(R.id.name);
				name.setText(fund.name);
				String tagSummary = new String();
				int count = 0;
				for( int i = 0; i < fund.tags.size(); ++i ){
					String nextTagSummary = tagSummary + " " + fund.tags.get(i);
					if( count > 2 || nextTagSummary.length() > 14 )
						break;
					tagSummary = nextTagSummary;
					++count;
				}
				TextView tagSummaryView = (TextView)fund2.findViewById(R.id.tagSummary);
				tagSummaryView.setText(tagSummary);
			}
			if( funds.size() >= 3 ){
				Model.FundInfo fund = funds.get(2);
				TextView returnAnnualized = (TextView)fund3.findViewById(R.id.returnAnnualized);
				returnAnnualized.setText(fund.returnAnnualized);
				TextView name = (TextView)fund3.findViewById(R.id.name);
				name.setText(fund.name);
				String tagSummary = new String();
				int count = 0;
				for( int i = 0; i < fund.tags.size(); ++i ){
					String nextTagSummary = tagSummary + " " + fund.tags.get(i);
					if( count > 2 || nextTagSummary.length() > 14 )
						break;
					tagSummary = nextTagSummary;
					++count;
				}
				TextView tagSummaryView = (TextView)fund3.findViewById(R.id.tagSummary);
				tagSummaryView.setText(tagSummary);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public void onResume(){
        super.onResume();
    }
}
