/*
 * Seeds one user record, then drives the login screen. The right number and password must open
 * home and store the record's firebaseId as userId. A wrong-case password, a wrong password, an
 * unknown number, a nine-digit number and a blank password must each show their own toast and
 * start nothing.
 */
package com.bravovo;

import static com.bravovo.TestSupport.logIn;
import static com.bravovo.TestSupport.next;
import static com.bravovo.TestSupport.seed;
import static com.bravovo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.bravovo.activity.IncomeHomeActivity;
import com.bravovo.activity.LoginActivity;
import com.bravovo.utility.PreferenceManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job 6: log in with a number and password stored under UserData/userinfo. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        // The stored phone is +91 followed by the ten digits the tests type. Since firebaseId
        // equals the record's key, the expected userId is that key; seed idles, so the write lands
        // before the screen is built.
        seed("UserData/userinfo/uid-login", Map.of("phone", "+919000000001", "password", "pass123", "firebaseId", "uid-login"));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void rightPasswordOpensHome() {
        logIn(login, "9000000001", "pass123");
        next(login, IncomeHomeActivity.class);
        assertEquals("uid-login", PreferenceManger.getStringValue("userId"));
    }

    @Test
    public void wrongDetailsAreRefused() {
        // Differs from the stored password only in case, so a match is expected to be
        // case-sensitive.
        logIn(login, "9000000001", "PASS123");
        assertEquals("account not exist or password wrong", toast());
        logIn(login, "9000000001", "wrong12");
        assertEquals("account not exist or password wrong", toast());
        logIn(login, "9000000009", "pass123");
        assertEquals("account not exist or password wrong", toast());
        // One digit short, which is expected to get a different message from a well-formed number
        // that is unknown.
        logIn(login, "900000000", "pass123");
        assertEquals("Please enter correct number", toast());
        // A lone space is expected to count as no password.
        logIn(login, "9000000001", " ");
        assertEquals("enter password", toast());
        // getNextStartedActivity removes what it returns, so null here means none of the five
        // attempts started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
