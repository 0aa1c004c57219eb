/*
 * Collects a full name and a mobile number, checks them, and passes them to the OTP verification
 * screen. The number sent on is the country code chosen in the picker followed by the trimmed
 * digits. The login link returns to LoginActivity instead. Nothing is stored here; the two strings
 * travel only as intent extras.
 */
package com.bravovo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.bravovo.R;
import com.bravovo.utility.ChangeStatusBarColor;
import com.bravovo.utility.NetworkType;
import com.bravovo.utility.NetworkUtil;

public class IncomeSignUpActivity extends AppCompatActivity {

    /**
     * View references filled once in onCreate and read by the click listeners below.
     */
    LinearLayout login_from_signup, get_otp_layout;
    EditText et_fullname, et_mobileno;
    CountryCodePicker ccp;
    /**
     * Set only when the form passes its checks, just before being sent as extras.
     */
    String fullName, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_sign_up);
        ChangeStatusBarColor.keyboardShow(this);
        ChangeStatusBarColor.changeStatusBarColor(getWindow());

        login_from_signup = findViewById(R.id.login_from_signup);
        get_otp_layout = findViewById(R.id.get_otp_layout);
        et_fullname = findViewById(R.id.et_fullname);
        et_mobileno = findViewById(R.id.et_mobileno);
        ccp = findViewById(R.id.ccp);


        login_from_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IncomeSignUpActivity.this, LoginActivity.class);
                // CLEAR_TOP makes an existing LoginActivity below this screen come forward, and
                // the screens above it are closed, so sign-up and login do not pile up on the back
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        get_otp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No input is checked while offline; only the network toast appears.
                if (NetworkUtil.getConnectivityStatus(IncomeSignUpActivity.this) != NetworkType.NO_NETWORK) {
                    // A name made only of spaces trims to length zero and is rejected.
                    if (et_fullname.getText().toString()==null||et_fullname.getText().toString().trim().length()==0){
                        Toast.makeText(IncomeSignUpActivity.this, "enter name", Toast.LENGTH_SHORT).show();


                    }
                    else if (et_mobileno.getText().toString()==null||et_mobileno.getText().toString().trim().length()<10){
                        // Reached when the trimmed number is shorter than 10 characters; longer
                        // numbers are not rejected.
                        Toast.makeText(IncomeSignUpActivity.this, "enter correct mobile", Toast.LENGTH_SHORT).show();


                    }
                    else{
                        // The picker's code is placed in front of the digits, so "+91" with
                        // "9876543210" gives "+919876543210".
                        mobile = ccp.getSelectedCountryCodeWithPlus() + et_mobileno.getText().toString().trim();
                        fullName=et_fullname.getText().toString().trim();
                        Intent intent = new Intent(IncomeSignUpActivity.this, IncomeOTPVerificationActivity.class);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("fullName", fullName);
                        startActivity(intent);

                    }




                }
                else {
                    Toast.makeText(IncomeSignUpActivity.this, "No network connection.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
