/*
 * Opens two screens of one class and one of another, asks AppManager to finish by class, and
 * checks that both screens of that class close while the other one stays open.
 */
package com.peltatia.whale.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltatia.whale.ui.activity.InitPasswordActivity_;
import com.peltatia.whale.ui.activity.open_account.BindEmailActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account-opening flow closes its steps by class: every open screen of that class, no other. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void finishingByClassClosesEveryScreenOfThatClassOnly() {
        InitPasswordActivity_ first = Robolectric.setupActivity(InitPasswordActivity_.class);
        InitPasswordActivity_ second = Robolectric.setupActivity(InitPasswordActivity_.class);
        BindEmailActivity_ other = Robolectric.setupActivity(BindEmailActivity_.class);
        // Both open instances must close, so finishing by class cannot stop at the first match.
        AppManager.getAppManager().finishActivity(InitPasswordActivity_.class);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(other.isFinishing());
    }
}
