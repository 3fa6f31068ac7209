package com.peltatia.whale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltatia.whale.data.Data;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.ui.activity.LoginActivity_;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import stubserver.WhaleServer;

/**
 * Base of the tests that talk to the replacement server: one server per JVM on a free loopback
 * port (whale.host points at it), reset with the Model before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * The server is static, so all test classes in the JVM share it.
     */
    protected static WhaleServer server;
    /** Rx actions scheduled (on the io threads) and not yet finished. */
    private static final AtomicInteger rxBusy = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        // @BeforeClass runs for every test class; later classes reuse the server that is already
        // running.
        if (server != null) {
            return;
        }
        // Port 0 lets the system pick a free port.
        server = WhaleServer.start(0);
        System.setProperty("whale.host", server.url());
        // The hook is installed once along with the server. It wraps every scheduled action so
        // settle can see Rx work still pending.
        RxJavaHooks.setOnScheduleAction(new Func1<Action0, Action0>() {
            @Override
            public Action0 call(final Action0 action) {
                rxBusy.incrementAndGet();
                return new Action0() {
                    @Override
                    public void call() {
                        try {
                            action.call();
                        } finally {
                            // The count goes down in finally, so an action that throws is still
                            // counted as done, and settle does not wait out the whole timeout.
                            rxBusy.decrementAndGet();
                        }
                    }
                };
            }
        });
    }

    @Before
    public void resetState() {
        // Set again in case another sandbox (another Robolectric config) started its own server.
        System.setProperty("whale.host", server.url());
        // Server data and the app's Model are cleared so each test starts from the same accounts.
        server.reset();
        Model.reset();
        // A device has an ANDROID_ID (UuidUtils sends it); Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    /**
     * Runs the main looper until no request is in flight (OkHttp calls, Rx io work) and every
     * reply has been delivered; gives up after about 10 s.
     */
    protected static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Dispatcher calls = Data.CLIENT.dispatcher();
        // 1000 rounds of a 10 ms sleep give the roughly 10 s limit; after that it returns without
        // any failure.
        for (int i = 0; i < 1000; i++) {
            // The looper runs first, so callbacks that start new calls are counted in the check
            // below.
            main.idle();
            // All three counts are zero and the looper has nothing left, so every reply has been
            // handled.
            if (calls.runningCallsCount() + calls.queuedCallsCount() + rxBusy.get() == 0 && main.isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // If interrupted, it returns early without settling.
                return;
            }
        }
    }

    /** Starts an activity as Android would: created, started, resumed and laid out. */
    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() creates, starts, resumes and makes the activity visible.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** The next screen the app asked to start, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen an Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent needs an explicit component; the class is loaded by its name.
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Opens the next screen the app asked to start. */
    protected static Activity startNext() throws ClassNotFoundException {
        // nextStarted() takes the intent off Robolectric's queue, so each call yields the next
        // one.
        return open(nextStarted());
    }

    /** Types a text into the edit field of an included row (account, password, ...). */
    protected static void type(Activity activity, int row, String text) {
        ((EditText) activity.findViewById(row).findViewById(R.id.edit1)).setText(text);
    }

    /** Signs in through the login screen; returns the screen it then opens. */
    protected static Intent signIn(String email, String password) {
        LoginActivity_ login = start(LoginActivity_.class);
        type(login, R.id.account, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.view_login).performClick();
        // The sign-in reply is settled before nextStarted() reads the screen it started.
        settle();
        return nextStarted();
    }

    /** Sets the text of a field (an EditText, or a TextView the screen fills). */
    protected static void typeIn(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Types the digits on the transaction-password pad of the dialog showing. */
    protected static void pad(String digits) {
        // The pad is a grid of rows with three keys each.
        ViewGroup keys = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.pv_keys);
        for (char c : digits.toCharArray()) {
            // Keys 1 to 9 take positions 0 to 8, and '0' takes 10. So '5' is row 1, column 1, and
            // '0' is row 3, column 1.
            int i = c == '0' ? 10 : c - '1';
            ((ViewGroup) keys.getChildAt(i / 3)).getChildAt(i % 3).performClick();
        }
        settle();
    }

    /** Asks the server directly, as another device of the user would; fields are names and values. */
    protected static JSONObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields must come in name and value pairs; an odd count throws.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // path is given without a leading slash.
        Request request = new Request.Builder().url(server.url() + "/" + path).post(form.build()).build();
        // try-with-resources closes the response and its body.
        try (Response response = Data.CLIENT.newCall(request).execute()) {
            // The reply must be a JSON object, or JSONException is thrown.
            return new JSONObject(response.body().string());
        }
    }
}
