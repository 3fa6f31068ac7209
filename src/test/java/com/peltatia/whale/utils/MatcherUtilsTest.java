/*
 * Checks MatcherUtils.getCheckResult with the ID-number and phone patterns from Constants, on
 * accepted values and on values that break one rule.
 */
package com.peltatia.whale.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltatia.whale.global.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ID-number and phone rules that OpenChinaAccountActivity1 checks its form with. */
@RunWith(RobolectricTestRunner.class)
public class MatcherUtilsTest {

    @Test
    public void identityNumberIsFifteenDigitsOrEighteenWithACheckX() {
        assertTrue(MatcherUtils.getCheckResult(Constants.IDENTITY_CHECK, "110101199003077777"));
        assertTrue(MatcherUtils.getCheckResult(Constants.IDENTITY_CHECK, "110101900307777"));
        // Seventeen digits fail, while eighteen characters with an X only in the last place pass;
        // an X in the seventeenth place fails.
        assertFalse(MatcherUtils.getCheckResult(Constants.IDENTITY_CHECK, "11010119900307777"));
        assertTrue(MatcherUtils.getCheckResult(Constants.IDENTITY_CHECK, "11010119900307777X"));
        assertFalse(MatcherUtils.getCheckResult(Constants.IDENTITY_CHECK, "1101011990030777X7"));
    }

    @Test
    public void phoneIsElevenDigitsWithMobilePrefix() {
        assertTrue(MatcherUtils.getCheckResult(Constants.PHONE_CHECK, "13812345678"));
        // A second digit of 2 fails, and ten digits fail; each case is one change away from the
        // valid 13812345678.
        assertFalse(MatcherUtils.getCheckResult(Constants.PHONE_CHECK, "12812345678"));
        assertFalse(MatcherUtils.getCheckResult(Constants.PHONE_CHECK, "1381234567"));
    }
}
