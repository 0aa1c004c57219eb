/*
 * Robolectric tests that drive the account screens through their views. Each test starts from an
 * account seeded at both userinfo paths and a stored userId. It types into fields, clicks, and
 * checks the toast text, the next started activity, the stored preferences or the value read back
 * from the database.
 */
package com.bravovo;

import static com.bravovo.TestSupport.click;
import static com.bravovo.TestSupport.logIn;
import static com.bravovo.TestSupport.next;
import static com.bravovo.TestSupport.read;
import static com.bravovo.TestSupport.seed;
import static com.bravovo.TestSupport.toast;
import static com.bravovo.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bravovo.activity.IncomeChangePasswordActivity;
import com.bravovo.activity.IncomeHomeActivity;
import com.bravovo.activity.IncomePinActivity;
import com.bravovo.activity.IncomeSetPinActivity;
import com.bravovo.activity.LoginActivity;
import com.bravovo.utility.PreferenceManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Jobs 12 to 14: change the password, set a PIN, unlock with it. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void signedIn() {
        // The stored phone carries a +91 prefix that the number typed at login lacks, and the test
        // expects login to accept it anyway.
        Map<String, Object> account = Map.of("phone", "+919000000002", "password", "old123", "firebaseId", "uid-account");
        // Both copies are seeded, as setUserSignup writes them, so either path the screens read
        // finds the account.
        seed("UserData/uid-account/userinfo", account);
        seed("UserData/userinfo/uid-account", account);
        PreferenceManger.putString("userId", "uid-account");
    }

    @Test
    public void changedPasswordIsTheOneLoginTakes() {
        LoginActivity before = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(before, "9000000002", "old123");
        next(before, IncomeHomeActivity.class);
        IncomeChangePasswordActivity change = Robolectric.buildActivity(IncomeChangePasswordActivity.class).setup().get();
        // The first submit is wrong in two ways: a bad current password and a confirmation that
        // does not match. The test expects the mismatch to be reported first.
        type(change, R.id.password_et, "nope12");
        type(change, R.id.newpass_et, "new123");
        type(change, R.id.confirm_password_et, "new124");
        click(change, R.id.submit_layout);
        assertEquals("password not matched", toast());
        type(change, R.id.confirm_password_et, "new123");
        click(change, R.id.submit_layout);
        assertEquals("current password not correct", toast());
        type(change, R.id.password_et, "old123");
        click(change, R.id.submit_layout);
        assertEquals("Password Change Successfully", toast());
        // A successful change also closes the screen.
        assertTrue(change.isFinishing());

        // A fresh login with the new password shows that the change reached the copy that login
        // reads.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "9000000002", "new123");
        next(login, IncomeHomeActivity.class);
    }

    @Test
    public void pinIsStoredForTheUserAndTheDevice() {
        IncomeSetPinActivity setPin = Robolectric.buildActivity(IncomeSetPinActivity.class).setup().get();
        type(setPin, R.id.pin_et, "1234");
        type(setPin, R.id.pin_cnfrm_et, "4321");
        click(setPin, R.id.submit_layout);
        assertEquals("Pin not matched", toast());
        type(setPin, R.id.pin_cnfrm_et, "1234");
        click(setPin, R.id.submit_layout);
        assertEquals("pin set", toast());
        // The PIN has to be stored both in the device preferences and under the user's userinfo
        // node.
        assertEquals("1234", PreferenceManger.getStringValue("userPin"));
        assertEquals("1234", read("UserData/uid-account/userinfo/userPin"));
    }

    @Test
    public void onlyTheStoredPinUnlocks() {
        PreferenceManger.putString("userPin", "1234");
        IncomePinActivity pin = Robolectric.buildActivity(IncomePinActivity.class).setup().get();
        click(pin, R.id.continue_btn);
        // An empty field is rejected before any comparison.
        assertEquals("Enter pin", toast());
        type(pin, R.id.enter_otp, "9999");
        click(pin, R.id.continue_btn);
        assertEquals("enter correct pin", toast());
        // A wrong PIN starts no activity.
        assertNull(shadowOf(pin).getNextStartedActivity());
        type(pin, R.id.enter_otp, "1234");
        click(pin, R.id.continue_btn);
        next(pin, IncomeHomeActivity.class);
    }
}
