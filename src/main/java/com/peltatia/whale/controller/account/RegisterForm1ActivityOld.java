/*
 * Collects the first page of a registration form (name, pinyin names, ID number, phone, household
 * size, marital and retirement status, and employer details) and stores every answer in the shared
 * Model.model() singleton as it is entered. Text watchers, popup menus and segmented controls
 * write straight into Model, so the views and Model stay in step without a separate save step.
 * Province, city and district menus are chained: each level is built from
 * Model.model().provinceData using the label text of the level above, and choosing a higher level
 * clears the lower ones. onResume refills the views from Model and outlines any fields named in
 * the stored error object, and the continue button validates Model before opening the second form.
 */
package com.peltatia.whale.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.widget.SegmentedControl2;
import com.peltatia.whale.widget.SegmentedControl4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;

public class RegisterForm1ActivityOld extends OldBaseActivity {
    // segmented 1
    private SegmentedControl4 segmentedControl1;

    // segmented 2
    private SegmentedControl2 segmentedControl2;

    // segmented 3
    private SegmentedControl2 segmentedControl3;

    private EditText name;

    private EditText familyName;

    private EditText givenName;

    private EditText identity;

    private EditText phone;

    private EditText employer;

    private EditText employerStreet;

    // dropdown 1
    private TextView family;

    private View dropdown1;

    // dropdown 2
    private TextView ind;

    private View dropdown2;

    // dropdown 3
    private TextView employerProvince;

    private View dropdown3;

    // dropdown 4
    private TextView employerCity;

    private View dropdown4;

    // dropdown 5
    private TextView employerDistrict;

    private View dropdown5;

    /**
     * Hidden unless onResume found at least one error key; then it shows the combined error text.
     */
    private TextView errorLabel;

    /**
     * The four progress dots; setRegistrationProgress paints exactly one of them red.
     */
    private ImageView dot1;

    private ImageView dot2;

    private ImageView dot3;

    private ImageView dot4;

    /**
     * Container of the employment fields, hidden with GONE while the applicant is marked retired.
     */
    private View employtab;

    /**
     * Option lists by index: 0 household sizes, 1 industries, 2 provinces, 3 cities of the chosen
     * province, 4 districts of the chosen city. Entries 3 and 4 start empty and are rebuilt each
     * time their dropdown opens. onResume and setRetiredState turn the stored family and ind
     * indices back into labels through lists 0 and 1.
     */
    private ArrayList<ArrayList<String>> answerArray;


    /**
     * Binds every view, sets its labels and hints, and installs listeners. Nothing is read from
     * Model here except the province names; refilling fields from Model is left to onResume, which
     * runs after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form_1);

        TextView navTitle = (TextView) findViewById(R.id.nav);
        navTitle.setText("填写资料");

        dot1 = (ImageView) findViewById(R.id.dot1);
        dot2 = (ImageView) findViewById(R.id.dot2);
        dot3 = (ImageView) findViewById(R.id.dot3);
        dot4 = (ImageView) findViewById(R.id.dot4);
        // Index 0 marks this as the first of the four registration steps.
        setRegistrationProgress(0);

        // The province list is copied once from the keys of provinceData; its order is whatever
        // that map's key iteration gives.
        ArrayList<String> provinceNames = new ArrayList<String>();
        for (String provinceName : Model.model().provinceData.keySet()) {
            provinceNames.add(provinceName);
        }

        answerArray = new ArrayList<ArrayList<String>>();
        answerArray.add(new ArrayList<String>(Arrays.asList("家庭成员个数-0", "家庭成员个数-1", "家庭成员个数-2", "家庭成员个数-3", "家庭成员个数-4", "家庭成员个数-5", "家庭成员个数-6")));
        answerArray.add(new ArrayList<String>(Arrays.asList("金融/银行/保险", "政府/事业机构", "广告公关/媒体/艺术文化", "销售/贸易",
                "计算机/互联网/通信/电子技术", "生产制造/物流运输", "医药/化工", "建筑/房地产", "教育/法律", "餐饮/娱乐/美容", "其他")));
        answerArray.add(provinceNames);
        answerArray.add(new ArrayList<String>());
        answerArray.add(new ArrayList<String>());

        errorLabel = (TextView) findViewById(R.id.error);

        employtab = findViewById(R.id.employtab);

        View viewName = findViewById(R.id.name);
        TextView textViewName = (TextView) viewName.findViewById(R.id.text1);
        textViewName.setText("真实姓名");
        name = (EditText) viewName.findViewById(R.id.edit1);
        name.setHint("请输入姓名");
        Utility.setEditTextDismissKeyboard(name, this);

        View viewFamilyName = findViewById(R.id.familyName);
        TextView textViewFamilyName = (TextView) viewFamilyName.findViewById(R.id.text1);
        textViewFamilyName.setText("姓的拼音");
        familyName = (EditText) viewFamilyName.findViewById(R.id.edit1);
        familyName.setHint("例如:zhang");
        Utility.setEditTextDismissKeyboard(familyName, this);

        View viewGivenName = findViewById(R.id.givenName);
        TextView textViewGivenName = (TextView) viewGivenName.findViewById(R.id.text1);
        textViewGivenName.setText("名的拼音");
        givenName = (EditText) viewGivenName.findViewById(R.id.edit1);
        givenName.setHint("例如:xiaoming");
        Utility.setEditTextDismissKeyboard(givenName, this);

        View viewIdentity = findViewById(R.id.identity);
        TextView textViewIdentity = (TextView) viewIdentity.findViewById(R.id.text1);
        textViewIdentity.setText("身份证");
        identity = (EditText) viewIdentity.findViewById(R.id.edit1);
        identity.setHint("请输入身份证号码");
        Utility.setEditTextDismissKeyboard(identity, this);

        View viewPhone = findViewById(R.id.phone);
        TextView textViewPhone= (TextView) viewPhone.findViewById(R.id.text1);
        textViewPhone.setText("手机号码");
        phone = (EditText) viewPhone.findViewById(R.id.edit1);
        phone.setHint("请输入手机号码");
        Utility.setEditTextDismissKeyboard(phone, this);

        View viewEmployer = findViewById(R.id.employer);
        TextView textViewEmployer= (TextView) viewEmployer.findViewById(R.id.text1);
        textViewEmployer.setText("单位名称");
        employer = (EditText) viewEmployer.findViewById(R.id.edit1);
        employer.setHint("请输入工作单位名称");
        Utility.setEditTextDismissKeyboard(employer, this);

        View viewEmployerStreet = findViewById(R.id.employerStreet);
        TextView textViewEmployerStreet= (TextView) viewEmployerStreet.findViewById(R.id.text1);
        textViewEmployerStreet.setText("单位地址");
        employerStreet = (EditText) viewEmployerStreet.findViewById(R.id.edit1);
        employerStreet.setHint("请输入工作单位地址");
        Utility.setEditTextDismissKeyboard(employerStreet, this);

        // Each watcher copies the whole field into Model on every edit, so the continue button and
        // later screens read Model rather than the views. The watchers also fire when onResume or
        // setRetiredState calls setText, which simply writes the same value back.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Model.model().name = name.getText().toString();
            }
        });

        familyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Model.model().ln = familyName.getText().toString();
            }
        });

        givenName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Model.model().fn = givenName.getText().toString();
            }
        });

        identity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Model.model().cid = identity.getText().toString();
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Model.model().phone = phone.getText().toString();
            }
        });

        employer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Model.model().employer = employer.getText().toString();
            }
        });

        employerStreet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Model.model().employerStreet = employerStreet.getText().toString();
            }
        });

        dropdown1 = findViewById(R.id.dropdown1);
        family = (TextView) dropdown1.findViewById(R.id.text1);
        family.setText("家庭成员个数(不包括申请人)");
        // The household-size menu comes from a menu resource. getSelectedAnswer turns the chosen
        // item into an index, and onResume later looks that index up in answerArray.get(0), so the
        // resource's items must be in the same order as that list.
        dropdown1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(RegisterForm1ActivityOld.this, dropdown1);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        family.setText(item.getTitle());
                        // Stores an index, not the title; a value below zero means nothing has
                        // been chosen, which the continue button rejects.
                        Model.model().family = getSelectedAnswer(item);
                        return true;
                    }
                });
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.registration_choice1, popup.getMenu());
                popup.show();
            }
        });

        dropdown2 = findViewById(R.id.dropdown2);
        ind = (TextView) dropdown2.findViewById(R.id.text1);
        ind.setText("从事行业选择");
        // Works like the household-size menu, but the index is looked up in answerArray.get(1),
        // the eleven-entry industry list, and it is only required while the applicant is not
        // retired.
        dropdown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(RegisterForm1ActivityOld.this, dropdown2);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        ind.setText(item.getTitle());
                        Model.model().ind = getSelectedAnswer(item);
                        return true;
                    }
                });
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.registration_choice2, popup.getMenu());
                popup.show();
            }
        });

        dropdown3 = findViewById(R.id.dropdown3);
        employerProvince = (TextView) dropdown3.findViewById(R.id.text1);
        employerProvince.setText("单位所在省");
        dropdown3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a new province invalidates the city and district, so they and their
                // labels go back to placeholders before the menu opens.
                employerCity.setText("单位所在市");
                employerDistrict.setText("单位所在区");
                Model.model().employerCity = "";
                Model.model().employerDistrict = "";

                PopupMenu popup = new PopupMenu(RegisterForm1ActivityOld.this, dropdown3);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // The label and Model both take the menu title; the city menu later uses
                        // this label text as the key into provinceData.
                        employerProvince.setText(item.getTitle());
                        Model.model().employerProvince = item.getTitle().toString();

                        // Recomputes the district dropdown, which stays invisible here because the
                        // city label was just reset to its placeholder.
                        setDistrictVisibility();

                        return true;
                    }
                });

                // Item ids and order equal the list index, but the click handler reads the title,
                // so the id is not used to find the choice.
                for (int i = 0; i < answerArray.get(2).size(); i++) {
                    popup.getMenu().add(1, i, i, answerArray.get(2).get(i));
                }
                popup.show();
            }
        });


        dropdown4 = findViewById(R.id.dropdown4);
        employerCity = (TextView) dropdown4.findViewById(R.id.text1);
        employerCity.setText("单位所在市");
        dropdown4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label itself serves as the state: while it still shows the province
                // placeholder, no province has been chosen and the city list cannot be built.
                if (employerProvince.getText().toString().equals("单位所在省")) {
                    Utility.showToast(RegisterForm1ActivityOld.this, "请先选择省");
                    return;
                }

                // A new city choice invalidates any district, so it is cleared before the menu
                // opens. If the menu is dismissed, it stays cleared.
                employerDistrict.setText("单位所在区");
                Model.model().employerDistrict = "";

                ArrayList<String> cityNames = new ArrayList<String>();
                // provinceData maps a province name to a map of city name to district list; the
                // keys of the inner map become the city choices.
                for (String cityName : Model.model().provinceData.get(employerProvince.getText().toString()).keySet()) {
                    cityNames.add(cityName);
                }
                answerArray.set(3, cityNames);

                PopupMenu popup = new PopupMenu(RegisterForm1ActivityOld.this, dropdown4);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        employerCity.setText(item.getTitle());
                        Model.model().employerCity = item.getTitle().toString();

                        setDistrictVisibility();

                        return true;
                    }
                });

                for (int i = 0; i < answerArray.get(3).size(); i++) {
                    popup.getMenu().add(2, i, i, answerArray.get(3).get(i));
                }
                popup.show();
            }
        });

        dropdown5 = findViewById(R.id.dropdown5);
        employerDistrict = (TextView) dropdown5.findViewById(R.id.text1);
        employerDistrict.setText("单位所在区");
        dropdown5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the city dropdown, one level down: a district needs a chosen city.
                if (employerCity.getText().toString().equals("单位所在市")) {
                    Utility.showToast(RegisterForm1ActivityOld.this, "请先选择市");
                    return;
                }

                ArrayList<String> districtNames = new ArrayList<String>();
                // Looks up the district list with the two label texts, so they must match the
                // provinceData keys exactly.
                for (String districtName : Model.model().provinceData.get(employerProvince.getText().toString()).get(employerCity.getText().toString())) {
                    districtNames.add(districtName);
                }
                answerArray.set(4, districtNames);

                PopupMenu popup = new PopupMenu(RegisterForm1ActivityOld.this, dropdown5);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        employerDistrict.setText(item.getTitle());
                        Model.model().employerDistrict = item.getTitle().toString();

                        setDistrictVisibility();

                        return true;
                    }
                });

                for (int i = 0; i < answerArray.get(4).size(); i++) {
                    popup.getMenu().add(3, i, i, answerArray.get(4).get(i));
                }
                popup.show();
            }
        });

        // The marital status is stored as the tab position, 0 to 3 in the order of the four
        // titles.
        segmentedControl1 = (SegmentedControl4) findViewById(R.id.segmentedControl1);
        segmentedControl1.setTitles("未婚", "已婚", "离异", "丧偶");
        segmentedControl1.setOnTabClickListener(new SegmentedControl4.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                Model.model().marital = position;
            }
        });

        segmentedControl2 = (SegmentedControl2) findViewById(R.id.segmentedControl2);
        segmentedControl2.setTitles("未退休", "退休");
        // Both tabs share the same handler: it copies the control's selectedIndex into
        // Model.retired at click time, and setRetiredState then shows or hides the employment
        // section to match.
        segmentedControl2.listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.model().retired = segmentedControl2.selectedIndex;
                setRetiredState();
            }
        };
        segmentedControl2.listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.model().retired = segmentedControl2.selectedIndex;
                setRetiredState();
            }
        };

        segmentedControl3 = (SegmentedControl2) findViewById(R.id.segmentedControl3);
        segmentedControl3.setTitles("受雇", "自行创业");
        // Employment type is stored as the selected index: 0 for the first title, 1 for the
        // second.
        segmentedControl3.listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.model().prof = segmentedControl3.selectedIndex;
            }
        };
        segmentedControl3.listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.model().prof = segmentedControl3.selectedIndex;
            }
        };

        View next = findViewById(R.id.next);
        ((TextView)next).setText("继续");
        // Validates in order: required personal fields, phone format, ID format, employment fields
        // when not retired, then the district. The first failure shows a toast and stops, and the
        // next form opens only if every check passes.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check if all fields are present
                if (Model.model().name.equals("")
                        || Model.model().ln.equals("")
                        || Model.model().fn.equals("")
                        || Model.model().cid.equals("")
                        || Model.model().phone.equals("")
                        || Model.model().family < 0
                        ) {
                    Utility.showToast(RegisterForm1ActivityOld.this, "请填写所有信息");
                    return;
                }

                // Strips common phone punctuation before checking length. For example, "(010)
                // 1234-5678" becomes "01012345678", which has 11 digits and passes, while an input
                // that leaves 13 digits is rejected.
                String processedPhone = Model.model().phone;
                processedPhone = processedPhone.replace("+", "");
                processedPhone = processedPhone.replace("-", "");
                processedPhone = processedPhone.replace("(", "");
                processedPhone = processedPhone.replace(")", "");
                processedPhone = processedPhone.replace(" ", "");
                if (processedPhone.length() < 10 || processedPhone.length() > 12 || !TextUtils.isDigitsOnly(processedPhone)) {
                    Utility.showToast(RegisterForm1ActivityOld.this, "手机号码格式不正确");
                    return;
                }

                // A letter X in the ID is replaced by the digit 1 before the check, so an
                // 18-character ID ending in X counts as all digits. Only lengths 15 and 18 are
                // accepted.
                String processedCid = Model.model().cid;
                processedCid = processedCid.replace("X", "1");
                processedCid = processedCid.replace("x", "1");
                if ((processedCid.length() != 15 && processedCid.length() != 18) || !processedCid.matches("[0-9]+") || !TextUtils.isDigitsOnly(processedCid)) {
                    Utility.showToast(RegisterForm1ActivityOld.this, "身份证号码格式不正确");
                    return;
                }

                // A retired applicant skips every employment check, since setRetiredState has
                // already cleared those fields.
                if (Model.model().retired == 0) {
                    // not retired
                    if (Model.model().ind < 0
                            || Model.model().employer.equals("")
                            || Model.model().employerStreet.equals("")
                            || Model.model().employerProvince.equals("")
                            || Model.model().employerCity.equals("")
                            ) {
                        Utility.showToast(RegisterForm1ActivityOld.this, "请填写所有信息");
                        return;
                    }
                }

                // The district is required only while its dropdown is shown. A city with no
                // districts hides the dropdown, so that city passes with no district.
                if (Model.model().employerDistrict.equals("") && dropdown5.isShown()) {
                    Utility.showToast(RegisterForm1ActivityOld.this, "请填写所有信息");
                    return;
                }

                startActivity(new Intent(RegisterForm1ActivityOld.this, RegisterForm2ActivityOld.class));
            }
        });
    }

    /**
     * Model outlives this screen, so each time it comes to the front the fields are rebuilt from
     * Model. Doing this here rather than in onCreate means that returning from a later screen
     * shows any values changed there.
     */
    @Override
    public void onResume() {
        super.onResume();

        name.setText(Model.model().name);
        familyName.setText(Model.model().ln);
        givenName.setText(Model.model().fn);
        identity.setText(Model.model().cid);
        phone.setText(Model.model().phone);

        // A negative family value means no choice, so the placeholder label is kept; otherwise the
        // value must be a valid index into answerArray.get(0).
        if (Model.model().family >= 0) {
            family.setText(answerArray.get(0).get(Model.model().family));
        }

        segmentedControl1.setSelectedIndex(Model.model().marital);

        // setRetiredState reads Model.retired, not the control, so the control is set first only
        // to keep the two in step visually.
        segmentedControl2.setSelectedIndex(Model.model().retired);
        setRetiredState();

        // The starting heading doubles as a marker: if the text is still equal to it after all
        // appendError calls, no error was found.
        String failDescription = "请修改错误";

        failDescription = appendError("name", "真实姓名", failDescription, (View) name.getParent());
        failDescription = appendError("ln", "姓的拼音", failDescription, (View) familyName.getParent());
        failDescription = appendError("fn", "名的拼音", failDescription, (View) givenName.getParent());
        failDescription = appendError("id", "身份证号码", failDescription, (View) identity.getParent());
        failDescription = appendError("cellPhone", "手机号码", failDescription, (View) phone.getParent());
        failDescription = appendError("family", "家庭成员个数", failDescription, (View) family.getParent());
        failDescription = appendError("marital", "婚姻状况", failDescription, segmentedControl1);
        failDescription = appendError("retired", "退休状况", failDescription, segmentedControl2);

        // The employment error keys are checked only for a non-retired applicant, because that
        // section is hidden otherwise.
        if (Model.model().retired == 0) {
            failDescription = appendError("prof", "职业", failDescription, segmentedControl3);
            failDescription = appendError("ind", "行业", failDescription, (View) ind.getParent());
            failDescription = appendError("employer", "工作单位名称", failDescription, (View) employer.getParent());
            failDescription = appendError("employerStreet", "工作单位地址", failDescription, (View) employerStreet.getParent());
            failDescription = appendError("employerProvince", "工作单位所在省", failDescription, (View) employerProvince.getParent());
            failDescription = appendError("employerCity", "请输入工作单位所在市", failDescription, (View) employerCity.getParent());
            failDescription = appendError("employerDistrict", "工作单位所在区", failDescription, (View) employerDistrict.getParent());
        }

        if (!failDescription.equals("请修改错误")) {
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(failDescription);
        } else {
            errorLabel.setVisibility(View.GONE);
        }
    }

    /**
     * If the error object in Model.model().accountData has errorKey, the view is outlined in red
     * and a new line with the field name and the stored message in parentheses is appended. For
     * example, an error under "cellPhone" adds a line naming the phone field followed by that
     * message. A JSONException is printed and the text for that key is left out. The view is never
     * reset, so a red outline stays until another background is set.
     */
    String appendError(String errorKey, String errorField, String failDescription, View view) {
        try {
            if (Model.model().accountData.errors != null && Model.model().accountData.errors.has(errorKey)) {
                view.setBackgroundResource(R.drawable.shape_squared_red);
                failDescription = failDescription + "\n需要修改:" + errorField + "(" + Model.model().accountData.errors.getString(errorKey) + ")";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return failDescription;
    }

    /**
     * Applies Model.retired to the UI. Retired (1) hides the employment section and resets every
     * employment value in Model to its empty state: prof 0, ind -1, empty strings. Any other value
     * shows the section and restores the labels from Model. The later steps run in both cases.
     */
    void setRetiredState() {
        if (Model.model().retired == 1) {
            employtab.setVisibility(View.GONE);

            Model.model().prof = 0;
            Model.model().ind = -1;
            Model.model().employer = "";
            Model.model().employerStreet = "";
            Model.model().employerProvince = "";
            Model.model().employerCity = "";
            Model.model().employerDistrict = "";

            // Model now holds empty strings, so the labels go back to the placeholders that the
            // dropdown guards and setDistrictVisibility test for.
            employerProvince.setText("单位所在省");
            employerCity.setText("单位所在市");
            employerDistrict.setText("单位所在区");
        } else {
            employtab.setVisibility(View.VISIBLE);

            // Labels are restored only for non-empty values, so an unset level keeps its
            // placeholder text.
            if (!Model.model().employerProvince.equals("") && Model.model().employerProvince != null) {
                employerProvince.setText(Model.model().employerProvince);
            }

            if (!Model.model().employerCity.equals("") && Model.model().employerProvince != null) {
                employerCity.setText(Model.model().employerCity);
            }

            if (!Model.model().employerDistrict.equals("") && Model.model().employerProvince != null) {
                employerDistrict.setText(Model.model().employerDistrict);
            }


            // Must run after the labels are restored, because it decides visibility from the label
            // texts, not from Model.
            setDistrictVisibility();
        }

        // The edit fields are refilled only when Model holds text; with an empty value the field
        // keeps whatever it already shows.
        if (!Model.model().employer.equals("") && Model.model().employer != null) {
            employer.setText(Model.model().employer);
        }

        if (!Model.model().employerStreet.equals("") && Model.model().employerStreet != null) {
            employerStreet.setText(Model.model().employerStreet);
        }

        // A non-negative ind is an index into the eleven industry names; -1, set when the
        // applicant is marked retired, shows the placeholder.
        if (Model.model().ind >= 0) {
            ind.setText(answerArray.get(1).get(Model.model().ind));
        } else {
            ind.setText("从事行业选择");
        }
        // prof is written straight to the control's field rather than through setSelectedIndex,
        // unlike the other two controls in onResume.
        segmentedControl3.selectedIndex = Model.model().prof;
    }

    /**
     * Decides whether the district dropdown is needed. It is invisible until both a province and a
     * city are chosen. After that it is shown only if the chosen city has at least one district,
     * and a city with none gets a blank label so that nothing is required there. INVISIBLE keeps
     * the row's space in the layout.
     */
    void setDistrictVisibility () {
        if (Model.model().retired == 0
                && (employerProvince.getText().toString().equals("单位所在省") || employerCity.getText().toString().equals("单位所在市"))) {
            dropdown5.setVisibility(View.INVISIBLE);
            employerDistrict.setText("单位所在区");
        } else {
            HashMap<String, ArrayList<String>> cities = Model.model().provinceData.get(employerProvince.getText().toString());
            ArrayList<String> districts = cities.get(employerCity.getText().toString());
            // An empty district list hides the dropdown, which lets the continue button pass with
            // no district for this city.
            if (districts.size() == 0) {
                dropdown5.setVisibility(View.INVISIBLE);
                employerDistrict.setText("");
            } else {
                dropdown5.setVisibility(View.VISIBLE);
                // An existing district choice keeps its label; only an unset one is reset to the
                // placeholder.
                if (Model.model().employerDistrict.equals("")) {
                    employerDistrict.setText("单位所在区");
                }
            }
        }
    }

    /**
     * All dots are reset first, so an index outside 0 to 3 leaves none of them red.
     */
    void setRegistrationProgress(int index) {
        dot1.setBackgroundResource(R.drawable.dot_white);
        dot2.setBackgroundResource(R.drawable.dot_white);
        dot3.setBackgroundResource(R.drawable.dot_white);
        dot4.setBackgroundResource(R.drawable.dot_white);

        if (index == 0) {
            dot1.setBackgroundResource(R.drawable.dot_red);
        } else if (index == 1) {
            dot2.setBackgroundResource(R.drawable.dot_red);
        } else if (index == 2) {
            dot3.setBackgroundResource(R.drawable.dot_red);
        } else if (index == 3) {
            dot4.setBackgroundResource(R.drawable.dot_red);
        }
    }

    /**
     * Maps menu item ids action2 to action11 onto indices 1 to 10; any other id, including the
     * first item's, falls to the default and gives 0. For example, choosing the item with id
     * action4 yields 3, the fourth entry in the matching answerArray list.
     */
    int getSelectedAnswer(MenuItem item) {
        int res = 0;
        switch (item.getItemId()) {
            case R.id.action2:
                res = 1;
                break;
            case R.id.action3:
                res = 2;
                break;
            case R.id.action4:
                res = 3;
                break;
            case R.id.action5:
                res = 4;
                break;
            case R.id.action6:
                res = 5;
                break;
            case R.id.action7:
                res = 6;
                break;
            case R.id.action8:
                res = 7;
                break;
            case R.id.action9:
                res = 8;
                break;
            case R.id.action10:
                res = 9;
                break;
            case R.id.action11:
                res = 10;
                break;
            default:
                break;
        }
        return res;
    }
}
