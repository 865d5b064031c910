package com.galrarix.app.basic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrarix.util.DYPhoneNumberCheckout;

import org.junit.Test;

/**
 * The phone number check that login and phone binding apply before they send a number.
 */
public class PhoneNumberRuleTest {

    @Test
    public void mainlandNumbersAreElevenDigitsStartingWith13_15_17_18() {
        // Eleven digits with prefix 13, 15, 17 or 18 pass. Prefix 14 fails, and so do 10 or 12
        // digits.
        assertTrue(DYPhoneNumberCheckout.isMobileNO("13912345678"));
        assertTrue(DYPhoneNumberCheckout.isMobileNO("17012345678"));
        assertFalse(DYPhoneNumberCheckout.isMobileNO("14912345678"));
        assertFalse(DYPhoneNumberCheckout.isMobileNO("1391234567"));
        assertFalse(DYPhoneNumberCheckout.isMobileNO("139123456789"));
    }
}
