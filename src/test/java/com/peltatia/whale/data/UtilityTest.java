/*
 * Stores one preference of each kind (strings, an int, a boolean) and reads them back. It then
 * logs out twice and checks which keys survive. Cleared keys read as their defaults: an empty
 * string for getPref without a default, otherwise the default passed in.
 */
package com.peltatia.whale.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltatia.whale.utils.LogoutUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Preferences survive a round trip; logging out clears them, keeping the saved email and password if asked. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void logoutKeepsOnlyTheSavedLogin() {
        Utility.storePref("user_email", "demo@whale.test");
        Utility.storePref("user_password", "Passw0rd1");
        Utility.storePref("CurrentMoneyUnit", "CAD");
        Utility.storePref("unreadMessageCount", 3);
        Utility.storePref("isFirstEnter", false);
        assertEquals("CAD", Utility.getPref("CurrentMoneyUnit"));
        assertEquals(3, Utility.getPref("unreadMessageCount", 0));
        assertFalse(Utility.getPref("isFirstEnter", true));

        // With false the email and password stay, while the currency, counter and first-entry flag
        // read "", 0 and the passed-in true.
        LogoutUtils.cleanData(false);
        assertEquals("demo@whale.test", Utility.getPref("user_email"));
        assertEquals("Passw0rd1", Utility.getPref("user_password"));
        assertEquals("", Utility.getPref("CurrentMoneyUnit"));
        assertEquals(0, Utility.getPref("unreadMessageCount", 0));
        assertTrue(Utility.getPref("isFirstEnter", true));

        // With true the saved login goes too.
        LogoutUtils.cleanData(true);
        assertEquals("", Utility.getPref("user_email"));
    }
}
