package com.peltatia.whale;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltatia.whale.data.Data;
import com.peltatia.whale.data.Model;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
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

    protected static WhaleServer server;
    /** Rx actions scheduled (on the io threads) and not yet finished. */
    private static final AtomicInteger rxBusy = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) {
            return;
        }
        server = WhaleServer.start(0);
        System.setProperty("whale.host", server.url());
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
        server.reset();
        Model.reset();
    }

    /**
     * Runs the main looper until no request is in flight (OkHttp calls, Rx io work) and every
     * reply has been delivered; gives up after about 10 s.
     */
    protected static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Dispatcher calls = Data.CLIENT.dispatcher();
        for (int i = 0; i < 1000; i++) {
            main.idle();
            if (calls.runningCallsCount() + calls.queuedCallsCount() + rxBusy.get() == 0 && main.isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
