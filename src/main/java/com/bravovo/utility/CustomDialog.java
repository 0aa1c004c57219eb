/*
 * A dialog with no title whose only content is an indeterminate spinner.
 */
package com.bravovo.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The wait dialog shown around each database call.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // The title feature has to be removed before content is set, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }

    public void quitDialog() {
        // The check lets callers end the wait more than once without an error.
        if (isShowing()) {
            dismiss();
        }
    }
}
