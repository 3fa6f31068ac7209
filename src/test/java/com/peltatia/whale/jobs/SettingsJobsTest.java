/*
 * Runs the settings-area journeys end to end through the app's screens, against the server that
 * ServerTest sets up, and each test signs in first, either by email through signIn or by a
 * simulated WeChat answer through weChatSignIn. The helpers chain screens: a click is followed by
 * settle, and then the screen it started is opened, so a test walks from main to settings to
 * account settings the way a user taps. Results are checked in three places: the toasts and views
 * shown, the preferences stored through Utility, and the server's own account record, read back
 * with account() or a direct post.
 */
package com.peltatia.whale.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.peltatia.whale.R;
import com.peltatia.whale.ServerTest;
import com.peltatia.whale.controller.account.LoginPasswordChangeActivityOld;
import com.peltatia.whale.controller.account.RiskEstimationActivityOld;
import com.peltatia.whale.controller.account.TransactionPasswordChangeActivityOld;
import com.peltatia.whale.controller.app.WebActivityOld;
import com.peltatia.whale.controller.main.MainActivityOld_;
import com.peltatia.whale.controller.other.AccountSettingsActivity;
import com.peltatia.whale.controller.other.NickNameChangeActivityOld;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.ui.UiHelper;
import com.peltatia.whale.ui.activity.InitPasswordActivity_;
import com.peltatia.whale.ui.activity.LoginActivity_;
import com.peltatia.whale.ui.activity.NewsDetailActivity_;
import com.peltatia.whale.ui.activity.SettingsActivity_;
import com.peltatia.whale.ui.activity.open_account.BindEmailActivity_;
import com.peltatia.whale.ui.view.GvooRelativeLayout;
import com.peltatia.whale.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;


/** Jobs 9-17: sign-in ends, the main screen, settings, account settings, messages, email checks. */
public class SettingsJobsTest extends ServerTest {

    /** Signs in as the WeChat app would answer with this code; returns the screen then opened. */
    private static Intent weChatSignIn(String code) {
        start(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(SendAuth.Resp.EXTRA_CODE, code).putExtra(SendAuth.Resp.EXTRA_STATE, "state"));
        settle();
        // Returns the intent of the screen the sign-in started, not an Activity; callers hand it
        // to open.
        return nextStarted();
    }

    /** Clicks a view and opens the screen it starts. */
    private static Activity click(Activity activity, int id) throws ClassNotFoundException {
        // The result is the next started screen, so a test can chain clicks down the screen tree,
        // and a screen that was clicked from stays usable for further clicks.
        activity.findViewById(id).performClick();
        settle();
        return startNext();
    }

    private static JSONObject account() throws Exception {
        // Reads the account as the server now holds it, using the current model's token, so checks
        // see what was saved and not only what a screen displays.
        return post("user/listAccount", "token", Model.model().token).getJSONObject("data");
    }

    private static void confirm(Dialog dialog) {
        // Only the dialog's confirm_button is pressed; settle then runs before the test goes on.
        dialog.findViewById(R.id.confirm_button).performClick();
        settle();
    }

    // 9
    @Test
    public void weChatUserSetsAFirstLoginPassword() throws Exception {
        // Job 9 path: WeChat sign-in, main, settings, account settings. A WeChat account starts
        // with changePassword hidden and initPassword leading to the first-password screen.
        Activity main = open(weChatSignIn("wx-mail-code"));
        settle();
        Activity settings = click(main, R.id.iv_setting);
        Activity accountSettings = click(settings, R.id.ll_account_setting);
        assertEquals(View.GONE, accountSettings.findViewById(R.id.changePassword).getVisibility());
        Activity init = click(accountSettings, R.id.initPassword);
        assertTrue(init instanceof InitPasswordActivity_);
        typeIn(init, R.id.et_password, "First1pass");
        typeIn(init, R.id.et_confirm_password, "First1pass");
        init.findViewById(R.id.tv_set_password).performClick();
        settle();
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(init.isFinishing());
        // Code 0 from a direct email login shows that the server stored the password for the
        // WeChat account's email, not just that the screen accepted it.
        assertEquals(0, post("user/login", "email", "wechat@whale.test", "password", "First1pass").getInt("code"));
    }

    // 10
    @Test
    public void logoutKeepsTheEmailAndOpensLoginOnANewTask() throws Exception {
        signIn("demo@whale.test", "Passw0rd1");
        // Kept before logout so that the old token can be tried afterwards.
        String token = Model.model().token;
        SettingsActivity_ settings = start(SettingsActivity_.class);
        settings.findViewById(R.id.tv_logout).performClick();
        confirm(ShadowDialog.getLatestDialog());
        Intent login = nextStarted();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, so the login screen replaces the
        // whole back stack; any extra flag fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Logout keeps the remembered email but clears the money-unit preference to the empty
        // string.
        assertEquals("demo@whale.test", Utility.getPref("user_email"));
        assertEquals("", Utility.getPref("CurrentMoneyUnit"));
        // A 401 for the old token shows that the server ended that session too.
        assertEquals(401, post("user/listAccount", "token", token).getInt("code"));
    }

    // 11
    @Test
    public void mainTabsSwitchPagesAndBackTwiceLeaves() throws Exception {
        MainActivityOld_ main = (MainActivityOld_) open(signIn("demo@whale.test", "Passw0rd1"));
        settle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // The bottom bar (the product page has tabs of the same ids).
        View bar = ((ViewGroup) pager.getParent()).getChildAt(2);
        // Tabs pressed in the order 2, 3, 1 map to pages 1, 2, 0, so every press changes the page
        // and the loop ends back on the first page.
        int[] tabs = {R.id.tab2, R.id.tab3, R.id.tab1};
        int[] pages = {1, 2, 0};
        for (int i = 0; i < tabs.length; i++) {
            bar.findViewById(tabs[i]).performClick();
            settle();
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // The same event is sent twice with no looper time passing in between, so the second press
        // lands within any exit window the app keeps.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    // 12
    @Test
    public void settingsOpenTheirPagesAndContactService() throws Exception {
        signIn("demo@whale.test", "Passw0rd1");
        SettingsActivity_ settings = start(SettingsActivity_.class);
        // Both clicks start from the same settings screen, which stays open; click returns
        // whatever each row started.
        assertTrue(click(settings, R.id.ll_account_setting) instanceof AccountSettingsActivity);
        assertTrue(click(settings, R.id.ll_risk_test) instanceof RiskEstimationActivityOld);
        int[] rows = {R.id.ll_FAQ, R.id.ll_money_explain, R.id.ll_about};
        String[] pages = {"faq|常见问题", "deposit|入金指引", "about|关于"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent web = nextStarted();
            assertEquals(WebActivityOld.class.getName(), web.getComponent().getClassName());
            // URL and title are joined with | so that one assertion covers both extras; the first
            // row, for example, must give .../app/faq|常见问题.
            assertEquals("https://cache.app.example/portal/site/app/" + pages[i],
                    web.getStringExtra("url") + "|" + web.getStringExtra("title"));
        }
        // On Android, ACTION_CALL needs CALL_PHONE, and the grant is in place before the service
        // dialog's call row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        settings.findViewById(R.id.ll_link_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_call_calander).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1555-000-0100", call.getDataString());
        // The service dialog is opened again for each choice, and getLatestDialog picks the newest
        // one.
        settings.findViewById(R.id.ll_link_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_send_email).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@broker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // A device without a mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, Robolectric refuses a start that no activity resolves, and
        // the mail start here then ends in the no-mail-app toast instead of a new intent.
        settings.findViewById(R.id.ll_link_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_send_email).performClick();
        assertEquals("未找到邮件应用", ShadowToast.getTextOfLatestToast());
    }

    // 13
    @Test
    public void accountSettingsOpenThePasswordAndNicknameScreens() throws Exception {
        signIn("demo@whale.test", "Passw0rd1");
        Activity accountSettings = click(start(SettingsActivity_.class), R.id.ll_account_setting);
        // For an email account this is the reverse of job 9: initPassword is hidden and the change
        // rows below open their screens.
        assertEquals(View.GONE, accountSettings.findViewById(R.id.initPassword).getVisibility());
        // The changes themselves are the login- and transaction-password jobs' tests.
        assertTrue(click(accountSettings, R.id.changePassword) instanceof LoginPasswordChangeActivityOld);
        assertTrue(click(accountSettings, R.id.changeTransactionPassword) instanceof TransactionPasswordChangeActivityOld);
        assertTrue(click(accountSettings, R.id.changeNickname) instanceof NickNameChangeActivityOld);
    }

    // 14
    @Test
    public void nicknameIsSavedAndShown() throws Exception {
        signIn("demo@whale.test", "Passw0rd1");
        Activity nickname = start(NickNameChangeActivityOld.class);
        type(nickname, R.id.nickname, "Whale");
        nickname.findViewById(R.id.confirm).performClick();
        settle();
        assertTrue(nickname.isFinishing());
        // The nickname is checked on the server first and then on a newly started settings screen,
        // whose label puts a prefix before the name.
        assertEquals("Whale", account().getString("nickname"));
        assertEquals("名称: Whale", text(start(SettingsActivity_.class).getWindow().getDecorView(), R.id.tv_user_name));
    }

    // 15
    @Test
    public void messageCentreListsOpensAndMarksRead() throws Exception {
        Activity main = open(signIn("demo@whale.test", "Passw0rd1"));
        // Right after sign-in the stored unread count is 2; the drag further down brings it to 1.
        assertEquals(2, Utility.getPref("unreadMessageCount", 0));
        UiHelper.startNewsNotificationActivity(main);
        Activity news = startNext();
        settle();
        RecyclerView list = (RecyclerView) news.findViewById(R.id.rv_news_list);
        // A manual measure and a 1000 × 2000 layout make the RecyclerView bind its rows, and
        // findViewHolderForAdapterPosition needs that to return a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Holiday notice", text(row, R.id.tv_news_title));
        // Tapping the row opens the detail screen, whose text must begin with the row's title.
        row.performClick();
        Activity detail = startNext();
        assertTrue(detail instanceof NewsDetailActivity_);
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_news_detail).startsWith("Holiday notice"));

        GvooRelativeLayout badge = (GvooRelativeLayout) row.findViewById(R.id.brl_news_unread);
        // The badge is drawn once onto an off-screen 200 × 200 bitmap before getBadgeRectF is
        // read; the touches below aim at the centre of that rect.
        badge.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        RectF r = badge.getBadgeViewHelper().getBadgeRectF();
        long t = SystemClock.uptimeMillis();
        // A touch on the badge that the list takes over ends in a cancel: pull-to-refresh is back on.
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        // While the badge holds a down touch, pull-to-refresh is off.
        assertFalse(news.findViewById(R.id.srl_refresh).isEnabled());
        Rect on = new Rect();
        badge.getGlobalVisibleRect(on);
        // The cancel is built at global coordinates and shifted back by the view's global offset,
        // so it lands at the badge centre in local terms: with on at (20, 300), the point (20 +
        // cx, 300 + cy) becomes (cx, cy).
        MotionEvent cancel = MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, on.left + r.centerX(), on.top + r.centerY(), 0);
        cancel.offsetLocation(-on.left, -on.top);
        badge.dispatchTouchEvent(cancel);
        // A cancel leaves the badge shown and turns refresh back on.
        assertTrue(badge.isShowBadge());
        assertTrue(news.findViewById(R.id.srl_refresh).isEnabled());
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        // Moving 400 px right and down and releasing there drags the badge away, and that drop is
        // what marks the message read.
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, r.centerX() + 400, r.centerY() + 400, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.centerX() + 400, r.centerY() + 400, 0));
        // Main-looper time moves on 2 s and settle runs before any effect of the drop is checked.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        settle();
        // The drop lowers the count in both places: the preference goes from 2 to 1, and the
        // server's account reports 1.
        assertEquals(1, Utility.getPref("unreadMessageCount", 0));
        assertFalse(badge.isShowBadge());
        assertEquals(1, account().getInt("unreadMessageCount"));
    }

    // 16
    @Test
    public void unverifiedUserResendsTheVerificationMail() throws Exception {
        Activity main = open(signIn("unverified@whale.test", "Passw0rd1"));
        // Unlike job 11, tab3 is looked up on the whole main screen, so the first view found with
        // that id gets the click.
        main.findViewById(R.id.tab3).performClick();
        settle();
        main.findViewById(R.id.actionButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发送", text(dialog.getWindow().getDecorView(), R.id.confirm_button));
        confirm(dialog);
        // The same dialog object is read again after confirm: its title and content change in
        // place, and no new dialog is looked up.
        assertEquals("成功", text(dialog.getWindow().getDecorView(), R.id.title_text));
        assertEquals("已发送成功,请查看您的邮箱", text(dialog.getWindow().getDecorView(), R.id.content_text));
    }

    // 17
    @Test
    public void weChatUserWithoutEmailBindsOne() throws Exception {
        open(weChatSignIn("wx-demo-code"));
        settle();
        // Three seconds of looper time pass before the prompt is taken as the latest dialog and
        // confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        confirm(ShadowDialog.getLatestDialog());
        Activity bind = startNext();
        assertTrue(bind instanceof BindEmailActivity_);
        typeIn(bind, R.id.et_email, "bound@whale.test");
        typeIn(bind, R.id.et_password, "Bound1pass");
        bind.findViewById(R.id.tv_bind).performClick();
        settle();
        assertEquals("绑定邮箱成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // The bound email is checked on the server, not only through the success toast and the
        // closed screen.
        assertEquals("bound@whale.test", account().getString("email"));
    }
}
