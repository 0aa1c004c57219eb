/*
 * Shows a splash screen, applies the saved language, and after two seconds opens the next screen
 * based on saved preferences. With a saved user id it opens the PIN screen if a PIN is also saved,
 * and the home screen otherwise. Without a user id it opens language selection. The delayed task
 * is cancelled in onDestroy so it never runs after the activity is gone.
 */
package com.bravovo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.bravovo.R;
import com.bravovo.utility.ChangeStatusBarColor;
import com.bravovo.utility.PreferenceManger;

import java.util.Locale;

public class IncomeSplashActivity extends AppCompatActivity {
    private FirebaseAuth mAuth;
    String user;
    /**
     * Created on the main thread, so the delayed Runnable also runs there and can start
     * activities.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_splash);
        ChangeStatusBarColor.changeStatusBarColor(getWindow());

        mAuth = FirebaseAuth.getInstance();
        // Read once, before the delay starts; changes made during the two-second wait are not
        // seen.
        user = PreferenceManger.getStringValue("userId");

        setLanguage();

        callThread();
    }

    private void callThread() {

        handler.postDelayed(new Runnable() {
            public void run() {

                // An id that is empty after trimming counts the same as no id, so the user goes to
                // language selection.
                if(user!=null&&!user.trim().equalsIgnoreCase("")){
                    if(PreferenceManger.getStringValue("userPin")!=null&&!PreferenceManger.getStringValue("userPin").equalsIgnoreCase("")){
                        Intent intent = new Intent(IncomeSplashActivity.this, IncomePinActivity.class);
                        startActivity(intent);
                        // Each branch calls finish so that Back does not return to the splash
                        // screen.
                        finish();
                    }else {
                        Intent intent = new Intent(IncomeSplashActivity.this, IncomeHomeActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }else {
                    Intent intent = new Intent(IncomeSplashActivity.this, IncomeChooseLanguageActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, 2000);
    }

    private void setLanguage() {
        String id = PreferenceManger.getStringValue("language_type");
        Locale locale = null;
        // "1" and an empty value both choose English; "2" and "3" choose the other two locales.
        if (id.equalsIgnoreCase("1")||id.equalsIgnoreCase("")) {
            locale = new Locale("en");

        }else if (id.equalsIgnoreCase("2")) {
            locale = new Locale("hi");

        }else if (id.equalsIgnoreCase("3")) {
            locale = new Locale("mr");

        }

        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // The configuration is updated before the delayed navigation runs, so the next activity
        // starts with this locale.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so the navigation Runnable does not fire if
        // the splash is closed within the two seconds.
        handler.removeCallbacksAndMessages(null);
    }


}
