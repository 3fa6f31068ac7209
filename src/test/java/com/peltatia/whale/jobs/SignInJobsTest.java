/*
 * Walks the app from launch through sign-in against the replacement server: splash and guide,
 * email and WeChat login, visitor mode, registration, password reset and password change. Tests
 * drive real screens, open the next screen with startNext or compare the started intent by class
 * name through started, and move the main looper on with idleFor wherever the app waits on a
 * delay. Outcomes are read from toasts, the shared Model, stored preferences, and follow-up
 * sign-ins that show what the server now accepts.
 */
package com.peltatia.whale.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.ServerTest;
import com.peltatia.whale.controller.account.LoginPasswordChangeActivityOld;
import com.peltatia.whale.controller.account.LoginPasswordResetActivityOld;
import com.peltatia.whale.controller.account.RegisterActivityOld;
import com.peltatia.whale.controller.account.RegisterSuccessActivityOld;
import com.peltatia.whale.controller.main.MainActivityOld_;
import com.peltatia.whale.controller.other.AccountSettingsActivity;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.global.Constants;
import com.peltatia.whale.ui.activity.GuideActivity_;
import com.peltatia.whale.ui.activity.LoginActivity_;
import com.peltatia.whale.ui.activity.SplashActivity_;
import com.peltatia.whale.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start, sign-in and the user's own settings, against the replacement server. */
public class SignInJobsTest extends ServerTest {

    private static String started(Intent intent) {
        // Gives null when no intent was started, so assertNull works; otherwise it gives the class
        // name, which tests compare with an activity class's getName().
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void idleFor(int millis) {
        // Moves the main looper's clock forward and runs every task that was posted to run within
        // that many milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String field(Activity activity, int row) {
        // Each form row is a compound view with its text in a child with id edit1, so the row id
        // picks the field.
        return ((EditText) activity.findViewById(row).findViewById(R.id.edit1)).getText().toString();
    }

    @Test
    public void launchShowsTheGuideOnAFirstRunAndLoginLater() {
        SplashActivity_ splash = start(SplashActivity_.class);
        // Nothing starts at once; after 1800 ms of looper time, a first run opens the guide.
        assertNull(nextStarted());
        idleFor(1800);
        assertEquals(GuideActivity_.class.getName(), started(nextStarted()));
        assertTrue(splash.isFinishing());

        // With isFirstEnter false, the same splash opens login instead.
        Utility.storePref("isFirstEnter", false);
        start(SplashActivity_.class);
        idleFor(1800);
        assertEquals(LoginActivity_.class.getName(), started(nextStarted()));
    }

    @Test
    public void guideStartButtonMarksTheGuideSeenAndOpensLogin() {
        GuideActivity_ guide = start(GuideActivity_.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        View dots = guide.findViewById(R.id.cpi_guide_pager_indicator);
        assertTrue(dots.isShown() && dots.getHeight() > 0);
        pager.setCurrentItem(2, false);
        settle();
        // The pager keeps neighbouring pages as children, so the loop clicks every launch button
        // that is shown instead of picking a child by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View launch = pager.getChildAt(i).findViewById(R.id.bt_guide_launch);
            if (launch.isShown()) {
                launch.performClick();
            }
        }
        assertEquals(LoginActivity_.class.getName(), started(nextStarted()));
        // The preference is read with a default of true, so false here means that a value of false
        // was stored.
        assertFalse(Utility.getPref("isFirstEnter", true));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void emailLoginOpensTheMainScreenAndIsRememberedNextTime() throws Exception {
        // An empty password gives null and the empty-field toast; a wrong one gives null and the
        // wrong-credentials toast.
        assertNull(signIn("demo@whale.test", ""));
        assertEquals("密码或账号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(signIn("demo@whale.test", "wrong"));
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());

        assertTrue(open(signIn("demo@whale.test", "Passw0rd1")) instanceof MainActivityOld_);
        assertTrue(Model.model().loggedIn);
        assertEquals("Demo", Model.model().nickname);
        assertEquals("S", Model.model().accountData.status);
        // A second login screen is pre-filled with the remembered email but not the password, and
        // no password is kept in the preferences.
        LoginActivity_ again = start(LoginActivity_.class);
        assertEquals("demo@whale.test", field(again, R.id.account));
        assertEquals("", field(again, R.id.password));
        assertEquals("", Utility.getPref("user_password"));
    }

    @Test
    public void visitorBrowsesAndIsAskedToLogInForTheRiskTest() throws Exception {
        LoginActivity_ login = start(LoginActivity_.class);
        login.findViewById(R.id.visiter).performClick();
        assertTrue(login.isFinishing());
        Activity main = startNext();
        assertTrue(main instanceof MainActivityOld_);
        settle();
        // The fund name is read from the main screen after settle, while the user is only a
        // visitor.
        assertEquals("Maple Income Fund", ((TextView) main.findViewById(R.id.name)).getText().toString());
        main.findViewById(R.id.riskEstimation).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming the login prompt opens login and closes the main screen.
        ask.findViewById(R.id.confirm_button).performClick();
        assertEquals(LoginActivity_.class.getName(), started(nextStarted()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void weChatLoginOpensTheMainScreenAndClosesLogin() throws Exception {
        LoginActivity_ login = start(LoginActivity_.class);
        login.findViewById(R.id.iv_login_weixin).performClick();
        // This WeChat answer carries Constants.WX_STATE_KEY as its state, unlike the literal
        // "state" used by the settings tests' helper.
        Intent resp = new Intent(login, WXEntryActivity.class)
                .putExtra(SendAuth.Resp.EXTRA_CODE, "wx-demo-code").putExtra(SendAuth.Resp.EXTRA_STATE, Constants.WX_STATE_KEY);
        WXEntryActivity wx = start(WXEntryActivity.class, resp);
        settle();
        assertTrue(startNext() instanceof MainActivityOld_);
        assertTrue(Model.model().loggedIn);
        assertTrue(Model.model().mLoginByWechat);
        assertEquals("WeChat User", Model.model().nickname);
        // Whether login and the WeChat entry screen are finishing is checked only after a further
        // 1000 ms of looper time.
        idleFor(1000);
        assertTrue(login.isFinishing() && wx.isFinishing());
    }

    @Test
    public void registerThenLoginWithTheNewAccount() throws Exception {
        start(LoginActivity_.class).findViewById(R.id.register).performClick();
        Activity register = startNext();
        assertTrue(register instanceof RegisterActivityOld);
        type(register, R.id.account, "fresh@whale.test");
        type(register, R.id.password, "Secret12");
        register.findViewById(R.id.register).performClick();
        settle();
        Activity success = startNext();
        assertTrue(success instanceof RegisterSuccessActivityOld);
        success.findViewById(R.id.confirm).performClick();
        // Confirming the success screen returns to login; the new account can then sign in but is
        // not yet email-verified.
        assertEquals(LoginActivity_.class.getName(), started(nextStarted()));
        assertEquals(MainActivityOld_.class.getName(), started(signIn("fresh@whale.test", "Secret12")));
        assertFalse(Model.model().emailVerified);
    }

    @Test
    public void resetPasswordMailsANewOneAndTheOldOneNoLongerWorks() throws Exception {
        start(LoginActivity_.class).findViewById(R.id.resetPassword).performClick();
        Activity reset = startNext();
        assertTrue(reset instanceof LoginPasswordResetActivityOld);
        type(reset, R.id.account, "demo@whale.test");
        reset.findViewById(R.id.confirm).performClick();
        settle();
        // The positive button of the alert shown after the request is what finishes the reset
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(reset.isFinishing());
        // The old password is rejected afterwards, so the reset replaced it on the server.
        assertNull(signIn("demo@whale.test", "Passw0rd1"));
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLongerDoes() throws Exception {
        signIn("demo@whale.test", "Passw0rd1");
        AccountSettingsActivity settings = start(AccountSettingsActivity.class);
        settings.findViewById(R.id.changePassword).performClick();
        Activity change = startNext();
        assertTrue(change instanceof LoginPasswordChangeActivityOld);
        type(change, R.id.originalPwd, "Passw0rd1");
        type(change, R.id.mNewPwd, "NewPass22");
        type(change, R.id.mNewPwdRepeat, "NewPass22");
        change.findViewById(R.id.confirm).performClick();
        settle();
        assertTrue(change.isFinishing());
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // Both sign-ins go to the server: the old password gives null, and the new one reaches the
        // main screen.
        assertNull(signIn("demo@whale.test", "Passw0rd1"));
        assertEquals(MainActivityOld_.class.getName(), started(signIn("demo@whale.test", "NewPass22")));
    }
}
