/*
 * Drives the password-reset screen against the test server and checks what the callback produces.
 * When the server answers, an alert dialog shows. When whale.host points at a closed loopback
 * port, no dialog appears but a non-empty toast does.
 */
package com.peltatia.whale.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.peltatia.whale.R;
import com.peltatia.whale.ServerTest;
import com.peltatia.whale.controller.account.LoginPasswordResetActivityOld;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * SimpleData hands every reply, a failed request's too, to the caller's method named by callback
 * on the main thread (where dialogs and toasts can be built), here LoginPasswordResetActivityOld's
 * dataCallBack.
 */
public class SimpleDataTest extends ServerTest {

    /**
     * Fills the account row, taps confirm, then settles so the reply is delivered before the
     * asserts run.
     */
    private void resetPassword(String email) {
        LoginPasswordResetActivityOld activity = Robolectric.setupActivity(LoginPasswordResetActivityOld.class);
        ((EditText) activity.findViewById(R.id.account).findViewById(R.id.edit1)).setText(email);
        activity.findViewById(R.id.confirm).performClick();
        settle();
    }

    @Test
    public void replyReachesTheNamedCallback() {
        resetPassword("demo@whale.test");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void failedRequestReachesTheCallbackWithAMessage() {
        String host = System.getProperty("whale.host");
        // Port 1 on loopback normally refuses connections, so the request fails at once. The
        // finally block restores the host for later tests even if the flow throws.
        System.setProperty("whale.host", "http://127.0.0.1:1");
        try {
            resetPassword("demo@whale.test");
        } finally {
            System.setProperty("whale.host", host);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
