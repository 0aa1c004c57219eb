/*
 * Removes the network in Robolectric, then goes through eight screens in turn. For each one it
 * builds the screen, clicks the control that starts its network work, and expects the toast "No
 * network connection." with no activity started. Each table row pairs an activity class with that
 * control's view id. The class name is the assertion message, so a failure names the screen.
 */
package com.bravovo;

import static com.bravovo.TestSupport.click;
import static com.bravovo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bravovo.activity.IncomeAddIncomeActivity;
import com.bravovo.activity.IncomeCashCalculatorActivity;
import com.bravovo.activity.IncomeChangePasswordActivity;
import com.bravovo.activity.IncomePinActivity;
import com.bravovo.activity.IncomeSetPasswordActivity;
import com.bravovo.activity.IncomeSetPinActivity;
import com.bravovo.activity.IncomeSignUpActivity;
import com.bravovo.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen with a network check stops and says so when there is no network. */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {

    @Test
    public void screensSayNoNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how ConnectivityManager reports no connection. It is set
        // once before the loop because every screen is built afterwards and reads the same
        // service.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Object[][] screens = {{LoginActivity.class, R.id.login_layout}, {IncomeSignUpActivity.class, R.id.get_otp_layout},
                {IncomeSetPasswordActivity.class, R.id.start_now}, {IncomeAddIncomeActivity.class, R.id.add_income},
                {IncomeCashCalculatorActivity.class, R.id.add_income}, {IncomeChangePasswordActivity.class, R.id.submit_layout},
                {IncomeSetPinActivity.class, R.id.submit_layout}, {IncomePinActivity.class, R.id.continue_btn}};
        for (Object[] screen : screens) {
            // The cast is unchecked because the table holds Object, so a row with the wrong type
            // fails here at run time, not at compile time.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            click(activity, (Integer) screen[1]);
            assertEquals(screen[0].toString(), "No network connection.", toast());
            // Each activity keeps its own queue of started intents, so a screen that shows the
            // toast but still moves on fails here.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
