/*
 * Runs a six-question risk questionnaire and submits the answers. Each question row opens a popup
 * menu, and the chosen item is stored as a letter in one of six answer fields. Those fields start
 * at the 'z' sentinel, so the confirm button can refuse to submit until every question has a
 * choice. A complete set goes to SimpleData.riskRating along with the session token, with the
 * callback name set to dataCallBack. On a success code, dataCallBack replaces this screen with
 * RiskEstimationResultActivityOld and passes the reply's "data" object on as a string extra.
 */
package com.peltatia.whale.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.data.Data;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.data.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskEstimationActivityOld extends OldBaseActivity {

	/**
	 * Each answer field holds 'A' to 'E' after a choice, 0 if the chosen menu item has an
	 * unrecognised id, or 'z' until the user picks anything.
	 */
	private char answer1;
	private char answer2;
	private char answer3;
	private char answer4;
	private char answer5;
	private char answer6;
	
	/**
	 * Shared by all six menus, so each menu resource must give its options the ids action1 to
	 * action5, mapped in order to 'A' to 'E'; for example, action3 gives 'C'. Any other id returns
	 * the char 0, which is not 'z', so the completeness check counts it as answered.
	 */
	char getSelectedAnswer(MenuItem item)
	{
		char answer;
		switch(item.getItemId()){
		case R.id.action1:
			answer = 'A';
			break;
		case R.id.action2:
			answer = 'B';
			break;
		case R.id.action3:
			answer = 'C';
			break;
		case R.id.action4:
			answer = 'D';
			break;
		case R.id.action5:
			answer = 'E';
			break;
		default:
			answer = 0;
		}
		return answer;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_risk_estimation);
		TextView nav = (TextView)findViewById(R.id.nav);	
		nav.setText("风险测评");
		
		
		//init a non-existing answer to check whether user finished the whole questionnaire
		answer6 = 'z';
		answer5 = 'z';
		answer4 = 'z';
		answer3 = 'z';
		answer2 = 'z';
		answer1 = 'z';
		
		// Each question row has the same layout: text1 shows the current choice (initially 未选择),
		// title holds the question, and a tap opens a popup anchored on the row. The six blocks
		// differ only in view id, title, menu resource and answer field.
		final View dropdown1 = findViewById(R.id.dropdown1);
		final TextView dropdown1Text = (TextView)dropdown1.findViewById(R.id.text1);
		dropdown1Text.setText("未选择");
		TextView dropdown1Title = (TextView)dropdown1.findViewById(R.id.title);
		dropdown1Title.setText("您的年龄");
		dropdown1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A new PopupMenu is built and inflated on every tap, so no menu state carries
				// over between taps.
				PopupMenu popup = new PopupMenu(RiskEstimationActivityOld.this, dropdown1);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {						 
                    public boolean onMenuItemClick(MenuItem item) {
                    	// The row shows the chosen item's title and the matching letter is stored;
                    	// picking again simply overwrites the earlier answer.
                    	dropdown1Text.setText(item.getTitle());
                    	answer1 = getSelectedAnswer(item);               
                        return true;
                    }
                });
				MenuInflater inflater = popup.getMenuInflater();
	            inflater.inflate(R.menu.riskestimation_choice1, popup.getMenu());
	            popup.show();
			}
		});
		
		final View dropdown2 = findViewById(R.id.dropdown2);
		final TextView dropdown2Text = (TextView)dropdown2.findViewById(R.id.text1);
		dropdown2Text.setText("未选择");
		TextView dropdown2Title = (TextView)dropdown2.findViewById(R.id.title);
		dropdown2Title.setText("您的年可支配收入（扣除房贷等支出）");
		dropdown2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(RiskEstimationActivityOld.this, dropdown2);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {						 
                    public boolean onMenuItemClick(MenuItem item) {
                    	dropdown2Text.setText(item.getTitle());
                    	answer2 = getSelectedAnswer(item);               
                        return true;
                    }
                });
				MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.riskestimation_choice2, popup.getMenu());
                popup.show();
			}
		});
		
		final View dropdown3 = findViewById(R.id.dropdown3);
		final TextView dropdown3Text = (TextView)dropdown3.findViewById(R.id.text1);
		dropdown3Text.setText("未选择");
		TextView dropdown3Title = (TextView)dropdown3.findViewById(R.id.title);
		dropdown3Title.setText("您的净流动资产");
		// Only this question sets the row's subtitle view.
		TextView dropdown3Subtitle = (TextView)dropdown3.findViewById(R.id.subtitle);
		dropdown3Subtitle.setText("您手上持有的现金，能变现的股票和理财产品的资产总和");
		dropdown3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(RiskEstimationActivityOld.this, dropdown3);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {						 
                    public boolean onMenuItemClick(MenuItem item) {
                    	dropdown3Text.setText(item.getTitle());
                    	answer3 = getSelectedAnswer(item);               
                        return true;
                    }
                });
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.riskestimation_choice3, popup.getMenu());
	            popup.show();
			}
		});

		final View dropdown4 = findViewById(R.id.dropdown4);
		final TextView dropdown4Text = (TextView)dropdown4.findViewById(R.id.text1);
		dropdown4Text.setText("未选择");
		TextView dropdown4Title = (TextView)dropdown4.findViewById(R.id.title);
		dropdown4Title.setText("您的家庭状况");
		dropdown4.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(RiskEstimationActivityOld.this, dropdown4);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {						 
                    public boolean onMenuItemClick(MenuItem item) {
                    	dropdown4Text.setText(item.getTitle());
                    	answer4 = getSelectedAnswer(item);               
                        return true;
                    }
                });
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.riskestimation_choice4, popup.getMenu());
				popup.show();
			}
		});
		
		final View dropdown5 = findViewById(R.id.dropdown5);
		final TextView dropdown5Text = (TextView)dropdown5.findViewById(R.id.text1);
		dropdown5Text.setText("未选择");
		TextView dropdown5Title = (TextView)dropdown5.findViewById(R.id.title);
		dropdown5Title.setText("您的投资目标");
		dropdown5.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(RiskEstimationActivityOld.this, dropdown5);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {						 
                    public boolean onMenuItemClick(MenuItem item) {
                    	dropdown5Text.setText(item.getTitle());
                    	answer5 = getSelectedAnswer(item);               
                        return true;
                    }
                });
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.riskestimation_choice5, popup.getMenu());
				popup.show();
			}
		});
		
		final View dropdown6 = findViewById(R.id.dropdown6);
		final TextView dropdown6Text = (TextView)dropdown6.findViewById(R.id.text1);
		dropdown6Text.setText("未选择");
		TextView dropdown6Title = (TextView)dropdown6.findViewById(R.id.title);
		dropdown6Title.setText("资本市场经常会出现波动,如果您的投资组合在市场剧烈调整时市值下跌了10%,您会");
		dropdown6.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(RiskEstimationActivityOld.this, dropdown6);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {						 
                    public boolean onMenuItemClick(MenuItem item) {
                    	dropdown6Text.setText(item.getTitle());
                    	answer6 = getSelectedAnswer(item);               
                        return true;
                    }
                });
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.riskestimation_choice6, popup.getMenu());
				popup.show();
			}
		});
		
		// The confirm view is cast to TextView only to set its label; the click handler is
		// attached to the plain View.
		View v = findViewById(R.id.confirm);
        ((TextView)v).setText("继续");
        v.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 'z' is set in onCreate and never produced by getSelectedAnswer, so any 'z' left
				// means that question was never chosen, and nothing is sent.
				if(answer1 == 'z' || answer2 == 'z' || answer3 =='z' || answer4 == 'z' || answer5 == 'z' || answer6 == 'z')
				{
					Utility.showToast(RiskEstimationActivityOld.this, "请填写所有信息");
					return;
				}
				
				// A fresh SimpleData is assigned to the inherited data field on every submit. Its
				// caller and callback are set before riskRating is called, and the callback string
				// matches the dataCallBack method below.
				data = new SimpleData();
				data.callback = "dataCallBack";
				data.caller = RiskEstimationActivityOld.this;
				// String.valueOf(char) turns each letter into a one-character string; for example,
				// 'B' becomes "B".
				data.riskRating(Model.model().token, String.valueOf(answer1), String.valueOf(answer2), String.valueOf(answer3), String.valueOf(answer4), String.valueOf(answer5), String.valueOf(answer6));
			}
        });
	}
	
	@Override
    public void onResume(){
        super.onResume();
    }
	
	/**
	 * A code of 0 means success and anything else is shown as an error toast. If "code" or "data"
	 * is missing, the JSONException is only printed, and the user sees no change.
	 */
	public void dataCallBack(JSONObject jsonData)
 	{
	 	try {
	 		if(jsonData.getInt("code")==0)
			{
	 			// finish() is called before startActivity, so this questionnaire leaves the back
	 			// stack and Back from the result screen does not return to it.
	 			finish();
	 			Intent intent = new Intent(this, RiskEstimationResultActivityOld.class);
	 			// The result screen parses this string back into a JSONObject under the same
	 			// "resultJson" key.
	 			intent.putExtra("resultJson",jsonData.getJSONObject("data").toString());
	 			startActivity(intent);
			}
	 		else
	 		{
	 			Utility.showToast(this, Data.getParamError(jsonData));
	 		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
 	}
}
