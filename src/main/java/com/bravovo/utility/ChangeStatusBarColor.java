/*
 * Window helpers shared by the screens: a dark_blue status bar, and showing or hiding the soft
 * keyboard.
 */
package com.bravovo.utility;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.bravovo.R;

public class ChangeStatusBarColor {

    public static void changeStatusBarColor(Window window) {
        // setStatusBarColor takes effect only while the window draws its own system bar
        // backgrounds, so the flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(window.getContext(), R.color.dark_blue));
    }

    public static void keyboardShow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public static void keyboardHide(Activity activity, Window window) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token names the whole window, so the keyboard is hidden whichever field
        // has focus.
        inputMethodManager.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }
}
