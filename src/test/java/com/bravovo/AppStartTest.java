/*
 * Robolectric tests of how the app starts. Each test resolves the launcher entry from the package
 * manager, starts it, lets queued main-thread work run and checks which screen opens. The result
 * depends on the userId, userPin and language_type preferences set beforehand.
 */
package com.bravovo;

import static com.bravovo.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bravovo.activity.IncomeChooseLanguageActivity;
import com.bravovo.activity.IncomeHomeActivity;
import com.bravovo.activity.IncomePinActivity;
import com.bravovo.activity.IncomeSplashActivity;
import com.bravovo.utility.PreferenceManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 1: the app starts from its launcher entry and routes by the stored user and PIN. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the launcher activity that the manifest names, as the launcher does. */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Using the package's launch intent checks the manifest's launcher entry instead of naming
        // the activity directly.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.bravovo");
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(IncomeSplashActivity.class, launcher);
        Activity splash = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs main-looper tasks due within the next two seconds of simulated time, so routing
        // posted with a delay happens before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void newUserChoosesLanguage() throws Exception {
        // With no stored userId, the app goes to language choice.
        next(launch(), IncomeChooseLanguageActivity.class);
    }

    @Test
    public void userWithPinIsAskedForIt() throws Exception {
        PreferenceManger.putString("userId", "uid-start");
        PreferenceManger.putString("userPin", "1234");
        next(launch(), IncomePinActivity.class);
    }

    @Test
    public void userWithoutPinGoesHomeInSavedLanguage() throws Exception {
        PreferenceManger.putString("userId", "uid-start");
        // The test expects language type "3" to switch the resources to the "mr" locale before
        // home opens.
        PreferenceManger.putString("language_type", "3");
        Activity splash = launch();
        assertEquals("mr", splash.getResources().getConfiguration().locale.getLanguage());
        next(splash, IncomeHomeActivity.class);
    }
}
