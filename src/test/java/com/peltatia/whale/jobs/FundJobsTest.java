/*
 * Drives the fund screens end to end against the test server through Robolectric: each test signs
 * in the demo account and walks from the main tabs into detail, description, buy, holding and risk
 * screens, checking texts, charts and toasts. The helpers chain: main signs in and settles, tab
 * and detail click and then settle, next starts the screen just requested, and agree opens the
 * agreement screen and hands its result back to the screen that asked. Several tests point the
 * model's currentFundInfo or currentFund at an id the server lacks before a screen is set up, then
 * restore it and resume, so the order of those steps matters.
 */
package com.peltatia.whale.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.peltatia.whale.R;
import com.peltatia.whale.ServerTest;
import com.peltatia.whale.controller.account.RiskEstimationResultActivityOld;
import com.peltatia.whale.controller.main.MainFragmentOld;
import com.peltatia.whale.controller.main.MainProductFragment;
import com.peltatia.whale.controller.main.Product1ChildFragmentOld;
import com.peltatia.whale.controller.main.Product2ChildFragmentOld;
import com.peltatia.whale.controller.main.ProductDetailActivityOld;
import com.peltatia.whale.controller.main.ProductDetailBuyActivityOld;
import com.peltatia.whale.controller.main.ProductMyBuyActivityOld;
import com.peltatia.whale.data.Model;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class FundJobsTest extends ServerTest {

    /**
     * Signs in with the shared test password and opens the screen the sign-in intent names,
     * settling so the home data is in place before a test reads it.
     */
    private static Activity main(String email) throws Exception {
        Activity main = open(signIn(email, "Passw0rd1"));
        settle();
        return main;
    }

    /** Taps a tab of the main screen (the bar under the pages). */
    private static void tab(Activity main, int icon) {
        ((View) main.findViewById(icon).getParent()).performClick();
        // Settling after the click lets the newly shown page finish its requests; the click goes
        // to the view that wraps the icon, not to the icon itself.
        settle();
    }

    /** Opens the next screen and lets its requests finish. */
    private static Activity next() throws Exception {
        // The settle applies the replies the new screen asked for before the caller reads it.
        Activity a = startNext();
        settle();
        return a;
    }

    /** The fund detail of the featured fund, opened from the home card. */
    private static Activity detail(Activity main) throws Exception {
        // The home card click stores the featured fund in the model and requests the detail
        // screen, which next then starts.
        main.findViewById(R.id.fund).performClick();
        return next();
    }

    /**
     * Starts the search at the activity's support fragment manager; returns null when no fragment
     * of that type is found.
     */
    private static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        return fragment(((FragmentActivity) a).getSupportFragmentManager(), type);
    }

    /** The fragment of that type in the manager or in its fragments' own (child) managers. */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // The guard covers a manager whose fragment list is null.
        if (manager.getFragments() != null) {
            for (Fragment f : manager.getFragments()) {
                // Depth-first: a match returns at once, otherwise only non-null, added fragments
                // have their child managers searched, so the first match in list order wins.
                T found = type.isInstance(f) ? type.cast(f) : f != null && f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        // Callers use the result directly, so a missing fragment fails the test with a
        // NullPointerException.
        return null;
    }

    /** Confirms the purchase agreement that screen asked for, handing its result back. */
    private static void agree(Activity screen) throws Exception {
        // The screen's confirm click has already requested the agreement screen; the same intent
        // is reused so the delivered result matches that request.
        Intent request = nextStarted();
        Activity agreement = open(request);
        agreement.findViewById(R.id.confirm).performClick();
        // Confirming must finish the agreement screen; its result code and intent are then
        // delivered to the original screen through receiveResult, as the framework would on
        // return.
        assertTrue(agreement.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
    }

    /**
     * Counts the y values of the chart's first line data set, the number of points drawn for the
     * chosen period.
     */
    private static int points(Activity a) {
        return ((CombinedChart) a.findViewById(R.id.linechart)).getData().getLineData().getDataSets().get(0).getYVals().size();
    }

    @Test
    public void homeTabShowsFeaturedFundAndOpensItsDetail() throws Exception {
        Activity main = main("demo@whale.test");
        assertEquals("Maple Income Fund", text(main, R.id.name));
        assertEquals("6.0", text(main, R.id.returnAnnualized));
        // The leading space is part of the expected tag text.
        assertEquals(" Low risk", text(main, R.id.tagSummary));
        assertEquals("已售：124,000美金", text(main, R.id.totalSold));
        main.findViewById(R.id.fund).performClick();
        // The card click requests the detail screen and leaves fund id 1 in the shared model for
        // it to load.
        assertEquals(ProductDetailActivityOld.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", Model.model().currentFundInfo.fundId);
    }

    @Test
    public void productTabShowsBothFundListsAndOpensADetail() throws Exception {
        Activity main = main("demo@whale.test");
        tab(main, R.id.icon2);
        View products = fragment(main, MainProductFragment.class).getView();
        // Item views come straight from the adapter at position 1, so the check does not depend on
        // the grid having been laid out.
        GridView grid1 = (GridView) fragment(main, Product1ChildFragmentOld.class).getView().findViewById(R.id.gridview);
        assertEquals("Northern Growth Fund", text(grid1.getAdapter().getView(1, null, grid1), R.id.name));
        products.findViewById(R.id.tab2).performClick();
        // Pressing the second tab header moves the pager to page index 1.
        assertEquals(1, ((ViewPager) products.findViewById(R.id.pager)).getCurrentItem());
        GridView grid2 = (GridView) fragment(main, Product2ChildFragmentOld.class).getView().findViewById(R.id.gridview);
        assertEquals(2, grid2.getAdapter().getCount());
        assertEquals("Global Tech Fund", text(grid2.getAdapter().getView(1, null, grid2), R.id.name));
        // Position 1 of the second list is fund 4, whose id is stored in the model before the
        // detail starts.
        grid2.performItemClick(null, 1, 1);
        assertEquals(ProductDetailActivityOld.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("4", Model.model().currentFundInfo.fundId);
        // The page's view is made again (its tab detached and attached): the lists come back in it.
        Fragment page = fragment(main, MainProductFragment.class);
        // commitNow runs detach and attach synchronously, so the view is destroyed and rebuilt
        // before settle lets the lists reload into it.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        settle();
        // The grid is looked up again, as the old reference belongs to the destroyed view.
        grid1 = (GridView) page.getView().findViewById(R.id.gridview);
        assertEquals("Northern Growth Fund", text(grid1.getAdapter().getView(1, null, grid1), R.id.name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leavingTheMainScreenBeforeTheListsArrive() throws Exception {
        Intent intent = signIn("demo@whale.test", "Passw0rd1");
        // Built through a controller rather than open so the test can drive the screen through
        // destroy.
        ActivityController<Activity> main = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        settle();
        // Both refresh calls send list requests whose replies are still pending when the screen is
        // destroyed.
        fragment(main.get(), MainFragmentOld.class).refresh();
        fragment(main.get(), MainProductFragment.class).refresh();
        // The user leaves before the lists arrive; the replies find no screen.
        main.pause().stop().destroy();
        // The pending replies are delivered after destroy; the test passes as long as handling
        // them throws nothing.
        settle();
        assertTrue(main.get().isDestroyed());
    }

    @Test
    public void fundDetailShowsFiguresChartAndComposition() throws Exception {
        Activity detail = detail(main("demo@whale.test"));
        assertEquals("Harbor Asset Management", text(detail, R.id.companyName));
        assertEquals("+6.0%", text(detail, R.id.return1));
        assertEquals("Low risk", text(detail, R.id.tag1));
        assertEquals("0.8%-1.0%", text(detail, R.id.commission));
        // The default period plots 13 points; choosing the third period option (text3) plots 25.
        assertEquals(13, points(detail));
        assertEquals(2, ((CombinedChart) detail.findViewById(R.id.linechart)).getData().getLineData().getDataSets().size());
        detail.findViewById(R.id.graphPeriod).findViewById(R.id.text3).performClick();
        assertEquals(25, points(detail));
        // A reply with a shorter comparison series and without the list entry's expected return.
        JSONObject reply = post("fund/detail", "fundId", "1");
        reply.getJSONObject("data").getJSONArray("compareReturns").remove(0);
        reply.getJSONObject("data").remove("returnExpected");
        ((ProductDetailActivityOld) detail).dataCallBack(reply);
        // With the shorter comparison series the curve still has 13 points, and the return label
        // shows the text asserted next.
        assertEquals(13, points(detail));
        assertEquals("平均年化收益", text(detail, R.id.return1Label));
        assertEquals(3, ((PieChart) detail.findViewById(R.id.pie_chart)).getData().getDataSet().getYVals().size());
        assertEquals("Government bonds", text(detail.findViewById(R.id.pie_label1), R.id.text1));
        // next on the detail leads to the buy screen.
        detail.findViewById(R.id.next).performClick();
        assertEquals(ProductMyBuyActivityOld.class.getName(), nextStarted().getComponent().getClassName());
        // A fund the server no longer has: no detail, no chart to switch.
        Model.model().currentFundInfo.fundId = "99";
        Activity gone = start(ProductDetailActivityOld.class);
        settle();
        gone.findViewById(R.id.graphPeriod).findViewById(R.id.text3).performClick();
        assertEquals("", text(gone, R.id.companyName));
    }

    @Test
    public void fundDescriptionShowsSixPagesAndComposition() throws Exception {
        Activity detail = detail(main("demo@whale.test"));
        // navRightItem opens the description; its webviews receive HTML through
        // loadDataWithBaseURL, and the first and sixth are checked.
        detail.findViewById(R.id.navRightItem).performClick();
        Activity desc = next();
        assertEquals("<p>A bond fund paying steady monthly income.</p>",
                shadowOf((WebView) desc.findViewById(R.id.webview1)).getLastLoadDataWithBaseURL().data);
        assertEquals("<p>Target 6% a year.</p>",
                shadowOf((WebView) desc.findViewById(R.id.webview6)).getLastLoadDataWithBaseURL().data);
        assertEquals(3, ((PieChart) desc.findViewById(R.id.pie_chart)).getData().getDataSet().getYVals().size());
        assertEquals("Cash", text(desc.findViewById(R.id.pie_label3), R.id.text1));
    }

    @Test
    public void buyAFundAddsAWaitingRequest() throws Exception {
        Activity main = main("demo@whale.test");
        Activity detail = detail(main);
        // The buy screen is requested here but built below, after the fund id changes.
        detail.findViewById(R.id.next).performClick();
        // The fund detail fails to load (the fund is gone), and the buy still reaches the server.
        Model.model().currentFundInfo.fundId = "99";
        // Built through a controller so pause and resume can reload the screen later.
        ActivityController<ProductMyBuyActivityOld> buying = Robolectric.buildActivity(ProductMyBuyActivityOld.class, nextStarted()).setup();
        settle();
        Activity buy = buying.get();
        // Confirm asks for the agreement, agree accepts it and pad enters the transaction
        // password; with fund 99 the server's error arrives as a toast.
        buy.findViewById(R.id.confirm).performClick();
        agree(buy);
        pad("123456");
        assertEquals("No such fund", ShadowToast.getTextOfLatestToast());
        Model.model().currentFundInfo.fundId = "1";
        // With id 1 restored, pause and resume reload the screen, which now shows the available
        // cash.
        buying.pause().resume();
        settle();
        assertEquals("$10,000.00", text(buy, R.id.tv_availableCash));
        // Pressing plus 101 times leaves the amount capped at 100, and the press past the cap
        // shows the limit toast.
        for (int i = 0; i < 101; i++) {
            buy.findViewById(R.id.plus).performClick();
        }
        assertEquals("100", text(buy, R.id.amount));
        assertEquals("账户已达到最大购买量", ShadowToast.getTextOfLatestToast());
        // 97 presses take 100 down to 3 units; after the reload totalCost is 3 × $100 = $300.00.
        for (int i = 0; i < 97; i++) {
            buy.findViewById(R.id.minus).performClick();
        }
        buying.pause().resume();
        settle();
        assertEquals("$300.00", text(buy, R.id.totalCost));
        buy.findViewById(R.id.confirm).performClick();
        agree(buy);
        // A wrong password gives a toast and leaves the screen open for a retry.
        pad("111111");
        assertEquals("Wrong transaction password", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.confirm).performClick();
        agree(buy);
        pad("123456");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // Success finishes both the buy screen and the detail beneath it; the main screen then
        // shows page index 2, the new request on top and cash down from $10,000.00 by $300.00.
        assertTrue(buy.isFinishing());
        assertTrue(detail.isFinishing());
        settle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("买入:Maple Income Fund(3份)", text(main.findViewById(R.id.status1), R.id.statusFundName));
        assertEquals("$9,700.00", text(main, R.id.cash));
    }

    @Test
    public void holdingSellsUnitsFromTheMineTab() throws Exception {
        Activity main = main("demo@whale.test");
        tab(main, R.id.icon3);
        // fundView is the held fund; its click requests the holding screen.
        main.findViewById(R.id.fundView).performClick();
        // The fund detail fails to load (the fund is gone), and the buy still reaches the server.
        Model.model().currentFund.fundId = "99";
        // The holding screen reads currentFund, not currentFundInfo, so that is the id switched
        // before setup.
        ActivityController<ProductDetailBuyActivityOld> holdingScreen = Robolectric.buildActivity(ProductDetailBuyActivityOld.class, nextStarted()).setup();
        settle();
        Activity holding = holdingScreen.get();
        holding.findViewById(R.id.confirm).performClick();
        agree(holding);
        pad("123456");
        assertEquals("No such fund", ShadowToast.getTextOfLatestToast());
        Model.model().currentFund.fundId = "1";
        // Restoring id 1 and resuming loads the title and the 13-point chart.
        holdingScreen.pause().resume();
        settle();
        assertEquals("Maple Income Fund", text(holding, R.id.navTitle));
        assertEquals(13, points(holding));
        holding.findViewById(R.id.navRightItem).performClick();
        Activity desc = next();
        assertEquals("Maple Income Fund", text(desc, R.id.nav));
        assertEquals("<p>A bond fund paying steady monthly income.</p>",
                shadowOf((WebView) desc.findViewById(R.id.webview1)).getLastLoadDataWithBaseURL().data);
        assertEquals("Government bonds", text(desc.findViewById(R.id.pie_label1), R.id.text1));
        // text2 switches the screen to selling; 21 plus presses stop at 20 units and show the sell
        // limit toast.
        holding.findViewById(R.id.buyOrSell).findViewById(R.id.text2).performClick();
        for (int i = 0; i < 21; i++) {
            holding.findViewById(R.id.plus).performClick();
        }
        assertEquals("20", text(holding, R.id.amount));
        assertEquals("账户已达到最大卖出量", ShadowToast.getTextOfLatestToast());
        holdingScreen.pause().resume();
        settle();
        // 20 units × $100 give the $2,000.00 total.
        assertEquals("$2,000.00", text(holding, R.id.totalCost));
        // Selling goes straight from confirm to the pad, with no agreement step.
        holding.findViewById(R.id.confirm).performClick();
        pad("123456");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(holding.isFinishing());
        settle();
        assertEquals("卖出:Maple Income Fund(20份)", text(main.findViewById(R.id.status1), R.id.statusFundName));
    }

    @Test
    public void fundScreensShowTheFundWhenTheSessionHasEnded() throws Exception {
        Activity main = main("demo@whale.test");
        tab(main, R.id.icon3);
        main.findViewById(R.id.fundView).performClick();
        // The holding intent is kept unopened, to be started after the session ends.
        Intent holding = nextStarted();
        detail(main).findViewById(R.id.next).performClick();
        server.reset(); // the session ends on the server: the account calls fail
        // Both screens still show the $100.0 unit cost while the account calls fail.
        assertEquals("$100.0", text(next(), R.id.unitCost));
        Activity screen = open(holding);
        settle();
        assertEquals("$100.0", text(screen, R.id.unitCost));
    }

    @Test
    public void riskTestRecommendsFunds() throws Exception {
        Activity main = main("demo@whale.test");
        main.findViewById(R.id.riskEstimation).performClick();
        Activity risk = next();
        // Confirming with nothing chosen shows the fill-in toast.
        risk.findViewById(R.id.confirm).performClick();
        assertEquals("请填写所有信息", ShadowToast.getTextOfLatestToast());
        // Each of the six rows opens a popup menu; its third item (index 2) is chosen by calling
        // the menu's listener directly.
        int[] rows = {R.id.dropdown1, R.id.dropdown2, R.id.dropdown3, R.id.dropdown4, R.id.dropdown5, R.id.dropdown6};
        for (int row : rows) {
            risk.findViewById(row).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            MenuItem item = popup.getMenu().getItem(2);
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        }
        // With every answer given, the screen finishes and requests the result screen, which
        // carries the reply as the resultJson extra.
        risk.findViewById(R.id.confirm).performClick();
        settle();
        assertTrue(risk.isFinishing());
        Activity result = next();
        assertEquals("您的风险测评结果为：3 (Balanced)", text(result, R.id.riskResultLabel));
        assertEquals("Pacific Balanced Fund", text(result.findViewById(R.id.fund1), R.id.name));
        // confirm opens the first fund, whose title is checked; the fund2 slot opens a detail with
        // fund id 1 in the model.
        result.findViewById(R.id.confirm).performClick();
        assertEquals("Pacific Balanced Fund", text(next(), R.id.navTitle));
        result.findViewById(R.id.fund2).performClick();
        assertEquals(ProductDetailActivityOld.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", Model.model().currentFundInfo.fundId);

        // A reply without funds hides the slots and 查看产品; when the second fund lacks a field,
        // the first shows alone.
        JSONObject reply = new JSONObject(result.getIntent().getStringExtra("resultJson"));
        // The screen is restarted with an edited copy of the reply; without funds both the slot
        // and confirm are hidden.
        JSONArray funds = (JSONArray) reply.remove("funds");
        Activity none = start(RiskEstimationResultActivityOld.class, new Intent().putExtra("resultJson", reply.toString()));
        assertEquals(View.INVISIBLE, none.findViewById(R.id.fund1).getVisibility());
        assertEquals(View.INVISIBLE, none.findViewById(R.id.confirm).getVisibility());
        // With name removed from the second fund, only the first slot is shown.
        funds.getJSONObject(1).remove("name");
        Activity first = start(RiskEstimationResultActivityOld.class, new Intent().putExtra("resultJson", reply.put("funds", funds).toString()));
        assertEquals("Pacific Balanced Fund", text(first.findViewById(R.id.fund1), R.id.name));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.fund2).getVisibility());
    }
}
