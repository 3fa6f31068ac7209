/*
 * Drives the cash jobs of the demo account against the test server: withdrawing from the bank
 * transfer screen, listing and cancelling requests, and setting, changing and clearing the
 * transaction password. mineTab and transferOut bring a test to a filled transfer-out form, and
 * works checks a password by changing it to itself, which the server accepts only for the current
 * one. Some tests call endpoints directly through post to set up state, such as a pending
 * withdrawal or a cleared password, before walking the screens.
 */
package com.peltatia.whale.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.ServerTest;
import com.peltatia.whale.controller.account.TransactionPasswordResetActivityOld;
import com.peltatia.whale.controller.account.TransactionPasswordSetActivityOld;
import com.peltatia.whale.data.Model;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Jobs of the opened account: withdraw, all requests, the transaction password. */
public class MoneyJobsTest extends ServerTest {

    /**
     * The ID number the reset endpoint and the set and reset screens are given.
     */
    private static final String ID_NUMBER = "110101199003077777";

    /** Signs in as demo and opens the mine tab; returns the main screen. */
    private static Activity mineTab() throws Exception {
        Activity main = open(signIn("demo@whale.test", "Passw0rd1"));
        tap(main, R.id.tab3);
        settle();
        return main;
    }

    /** Opens the bank transfer screen from the mine tab, chooses transfer out and fills the form. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> transferOut(Activity main, String amount) throws Exception {
        // Built through a controller so tests can pause and resume the transfer screen later.
        tap(main, R.id.bankTransfer);
        Intent next = nextStarted();
        ActivityController<Activity> bank = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        settle();
        tap(bank.get().findViewById(R.id.segmentedControl1), R.id.text2);
        type(bank.get(), R.id.bankName, "HSBC");
        type(bank.get(), R.id.bankAccount, "6222000011112222");
        // The amount goes in through typeIn, unlike the bank fields; callers pass "." to get the
        // incomplete-form toast.
        typeIn(bank.get(), R.id.amount, amount);
        return bank;
    }

    /** Whether the server takes this transaction password (changing it to itself). */
    private static boolean works(String password) throws Exception {
        // Code 0 means accepted; using the same password as old and new checks it without changing
        // it.
        return post("user/changeTransactionPassword", "token", Model.model().token, "originalPwd", password, "newPwd", password).getInt("code") == 0;
    }

    private static void tap(View v, int id) {
        v.findViewById(id).performClick();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    // 6. Withdraw

    @Test
    public void withdrawShowsOnTheMineTab() throws Exception {
        Activity main = mineTab();
        // "." is not taken as an amount, so confirm only shows the fill-in toast.
        Activity bank = transferOut(main, ".").get();
        tap(bank, R.id.confirm);
        assertEquals("请输入所有信息", ShadowToast.getTextOfLatestToast());
        // 20000 passes the form but exceeds the 10000 cash; the server's error reaches the toast
        // after the password.
        typeIn(bank, R.id.amount, "20000");
        tap(bank, R.id.confirm);
        pad("123456");
        assertEquals("The amount exceeds the available cash of 10000", ShadowToast.getTextOfLatestToast());

        // The SWIFT code row stays hidden until the third option of the second control is chosen;
        // after that the form needs it too.
        assertEquals(View.GONE, bank.findViewById(R.id.swiftCodeView).getVisibility());
        tap(bank.findViewById(R.id.segmentedControl2), R.id.text3);
        assertEquals(View.VISIBLE, bank.findViewById(R.id.swiftCodeView).getVisibility());
        // maxAmount fills in the whole available cash, 10000.
        tap(bank, R.id.maxAmount);
        tap(bank, R.id.confirm);
        assertEquals("请输入所有信息", ShadowToast.getTextOfLatestToast());
        typeIn(bank, R.id.swiftCode, "HSBCHKHH");
        tap(bank, R.id.confirm);
        pad("123456");
        settle();
        assertEquals("受理转出成功,请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(bank.isFinishing());
        // The mine tab shows the request waiting at the top, with cash down to $0.00.
        assertEquals("提取资金:10000USD(HSBC)", text(main.findViewById(R.id.status1), R.id.statusFundName));
        assertEquals("待受理", text(main.findViewById(R.id.status1), R.id.statusState));
        assertEquals("$0.00", text(main, R.id.cash));
        // The newest request on the server records bankType 2 for the chosen option, and the SWIFT
        // code.
        JSONObject request = post("request/list", "token", Model.model().token, "page", "1", "size", "1").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("2", request.getString("bankType"));
        assertEquals("HSBCHKHH", request.getString("swiftCode"));
    }

    // 7. All requests

    @Test
    public void allRequestsCancelAWaitingOne() throws Exception {
        open(signIn("demo@whale.test", "Passw0rd1"));
        // A 500 USD withdrawal to BOC is created on the server, so the list shows it first, above
        // the finished fund buy.
        post("request/withdraw", "token", Model.model().token, "password", "123456", "accountId", "1001", "amount", "500", "currency", "USD", "bankName", "BOC");
        tap(mineTab(), R.id.allRequest);
        Activity requests = startNext();
        settle();
        ViewGroup grid = (ViewGroup) requests.findViewById(R.id.gridview);
        // Child 0 is the waiting withdrawal and child 1 the completed buy; only the waiting one
        // has a visible cancel button.
        View waiting = grid.getChildAt(0), done = grid.getChildAt(1);
        assertEquals("提取资金：500USD", text(waiting, R.id.statusFundName));
        assertEquals("待受理", text(waiting, R.id.statusState));
        // A withdrawal's date row ends with two spaces and the bank name.
        assertTrue(text(waiting, R.id.statusDate).endsWith("  BOC"));
        assertEquals("买入：Maple Income Fund(20份)", text(done, R.id.statusFundName));
        assertEquals("办理成功", text(done, R.id.statusState));
        assertEquals("2017-01-06 10:00:00", text(done, R.id.statusDate));
        assertEquals(View.INVISIBLE, done.findViewById(R.id.cancelRequest).getVisibility());

        // Cancelling asks for the password; afterwards the same row shows cancelled and hides its
        // button.
        tap(waiting, R.id.cancelRequest);
        pad("123456");
        assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("已撤销", text(grid.getChildAt(0), R.id.statusState));
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.cancelRequest).getVisibility());
    }

    // 8. Set a transaction password

    @Test
    public void setTransactionPasswordFromWithdraw() throws Exception {
        open(signIn("demo@whale.test", "Passw0rd1"));
        // With the password cleared on the server, confirm on the transfer screen opens the
        // set-password screen instead of the pad.
        post("user/resetTransactionPassword", "token", Model.model().token, "idNumber", ID_NUMBER);
        ActivityController<Activity> bank = transferOut(mineTab(), "100");
        tap(bank.get(), R.id.confirm);
        Activity set = startNext();
        assertTrue(set instanceof TransactionPasswordSetActivityOld);
        type(set, R.id.idnumber, ID_NUMBER);
        typeIn(set, R.id.et_password, "246810");
        typeIn(set, R.id.et_confirm_enter, "246810");
        tap(set, R.id.confirm);
        settle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("设置交易密码成功,请重复上一步步骤", ((TextView) done.findViewById(R.id.content_text)).getText().toString());
        // The dialog's button finishes the set screen; works then confirms the new password on the
        // server.
        done.findViewById(R.id.confirm_button).performClick();
        settle();
        assertTrue(set.isFinishing());
        assertTrue(works("246810"));

        // Resuming lets the transfer screen reload the account, so confirm now shows the pad
        // (pwd_pay).
        bank.pause().resume();
        settle();
        tap(bank.get(), R.id.confirm);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pwd_pay));

        // Set once more, from a new screen: the success dialog shows on that screen.
        post("user/resetTransactionPassword", "token", Model.model().token, "idNumber", ID_NUMBER);
        Activity again = start(TransactionPasswordSetActivityOld.class);
        type(again, R.id.idnumber, ID_NUMBER);
        typeIn(again, R.id.et_password, "135790");
        typeIn(again, R.id.et_confirm_enter, "135790");
        tap(again, R.id.confirm);
        settle();
        // The dialog's context unwraps to the new screen, so the dialog belongs to the screen that
        // set the password.
        assertEquals(again, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    // 9. Change the transaction password

    @Test
    public void changeTransactionPassword() throws Exception {
        Activity main = open(signIn("demo@whale.test", "Passw0rd1"));
        tap(main, R.id.iv_setting);
        Activity settings = startNext();
        tap(settings, R.id.ll_account_setting);
        Activity account = startNext();
        tap(account, R.id.changeTransactionPassword);
        Activity change = startNext();
        // The original-password field masks its input.
        assertTrue(((TextView) change.findViewById(R.id.originalPwd).findViewById(R.id.edit1)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(change, R.id.originalPwd, "123456");
        type(change, R.id.mNewPwd, "654321");
        type(change, R.id.mNewPwdRepeat, "654321");
        tap(change, R.id.confirm);
        settle();
        assertTrue(change.isFinishing());
        assertEquals("Transaction password changed", ShadowToast.getTextOfLatestToast());
        // The new password works and the old one no longer does.
        assertTrue(works("654321"));
        assertFalse(works("123456"));
    }

    // 10. Reset the transaction password

    @Test
    public void resetTransactionPasswordFromThePad() throws Exception {
        Activity bank = transferOut(mineTab(), "100").get();
        tap(bank, R.id.confirm);
        Dialog pad = ShadowDialog.getLatestDialog();
        // pv_forget closes the pad and requests the reset screen.
        pad.findViewById(R.id.pv_forget).performClick();
        assertFalse(pad.isShowing());
        Activity reset = startNext();
        assertTrue(reset instanceof TransactionPasswordResetActivityOld);
        type(reset, R.id.idnumber, ID_NUMBER);
        tap(reset, R.id.confirm);
        settle();
        assertTrue(reset.isFinishing());
        assertEquals("Transaction password cleared, please set a new one", ShadowToast.getTextOfLatestToast());
        // The account list now reports no transaction password.
        assertFalse(post("user/listAccount", "token", Model.model().token).getJSONObject("data").getBoolean("hasTransactionPassword"));
    }
}
