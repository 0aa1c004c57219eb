/*
 * Unlocks the home screen with a PIN, checked only against the "userPin" preference that
 * IncomeSetPinActivity writes. No server call is made. The entered text is trimmed and compared
 * for exact equality, and only a match opens IncomeHomeActivity and closes this screen.
 */
package com.bravovo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.bravovo.R;
import com.bravovo.utility.ChangeStatusBarColor;
import com.bravovo.utility.NetworkType;
import com.bravovo.utility.NetworkUtil;
import com.bravovo.utility.PreferenceManger;

public class IncomePinActivity extends AppCompatActivity {
    LinearLayout continue_btn;
    private String code_new;
    private PinView enter_pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_pin);
        // The PinView is bound to the enter_otp id from the layout.
        enter_pin = findViewById(R.id.enter_otp);
        continue_btn = findViewById(R.id.continue_btn);
        ChangeStatusBarColor.keyboardShow(IncomePinActivity.this);
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is tested first, so with no network even a correct PIN only gets
                // the "No network connection." toast.
                if (NetworkUtil.getConnectivityStatus(IncomePinActivity.this) != NetworkType.NO_NETWORK) {
                    if (enter_pin.getText().toString().trim().length() > 0) {
                        code_new = enter_pin.getText().toString().trim();
                        // Compares exact strings after trimming: " 1234 " matches a stored "1234",
                        // while "01234" does not.
                        if (code_new.equals(PreferenceManger.getStringValue("userPin"))) {
                            ChangeStatusBarColor.keyboardHide(IncomePinActivity.this, getWindow());
                            Intent intent = new Intent(IncomePinActivity.this, IncomeHomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(IncomePinActivity.this, "enter correct pin", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(IncomePinActivity.this, "Enter pin", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IncomePinActivity.this, "No network connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Moves focus from e1 to e2 once e1 holds exactly one character; deleting never moves focus
     * back.
     */
    public void setEditTextfocus(EditText e1, EditText e2) {
        e1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (e1.getText().toString().length() == 1) {
                    e2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
