/*
 * Collects the first page of a Canadian account application: names, SIN, phone, account type,
 * currency, marital status, family size, retirement, industry, employment type and employer
 * address. When the screen is built, earlier answers are read back from preferences. A province
 * list for country "CA" is fetched so a province name can be turned into an id, and that response
 * also triggers a dialog listing any stored server error messages. Tab and dialog listeners keep
 * the chosen codes in fields. tv_continue checks the input, writes it back to preferences, fills
 * the parameter map and opens the second step.
 */
package com.peltatia.whale.ui.activity.open_account.canada;

import android.view.View;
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
import com.peltatia.whale.bean.CanadaProvinceIdBean;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.dialog.DialogHelper;
import com.peltatia.whale.dialog.SweetAlertDialogHelp;
import com.peltatia.whale.retrofit.BaseHttpCallBack;
import com.peltatia.whale.retrofit.INetService.IHttpUrlService;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.activity.BaseActivity;
import com.peltatia.whale.ui.activity.open_account.EditTextValidUtils;
import com.peltatia.whale.utils.EditUtils;
import com.peltatia.whale.utils.ImageDotUtils;
import com.peltatia.whale.widget.SegmentedControl2;
import com.peltatia.whale.widget.SegmentedControl3;
import com.peltatia.whale.widget.SegmentedControl4;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

/**
 * 加拿大开户第一步：填写个人及单位资料
 */

@EActivity(R.layout.activity_open_canada1)
public class OpenCanadaAccountActivity1 extends BaseActivity {
    // 账号类型
    private final String ACCOUNT_NORMAL = "";
    /**
     * Account type codes sent as registeredType; the normal account sends the empty string held in
     * ACCOUNT_NORMAL.
     */
    private final String ACCOUNT_RSP = "RSP";
    private final String ACCOUNT_TFSA = "TFSA";
    //当前账号类型
    private String mAccountCurrentType = ACCOUNT_NORMAL;
    // 婚姻状况
    private int mMarital;
    // 家庭成员数
    private int mFamilyNumber;
    //是否已退休
    private String mRetired = "n";
    //从事行业ind
    private int mInd;
    //职业类型(受雇/自主创业)
    private int mProf;
    //单位所在省份id
    private String mEmployerProvince = "";
    //货币类型
    private String mCurrency = "USD";

    //加拿大省份信息
    private CanadaProvinceIdBean mCanadaProvinceIdBean;
    /**
     * Request parameters gathered on this page and handed to the second step; filled from
     * getParamMap in OtherOperates and again in tv_continue if it is empty.
     */
    private HashMap<String, Object> mParamMap;
    /**
     * Stays true until the province list has loaded, and meanwhile stops the profession tab from
     * scrolling the page down.
     */
    private boolean mIsFirstEnter = true;


    // 中文名
    @ViewById
    EditText et_chinese_name;
    // 姓(拼音)
    @ViewById
    EditText et_english_sur;
    // 名(拼音)
    @ViewById
    EditText et_english_name;
    // SIN
    @ViewById
    FormEditText et_sin;
    // 手机
    @ViewById
    FormEditText et_phone_number;

    //单位名称
    @ViewById
    EditText et_company_name;
    //单位地址
    @ViewById
    FormEditText et_company_address;
    //单位所在城市
    @ViewById
    EditText et_company_city;
    //邮编
    @ViewById
    EditText et_postcode;

    // 下一步
    @ViewById
    TextView tv_continue;


    // 开户是normal账户，RSP，TFSA
    @ViewById
    SegmentedControl3 sc_account_type;
    //货币类型
    @ViewById
    SegmentedControl2 sc_money_type;
    // 开户者婚姻状况
    @ViewById
    SegmentedControl4 sc_family;
    // 开户者家庭成员数
    @ViewById
    TextView tv_family_number;


    // 开户人职业 是否退休
    @ViewById
    SegmentedControl2 sc_profession;
    // 开户人职业信息
    @ViewById
    LinearLayout ll_profession_info;
    @ViewById
    TextView tv_profession;

    // 开户人职业类型雇佣或者自我创业
    @ViewById
    SegmentedControl2 sc_profession_type;
    //单位所在省份
    @ViewById
    TextView tv_province;

    @ViewById
    LinearLayout ll_money_type;

    @ViewById
    ScrollView sl_main_content;
    @ViewById
    View view_line1;
    @ViewById
    View view_line2;

    @ViewById
    ImageView dot1;
    @ViewById
    ImageView dot2;
    @ViewById
    ImageView dot3;
    @ViewById
    ImageView dot4;
    /**
     * Four progress dots; initDot marks this page as progress 0.
     */
    private ImageView[] dots;
    /**
     * Tab indexes mirrored from the listeners so tv_continue can persist them and initLastTabInfo
     * can restore them; profession defaults to 1, the retired tab.
     */
    private int sc_account_type_position = 0;
    private int sc_money_type_position = 0;
    private int sc_family_position = 0;
    private int sc_profession_position = 1;
    private int sc_profession_type_position = 1;

    @Override
    protected String setToolBarTitle() {
        return "填写资料";
    }

    @Override
    protected boolean isSetToolBarIcon() {
        return false;
    }

    @Override
    protected void initViewData() {
        initDot(0);
        requestProvinceId();
        // The SIN and postcode use the keys et_id_canada and et_postcode_canada, the same keys
        // tv_continue writes.
        String et_chinese_nameString = Utility.getPref("et_chinese_name");
        String et_english_surString = Utility.getPref("et_english_sur");
        String et_english_nameString = Utility.getPref("et_english_name");
        String et_sinString = Utility.getPref("et_id_canada");
        String et_phone_numberString = Utility.getPref("et_phone_number");

        String et_company_nameString = Utility.getPref("et_company_name");
        String et_company_addressString = Utility.getPref("et_company_address");
        String et_company_cityString = Utility.getPref("et_company_city");
        String et_postcodeString = Utility.getPref("et_postcode_canada");


        et_chinese_name.setText(et_chinese_nameString);
        et_english_sur.setText(et_english_surString);
        et_english_name.setText(et_english_nameString);
        et_sin.setText(et_sinString);
        et_phone_number.setText(et_phone_numberString);

        et_company_name.setText(et_company_nameString);
        et_company_address.setText(et_company_addressString);
        et_company_city.setText(et_company_cityString);
        et_postcode.setText(et_postcodeString);

        sc_account_type.setTitles("普通账户", "RSP", "TFSA");

        sc_money_type.setTitles("USD美元", "CAD加币");

        sc_family.setTitles("未婚", "已婚", "离异", "丧偶");
        sc_profession.setTitles("未退休", "退休");

        sc_profession_type.setTitles("受雇", "自主创业");

        EditUtils.cursorFollow(et_chinese_name);

        //  职业以及公司地址
        ((TextView) view_line1.findViewById(R.id.tv_content)).setText("职业");
        ((TextView) view_line2.findViewById(R.id.tv_content)).setText("单位地址");
    }

    private void initDot(int Progress) {
        dots = new ImageView[]{dot1, dot2, dot3, dot4};
        ImageDotUtils.SetDotRight(dots, Progress);
    }

    private void requestProvinceId() {
        // Province ids are needed before continuing, because the employer province is sent as an
        // id while the user picks it by name.
        Observable<CanadaProvinceIdBean> ProvinceId = getAPIService(IHttpUrlService.class).getCanadaProvinceId("CA");
        initObservable(ProvinceId).subscribe(new BaseHttpCallBack<CanadaProvinceIdBean>(mActivity) {
            @Override
            public void onSuccess(CanadaProvinceIdBean canadaProvinceIdBean) {
                mCanadaProvinceIdBean = canadaProvinceIdBean;
                // From now on, switching to not retired scrolls to the employer section.
                mIsFirstEnter = false;
                String mEmployerProvinceString = Utility.getPref("mEmployerProvinceString");
                // The stored value is the province label, so its id is found again by matching it
                // against each returned name; if nothing matches, for example the stored label is
                // the 未选择 placeholder, mEmployerProvince stays empty.
                if (!isEmpty(mEmployerProvinceString)) {
                    tv_province.setText(mEmployerProvinceString);
                    List<CanadaProvinceIdBean.DataBean> datas = mCanadaProvinceIdBean.getData();
                    for (CanadaProvinceIdBean.DataBean data : datas) {
                        if (mEmployerProvinceString.equals(data.getName())) {
                            mEmployerProvince = data.getId() + "";
                        }
                    }
                } else {
                    tv_province.setText("未选择");
                }

                //返回errorDatas
                HashMap<String, String> errorHashMap = Model.model().accountData.mErrorHashMap;
                // Server errors from a previous submission are shown once the list arrives; each
                // value gets its own line, so errors "a" and "b" become "a\nb\n", under the stored
                // notes or a default prompt.
                if (!isEmpty(errorHashMap) && errorHashMap.size() > 0) {
                    Iterator<Map.Entry<String, String>> iterator = errorHashMap.entrySet().iterator();
                    StringBuffer sb = new StringBuffer();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String val = entry.getValue();
                        sb.append(val + "\n");
                    }
                    SweetAlertDialogHelp.showErrorDialog(mActivity, isEmpty(Model.model().accountData.notes) ? "请修改并重新提交资料" : Model.model().accountData.notes,
                            sb.toString(), "知道了", null);
                }

            }
        });
    }

    @Override
    protected void initListener() {
        // 初始化sin
        et_sin.addValidator(new Validator("请输入正确的SIN号") {
            @Override
            public boolean isValid(EditText et) {
                String sinNumber = et.getText().toString().trim();
                // Only the length is checked: exactly 9 characters after trimming, so "123456789"
                // passes and "12345678" fails.
                return sinNumber.length() == 9;
            }
        });

        // 初始化手机号
        et_phone_number.addValidator(new Validator("请输入正确的手机号") {
            @Override
            public boolean isValid(EditText et) {
                String phoneString = et.getText().toString().trim();
                int length = phoneString.length();
                // Accepts 10 or 11 characters, e.g. "4165551234" (10) passes and a 9-character
                // number fails.
                return length == 10 || length == 11;
            }
        });

        // 初始化地址
        et_company_address.addValidator(new Validator("地址长度不能超过38个字") {
            @Override
            public boolean isValid(EditText et) {
                String address = et.getText().toString().trim();
                // Under 39 means at most 38 characters, matching the message.
                return address.length() < 39;
            }
        });


        // 监听开户类型
        sc_account_type.setOnTabClickListener(new SegmentedControl3.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Tab 0 is normal, 1 is RSP and 2 is TFSA, in the order of the titles set in
                // initViewData.
                switch (position) {
                    case 0:
                        // 普通账户
                        mAccountCurrentType = ACCOUNT_NORMAL;
                        // A normal account leaves the currency free, so the currency control is
                        // reset.
                        sc_money_type.reset();
                        break;
                    case 1:
                        //RSP
                        mAccountCurrentType = ACCOUNT_RSP;
                        // RSP locks the currency to CAD: mCurrency is set directly, the second
                        // currency tab is selected and disabled, and the control is switched off.
                        mCurrency = "CAD";
                        sc_money_type.onClick(sc_profession.findViewById(R.id.text2));
                        sc_money_type.setSelectedIndexDisabled(1);
                        sc_money_type.setEnableUse(false);
                        break;
                    case 2:
                        //TFSA
                        mAccountCurrentType = ACCOUNT_TFSA;
                        // TFSA gets the same CAD lock as RSP.
                        mCurrency = "CAD";
                        sc_money_type.onClick(sc_profession.findViewById(R.id.text2));
                        sc_money_type.setSelectedIndexDisabled(1);
                        sc_money_type.setEnableUse(false);
                        break;
                    default:
                        break;
                }
                sc_account_type_position = position;
            }
        });

        // 监听婚姻状况
        sc_family.setOnTabClickListener(new SegmentedControl4.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // The marital code sent to the server is the tab index: 0 single, 1 married, 2
                // divorced, 3 widowed.
                mMarital = position;
                sc_family_position = position;
            }
        });
        // 监听职业状态
        sc_profession.setOnTabClickListener(new SegmentedControl2.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Not retired shows the employer section, and tv_continue then requires industry
                // and employer fields.
                if (position == 0) {
                    mRetired = "n";
                    ll_profession_info.setVisibility(View.VISIBLE);
                    if (!mIsFirstEnter) {
                        // The scroll is posted so it runs after the layout that the visibility
                        // change causes; without the post it could scroll to the old bottom.
                        sl_main_content.post(new Runnable() {
                            @Override
                            public void run() {
                                sl_main_content.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                } else if (position == 1) {
                    // Retired hides the employer section; its fields are still read and sent in
                    // tv_continue, just not validated.
                    ll_profession_info.setVisibility(View.GONE);
                    mRetired = "y";
                }
                sc_profession_position = position;
            }
        });
        // Starts on the retired tab, the same default used by sc_profession_position and
        // initLastTabInfo.
        sc_profession.onClick(sc_profession.findViewById(R.id.text2));
        //职业类型
        sc_profession_type.setOnTabClickListener(new SegmentedControl2.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                //0 雇佣 1自我创业
                mProf = position;
                sc_profession_type_position = position;
            }
        });
        //货币类型
        sc_money_type.setOnTabClickListener(new SegmentedControl2.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Tab 0 is USD and any other tab CAD.
                if (position == 0) {
                    //usd
                    mCurrency = "USD";
                } else {
                    mCurrency = "CAD";
                }
                sc_money_type_position = position;
            }
        });

    }

    @Override
    protected void OtherOperates() {
        // Builds the parameter map first, then restores the saved tab states.
        mParamMap = getParamMap();
        initLastTabInfo();
    }

    private void initLastTabInfo() {
        // The saved currency tab is restored only for a normal account; for RSP or TFSA the
        // account-type tab already fixes CAD. A value of -1 means no currency tab was ever saved.
        int sc_account_type_positionTemp = Utility.getPref("sc_account_type_position", 0);
        sc_account_type.initLastInfo(sc_account_type_positionTemp);
        if (sc_account_type_positionTemp == 0) {
            int sc_money_type_position = Utility.getPref("sc_money_type_position", -1);
            if (sc_money_type_position != -1) {
                sc_money_type.initLastInfo(sc_money_type_position);
            }

        }
        // The placeholder text also marks "not chosen": tv_continue compares against this exact
        // string, so the two must stay identical.
        mFamilyNumber = Utility.getPref("mFamilyNumber", 0);
        String mFamilyNumberString = Utility.getPref("mFamilyString");
        if (!isEmpty(mFamilyNumberString)) {
            tv_family_number.setText(mFamilyNumberString);
        } else {
            tv_family_number.setText("家庭成员个数(不包括申请人)");
        }
        int sc_family_positionTemp = Utility.getPref("sc_family_position", 0);
        sc_family.initLastInfo(sc_family_positionTemp);

        // Defaults to 1, retired, when nothing is saved.
        int sc_professionTemp = Utility.getPref("sc_profession_position", 1);
        sc_profession.initLastInfo(sc_professionTemp);

        // As with family size, 从事行业选择 is the unselected marker that tv_continue checks.
        mInd = Utility.getPref("mIndNumber", 0);
        String mIndString = Utility.getPref("mIndString");
        if (!isEmpty(mIndString)) {
            tv_profession.setText(mIndString);
        } else {
            tv_profession.setText("从事行业选择");
        }
        int sc_profession_type_positionTemp = Utility.getPref("sc_profession_type_position", 0);
        sc_profession_type.initLastInfo(sc_profession_type_positionTemp);
    }

    @Click
    protected void ll_family_number() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1);
        arrayAdapter.add("家庭成员个数 -0");
        arrayAdapter.add("家庭成员个数 -1");
        arrayAdapter.add("家庭成员个数 -2");
        arrayAdapter.add("家庭成员个数 -3");
        arrayAdapter.add("家庭成员个数 -4");
        arrayAdapter.add("家庭成员个数 -5");
        arrayAdapter.add("家庭成员个数 -6");
        arrayAdapter.add("取消");
        DialogHelper.showItemDialog(mActivity, "家庭成员个数(不包括申请人)", arrayAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 7 is 取消 and changes nothing; otherwise the index equals the member count,
                // e.g. tapping "家庭成员个数 -3" gives position 3 and mFamilyNumber 3.
                if (position != 7) {
                    mFamilyNumber = position;
                    String s = ((TextView) view).getText().toString();
                    tv_family_number.setText(s);
                }


            }
        });
    }

    @Click
    protected void ll_profession() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1);
        arrayAdapter.add("金融/银行/保险");
        arrayAdapter.add("政府/事业机构");
        arrayAdapter.add("广告公关/媒体/艺术文化");
        arrayAdapter.add("销售/贸易");
        arrayAdapter.add("计算机/互联网/通信/电子技术");
        arrayAdapter.add("生产制造/物流运输");
        arrayAdapter.add("医药/化工");
        arrayAdapter.add("建筑/房地产");
        arrayAdapter.add("教育/法律");
        arrayAdapter.add("餐饮/娱乐/美容");
        arrayAdapter.add("取消");
        DialogHelper.showItemDialog(mActivity, "从事行业选择", arrayAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 10 is 取消; mInd is 0–9 in the order listed, e.g. 销售/贸易 gives 3.
                if (position != 10) {
                    mInd = position;
                    String s = ((TextView) view).getText().toString();
                    tv_profession.setText(s);
                }


            }
        });
    }

    @Click
    protected void ll_province() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1);
        arrayAdapter.add("Ontario");
        arrayAdapter.add("British Columbia");
        arrayAdapter.add("Quebec");
        arrayAdapter.add("Alberta");
        arrayAdapter.add("Nova Scotia");
        arrayAdapter.add("Manitoba");
        arrayAdapter.add("Prince Edward Island");
        arrayAdapter.add("Saskatchewan");
        arrayAdapter.add("New Brunswick");
        arrayAdapter.add("Newfoundland and Labrador");
        arrayAdapter.add("Northwest Territories");
        arrayAdapter.add("Nunavut");
        arrayAdapter.add("Yukon");
        arrayAdapter.add("取消");
        DialogHelper.showItemDialog(mActivity, "单位所在省", arrayAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores 取消 at index 13 and any tap before the province list has loaded, since no
                // id could be found yet.
                if (position != 13 && !isEmpty(mCanadaProvinceIdBean)) {
                    String s = ((TextView) view).getText().toString();
                    tv_province.setText(s);
                    List<CanadaProvinceIdBean.DataBean> datas = mCanadaProvinceIdBean.getData();
                    // No break, so the last matching name wins; if the label matches no returned
                    // name, mEmployerProvince keeps its previous value while the label still
                    // changes.
                    for (CanadaProvinceIdBean.DataBean data : datas) {
                        if (s.equals(data.getName())) {
                            mEmployerProvince = data.getId() + "";
                        }
                    }

                }
            }
        });
    }

    @Click
    protected void tv_continue() {
        // Checks run in order and stop at the first failure: SIN and phone validators, loaded
        // province list, family size, industry when not retired, personal fields, then employer
        // fields.
        if (!EditTextValidUtils.getValidUtils(et_sin, et_phone_number)) {
            return;
        }
        // Without the province list the employer province id cannot be resolved, so the user is
        // asked to re-enter the page.
        if (isEmpty(mCanadaProvinceIdBean)) {
            Snackbar("城市信息返回错误,请重新进入该页面");
            return;
        }
        String tv_family_numberString = tv_family_number.getText().toString().trim();
        if ("家庭成员个数(不包括申请人)".equals(tv_family_numberString)) {
            toast("请将信息填写完整");
            return;
        }
        String tv_professionString = tv_profession.getText().toString().trim();
        // Industry is only required when mRetired is n.
        if (mRetired.equalsIgnoreCase("n") && "从事行业选择".equals(tv_professionString)) {
            toast("请将信息填写完整");
            return;
        }
        //姓名
        String et_chinese_nameString = et_chinese_name.getText().toString().trim();
        String et_english_surString = et_english_sur.getText().toString().trim();
        String et_english_nameString = et_english_name.getText().toString().trim();
        String et_sinString = et_sin.getText().toString().trim();
        String et_phone_numberString = et_phone_number.getText().toString().trim();

        String et_company_nameString = et_company_name.getText().toString().trim();
        String et_company_addressString = et_company_address.getText().toString().trim();
        String et_company_cityString = et_company_city.getText().toString().trim();
        String et_postcodeString = et_postcode.getText().toString().trim();

        if (isEmpty(et_chinese_nameString, et_english_surString, et_english_nameString, et_sinString, et_phone_numberString)) {
            toast("请将信息填写完整");

        } else if (mRetired.equalsIgnoreCase("n") && (isEmpty(et_company_nameString, et_company_addressString, et_company_cityString, mEmployerProvince, et_postcodeString)
                || !EditTextValidUtils.getValidUtils(et_company_address))) {
            toast("请将单位信息填写完整");
        } else if (mRetired.equalsIgnoreCase("n") && isEmpty(et_postcodeString)) {
            toast("请填写邮编");
        } else {
            //开始存储数据
            Utility.storePref("et_chinese_name", et_chinese_nameString);
            Utility.storePref("et_english_sur", et_english_surString);
            Utility.storePref("et_english_name", et_english_nameString);
            Utility.storePref("et_id_canada", et_sinString);
            Utility.storePref("et_phone_number", et_phone_numberString);
            Utility.storePref("et_company_name", et_company_nameString);
            Utility.storePref("et_company_address", et_company_addressString);
            Utility.storePref("et_company_city", et_company_cityString);
            Utility.storePref("et_postcode_canada", et_postcodeString);

            // Tab indexes are stored so initLastTabInfo can restore them; the currency index is
            // read back only when the account type index is 0.
            Utility.storePref("sc_account_type_position", sc_account_type_position);
            Utility.storePref("sc_money_type_position", sc_money_type_position);

            Utility.storePref("mFamilyNumber", mFamilyNumber);
            Utility.storePref("mFamilyString", tv_family_number.getText().toString());
            Utility.storePref("sc_family_position", sc_family_position);
            Utility.storePref("sc_profession_position", sc_profession_position);

            Utility.storePref("mIndNumber", mInd);
            Utility.storePref("mIndString", tv_profession.getText().toString());
            Utility.storePref("sc_profession_type_position", sc_profession_type_position);
            // The province label is stored rather than the id; requestProvinceId turns it back
            // into an id on the next visit.
            Utility.storePref("mEmployerProvinceString", tv_province.getText().toString());

            // Rebuilds the map if it was empty, so the puts below always have a target.
            if (isEmpty(mParamMap)) {
                mParamMap = getParamMap();
            }

            // Keys are the server's field names; family, marital, ind and prof are the integer
            // indexes chosen above, and retired is "y" or "n".
            mParamMap.put("country", "CA");
            mParamMap.put("name", et_chinese_nameString);
            mParamMap.put("ln", et_english_surString);
            mParamMap.put("fn", et_english_nameString);
            mParamMap.put("id", et_sinString);
            mParamMap.put("cellPhone", et_phone_numberString);

            // Normal accounts send an empty registeredType, RSP and TFSA send their names.
            mParamMap.put("registeredType", mAccountCurrentType);

            mParamMap.put("family", mFamilyNumber);
            mParamMap.put("marital", mMarital);
            mParamMap.put("retired", mRetired);
            mParamMap.put("ind", mInd);
            mParamMap.put("prof", mProf);

            mParamMap.put("employer", et_company_nameString);
            mParamMap.put("employerStreet", et_company_addressString);
            mParamMap.put("employerCity", et_company_cityString);
            // The province id as a string, or empty when none was resolved, which is only allowed
            // for retired applicants.
            mParamMap.put("employerProvince", mEmployerProvince);
            mParamMap.put("employerPostalCode", et_postcodeString);

            mParamMap.put("currency", mCurrency);

            // The filled map goes to the second step, which continues the same application.
            UiHelper.startOpenCanadaAccountActivity2(mActivity, mParamMap);
        }

    }
}
