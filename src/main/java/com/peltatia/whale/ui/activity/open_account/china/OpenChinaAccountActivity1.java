/*
 * Collects the first page of a China-based account application and passes it on to the second
 * page. The page covers identity, account and currency type, family and marital status, retirement
 * and employer details. initViewData refills earlier text from preferences, labels the segmented
 * controls and requests the province tree. The response to that request builds three cascading
 * wheel dialogs (province, then city, then district), and the click handlers refuse to open them
 * until the data and the level above exist. Listeners set up in initListener keep the index and
 * flag fields in step with the controls. tv_continue validates the input, writes the text back to
 * preferences, fills mParamMap (obtained in OtherOperates) and starts the next activity.
 */
package com.peltatia.whale.ui.activity.open_account.china;

import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.peltatia.whale.R;
import com.peltatia.whale.bean.ChinaProvinceIdBean;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.dialog.DialogHelper;
import com.peltatia.whale.dialog.wheeldialog.widget.WheelItem;
import com.peltatia.whale.dialog.wheeldialog.widget.WheelViewDialog;
import com.peltatia.whale.global.Constants;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.activity.BaseActivity;
import com.peltatia.whale.ui.activity.open_account.EditTextValidUtils;
import com.peltatia.whale.utils.EditUtils;
import com.peltatia.whale.utils.ImageDotUtils;
import com.peltatia.whale.utils.MatcherUtils;
import com.peltatia.whale.widget.SegmentedControl2;
import com.peltatia.whale.widget.SegmentedControl3;
import com.peltatia.whale.widget.SegmentedControl4;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

/**
 * 国内账户填写第一页
 */
@EActivity(R.layout.activity_open_china1)
public class OpenChinaAccountActivity1 extends BaseActivity {

	/**
	 * These three values are sent as registeredType and are picked by tab positions 0, 1 and 2 of
	 * sc_account_type.
	 */
	private final String ACCOUNT_NORMAL = ""; //普通账户
	private final String ACCOUNT_RSP = "RSP"; //RSP账户
	private final String ACCOUNT_TFSA = "TFSA"; //TFSA账户
	//账户币种类型
	@ViewById
	SegmentedControl3 sc_account_type;
	@ViewById
	SegmentedControl2 sc_money_type;

	//姓名类型
	@ViewById
	EditText et_chinese_name;
	@ViewById
	EditText et_english_sur;
	@ViewById
	EditText et_english_name;
	@ViewById
	FormEditText et_sin;//身份证
	@ViewById
	FormEditText et_phone_number;//手机号

	//家庭状况
	@ViewById
	TextView tv_family_number;
	@ViewById
	SegmentedControl4 sc_family;

	//职业
	@ViewById
	SegmentedControl2 sc_profession;
	@ViewById
	LinearLayout ll_profession_info;
	@ViewById
	TextView tv_profession;

	@ViewById
	SegmentedControl2 sc_profession_type;

	@ViewById
	EditText et_company_name;
	@ViewById
	FormEditText et_company_address;
	@ViewById
	LinearLayout ll_money_type;
	//单位所在地区
	@ViewById
	TextView tv_province;//省
	@ViewById
	TextView tv_choose_province;
	@ViewById
	TextView tv_choose_city;
	@ViewById
	TextView tv_choose_district;//区

	@ViewById
	EditText et_postcode;
	@ViewById
	ScrollView sl_main_content;
	@ViewById ImageView dot1, dot2, dot3, dot4;
	@ViewById TextInputLayout til_hint;

	@ViewById View view_line1;
	@ViewById View view_line2;

	/**
	 * Starts as the ordinary type, matching tab 0 of sc_account_type.
	 */
	private String mAccountCurrentType = ACCOUNT_NORMAL; //当前账户类型
	/**
	 * mInd, mMarital, mFamilyNumber and mProf hold list or tab positions rather than text, and
	 * they are sent as integers. Each stays 0 if the user never makes a choice.
	 */
	private int mInd;//职业
	private int mMarital;//婚姻
	/**
	 * Holds "n" or "y". tv_continue requires the employer fields only while it is "n".
	 */
	private String mRetired = "n";//退休
	private int mFamilyNumber; //家庭人口
	private int mProf;//岗位
	//dialog
	private WheelViewDialog mProvinceDialog;
	/**
	 * The three dialogs are built only after the province response arrives and stay null before
	 * that.
	 */
	private WheelViewDialog<ChinaProvinceIdBean.DataBean.CitiesBean> mCityDialog;
	private WheelViewDialog<ChinaProvinceIdBean.DataBean.CitiesBean.DistrictsBean> mDistrictDialog;

	private HashMap<String, Object> mParamMap;

	//当前选中的省市
	private String mEmployerProvince = "";
	/**
	 * These hold the chosen ids as strings. They are cleared to "" whenever a higher level
	 * changes, so tv_continue's emptiness check catches a region that was only partly chosen.
	 */
	private String mEmployerCity = "";
	private String mEmployerDistrict = "";
	/**
	 * Defaults to USD to match tab 0 of sc_money_type. Choosing RSP or TFSA forces it to CAD.
	 */
	private String mCurrency = "USD";//当前币种

	/**
	 * The district list of the chosen city. It is null until a city is picked and set back to null
	 * when the province changes.
	 */
	private List<ChinaProvinceIdBean.DataBean.CitiesBean.DistrictsBean> mDistrictDataBean;
	private ChinaProvinceIdBean mChinaProvinceIdBean;
	/**
	 * The province entry picked in the province dialog. ll_choose_city reads its cities.
	 */
	private ChinaProvinceIdBean.DataBean mCityDataBean;

	private ImageView[] dots;

	/**
	 * The preference keys read here must match the ones tv_continue writes. The ID and postcode
	 * use keys that differ from their field names ("et_id_china", "et_postcode_china").
	 */
	@Override protected void initViewData() {
		initDot(0);
		requestProvinceId();
		String et_chinese_nameString = Utility.getPref("et_chinese_name");
		String et_english_surString = Utility.getPref("et_english_sur");
		String et_english_nameString = Utility.getPref("et_english_name");
		String et_sinString = Utility.getPref("et_id_china");
		String et_phone_numberString = Utility.getPref("et_phone_number");
		String et_company_nameString = Utility.getPref("et_company_name");
		String et_company_addressString = Utility.getPref("et_company_address");
		String et_postcodeString = Utility.getPref("et_postcode_china");
		et_chinese_name.setText(et_chinese_nameString);
		et_english_sur.setText(et_english_surString);
		et_english_name.setText(et_english_nameString);
		et_sin.setText(et_sinString);
		et_phone_number.setText(et_phone_numberString);
		et_company_name.setText(et_company_nameString);
		et_company_address.setText(et_company_addressString);
		et_postcode.setText(et_postcodeString);

		// The order of the titles fixes the tab positions the listeners map to values. For
		// example, sc_family's position 2 is stored as mMarital = 2.
		sc_account_type.setTitles("普通账户", "RSP", "TFSA");
		sc_money_type.setTitles("USD美元", "CAD加币");
		sc_family.setTitles("未婚", "已婚", "离异", "丧偶");
		sc_profession.setTitles("未退休", "退休");
		sc_profession_type.setTitles("受雇", "自主创业");
		EditUtils.cursorFollow(et_chinese_name);
		((TextView) view_line1.findViewById(R.id.tv_content)).setText("职业");
		((TextView) view_line2.findViewById(R.id.tv_content)).setText("单位地址");
	}

	/**
	 * Progress 0 marks the first of the four step dots.
	 */
	private void initDot(int Progress) {
		dots = new ImageView[] { dot1, dot2, dot3, dot4 };
		ImageDotUtils.SetDotRight(dots, Progress);
	}

	/**
	 * Asks for the province tree of "CN". On success it keeps the bean and builds the dialogs. If
	 * the request never succeeds the bean stays null, and every region click shows the reload
	 * snackbar instead.
	 */
	private void requestProvinceId() {
		Observable<ChinaProvinceIdBean> ProvinceId =
				getAPIService(IHttpUrlService.class).getChinaProvinceId("CN");
		initObservable(ProvinceId).subscribe(new BaseHttpCallBack<ChinaProvinceIdBean>(mActivity) {
			@Override public void onSuccess(ChinaProvinceIdBean chinaProvinceIdBean) {
				mChinaProvinceIdBean = chinaProvinceIdBean;
				initAreaDialog();
			}
		});
	}

	/**
	 * Needs mChinaProvinceIdBean to be set. The province dialog gets its items once here, while
	 * the city and district dialogs get theirs each time they open.
	 */
	private void initAreaDialog() {
		mProvinceDialog = new WheelViewDialog<ChinaProvinceIdBean.DataBean>(this) {
			@Override public View bindView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled row when one is given and creates a WheelItem only on first
				// use.
				if (convertView == null) {
					convertView = new WheelItem(mActivity);
				}
				WheelItem wheelItem = (WheelItem) convertView;
				ChinaProvinceIdBean.DataBean item = getItem(position);
				wheelItem.setText(item.getName());
				return convertView;
			}
		};
		// The province wheel always loops. The city and district wheels decide on looping from
		// their item count when opened.
		mProvinceDialog.setTitle("请选择省份")
				.setItems(mChinaProvinceIdBean.getData())
				.setButtonText("确定")
				.setDialogStyle(Color.parseColor("#0E7ABF"))
				.setCount(7)
				.setLoop(true);

		mProvinceDialog.setOnDialogItemClickListener(
				new WheelViewDialog.OnDialogItemClickListener<ChinaProvinceIdBean.DataBean>() {
					@Override
					public void onItemClick(int position, ChinaProvinceIdBean.DataBean itemBean) {
						// Picking a province clears the city and district choices, labels and
						// postcode hint. This way a city from the earlier province is never sent
						// with the new one.
						mDistrictDataBean = null;
						tv_choose_city.setText("单位所在市");
						tv_choose_district.setText("单位所在区");
						til_hint.setHint("区域邮编");
						mEmployerCity = "";
						mEmployerDistrict = "";
						// Looks up the entry by position in the same list the dialog was given,
						// then stores its id as a string.
						mCityDataBean = mChinaProvinceIdBean.getData().get(position);
						String name = mCityDataBean.getName();
						tv_choose_province.setText(name);
						mEmployerProvince = mCityDataBean.getId() + "";
					}
				});

		mCityDialog = new WheelViewDialog<ChinaProvinceIdBean.DataBean.CitiesBean>(this) {
			@Override
			public View bindView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = new WheelItem(mActivity);
				}
				WheelItem wheelItem = (WheelItem) convertView;
				ChinaProvinceIdBean.DataBean.CitiesBean item = getItem(position);
				wheelItem.setText(item.getName());
				return convertView;
			}
		};
		mCityDialog.setTitle("请选择城市").setButtonText("确定").setDialogStyle(
				Color.parseColor("#0E7ABF")).setCount(7);

		mCityDialog.setOnDialogItemClickListener(
				new WheelViewDialog.OnDialogItemClickListener<ChinaProvinceIdBean.DataBean.CitiesBean>() {
					@Override public void onItemClick(int position, ChinaProvinceIdBean.DataBean.CitiesBean itemBean) {
						// Picking a city clears only the district. It then keeps that city's
						// districts for ll_choose_district.
						tv_choose_district.setText("单位所在区");
						til_hint.setHint("区域邮编");
						mEmployerDistrict = "";
						mDistrictDataBean = itemBean.getDistricts();
						String name = itemBean.getName();
						tv_choose_city.setText(name);
						mEmployerCity = itemBean.getId() + "";
					}
				});
		mDistrictDialog =
				new WheelViewDialog<ChinaProvinceIdBean.DataBean.CitiesBean.DistrictsBean>(this) {
			@Override
			public View bindView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {

					convertView = new WheelItem(mActivity);
				}
				WheelItem wheelItem = (WheelItem) convertView;
				ChinaProvinceIdBean.DataBean.CitiesBean.DistrictsBean
						item =
						getItem(position);
				wheelItem.setText(item.getName());
				return convertView;
			}
		};
		mDistrictDialog.setTitle("请选择区域").setButtonText("确定").setDialogStyle(
				Color.parseColor("#0E7ABF")).setCount(7);
		mDistrictDialog.setOnDialogItemClickListener(
				new WheelViewDialog.OnDialogItemClickListener<ChinaProvinceIdBean.DataBean.CitiesBean.DistrictsBean>() {
					@Override
					public void onItemClick(int position,
							ChinaProvinceIdBean.DataBean.CitiesBean.DistrictsBean itemBean) {
						String name = itemBean.getName();
						tv_choose_district.setText(name);
						// The postcode hint names the chosen district, for example "请输入" followed
						// by the district name and "的邮编".
						til_hint.setHint("请输入" + name + "的邮编");
						mEmployerDistrict = itemBean.getId() + "";
					}
				});
	}

	@Override protected boolean isSetToolBarIcon() {
		return false;
	}

	@Override
	protected String setToolBarTitle() {
		return "填写资料";
	}

	/**
	 * Adds the validators checked later by EditTextValidUtils in tv_continue, along with the tab
	 * listeners that update the fields.
	 */
	@Override protected void initListener() {
		//动态添加验证
		et_sin.addValidator(new Validator("请输入正确的身份证号码") {
			@Override public boolean isValid(EditText et) {
				String idString = et.getText().toString().trim();
				// Accepts 18 characters, 17 digits then a digit or the check letter X, or 15
				// digits, after trimming.
				return MatcherUtils.getCheckResult(
						Constants.IDENTITY_CHECK, idString);
			}
		});
		et_phone_number.addValidator(new Validator("请输入正确的手机号") {
			@Override public boolean isValid(EditText et) {
				String phoneString = et.getText().toString().trim();
				return MatcherUtils.getCheckResult(
						Constants.PHONE_CHECK, phoneString);
			}
		});
		// The trimmed length must be under 39, so 38 characters pass and 39 fail. This is checked
		// only for applicants who are not retired.
		et_company_address.addValidator(new Validator("地址长度不能超过38个字") {
			@Override public boolean isValid(EditText et) {
				String address = et.getText().toString().trim();
				return address.length() < 39;
			}
		});
		//监听账户类型
		sc_account_type.setOnTabClickListener(new SegmentedControl3.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				// Positions 1 and 2 set the currency to CAD, select index 1 of the currency
				// control and lock it. Position 0 calls reset on the control.
				switch (position) {
					case 0:
						mAccountCurrentType = ACCOUNT_NORMAL;
						sc_money_type.reset();
						break;
					case 1:
						mAccountCurrentType = ACCOUNT_RSP;
						mCurrency = "CAD";
						sc_money_type.onClick(sc_profession.findViewById(R.id.text2));
						sc_money_type.setSelectedIndexDisabled(1);
						sc_money_type.setEnableUse(false);
						break;
					case 2:
						mAccountCurrentType = ACCOUNT_TFSA;
						mCurrency = "CAD";
						sc_money_type.onClick(sc_profession.findViewById(R.id.text2));
						sc_money_type.setSelectedIndexDisabled(1);
						sc_money_type.setEnableUse(false);
						break;
					default:
						break;
				}
			}
		});
		//请选择家庭状况
		sc_family.setOnTabClickListener(new SegmentedControl4.OnTabClickListener() {
			@Override public void onTabClick(int position) {
				mMarital = position;
			}
		});
		//个人状况
		sc_profession.setOnTabClickListener(new SegmentedControl2.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				// Position 0 (not retired) shows the employer block. The scroll is posted so that
				// it runs after the newly visible block has been laid out.
				if (position == 0) {
					mRetired = "n";
					ll_profession_info.setVisibility(View.VISIBLE);
					//自动滑动到底部
					sl_main_content.post(new Runnable() {
						@Override public void run() {
							sl_main_content.fullScroll(View.FOCUS_DOWN);
						}
					});
				} else if (position == 1) {
					ll_profession_info.setVisibility(View.GONE);
					mRetired = "y";
				}
			}
		});
		// Placed after setOnTabClickListener so that any callback this click triggers reaches the
		// listener above.
		sc_profession.onClick(sc_profession.findViewById(R.id.text2));
		sc_profession_type.setOnTabClickListener(new SegmentedControl2.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				mProf = position;
			}
		});
		//币种选择
		sc_money_type.setOnTabClickListener(new SegmentedControl2.OnTabClickListener() {
			@Override public void onTabClick(int position) {
				// Tab 0 is USD and any other tab is CAD.
				if (position == 0) {
					mCurrency = "USD";
				}
				else {
					mCurrency = "CAD";
				}
			}
		});
	}

	@Override
	protected void OtherOperates() {
		// Fetches the map that tv_continue fills and passes to the next page.
		mParamMap = getParamMap();
	}

	//弹出家庭人口个数选项
	@Click protected void ll_family_number() {
		// Rows 0 to 6 are family counts equal to their position, and row 7 is cancel. For example,
		// tapping "家庭成员个数 -3" gives position 3, so mFamilyNumber becomes 3 and the row text is
		// shown.
		ArrayAdapter<String> arrayAdapter =
				new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1);
		arrayAdapter.add("家庭成员个数 -0");
		arrayAdapter.add("家庭成员个数 -1");
		arrayAdapter.add("家庭成员个数 -2");
		arrayAdapter.add("家庭成员个数 -3");
		arrayAdapter.add("家庭成员个数 -4");
		arrayAdapter.add("家庭成员个数 -5");
		arrayAdapter.add("家庭成员个数 -6");
		arrayAdapter.add("取消");
		DialogHelper.showItemDialog(mActivity, "家庭成员个数(不包括申请人)", arrayAdapter,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
						// The cancel row leaves the earlier choice and label unchanged.
						if (position == 7) {
							return;
						}
						mFamilyNumber = position;
						String s = ((TextView) view).getText().toString();
						tv_family_number.setText(s);
					}
				});
	}

	//弹出职业选项
	@Click protected void ll_profession() {
		// Builds the industry list. The chosen position, 0 to 6, becomes mInd, and row 7 is
		// cancel.
		ArrayAdapter<String> arrayAdapter =
				new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1);
		arrayAdapter.add("金融/银行/保险");
		arrayAdapter.add("政府/事业机构");
		arrayAdapter.add("广告公关/媒体/艺术文化");
		arrayAdapter.add("销售/贸易");
		arrayAdapter.add("计算机/互联网/通信/电子技术");
		arrayAdapter.add("生产制造/物流运输");
		arrayAdapter.add("医药/化工");
		arrayAdapter.add("取消");
		DialogHelper.showItemDialog(mActivity, "家庭成员个数(不包括申请人)", arrayAdapter,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position == 7) {
							return;
						}
						mInd = position;
						String s = ((TextView) view).getText().toString();
						tv_profession.setText(s);
					}
				});
	}

	//弹出单位地址中的省份
	@Click protected void ll_choose_province() {
		// The dialog exists only once the province response has arrived, so both checks guard
		// against a failed request.
		if (isEmpty(mChinaProvinceIdBean)) {
			Snackbar("城市信息返回错误,请重新进入该页面");
			return;
		}
		if (!isEmpty(mProvinceDialog))
			mProvinceDialog.show();
	}

	@Click protected void ll_choose_city() {
		if (isEmpty(mChinaProvinceIdBean)) {
			Snackbar("城市信息返回错误,请重新进入该页面");
			return;
		}
		// mCityDataBean is set only by the province listener, so a province has to be picked
		// first.
		if (isEmpty(mCityDataBean)) {
			Snackbar("请先选择省份");
			return;
		}
		List<ChinaProvinceIdBean.DataBean.CitiesBean> cities = mCityDataBean.getCities();
		//设置滚动器
		if (cities.size() > 5) {
			mCityDialog.setLoop(true);
		} else {
			mCityDialog.setLoop(false);
		}
		// Items are set again on every open because the province may have changed since the last
		// one.
		mCityDialog.setItems(cities).show();
	}

	//选择区
	@Click protected void ll_choose_district() {
		if (isEmpty(mChinaProvinceIdBean)) {
			Snackbar("城市信息返回错误,请重新进入该页面");
			return;
		}
		// Null until a city is chosen, and set back to null by a province change.
		if (isEmpty(mDistrictDataBean)) {
			Snackbar("请先选择城市");
			return;
		}
		//设置滚动器
		if (mDistrictDataBean.size() > 5) {
			mDistrictDialog.setLoop(true);
		} else {
			mDistrictDialog.setLoop(false);
		}
		mDistrictDialog.setItems(mDistrictDataBean).show();
	}

	@Click protected void tv_continue() {
		// Runs the ID and phone validators first and stops if either fails.
		if (!EditTextValidUtils.getValidUtils(et_sin, et_phone_number))
			return;
		if (isEmpty(mChinaProvinceIdBean)) {
			Snackbar("城市信息返回错误,请重新进入该页面");
			return;
		}

		String et_chinese_nameString = et_chinese_name.getText().toString().trim();
		String et_english_surString = et_english_sur.getText().toString().trim();
		String et_english_nameString = et_english_name.getText().toString().trim();
		String et_sinString = et_sin.getText().toString().trim();
		String et_phone_numberString = et_phone_number.getText().toString().trim();
		String et_company_nameString = et_company_name.getText().toString().trim();
		String et_company_addressString = et_company_address.getText().toString().trim();
		String et_postcodeString = et_postcode.getText().toString().trim();

		// The postcode is not among the required fields.
		if (isEmpty(et_chinese_nameString, et_english_surString, et_english_nameString, et_sinString,
				et_phone_numberString)) {
			toast("请将信息填写完整");
			return;
		}
		//不退休且单位信息有空、或单位地址验证不通过时，提示补全
		if (mRetired.equalsIgnoreCase("n") && (isEmpty (et_company_nameString, et_company_addressString,
				mEmployerProvince,mEmployerCity,mEmployerDistrict) ||
				!EditTextValidUtils.getValidUtils(et_company_address))) {
			// Reached only when the applicant is not retired and either some employer text or
			// region id is empty or the address fails its length check. An example is a province
			// and city chosen but no district.
			toast("请将单位信息填写完整");
			return;
		}
		// Text is saved only after validation passes, under the same keys that initViewData reads.
		Utility.storePref("et_chinese_name", et_chinese_nameString);
		Utility.storePref("et_english_sur", et_english_surString);
		Utility.storePref("et_english_name", et_english_nameString);
		Utility.storePref("et_id_china", et_sinString);
		Utility.storePref("et_phone_number", et_phone_numberString);
		Utility.storePref("et_company_name", et_company_nameString);
		Utility.storePref("et_company_address", et_company_addressString);
		Utility.storePref("et_postcode_china", et_postcodeString);

		// The family, marital, ind and prof entries are the integer positions chosen above. The
		// region entries are id strings, and they are "" when not chosen.
		mParamMap.put("country","CN");
		mParamMap.put("name",et_chinese_nameString);//姓名
		mParamMap.put("ln",et_english_surString);//英文姓
		mParamMap.put("fn",et_english_nameString);//英文名
		mParamMap.put("id",et_sinString);//身份证号
		mParamMap.put("cellPhone",et_phone_numberString);//手机号
		mParamMap.put("registeredType",mAccountCurrentType);//普通账户/RSP/TFSA
		mParamMap.put("family",mFamilyNumber);//家庭人口
		mParamMap.put("marital",mMarital);//婚姻状况
		mParamMap.put("retired",mRetired);//是否退休
		mParamMap.put("ind",mInd);//职业
		mParamMap.put("prof",mProf);//岗位
		mParamMap.put("employer",et_company_nameString);//公司名字
		mParamMap.put("employerStreet",et_company_addressString); //单位地址
		mParamMap.put("employerProvince",mEmployerProvince);//省
		mParamMap.put("employerCity",mEmployerCity);//市
		mParamMap.put("employerProvince",mEmployerProvince);
		mParamMap.put("employerDistrict",mEmployerDistrict);//区
		mParamMap.put("currency",mCurrency);

		// Passes the filled map to the second step of the application.
		UiHelper.startOpenChinaAccountActivity2(mActivity, mParamMap);
	}
}
