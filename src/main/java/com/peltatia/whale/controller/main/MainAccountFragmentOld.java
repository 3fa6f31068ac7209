/*
 * Shows an account summary: on each resume it fetches the user's recent fund requests and fills
 * two preview rows from the first two entries, then requests the account data that fills the
 * asset, cash and return figures. Each reply handler is picked by the string stored in
 * data.callback before its request, so renaming dataCallBack, accountStatusRetrieved or
 * dataCallBack3 breaks that link. Parsed results go into the shared Model singleton, which this
 * screen reads back later, for example the fund row click reads accountData.funds. Cancelling a
 * pending request records its id, asks for the transaction password, sends the cancel and reloads
 * the list.
 */
package com.peltatia.whale.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.account.TransactionPasswordSetActivityOld;
import com.peltatia.whale.data.Data;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.SimpleData;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.ui.fragment.BaseFragmentOld;
import com.peltatia.whale.utils.EnterPasswordPopUtils;
import com.peltatia.whale.utils.IsEmptyUtils;
import com.peltatia.whale.utils.MoneyTypeUtils;
import com.peltatia.whale.utils.NumberTextViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields are bound once in onCreateView and are rewritten later by the reply handlers.
 */
public class MainAccountFragmentOld extends BaseFragmentOld {

	/**
	 * Row linking to the full request list; it is hidden while the request list is empty.
	 */
	private View allRequest;

	private TextView status1FundName;
	private TextView status2FundName;
	private TextView status1State;
	private TextView status2State;

	private TextView fundName;
	private TextView fundGain;
	private TextView fundGainPercent;

	private TextView totalAsset;
	private TextView cash;
	private TextView gain;
	private TextView gainPercent;
	private TextView accountName;
	private TextView tv_all_asset;
	private TextView tv_use_asset;

	/**
	 * Two preview rows that show the first and second entries of Model.fundStatus.
	 */
	private View status1;
	private View status2;

	private TextView cancelRequest1;
	private TextView cancelRequest2;

	/**
	 * Set from the tapped cancel button's tag just before enterPassword, then read when the
	 * password pop-up finishes and the cancel request is sent.
	 */
	private int currentCancelRequestId;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_main_account, container, false);
		allRequest = view.findViewById(R.id.allRequest);

		status1 = view.findViewById(R.id.status1);
		status2 = view.findViewById(R.id.status2);
		tv_all_asset = (TextView) view.findViewById(R.id.tv_all_asset);
		tv_use_asset = (TextView) view.findViewById(R.id.tv_use_asset);
		
		// Both rows use the same child ids, so each child is looked up inside its own row to get
		// that row's copy.
		status1FundName = (TextView) view.findViewById(R.id.status1).findViewById(R.id.statusFundName);
		status2FundName = (TextView) view.findViewById(R.id.status2).findViewById(R.id.statusFundName);
		status1State = (TextView) view.findViewById(R.id.status1).findViewById(R.id.statusState);
		status2State = (TextView) view.findViewById(R.id.status2).findViewById(R.id.statusState);

		cancelRequest1 = (TextView) view.findViewById(R.id.status1).findViewById(R.id.cancelRequest);
		cancelRequest2 = (TextView) view.findViewById(R.id.status2).findViewById(R.id.cancelRequest);

		fundName = (TextView) view.findViewById(R.id.fundName);
		fundGain = (TextView) view.findViewById(R.id.fundGain);
		fundGainPercent = (TextView) view.findViewById(R.id.fundGainPercent);

		totalAsset = (TextView) view.findViewById(R.id.totalAsset);
		cash = (TextView) view.findViewById(R.id.cash);
		gain = (TextView) view.findViewById(R.id.gain);
		gainPercent = (TextView) view.findViewById(R.id.gainPercent);

		accountName = (TextView) view.findViewById(R.id.accountName);

		// Placeholder figures that stay until accountStatusRetrieved writes real values.
		totalAsset.setText(MoneyTypeUtils.getCurrentMoneyUnit() + "0.0");
		cash.setText(MoneyTypeUtils.getCurrentMoneyUnit() + "0.0");
		gain.setText(MoneyTypeUtils.getCurrentMoneyUnit() + "0.0");
		gainPercent.setText("0.0%");

		fundName.setText(" ");
		fundGain.setText(" ");
		fundGainPercent.setText(" ");

		status1FundName.setText(" ");
		status1State.setText(" ");
		status2FundName.setText(" ");
		status2State.setText(" ");

		// Cancel buttons and states start hidden and dataCallBack shows them per entry; the date
		// views are never made visible again in this code.
		cancelRequest1.setVisibility(View.GONE);
		cancelRequest2.setVisibility(View.GONE);

		status1State.setVisibility(View.GONE);
		status2State.setVisibility(View.GONE);

		status1.findViewById(R.id.statusDate).setVisibility(View.GONE);
		status2.findViewById(R.id.statusDate).setVisibility(View.GONE);

		((TextView)allRequest.findViewById(R.id.text1)).setText("全部请求");

		// Opens the product page for the first held fund only, and does nothing until
		// accountStatusRetrieved has filled accountData with at least one fund.
		view.findViewById(R.id.fundView).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!IsEmptyUtils.isEmpty(Model.model().accountData, Model.model().accountData.funds)&&
						Model.model().accountData.funds.size() != 0) {
					Model.model().currentFund = Model.model().accountData.funds.get(0);
					startActivity(new Intent(getActivity(), ProductDetailBuyActivityOld.class));
				}
			}
		});

		view.findViewById(R.id.bankTransfer).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), BankTransferActivityOld.class));
			}
		});

		view.findViewById(R.id.allRequest).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AccountRequestStatusActivityOld.class));
			}
		});

		cancelRequest1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tag holds the requestId string that dataCallBack stores only when the row's
				// status is W, which is also the only case where this button is visible.
				currentCancelRequestId = Integer.parseInt((String) cancelRequest1.getTag());
				enterPassword();
			}
		});

		cancelRequest2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentCancelRequestId = Integer.parseInt((String) cancelRequest2.getTag());
				enterPassword();
			}
		});

		return view;
	}


	/**
	 * Reloads on every resume, so returning from the transfer or request screens shows fresh data.
	 */
	public void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh() {
		loadData();
	}

	/**
	 * Replaces the inherited data field with a new request object whose reply goes to
	 * dataCallBack.
	 */
	void loadData() {
		data = new SimpleData();
		data.callback = "dataCallBack";
		data.caller = this;
		data.list(Model.model().token, "n", "1", "200");
	}

	// callback invoked by name through SimpleData.callback
	public void dataCallBack(JSONObject json) {
		try {
			if (json.getInt("code") == 0) {
				JSONArray list = json.getJSONObject("data").getJSONArray("list");
				// The shared list is replaced on each reply, so it holds only this reply's
				// entries. Optional fields fall back to "" or "0", but requestType, status,
				// created, updated and requestId are required; if one is missing, the
				// JSONException aborts parsing and refreshAccountStatus is skipped.
				Model.model().fundStatus = new ArrayList<Model.FundStatus>();
				
				for (int i = 0; i < list.length(); ++i) {
					JSONObject fundStatusJson = (JSONObject) (list.get(i));
					Model.FundStatus fundStatus = new Model.FundStatus();
					fundStatus.name = fundStatusJson.has("fundName") ? fundStatusJson.getString("fundName") : "";
					// The unit count is read as an int and stored as text, e.g. 12 becomes "12".
					fundStatus.fundUnits = fundStatusJson.has("fundUnits") ? String.valueOf(fundStatusJson.getInt("fundUnits")) : "0";
					fundStatus.requestType = Integer.valueOf(fundStatusJson.getString("requestType"));
					fundStatus.status = fundStatusJson.getString("status");
					fundStatus.bankName = fundStatusJson.has("bankName") ? fundStatusJson.getString("bankName") : "";
					fundStatus.currency = fundStatusJson.has("currency") ? fundStatusJson.getString("currency") : "";
					fundStatus.withdrawAmount = fundStatusJson.has("withdrawAmount") ? fundStatusJson.getString("withdrawAmount") : "";
					fundStatus.created = fundStatusJson.getString("created");
					fundStatus.updated = fundStatusJson.getString("updated");
					fundStatus.requestId = String.valueOf(fundStatusJson.getInt("requestId"));

					Model.model().fundStatus.add(fundStatus);
				}

				// INVISIBLE hides the rows but keeps their layout space.
				if (Model.model().fundStatus.size() == 0) {
					status1.setVisibility(View.INVISIBLE);
					status2.setVisibility(View.INVISIBLE);
					allRequest.setVisibility(View.INVISIBLE);
				}
				else {

					// Maps each one-letter status code to its display label.
					final HashMap<String, String> mapping = new HashMap<String, String>() {{
						put("W", "待受理");
						put("C", "已撤销");
						put("P", "办理中");
						put("F", "办理失败");
						put("S", "办理成功");
					}};
					// Row 2 is hidden first, so a reply with a single entry leaves only row 1
					// showing.
					if (Model.model().fundStatus.size() > 0) {
						status2.setVisibility(View.INVISIBLE);
						status1.setVisibility(View.VISIBLE);
						Model.FundStatus fundStatus = Model.model().fundStatus.get(0);

						// Type 0 is a buy, 1 a sell and 10 a withdrawal; e.g. type 10 with amount
						// "500", currency "USD" and bank "B" shows the withdrawal label followed
						// by 500USD(B). Any other type leaves the text from the previous refresh.
						if (fundStatus.requestType == 0) {
							status1FundName.setText("买入:" + fundStatus.name + "(" + fundStatus.fundUnits + "份)");
						}
						else if (fundStatus.requestType == 1) {
							status1FundName.setText("卖出:" + fundStatus.name + "(" + fundStatus.fundUnits + "份)");
						}
						else if (fundStatus.requestType == 10) {
							status1FundName.setText("提取资金:" + fundStatus.withdrawAmount + fundStatus.currency + "(" + fundStatus.bankName+ ")");
						}

						status1State.setVisibility(View.VISIBLE);
						status1State.setText(mapping.get(fundStatus.status));

						// Only entries in state W can be cancelled; the requestId is stored as the
						// button's tag for its click handler.
						if (fundStatus.status.equals("W")) {
							cancelRequest1.setVisibility(View.VISIBLE);
							cancelRequest1.setTag(fundStatus.requestId);
						}
						else {
							cancelRequest1.setVisibility(View.GONE);
						}
					}

					if (Model.model().fundStatus.size() > 1) {
						status2.setVisibility(View.VISIBLE);
						Model.FundStatus fundStatus = Model.model().fundStatus.get(1);

						if (fundStatus.requestType == 0) {
							status2FundName.setText("买入:" + fundStatus.name + "(" + fundStatus.fundUnits + "份)");
						}
						else if (fundStatus.requestType == 1) {
							status2FundName.setText("卖出:" + fundStatus.name + "(" + fundStatus.fundUnits + "份)");
						}
						else if (fundStatus.requestType == 10) {
							status2FundName.setText("提取资金:" + fundStatus.withdrawAmount + fundStatus.currency + "(" + fundStatus.bankName+ ")");
						}

						status2State.setVisibility(View.VISIBLE);
						status2State.setText(mapping.get(fundStatus.status));

						if (fundStatus.status.equals("W")) {
							cancelRequest2.setVisibility(View.VISIBLE);
							cancelRequest2.setTag(fundStatus.requestId);
						}
						else {
							cancelRequest2.setVisibility(View.GONE);
						}
					}

					allRequest.setVisibility(View.VISIBLE);
				}

				// account status
				refreshAccountStatus();

			}
			else {
				// A nonzero code shows the server's error, and the account figures are not
				// refreshed.
				Utility.showToast(getActivity(), Data.getParamError(json));
			}
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reply goes to accountStatusRetrieved.
	 */
	void refreshAccountStatus() {
		data = new SimpleData();
		data.callback = "accountStatusRetrieved";
		data.caller = this;
		data.listAccount(Model.model().token);
	}

	// result
	public void accountStatusRetrieved(JSONObject json) {
		try {
			if (json.getInt("code") == 0) {
				// Only the first account is used. Status S loads its data, any other status leaves
				// Model.accountData and the views unchanged, and an empty account list installs an
				// AccountData with an empty status.
				if (json.getJSONObject("data").getJSONArray("accounts").length() != 0) {
					// These profile fields are updated only when at least one account exists;
					// hasTransactionPassword decides the path taken in enterPassword.
					Model.model().hasTransactionPassword = json.getJSONObject("data").getBoolean("hasTransactionPassword");
					Model.model().nickname = json.getJSONObject("data").getString("nickname");
					Model.model().fullName = json.getJSONObject("data").getString("fullName");
					JSONObject account = (JSONObject) json.getJSONObject("data").getJSONArray("accounts").get(0);
					if (account.getString("status").equals("S")) {

						// account data
						Model.model().accountData = new Model.AccountData();
						Model.model().accountData.accountId = account.getString("id");
						Model.model().accountData.type = account.getString("type");
						Model.model().accountData.status = account.getString("status");
						// Numbers are kept as text via String.valueOf(double), e.g. 1234.5 becomes
						// "1234.5", and NumberTextViewUtils formats them for display.
						Model.model().accountData.ibBalance = String.valueOf(account.getDouble("ibBalance"));
						Model.model().accountData.ibNetLiquidity = String.valueOf(account.getDouble("ibNetLiquidity"));
						Model.model().accountData.availableCash = String.valueOf(account.getDouble("availableCash"));
						Model.model().accountData.totalReturn = String.valueOf(account.getDouble("totalReturn"));
						Model.model().accountData.totalReturnRate = String.valueOf(account.getDouble("totalReturnRate"));

						// funds data
						Model.model().accountData.funds = new ArrayList<Model.Fund>();
						if (account.has("funds")) {
							JSONArray list = account.getJSONArray("funds");
							for (int i = 0; i < list.length(); ++i) {
								JSONObject fundJson = (JSONObject) (list.get(i));
								Model.Fund fund = new Model.Fund();
								fund.fundId = String.valueOf(fundJson.getInt("id"));
								fund.name = fundJson.getString("name");
								fund.units = fundJson.getString("unit");
								Model.model().accountData.funds.add(fund);
							}
						}

						// With no funds, the fund row is hidden and gain and gainPercent keep
						// their earlier values, because they are only written in the else branch.
						if (Model.model().accountData.funds.size()==0) {
							fundName.setVisibility(View.INVISIBLE);
							fundGain.setVisibility(View.INVISIBLE);
							fundGainPercent.setVisibility(View.INVISIBLE);
						}
						else {
							fundName.setVisibility(View.VISIBLE);
							fundGain.setVisibility(View.VISIBLE);
							fundGainPercent.setVisibility(View.VISIBLE);

							Model.Fund fund = Model.model().accountData.funds.get(0);
							fundName.setText(fund.name + "(" + fund.units + "份)");
							fundGain.setText("总收益：" + MoneyTypeUtils.getCurrentMoneyUnit() +
									NumberTextViewUtils.getNumberStringOutE(Model.model().accountData.totalReturn));
							// A negative rate already carries its minus sign, while zero or
							// positive gets "+"; e.g. 3.25 shows "+" plus roundOneDecimals(3.25)
							// and "%".
							fundGainPercent.setText(Double.valueOf(Model.model().accountData.totalReturnRate) < 0
									? "收益率：" + Utility.roundOneDecimals(Double.valueOf(Model.model().accountData.totalReturnRate)) + "%"
									: "收益率：+" + Utility.roundOneDecimals(Double.valueOf(Model.model().accountData.totalReturnRate)) + "%");
							gain.setText(MoneyTypeUtils.getCurrentMoneyUnit() +
									NumberTextViewUtils.getNumberStringOutE(Model.model().accountData.totalReturn));
							gainPercent.setText(Double.valueOf(Model.model().accountData.totalReturnRate) < 0
									? Utility.roundOneDecimals(Double.valueOf(Model.model().accountData.totalReturnRate)) + "%"
									: "+" + Utility.roundOneDecimals(Double.valueOf(Model.model().accountData.totalReturnRate)) + "%");
						}

						// Cash and total assets are updated whatever the fund count.
						cash.setText(MoneyTypeUtils.getCurrentMoneyUnit() +
								NumberTextViewUtils.getNumberStringOutE(Model.model().accountData.availableCash));
						totalAsset.setText(MoneyTypeUtils.getCurrentMoneyUnit() +
								NumberTextViewUtils.getNumberStringOutE(Model.model().accountData.ibNetLiquidity));
						tv_all_asset.setText("总资产"+MoneyTypeUtils.getCurrentMoneyDesc());
						tv_use_asset.setText("可用现金"+MoneyTypeUtils.getCurrentMoneyDesc());

						if (!IsEmptyUtils.isEmpty(Model.model().nickname)) {
							accountName.setText("昵称：" + Model.model().nickname);
						}
					}
				}
				else {
					Model.model().accountData = new Model.AccountData();
					Model.model().accountData.status = "";
				}
			}
			else {
				Utility.showToast(getActivity(), Data.getParamError(json));
			}

			// Evaluated for every reply: code 300 marks email as unverified and code 0 marks it
			// verified; a failure leaves it as it was.
			if (json.getInt("code") == 300) {
				Model.model().emailVerified = false;
			}
			else if (json.getInt("code") == 0) {
				Model.model().emailVerified = true;
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Without a transaction password, the setup screen opens and no cancel is sent; the user has
	 * to tap cancel again afterwards.
	 */
	void enterPassword() {
		if (!Model.model().hasTransactionPassword) {
			startActivity(new Intent(getActivity(), TransactionPasswordSetActivityOld.class));
			return;
		}

		// The pop-up hands back the typed password, which is sent together with the id saved in
		// currentCancelRequestId.
		EnterPasswordPopUtils.showPasswordPop(getActivity(), new EnterPasswordPopUtils.OnPasswordFinishListener() {
			public void onFinish(String password) {
				data = new SimpleData();
				data.callback = "dataCallBack3";
				data.caller = MainAccountFragmentOld.this;
				data.cancel(Model.model().token, password, String.valueOf(currentCancelRequestId));
			}
		});
	}

	/**
	 * The server message is shown for success and failure alike, and the list is reloaded so the
	 * cancelled row updates.
	 */
	public void dataCallBack3(JSONObject json) {
		try {
			Utility.showToast(getActivity(), json.getString("message"));
			loadData();
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
