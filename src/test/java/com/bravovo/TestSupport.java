/*
 * Shared steps that let the screen tests drive activities as a user would. Every step that can
 * post work (click, next, seed, read) ends with idle, so posted callbacks and database deliveries
 * have run before the test checks anything. type only sets text and posts nothing the tests wait
 * on. next turns the intent an activity started into the running activity, so screens can be
 * chained one from another. toast and shows read back what the user was told.
 */
package com.bravovo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Shared steps of the screen tests. */
public class TestSupport {

    /** Runs what is due on the main thread, database deliveries included. */
    public static void idle() {
        // Advancing the paused main looper by 500 ms also runs posts delayed by up to that long,
        // not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static void seed(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        idle();
    }

    /** The value stored at path, as the app's screens read it. */
    public static Object read(String path) {
        // A one-slot array, because the anonymous listener can only capture effectively final
        // locals. It stays null if nothing is stored at the path or no delivery ran during idle.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so the same start is never taken
        // twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing was started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The started intent, extras included, becomes the new activity's getIntent(). That is how
        // a test can read extras such as "code" passed between screens.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types a number and password into the login screen and taps log in. */
    public static void logIn(Activity login, String mobile, String password) {
        type(login, R.id.mobile_no, mobile);
        type(login, R.id.password_et, password);
        click(login, R.id.login_layout);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a TextView under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        // Checks depth-first. The comparison is exact and case-sensitive, so extra spaces or a
        // different case do not match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
