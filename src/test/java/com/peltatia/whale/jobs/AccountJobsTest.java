/*
 * Runs end-to-end account flows on Robolectric against the test server. Each test signs in as a
 * server user: demo has an opened account, new has none, and rejected has a refused application.
 * It then opens the mine tab and walks the screens with helpers that tap rows, pick list-dialog
 * entries, answer popup menus and wheels, and feed a camera result. Outcomes are checked in the
 * views, in toasts, and by asking the server directly with post.
 */
package com.peltatia.whale.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.ServerTest;
import com.peltatia.whale.controller.account.RegisterForm1ActivityOld;
import com.peltatia.whale.controller.account.RegisterForm2ActivityOld;
import com.peltatia.whale.controller.app.WebActivityOld;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.ui.activity.open_account.AccountChooseActivity_;
import com.peltatia.whale.ui.activity.open_account.china.OpenChinaAccountActivity4_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;


/** The account: the mine tab, opening an account (Canada, mainland China), deposit. */
public class AccountJobsTest extends ServerTest {

    /**
     * Toast text that both opening flows end with after a successful submit.
     */
    private static final String SUBMITTED = "申请开户已成功提交,请耐心等待";

    /**
     * The shadow records the resource a drawable was created from, so the check compares resource
     * ids rather than colors.
     */
    private static boolean red(Activity a, int dot) {
        return shadowOf(a.findViewById(dot).getBackground()).getCreatedFromResId() == R.drawable.dot_red;
    }

    private static JSONObject account() throws Exception {
        // The first account the server lists for the signed-in token, as stored after any submit.
        return post("user/listAccount", "token", Model.model().token).getJSONObject("data").getJSONArray("accounts").getJSONObject(0);
    }

    /** Opens the main screen a sign-in started and taps the mine tab. */
    private static Activity mineTab(Intent main) throws Exception {
        // Builds the main activity from the Intent the sign-in produced; settle lets the tab's
        // requests finish before callers read its views.
        Activity activity = open(main);
        activity.findViewById(R.id.tab3).performClick();
        settle();
        return activity;
    }

    /** Picks an item of the latest list dialog. */
    private static void pick(int position) {
        // The list is the first child of the dialog's md_content container. performItemClick with
        // an adapter-built view fires the dialog's item listener.
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.md_content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens a dropdown row and picks the entry of its popup menu that has this title. */
    private static void menu(Activity a, int row, String title) {
        a.findViewById(row).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            // Clicks every entry with that title, not only the first; contentEquals compares
            // against the CharSequence title.
            if (title.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
    }

    /** Opens a wheel and confirms its first entry. */
    private static void wheel(Activity a, int row) {
        a.findViewById(row).performClick();
        // Nothing scrolls the wheel, so its initial selection is what gets confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_button).performClick();
    }

    /** Takes an ID photo with the camera. */
    private static void photo(Activity a, int view) {
        // Granting first lets RequestPermissionUtils find nothing missing and run the camera
        // action at once instead of adding its request fragment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(view).performClick();
        // Entry 0 of the chooser starts the camera for result; that request is then answered with
        // a 4x4 bitmap in the data extra.
        pick(0);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    /** Steps 2 to 4 of both flows: assets, two ID photos, agreement and signature, then sends. */
    private static Activity[] assetsPhotosAndSignature(Activity step2, String signature) throws Exception {
        // Each of the five range rows opens a list dialog, and entry 1 is chosen in all of them.
        for (int row : new int[]{R.id.ll_net_asset, R.id.ll_current_assets, R.id.ll_annual_income, R.id.ll_total_assets, R.id.ll_invest_time}) {
            step2.findViewById(row).performClick();
            pick(1);
        }
        step2.findViewById(R.id.tv_continue).performClick();
        // startNext opens the screen the continue tap asked for, so each step is its own activity
        // the caller can check later.
        Activity step3 = startNext();
        photo(step3, R.id.iv_photo1);
        photo(step3, R.id.iv_photo2);
        step3.findViewById(R.id.tv_continue).performClick();
        Activity step4 = startNext();
        typeIn(step4, R.id.tv_sign, signature);
        step4.findViewById(R.id.choice2).performClick();
        // Continue runs only after the signature text is set and choice2 is tapped.
        step4.findViewById(R.id.tv_continue).performClick();
        // Lets the submit request finish so the toast and the server's stored account can be
        // asserted.
        settle();
        // Returned so the China test can check that every step is finishing.
        return new Activity[]{step2, step3, step4};
    }

    // 1. Mine tab with an opened account

    @Test
    public void mineTabShowsTheAccountAndCancelsAWaitingRequest() throws Exception {
        Intent main = signIn("demo@whale.test", "Passw0rd1");
        // Posted straight to the server before the tab opens, so the sell appears as the newest
        // status row above the earlier buy.
        post("request/sell", "token", Model.model().token, "password", "123456", "accountId", "1001", "amount", "5");
        Activity activity = mineTab(main);
        // Expected amounts are the demo account's values on the server, shown with thousands
        // separators and two decimals.
        assertEquals("$12,000.00", text(activity, R.id.totalAsset));
        assertEquals("$10,000.00", text(activity, R.id.cash));
        assertEquals("$100.00", text(activity, R.id.gain));
        assertEquals("+5.3%", text(activity, R.id.gainPercent));
        assertEquals("Maple Income Fund(20份)", text(activity, R.id.fundName));
        View newest = activity.findViewById(R.id.status1);
        assertEquals("卖出:Maple Income Fund(5份)", ((TextView) newest.findViewById(R.id.statusFundName)).getText().toString());
        assertEquals("买入:Maple Income Fund(20份)",
                ((TextView) activity.findViewById(R.id.status2).findViewById(R.id.statusFundName)).getText().toString());

        // Cancelling asks for the transaction password in a dialog; pad types the digits and
        // settles, and the row's state text is updated in place.
        newest.findViewById(R.id.cancelRequest).performClick();
        pad("123456");
        settle();
        assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("已撤销", ((TextView) newest.findViewById(R.id.statusState)).getText().toString());
    }

    // 2. Mine tab without an account

    @Test
    public void mineTabWithoutAccountLeadsToTheAccountChoice() throws Exception {
        Activity main = mineTab(signIn("new@whale.test", "Passw0rd1"));
        // With no account, dot1 is drawn from dot_red; for the rejected user in the next test it
        // is dot2.
        assertTrue(red(main, R.id.dot1));
        assertEquals("马上开户", text(main, R.id.actionButton));
        main.findViewById(R.id.actionButton).performClick();
        // Only the requested Intent is checked; the choice screen is not opened here.
        assertEquals(AccountChooseActivity_.class.getName(), nextStarted().getComponent().getClassName());

        main.findViewById(R.id.questions).performClick();
        // The questions link opens WebActivityOld, and the shadow WebView reports which page it
        // loaded.
        Activity web = startNext();
        assertTrue(web instanceof WebActivityOld);
        assertEquals("https://cache.broker.example/portal/site/app/openaccount",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // 3. Open a Canadian account (a rejected application, sent again)

    @Test
    public void rejectedCanadianApplicationIsCorrectedAndSentForReview() throws Exception {
        Activity main = mineTab(signIn("rejected@whale.test", "Passw0rd1"));
        assertTrue(red(main, R.id.dot2));
        main.findViewById(R.id.actionButton).performClick();
        // startNext opens the choice screen, whose tv_canada starts step 1 of the Canadian flow.
        startNext().findViewById(R.id.tv_canada).performClick();
        Activity step1 = startNext();
        // Lets step 1 load the stored application, whose rejection reasons appear in a dialog that
        // must be dismissed before editing.
        settle();
        Dialog errors = ShadowDialog.getLatestDialog();
        assertEquals("资料有误", ((TextView) errors.findViewById(R.id.title_text)).getText().toString());
        // Each reason is followed by a newline, so a single reason still ends with one.
        assertEquals("SIN号码有误\n", ((TextView) errors.findViewById(R.id.content_text)).getText().toString());
        errors.dismiss();

        typeIn(step1, R.id.et_chinese_name, "李雷");
        typeIn(step1, R.id.et_english_sur, "Li");
        typeIn(step1, R.id.et_english_name, "Lei");
        typeIn(step1, R.id.et_sin, "046454286");
        typeIn(step1, R.id.et_phone_number, "4165550100");
        step1.findViewById(R.id.ll_family_number).performClick();
        pick(1);
        // The profession list is opened only after text1 inside sc_profession is tapped, in this
        // flow and the China one alike.
        step1.findViewById(R.id.sc_profession).findViewById(R.id.text1).performClick();
        step1.findViewById(R.id.ll_profession).performClick();
        pick(0);
        typeIn(step1, R.id.et_company_name, "Maple Co");
        typeIn(step1, R.id.et_company_address, "1 King St");
        typeIn(step1, R.id.et_company_city, "Toronto");
        typeIn(step1, R.id.et_postcode, "M5H 1A1");
        step1.findViewById(R.id.ll_province).performClick();
        pick(1);
        step1.findViewById(R.id.tv_continue).performClick();
        assetsPhotosAndSignature(startNext(), "Li Lei");
        assertEquals(SUBMITTED, ShadowToast.getTextOfLatestToast());
        // The server keeps what was sent: the SIN typed above, and the province stored as "2" for
        // list position 1.
        JSONObject details = account().getJSONObject("details");
        assertEquals("046454286", details.getString("id"));
        assertEquals("2", details.getString("employerProvince"));

        // Tapping the tab again reloads it from the server, which now reports the application as
        // waiting.
        main.findViewById(R.id.tab3).performClick();
        settle();
        assertEquals("等待审核中...", text(main, R.id.actionButton));
    }

    // 4. Open a mainland-China account

    @Test
    public void chinaAccountIsSentAndItsStepsClose() throws Exception {
        Activity main = mineTab(signIn("new@whale.test", "Passw0rd1"));
        main.findViewById(R.id.actionButton).performClick();
        Activity choose = startNext();
        choose.findViewById(R.id.tv_china).performClick();
        Activity step1 = startNext();
        settle();
        typeIn(step1, R.id.et_chinese_name, "王芳");
        typeIn(step1, R.id.et_english_sur, "Wang");
        typeIn(step1, R.id.et_english_name, "Fang");
        typeIn(step1, R.id.et_sin, "11010119900307123X");
        typeIn(step1, R.id.et_phone_number, "13800138000");
        step1.findViewById(R.id.sc_profession).findViewById(R.id.text1).performClick();
        step1.findViewById(R.id.ll_profession).performClick();
        pick(3);
        typeIn(step1, R.id.et_company_name, "Harbor Ltd");
        typeIn(step1, R.id.et_company_address, "1 Chang'an Ave");
        // Province, city and district wheels, each confirming its initial entry; the shown
        // district proves the three choices chained.
        wheel(step1, R.id.ll_choose_province);
        wheel(step1, R.id.ll_choose_city);
        wheel(step1, R.id.ll_choose_district);
        assertEquals("东城区", text(step1, R.id.tv_choose_district));
        // With the company name emptied, continue refuses with a toast and starts nothing; the
        // name is then restored.
        typeIn(step1, R.id.et_company_name, "");
        step1.findViewById(R.id.tv_continue).performClick();
        assertEquals("请将单位信息填写完整", ShadowToast.getTextOfLatestToast());
        typeIn(step1, R.id.et_company_name, "Harbor Ltd");
        step1.findViewById(R.id.tv_continue).performClick();
        Activity[] steps = assetsPhotosAndSignature(startNext(), "Wang Fang");
        assertEquals(SUBMITTED, ShadowToast.getTextOfLatestToast());
        // A successful submit finishes the whole flow, from the choice screen through the last
        // step.
        for (Activity step : new Activity[]{choose, step1, steps[0], steps[1], steps[2]}) {
            assertTrue(step.isFinishing());
        }
        JSONObject account = account();
        assertEquals("W1", account.getString("status"));
        // The district is stored as a code, not as the name shown on the wheel.
        assertEquals("110101", account.getJSONObject("details").getString("employerDistrict"));

        // The agreement step again, its photos gone: it asks for them and closes.
        RuntimeEnvironment.getApplication().deleteFile("mImage1_china");
        Activity again = start(OpenChinaAccountActivity4_.class, new Intent(RuntimeEnvironment.getApplication(), OpenChinaAccountActivity4_.class)
                .putExtra("mParamMap", new HashMap<String, Object>()));
        assertEquals("照片读取失败,请重新上传", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    // 5. The older registration form: each employer place, then the asset ranges

    @Test
    public void oldRegistrationFormAsksForEachPlaceAndKeepsTheLastRange() throws Exception {
        // The form reads identity and employer fields from the Model. provinceData maps province
        // to city to districts, and 澳门's only city has no districts.
        Model m = Model.model();
        m.name = "王芳";
        m.ln = "Wang";
        m.fn = "Fang";
        m.cid = "11010119900307123X";
        m.phone = "13800138000";
        m.family = 0;
        m.ind = 0;
        m.employer = "Harbor Ltd";
        m.employerStreet = "1 Chang'an Ave";
        m.provinceData = new HashMap<>();
        HashMap<String, ArrayList<String>> beijing = new HashMap<>(), macau = new HashMap<>();
        beijing.put("北京市", new ArrayList<>(Collections.singletonList("东城区")));
        macau.put("澳门", new ArrayList<String>());
        m.provinceData.put("北京", beijing);
        m.provinceData.put("澳门", macau);
        Activity form = start(RegisterForm1ActivityOld.class);
        menu(form, R.id.dropdown3, "北京");
        menu(form, R.id.dropdown4, "北京市");
        // With a city that has districts, continue before a district is picked is refused with a
        // toast and starts nothing.
        form.findViewById(R.id.next).performClick();
        assertEquals("请填写所有信息", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        menu(form, R.id.dropdown5, "东城区");
        form.findViewById(R.id.next).performClick();
        Activity form2 = startNext();
        assertTrue(form2 instanceof RegisterForm2ActivityOld);
        // After switching the province, continue again starts no screen.
        menu(form, R.id.dropdown3, "澳门");
        form.findViewById(R.id.next).performClick();
        assertNull(nextStarted());

        // The chosen label is stored as its index, 11 for this entry.
        menu(form2, R.id.dropdown2, "大于5000万美元");
        assertEquals(11, m.netAsset);
    }

    // 6. Deposit

    @Test
    public void transferInShowsTheDepositPageOfThisAccount() throws Exception {
        // The deposit row on the demo user's mine tab opens a web screen; settle lets it build and
        // load its page.
        mineTab(signIn("demo@whale.test", "Passw0rd1")).findViewById(R.id.bankTransfer).performClick();
        Activity transfer = startNext();
        settle();
        // The loaded page carries the session token and accountId 1001, the demo account's id on
        // the server.
        assertEquals("https://cache.depositportal.example/portal/site/app/mydeposit?token=" + Model.model().token + "&accountId=1001",
                shadowOf((WebView) transfer.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
