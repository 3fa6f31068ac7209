/*
 * Collects one step of answers for opening a Canada account: asset, income and
 * investing-experience bands, plus a yes/no answer. Five rows open list dialogs. Each chosen
 * position becomes a numeric code, and the tapped row's text is shown in a label. Two segmented
 * controls and a yes/no pair set the other codes. On start, the last saved codes, labels and
 * positions are read back from preferences. Continue is refused while any label still reads 未选择;
 * otherwise every answer is saved, eight codes are added to the incoming parameter map, and
 * nextStep is called.
 */
package com.peltatia.whale.ui.activity.open_account.canada;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.dialog.DialogHelper;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.activity.BaseActivity;
import com.peltatia.whale.utils.ImageDotUtils;
import com.peltatia.whale.widget.SegmentedControl2;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/******************************************
 * Class Description: 开户信息填写页面
 ******************************************/
@EActivity(R.layout.activity_open_canada2)
public class OpenCanadaAccountActivity2 extends BaseActivity {

    /**
     * Frequency (<100 / >100) and level (good / excellent) selectors. The tab position itself, 0
     * or 1, is the code passed on.
     */
    @ViewById
    protected SegmentedControl2 sc_invest_number, sc_invest_level;
    /**
     * Row labels hold either a chosen item's text or 未选择. That text, not the numeric code, decides
     * whether continue may proceed. tv_yes and tv_no are the yes/no captions.
     */
    @ViewById
    protected TextView tv_net_asset, tv_current_assets, tv_annual_income, tv_total_assets, tv_invest_time, tv_yes, tv_no;
    @ViewById
    protected LinearLayout ll_net_asset, ll_current_assets, ll_annual_income, ll_total_assets, ll_invest_time;
    /**
     * dot1 to dot4 are step indicators, and image1 and image2 are the boxes for yes and no,
     * swapped by setHasExpUI.
     */
    @ViewById
    protected ImageView dot1, dot2, dot3, dot4, image1, image2;
    /**
     * Built in initDot so the four dots can be handed over as one array.
     */
    private ImageView[] dots;

    /**
     * The asset codes start at 3 because the dialogs add 3 to the list position, so the first
     * band, position 0, maps to 3.
     */
    private int mNetAsset = 3;//净资产, 默认是3, 就是少于或等于10万美元
    private int mNetCurrentAsset = 3;//净流动资产,默认是3, 就是少于或等于10万美元
    private int mNetIncome = 0;//净收入,默认是0, 就是小于4万美元
    private int mAsset = 3;//总资产, 默认是3, 就是少于或等于10万美元
    /**
     * The year code is the list position plus 1, so 1 is the first item.
     */
    private int mYear = 1;//投资经验 - 年数, 默认是1
    private int mFreq = 0;//投资经验 - 频率, 默认是0, 就是小于100次
    private int mExpLevel = 0;//投资经验 - 水平, 默认是0, 就是良好
    /**
     * The two encodings differ: mHasExp is 1 for yes, while mHasExp_position is 0 for yes. Every
     * writer changes both together.
     */
    private int mHasExp = 0;// 默认是0, 否; 是为1
    /**
     * Parameters from the previous step, injected from the intent extra. This step adds its codes
     * to the same map and passes it on.
     */
    @Extra
    protected HashMap<String, Object> mParamMap;

    /**
     * Last positions, written to preferences on continue and read back in initLastTabInfo. For the
     * segmented controls they always equal mFreq and mExpLevel, since the listeners set both.
     */
    private int sc_invest_number_position = 0;
    private int sc_invest_level_position = 0;
    /**
     * 0 means yes and 1 means no, following the choice1/choice2 order.
     */
    private int mHasExp_position = 0;

    @Override
    protected String setToolBarTitle() {
        return "资产与净值";
    }

    @Override
    protected boolean isSetToolBarIcon() {
        return false;
    }

    /**
     * Sets up the view in order: the dots first, then the segmented titles, then the yes/no
     * captions.
     */
    @Override
    protected void initViewData() {

        /* 初始化圆点 */
        initDot(1);

        /* 设置分段控件标题 */
        initTabContent();

        /* 调整按钮文字 */
        tv_yes.setText("是  ");
        tv_no.setText("否  ");
    }

    /** 初始化圆点 */
    private void initDot(int Progress) {
        // The array order fixes which dot comes first; SetDotRight receives the whole set and the
        // progress value 1.
        dots = new ImageView[]{dot1, dot2, dot3, dot4};
        ImageDotUtils.SetDotRight(dots, Progress);
    }

    /** 设置分段控件标题 */
    private void initTabContent() {
        // The order of the titles sets the positions: 0 is <100 and 1 is >100, matching mFreq's
        // default of 0.
        sc_invest_number.setTitles("<100次", ">100次");
        sc_invest_level.setTitles("良好", "优秀");
    }

    @Override
    protected void initListener() {
        /* 分段控件点击监听 */
        sc_invest_number.setOnTabClickListener(new SegmentedControl2.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // A tab click stores the position both as the code sent on and as the value saved
                // for restoring.
                mFreq = position;
                sc_invest_number_position = position;
            }
        });
        sc_invest_level.setOnTabClickListener(new SegmentedControl2.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                mExpLevel = position;
                sc_invest_level_position = position;
            }
        });
    }

    /**
     * The last selections are restored here, after the views and listeners are set up.
     * initLastInfo on the segmented controls goes through the tab click listeners, which set the
     * codes and the cached positions.
     */
    @Override
    protected void OtherOperates() {
        /* 初始化最后一次选择的数据 */
        initLastTabInfo();
    }

    /** 初始化最后一次选择的数据 */
    private void initLastTabInfo() {

        /* 净资产 */
        // The numeric code is restored separately from its label. The default of 3 matches the
        // field default, so an empty cache still gives the lowest band.
        mNetAsset = Utility.getPref("mNetAssetNumber", 3);//默认是3, 就是少于或等于10万美元
        // If no label is cached the row shows 未选择, so it counts as unfilled even though mNetAsset
        // already holds a code.
        String mNetAssetString = Utility.getPref("mNetAssetString");
        if(!isEmpty(mNetAssetString)){
            tv_net_asset.setText(mNetAssetString);
        }else{
            tv_net_asset.setText("未选择");
        }

        /* 净流动资产 */
        mNetCurrentAsset = Utility.getPref("mNetCurrentAssetNumber", 3);//默认是3, 就是少于或等于10万美元
        String mNetCurrentAssetString = Utility.getPref("mNetCurrentAssetString");
        if(!isEmpty(mNetCurrentAssetString)){
            tv_current_assets.setText(mNetCurrentAssetString);
        }else{
            tv_current_assets.setText("未选择");
        }

        /* 年均收入 */
        mNetIncome = Utility.getPref("mNetIncomeNumber", 0);//默认是0, 就是小于4万美元
        String mNetIncomeString = Utility.getPref("mNetIncomeString");
        if(!isEmpty(mNetIncomeString)){
            tv_annual_income.setText(mNetIncomeString);
        }else{
            tv_annual_income.setText("未选择");
        }

        /* 总资产 */
        mAsset = Utility.getPref("mAssetNumber", 3);//默认是3, 就是少于或等于10万美元
        String mAssetString = Utility.getPref("mAssetString");
        if(!isEmpty(mAssetString)){
            tv_total_assets.setText(mAssetString);
        }else{
            tv_total_assets.setText("未选择");
        }

        /* 投资经验 - 年限 */
        mYear = Utility.getPref("mYearNumber", 1);//默认是1
        String mYearString = Utility.getPref("mYearString");
        if(!isEmpty(mYearString)){
            tv_invest_time.setText(mYearString);
        }else{
            tv_invest_time.setText("未选择");
        }

        /* 投资经验 - 频率:默认0, 就是小于100次;投资经验 - 水平:默认是0, 就是良好*/
        int sc_invest_number_position = Utility.getPref("sc_invest_number_position", 0);//默认0, 就是小于100次
        sc_invest_number.initLastInfo(sc_invest_number_position);
        int sc_invest_level_position = Utility.getPref("sc_invest_level_position", 0);//默认是0, 就是良好
        sc_invest_level.initLastInfo(sc_invest_level_position);

        // When nothing was saved, the default 1 selects no. A value other than 0 or 1 matches no
        // case, which leaves the boxes and mHasExp unchanged.
        int mHasExp_position = Utility.getPref("mHasExp_position", 1);//默认1, 否
        this.mHasExp_position = mHasExp_position;
        switch (mHasExp_position) {
            case 0:
                //0, 是
                setHasExpUI(1);
                mHasExp = 1;//是1,  否0
                break;
            case 1:
                //1, 否
                setHasExpUI(0);
                mHasExp = 0;//是1,  否0
                break;
        }
    }

    @Click
    protected void ll_net_asset() {//净资产
        // Items are added in code order: positions 0 to 9 are bands and position 10 is cancel.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1);
        arrayAdapter.add("少于或等于10万美元");
        arrayAdapter.add("10万-25万美元");
        arrayAdapter.add("25万-50万美元");
        arrayAdapter.add("50万-100万美元");
        arrayAdapter.add("100万-500万美元");
        arrayAdapter.add("500万美元-1000万美元");
        arrayAdapter.add("1000万美元-2500万美元");
        arrayAdapter.add("2500万美元-3000万美元");
        arrayAdapter.add("3000万美元-5000万美元");
        arrayAdapter.add("大于5000万美元");
        arrayAdapter.add("取消");
        DialogHelper.showItemDialog(mActivity, "净资产", arrayAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing cancel leaves both the code and the label unchanged.
                if (position == 10){
                    //取消
                }else {
                    // The code is the position plus 3, giving 3 to 12. For example, 25万-50万美元 at
                    // position 2 becomes 5.
                    mNetAsset = position + 3;
                    // The label is copied from the tapped row view, which the simple_list_item_1
                    // layout makes a TextView.
                    String s = ((TextView) view).getText().toString();
                    tv_net_asset.setText(s);
                }
            }
        });
    }

    @Click
    protected void ll_current_assets() {//净流动资产
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1);
        arrayAdapter.add("少于或等于10万美元");
        arrayAdapter.add("10万-25万美元");
        arrayAdapter.add("25万-50万美元");
        arrayAdapter.add("50万-100万美元");
        arrayAdapter.add("100万-500万美元");
        arrayAdapter.add("大于500万美元");
        arrayAdapter.add("取消");
        DialogHelper.showItemDialog(mActivity, "净流动资产", arrayAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 6){
                    //取消
                }else {
                    // Codes run from 3 to 8: 大于500万美元 at position 5 becomes 8, and cancel sits at
                    // position 6.
                    mNetCurrentAsset = position + 3;
                    String s = ((TextView) view).getText().toString();
                    tv_current_assets.setText(s);
                }
            }
        });
    }

    @Click
    protected void ll_annual_income() {//净年收入
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1);
        arrayAdapter.add("小于4万");
        arrayAdapter.add("4万-4.5万美元");
        arrayAdapter.add("4.5万-5万美元");
        arrayAdapter.add("5万-10万美元");
        arrayAdapter.add("10万-15万美元");
        arrayAdapter.add("15万-25万美元");
        arrayAdapter.add("25万-50万美元");
        arrayAdapter.add("50万-100万美元");
        arrayAdapter.add("大于100万美元");
        arrayAdapter.add("取消");
        DialogHelper.showItemDialog(mActivity, "净年收入", arrayAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 9){
                    //取消
                }else {
                    // Income uses the raw position, 0 to 8, with no offset; 5万-10万美元 at position 3
                    // gives 3.
                    mNetIncome = position;
                    String s = ((TextView) view).getText().toString();
                    tv_annual_income.setText(s);
                }
            }
        });
    }

    @Click
    protected void ll_total_assets() {//总资产
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1);
        arrayAdapter.add("少于或等于10万美元");
        arrayAdapter.add("10万-25万美元");
        arrayAdapter.add("25万-50万美元");
        arrayAdapter.add("50万-100万美元");
        arrayAdapter.add("100万-500万美元");
        arrayAdapter.add("500万美元-1000万美元");
        arrayAdapter.add("1000万美元-2500万美元");
        arrayAdapter.add("2500万美元-5000万美元");
        arrayAdapter.add("大于5000万美元");
        arrayAdapter.add("取消");
        DialogHelper.showItemDialog(mActivity, "总资产", arrayAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 9){
                    //取消
                }else {
                    // Codes run from 3 to 11. This list has nine bands, so its top band 大于5000万美元,
                    // at position 8, gives 11 rather than the 12 of net assets.
                    mAsset = position + 3;
                    String s = ((TextView) view).getText().toString();
                    tv_total_assets.setText(s);
                }
            }
        });
    }

    @Click
    protected void ll_invest_time() {//投资经验 - 年数
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1);
        arrayAdapter.add("1");
        arrayAdapter.add("2");
        arrayAdapter.add("3");
        arrayAdapter.add("4");
        arrayAdapter.add("5");
        arrayAdapter.add("6-10");
        arrayAdapter.add(">10");
        arrayAdapter.add("取消");
        DialogHelper.showItemDialog(mActivity, "投资经验 - 年数", arrayAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 7){
                    //取消
                }else {
                    // 6-10 at position 5 gives 6, and >10 at position 6 gives 7.
                    mYear = position + 1;
                    String s = ((TextView) view).getText().toString();
                    tv_invest_time.setText(s);
                }
            }
        });
    }

    @Click({R.id.choice1, R.id.choice2})
    protected void onStockTabClick(View v) {
        // choice1 is yes and choice2 is no. Each click sets the boxes, the code and the saved
        // position together so they stay in step.
        switch (v.getId()) {
            case R.id.choice1:
                //是
                setHasExpUI(1);
                mHasExp = 1;//是1,  否0
                mHasExp_position = 0;
                break;
            case R.id.choice2:
                //否
                setHasExpUI(0);
                mHasExp = 0;//是1,  否0
                mHasExp_position = 1;
                break;
        }
    }

    @Click
    protected void tv_continue() {
        // Only the five dialog labels are checked; the segmented controls and the yes/no pair
        // always hold a value.
        boolean isAllSelect = checkAllSelect(tv_net_asset, tv_current_assets, tv_annual_income, tv_total_assets, tv_invest_time);
        // Preferences are written only when every label is filled, so an incomplete visit never
        // overwrites answers saved earlier.
        if (!isAllSelect) {
            toast("请填写所有资料");
        } else {
            /* 缓存上次选择的数据 */

            //净资产索引
            Utility.storePref("mNetAssetNumber", mNetAsset);
            //净资产文本内容
            Utility.storePref("mNetAssetString", tv_net_asset.getText().toString());

            //净流动资产索引
            Utility.storePref("mNetCurrentAssetNumber", mNetCurrentAsset);
            //净流动资产文本内容
            Utility.storePref("mNetCurrentAssetString", tv_current_assets.getText().toString());

            //年均收入索引
            Utility.storePref("mNetIncomeNumber", mNetIncome);
            //年均收入文本内容
            Utility.storePref("mNetIncomeString", tv_annual_income.getText().toString());

            //总资产索引
            Utility.storePref("mAssetNumber", mAsset);
            //总资产文本内容
            Utility.storePref("mAssetString", tv_total_assets.getText().toString());

            //投资经验 - 年限索引
            Utility.storePref("mYearNumber", mYear);
            //投资经验 - 年限文本内容
            Utility.storePref("mYearString", tv_invest_time.getText().toString());

            //投资经验 - 频率索引
            Utility.storePref("sc_invest_number_position", sc_invest_number_position);
            //投资经验 - 水平索引
            Utility.storePref("sc_invest_level_position", sc_invest_level_position);

            //是/否选项索引
            Utility.storePref("mHasExp_position", mHasExp_position);

            /* 传给下一页的参数 */
            mParamMap.put("netAsset", mNetAsset);                 //净资产
            // All eight codes go in under fixed keys alongside the earlier steps' entries, and the
            // map is then handed to nextStep.
            mParamMap.put("netCurrentAsset", mNetCurrentAsset);   //净流动资产
            mParamMap.put("netIncome", mNetIncome);               //年均收入
            mParamMap.put("asset", mAsset);                       //总资产
            mParamMap.put("year", mYear);                         //投资经验 - 年数
            mParamMap.put("freq", mFreq);                         //投资经验 - 频率
            mParamMap.put("expLevel", mExpLevel);                 //投资经验 - 水平
            mParamMap.put("hasExp", mHasExp);                     //是1, 否0

            nextStep();
        }
    }

    /** Opens the next step of this flow; the mainland twin overrides it. */
    protected void nextStep() {
        UiHelper.startOpenCanadaAccountActivity3(mActivity, mParamMap);
    }

    /**
     * Returns false at the first label whose trimmed text is 未选择, and true otherwise, including
     * when no views are passed in.
     */
    private boolean checkAllSelect(TextView... textViews) {
        boolean flag = false;
        for (TextView v : textViews) {
            String select = v.getText().toString().trim();
            if ("未选择".equals(select)) {
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    /**
     * Besides swapping the two box images, this writes the answer into hasExp on the object
     * returned by Model.model(). Code reading that object therefore sees the choice as soon as it
     * is made, before continue.
     */
    protected void setHasExpUI(int hasExp) {// 0: "no", 1: "yes"
        if (hasExp == 0) {//no
            // For no, image1 (yes) gets false_box and image2 gets true_box; the yes branch below
            // is the mirror image.
            image1.setBackgroundResource(R.drawable.false_box);
            image2.setBackgroundResource(R.drawable.true_box);
            Model.model().hasExp = 0;
        } else {//yes
            image1.setBackgroundResource(R.drawable.true_box);
            image2.setBackgroundResource(R.drawable.false_box);
            Model.model().hasExp = 1;
        }
    }

}
