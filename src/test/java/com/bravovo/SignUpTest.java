/*
 * Drives sign-up, OTP entry and password setting against the in-memory FirebaseAuth and
 * PhoneAuthProvider. No OTP is a fixed value: codesSentTo reads the codes PhoneAuthProvider logs,
 * in send order, so the nth code sent to a number is at index n-1. The main test signs up, then
 * logs in by password and again by OTP, which uses the second code sent. The other tests cover the
 * form checks, a resend, a short code, a malformed number and an unknown verification id at the
 * password screen.
 */
package com.bravovo;

import static com.bravovo.TestSupport.click;
import static com.bravovo.TestSupport.idle;
import static com.bravovo.TestSupport.logIn;
import static com.bravovo.TestSupport.next;
import static com.bravovo.TestSupport.read;
import static com.bravovo.TestSupport.shows;
import static com.bravovo.TestSupport.toast;
import static com.bravovo.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravovo.activity.IncomeHomeActivity;
import com.bravovo.activity.IncomeOTPVerificationActivity;
import com.bravovo.activity.IncomeSetPasswordActivity;
import com.bravovo.activity.IncomeSignUpActivity;
import com.bravovo.activity.LoginActivity;
import com.bravovo.utility.PreferenceManger;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Jobs 3 to 5: sign up, verify the phone with the code that the stand-in logs, set the password. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** The codes sent to a number, read where the stand-in writes the SMS. */
    private static List<String> codesSentTo(String mobile) {
        // The log keeps every send made so far, so earlier codes for the same number stay in the
        // list. The trailing ": " after the number stops a number that is a prefix of another from
        // matching. The last six characters are the code, which PhoneAuthProvider pads to six
        // digits with %06d.
        return ShadowLog.getLogsForTag("PhoneAuthProvider").stream()
                .filter(item -> item.msg.startsWith("SMS to " + mobile + ": "))
                .map(item -> item.msg.substring(item.msg.length() - 6)).toList();
    }

    /**
     * Opens the OTP screen directly with the chosen extras. The idle afterwards runs what setup
     * posted, so a code has been sent and logged before the caller reads it.
     */
    private static IncomeOTPVerificationActivity otpFor(String mobile, String fullName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeOTPVerificationActivity.class)
                .putExtra("mobile", mobile).putExtra("fullName", fullName);
        IncomeOTPVerificationActivity otp = Robolectric.buildActivity(IncomeOTPVerificationActivity.class, intent).setup().get();
        idle();
        return otp;
    }

    @Test
    public void signUpWithTheSentCodeThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.signup_layout);
        IncomeSignUpActivity signUp = next(login, IncomeSignUpActivity.class);
        type(signUp, R.id.et_fullname, "Asha Stores");
        type(signUp, R.id.et_mobileno, "9876500001");
        click(signUp, R.id.get_otp_layout);
        IncomeOTPVerificationActivity otp = next(signUp, IncomeOTPVerificationActivity.class);
        assertEquals("OTP sent", toast());
        // The lookup uses +91 plus the ten typed digits, so the screens are expected to add that
        // prefix.
        type(otp, R.id.enter_otp, codesSentTo("+919876500001").get(0));
        click(otp, R.id.continue_btn);
        IncomeSetPasswordActivity setPassword = next(otp, IncomeSetPasswordActivity.class);
        type(setPassword, R.id.password_et, "secret1");
        type(setPassword, R.id.confirm_password_et, "secret1");
        click(setPassword, R.id.start_now);
        next(setPassword, IncomeHomeActivity.class);

        String uid = PreferenceManger.getStringValue("userId");
        // FirebaseAuth gives each phone number the same uid at every sign-in, so this uid is also
        // the key the full name is read back under.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), uid);
        assertEquals("Asha Stores", read("UserData/" + uid + "/userinfo/fullname"));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Login takes the bare ten digits, and the password set above must work there.
        logIn(again, "9876500001", "secret1");
        next(again, IncomeHomeActivity.class);

        // With no full name the OTP screen is expected to go straight to home. Index 1 is the code
        // from this second send; index 0 was used at sign-up.
        IncomeOTPVerificationActivity otpLogin = otpFor("+919876500001", null);
        type(otpLogin, R.id.enter_otp, codesSentTo("+919876500001").get(1));
        click(otpLogin, R.id.continue_btn);
        next(otpLogin, IncomeHomeActivity.class);
    }

    @Test
    public void signUpNeedsNameAndFullNumber() {
        IncomeSignUpActivity signUp = Robolectric.buildActivity(IncomeSignUpActivity.class).setup().get();
        type(signUp, R.id.et_mobileno, "9876500003");
        click(signUp, R.id.get_otp_layout);
        assertEquals("enter name", toast());
        type(signUp, R.id.et_fullname, "Asha");
        type(signUp, R.id.et_mobileno, "987650");
        click(signUp, R.id.get_otp_layout);
        assertEquals("enter correct mobile", toast());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void codeIsResentAndAShortCodeIsRefused() {
        IncomeOTPVerificationActivity otp = otpFor("+919876500002", "Ravi");
        click(otp, R.id.resend_code);
        // One send happens while the screen is built and the resend adds another, so there are two
        // codes and index 1 is the newest.
        List<String> codes = codesSentTo("+919876500002");
        assertEquals(2, codes.size());
        // Three digits are refused with a message of their own.
        type(otp, R.id.enter_otp, "123");
        click(otp, R.id.continue_btn);
        assertEquals("Please enter correct otp", toast());
        type(otp, R.id.enter_otp, codes.get(1));
        click(otp, R.id.continue_btn);
        // The accepted code is expected to travel on to the password screen as the "code" extra.
        assertEquals(codes.get(1), next(otp, IncomeSetPasswordActivity.class).getIntent().getStringExtra("code"));
    }

    @Test
    public void failedSendShowsWhyAndGoesBack() {
        // The space and the x fail PhoneAuthProvider's check of a + followed only by digits, so
        // onVerificationFailed receives that message. The screen is expected to show it as a toast
        // and finish.
        IncomeOTPVerificationActivity otp = otpFor("+91 98765 0000x", "Ravi");
        assertEquals("Invalid phone number format.", toast());
        assertTrue(otp.isFinishing());
    }

    @Test
    public void setPasswordChecksAndRefusesAWrongCode() {
        // verifyPhoneNumber never made "never-sent", so getCode gives null and
        // signInWithCredential fails whatever code is used. The password checks run first: at
        // least 6 characters, then a matching confirmation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeSetPasswordActivity.class)
                .putExtra("mVerificationId", "never-sent").putExtra("code", "123456")
                .putExtra("fullName", "Ravi").putExtra("mobile", "+919876500004");
        IncomeSetPasswordActivity setPassword = Robolectric.buildActivity(IncomeSetPasswordActivity.class, intent).setup().get();
        type(setPassword, R.id.password_et, "abc");
        click(setPassword, R.id.start_now);
        assertEquals("min 6 character", toast());
        type(setPassword, R.id.password_et, "secret1");
        type(setPassword, R.id.confirm_password_et, "secret2");
        click(setPassword, R.id.start_now);
        assertEquals("password not matched", toast());
        type(setPassword, R.id.confirm_password_et, "secret1");
        click(setPassword, R.id.start_now);
        // The failure is expected as text in the window, not as a toast, so shows searches the
        // whole decor view.
        assertTrue(shows(setPassword.getWindow().getDecorView(), "Invalid code entered..."));
        assertNull(shadowOf(setPassword).getNextStartedActivity());
        // Even after the failed sign-in, the login button must still lead back to the login
        // screen.
        click(setPassword, R.id.login_btn);
        next(setPassword, LoginActivity.class);
    }
}
