/*
 * Lets a signed-in user choose a PIN. After two matching entries, the PIN is saved both to the
 * user's database record via FirebaseDataProcessor.setPin and to the "userPin" preference that
 * IncomePinActivity checks at unlock. The user key comes from the "userId" preference saved at
 * signup. The write happens only after a single read of that user's userinfo node succeeds.
 */
package com.bravovo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bravovo.R;
import com.bravovo.firebaseclasses.FirebaseDataProcessor;
import com.bravovo.model.UserInfoBean;
import com.bravovo.utility.ChangeStatusBarColor;
import com.bravovo.utility.CustomDialog;
import com.bravovo.utility.NetworkType;
import com.bravovo.utility.NetworkUtil;
import com.bravovo.utility.PreferenceManger;

public class IncomeSetPinActivity extends AppCompatActivity implements View.OnClickListener {
    EditText pin_et, pin_cnfrm_et;
    LinearLayout submit_layout;
    /**
     * Read once in onCreate from preferences and used as the child key under UserData, so the
     * record path depends on it having been saved earlier.
     */
    String user;
    /**
     * Carries only the PIN; no other field is set before it is passed to setPin.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_set_pin);
        ChangeStatusBarColor.keyboardShow(IncomeSetPinActivity.this);
        pin_et = findViewById(R.id.pin_et);
        pin_cnfrm_et = findViewById(R.id.pin_cnfrm_et);
        submit_layout = findViewById(R.id.submit_layout);
        ChangeStatusBarColor.changeStatusBarColor(getWindow());
        user = PreferenceManger.getStringValue("userId");
        Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        userInfoBean = new UserInfoBean();
        submit_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the whole activity, but it handles only the submit layout, and the
        // connectivity check gates the entire save.
        if (v.getId() == R.id.submit_layout) {
            if (NetworkUtil.getConnectivityStatus(IncomeSetPinActivity.this) != NetworkType.NO_NETWORK) {
                setPin();
            } else {
                Toast.makeText(IncomeSetPinActivity.this, "No network connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setPin() {
        if (pin_et.getText().toString().trim().length() == 0) {
            Toast.makeText(IncomeSetPinActivity.this, "Enter pin", Toast.LENGTH_SHORT).show();
        } else if (pin_cnfrm_et.getText().toString().trim().length() == 0) {
            Toast.makeText(IncomeSetPinActivity.this, "Enter confirm pin", Toast.LENGTH_SHORT).show();
        } else {
            // No length or digit rule is applied. Any non-empty pair that matches after trimming
            // is accepted: "1234" and "1234 " both become "1234".
            if (pin_et.getText().toString().trim().equals(pin_cnfrm_et.getText().toString().trim())) {
                userInfoBean.setUserPin(pin_et.getText().toString().trim());
                CustomDialog customDialog = new CustomDialog(IncomeSetPinActivity.this);
                customDialog.show();
                FirebaseDatabase.getInstance().getReference().child("UserData").
                        child(user).child("userinfo").addListenerForSingleValueEvent(new ValueEventListener() {
                    // The snapshot itself is not inspected; a successful read simply triggers the
                    // write.
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        ChangeStatusBarColor.keyboardHide(IncomeSetPinActivity.this, getWindow());
                        new FirebaseDataProcessor().setPin(user, userInfoBean);
                        // IncomePinActivity compares entered PINs against this local copy, not the
                        // database value.
                        PreferenceManger.putString("userPin", userInfoBean.getUserPin());
                        Toast.makeText(IncomeSetPinActivity.this, "pin set", Toast.LENGTH_SHORT).show();
                        pin_et.setText("");
                        pin_cnfrm_et.setText("");
                        customDialog.quitDialog();
                        // The fields are cleared and the dialog dismissed before returning to the
                        // previous screen.
                        onBackPressed();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        customDialog.quitDialog();
                        Toast.makeText(IncomeSetPinActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


            } else {
                Toast.makeText(IncomeSetPinActivity.this, "Pin not matched", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
