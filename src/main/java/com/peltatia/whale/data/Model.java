/*
 * Holds the app-wide state in one lazily created instance: the session and login flags, the
 * selected account with its funds, the fund screens' current fund, the place-name tables and the
 * fields of the old registration form. Every field is public and has no accessor, so other code
 * reads and writes the fields directly. Neither model() nor reset() guards access to the fields
 * themselves. Only the creation and replacement of the instance are synchronized.
 */
package com.peltatia.whale.data;

import android.content.Context;
import android.os.Build;

import com.peltatia.whale.controller.app.BaseLocalApplication;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The session, the old registration form and the fund screens' shared state, one instance at a
 * time. reset() starts a fresh one. Unanswered form choices are -1, untyped form texts "".
 */
public class Model {

    private static Model model;

    /**
     * Synchronized, so two threads that arrive on first use both get the same instance instead of
     * each creating its own.
     */
    public static synchronized Model model() {
        if (model == null) {
            model = new Model();
        }
        return model;
    }

    /**
     * Replaces the instance instead of clearing it. A Model that a caller kept in a variable still
     * holds its old field values after this call, and only later calls to model() see the fresh
     * one.
     */
    public static synchronized void reset() {
        model = new Model();
    }

    //session
    public String token;
    public String account;
    public String password;
    public String uuid;
    /**
     * The device and app fields are filled once, when the instance is built. A reset() reads them
     * again because it builds a new Model.
     */
    public String phoneModel = Build.MODEL;
    public String os = "Android " + Build.VERSION.RELEASE;
    public String version = appVersion();
    public boolean loggedIn;
    public boolean visiter;
    public boolean emailVerified;
    public boolean hasPassword;
    public boolean hasTransactionPassword;
    public boolean mLoginByWechat;
    public boolean mWeChatIsBindEmail;
    public String nickname;
    public String fullName;
    /**
     * Both start as empty objects rather than null, so a fresh Model can read the account and the
     * fund status list without a null check.
     */
    public AccountData accountData = new AccountData();
    public ArrayList<FundStatus> fundStatus = new ArrayList<>();

    //funds
    public FundInfo currentFundInfo;
    /**
     * This field and currentFundInfo above start as null, so a fresh Model from reset() has no
     * current fund.
     */
    public FundDetail currentFundDetail;
    public Fund currentFund;

    //province, city and district tables, keyed by name
    public HashMap<String, String> provinceNameIdMapping;
    /**
     * These three tables, the province one included, start as null. AccountRegistrationData looks
     * up the employer's province, city and district names in them. A name with no entry gives
     * null, and that field is then left out of the submitted form.
     */
    public HashMap<String, String> cityNameIdMapping;
    public HashMap<String, String> districtNameIdMapping;
    /**
     * Two levels of maps that end in lists of strings. It stays null until something assigns it.
     */
    public HashMap<String, HashMap<String, ArrayList<String>>> provinceData;

    //old registration form
    public String name = "";
    public String ln = "";
    public String fn = "";
    public String cid = "";
    public String phone = "";
    public int family = -1;
    /**
     * These four ints, together with agree below, start at 0 rather than the -1 that the other
     * choices use.
     */
    public int marital;
    public int retired;
    public int prof;
    public int ind = -1;
    public String employer = "";
    public String employerStreet = "";
    public String employerProvince = "";
    public String employerCity = "";
    public String employerDistrict = "";
    /**
     * AccountRegistrationData sends netAsset, netCurrentAsset and asset with 3 added, and year
     * with 1 added. For example, a local netAsset of 0 goes out as "3", and a year of 2 goes out
     * as "3".
     */
    public int netAsset = -1;
    public int netCurrentAsset = -1;
    public int netIncome = -1;
    public int asset = -1;
    public int year = -1;
    public int freq = -1;
    public int expLevel = -1;
    public int hasExp = -1;
    /**
     * Both images are null until set. They are posted as img1 and img2 with the image/jpeg media
     * type.
     */
    public byte[] identityImage1;
    public byte[] identityImage2;
    /**
     * These URL texts are kept apart from the image bytes, and the submitted form reads only the
     * bytes.
     */
    public String identityImage1URL = "";
    public String identityImage2URL = "";
    public String eSig = "";
    public int agree;
    /**
     * Taken from Data.host() once, when the instance is built. A later change to the whale.host
     * property reaches this field only after reset().
     */
    public String webPageHost = Data.host();

    /**
     * Returns the package's versionName. Any exception, including one caused by a null context or
     * a missing package, gives "" instead.
     */
    private static String appVersion() {
        try {
            Context context = BaseLocalApplication.getmContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static class AccountData {
        public String accountId;
        public String type;
        /** S opened, W1/W2/P pending, R1/R2 rejected, "" none. */
        public String status = "";
        /**
         * The amounts are kept as text here, while LoginDataBean carries the same values as
         * double.
         */
        public String ibBalance;
        public String ibNetLiquidity;
        public String availableCash;
        public String totalReturn;
        public String totalReturnRate;
        public ArrayList<Fund> funds = new ArrayList<>();
        /**
         * Account errors can be held in two forms here, as a JSONObject and as a map. Nothing in
         * this class keeps the two in step.
         */
        public JSONObject errors;
        public HashMap<String, String> mErrorHashMap;
        public String notes;
    }

    public static class Fund {
        public String fundId;
        public String name;
        public String units;
    }

    public static class FundInfo {
        public String fundId;
        public String name;
        public String type;
        public String companyId;
        public String companyName;
        public String returnAnnualized;
        public String returnFromStart;
        public String returnLastMonth;
        public String returnOneYear;
        public String unitSold;
        public String totalSold;
        public String returnExpected;
        public ArrayList<String> tags;
    }

    /**
     * Holds every list-level field of FundInfo plus the detail fields, so a detail object can also
     * be stored in a FundInfo slot such as currentFundInfo.
     */
    public static class FundDetail extends FundInfo {
        public String drawdown;
        public String correlation;
        public String liquidity;
        public String unitCost;
        public String unitCostCad;
        public String currency;
        public String lockUpPeriod;
        public String administrationFee;
        public String commission;
        public String companyIntro;
        public ArrayList<FundComposition> composition;
        public ArrayList<FundReturn> returns;
        public ArrayList<FundReturn> compareReturns;

        /** The unit cost in the account's money unit (the CurrentMoneyUnit preference). */
        public String getCurrentUnitCost() {
            // When the CurrentMoneyUnit preference is exactly "CAD", this returns unitCostCad. Any
            // other value, including the "" that getPref gives for a missing key, returns
            // unitCost.
            return "CAD".equals(Utility.getPref("CurrentMoneyUnit")) ? unitCostCad : unitCost;
        }
    }

    public static class FundComposition {
        public String name;
        public String pct;
    }

    public static class FundReturn {
        public int year;
        public int month;
        public double returns;
        public double singleMonthReturn;

        public FundReturn() {
        }

        /**
         * Copies all four fields. They are all primitives, so the copy shares no state with the
         * original.
         */
        public FundReturn(FundReturn other) {
            year = other.year;
            month = other.month;
            returns = other.returns;
            singleMonthReturn = other.singleMonthReturn;
        }
    }

    public static class FundStatus {
        public String name;
        public String fundUnits;
        public int requestType;
        public String status;
        public String bankName;
        public String currency;
        public String withdrawAmount;
        public String created;
        public String updated;
        public String requestId;
    }
}
