/*
 * Checks a mobile number and password against user records in the Firebase Realtime Database and
 * signs the user in. It reads all of UserData/userinfo once, finds the record whose phone matches
 * the country code plus the digits, and compares the stored password. On success it saves that
 * record's firebaseId as "userId", which the splash screen later uses to skip login, then opens
 * the home screen. A blocking progress dialog covers the screen while the read is pending. The
 * sign-up link opens IncomeSignUpActivity.
 */
package com.bravovo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;
import com.bravovo.R;
import com.bravovo.utility.ChangeStatusBarColor;
import com.bravovo.utility.CustomDialog;
import com.bravovo.utility.NetworkType;
import com.bravovo.utility.NetworkUtil;
import com.bravovo.utility.PreferenceManger;

public class LoginActivity extends AppCompatActivity {
    LinearLayout signup_layout, login_layout;
    EditText mobile_no, password_et;
    String mobile;
    /**
     * Kept in a field so the asynchronous database callback can compare against the value read at
     * click time.
     */
    private String password;
    CountryCodePicker ccp;
    CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ChangeStatusBarColor.changeStatusBarColor(getWindow());
        ChangeStatusBarColor.keyboardShow(this);

        signup_layout = findViewById(R.id.signup_layout);
        login_layout = findViewById(R.id.login_layout);
        mobile_no = findViewById(R.id.mobile_no);
        password_et = findViewById(R.id.password_et);
        ccp = findViewById(R.id.ccp);
        customDialog = new CustomDialog(this);




        login_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (NetworkUtil.getConnectivityStatus(LoginActivity.this) != NetworkType.NO_NETWORK) {

                    // The raw text must be exactly 10 characters; it is not trimmed here, so a
                    // trailing space makes it fail.
                    if (mobile_no.getText().toString().length()==10){
                        if (password_et.getText().toString().trim().length()==0){
                            Toast.makeText(LoginActivity.this, "enter password", Toast.LENGTH_SHORT).show();

                        }
                        else{
                            // Built the same way as on sign-up (picker code plus digits), because
                            // it must match the stored phone string.
                            mobile = ccp.getSelectedCountryCodeWithPlus() + mobile_no.getText().toString();
                            password=password_et.getText().toString().trim();
                            customDialog.show();
                            // Not cancelable, so the user cannot leave the dialog before the
                            // database callback dismisses it.
                            customDialog.setCancelable(false);

                            // A single-value listener fires once with the whole userinfo subtree
                            // and then detaches, so later changes do not call it again.
                            FirebaseDatabase.getInstance().getReference().child("UserData").child("userinfo").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {

                                    // Stays false, with firebaseId empty, when the node is empty
                                    // or no phone matches.
                                    boolean ifvalid = false;
                                    String firebaseId="";

                                    if (snapshot.getValue() != null) {
                                        // Every child is scanned with no early exit; if several
                                        // records share the phone, the last one decides the
                                        // result.
                                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                            // The phone is compared ignoring case after trimming,
                                            // but the password below needs an exact,
                                            // case-sensitive match.
                                            if (dataSnapshot.child("phone").getValue().toString().trim().equalsIgnoreCase(mobile)) {
                                                ifvalid=dataSnapshot.child("password").getValue().toString().trim().equals(password);
                                                firebaseId = dataSnapshot.child("firebaseId").getValue().toString().trim();

                                            }
                                        }




                                    }

                                    // Dismissed before either branch, so the dialog closes on both
                                    // success and failure.
                                    customDialog.quitDialog();
                                    if (ifvalid){
                                        // Saved before navigation so the stored id is in place
                                        // when IncomeHomeActivity starts.
                                        PreferenceManger.putString("userId", firebaseId);
                                        Intent intent = new Intent(LoginActivity.this, IncomeHomeActivity.class);
                                        intent.putExtra("mobile",mobile);
                                        startActivity(intent);
                                        finish();

                                    }
                                    else{
                                        Toast.makeText(LoginActivity.this, "account not exist or password wrong", Toast.LENGTH_SHORT).show();

                                    }

                                }

                                @Override
                                public void onCancelled(DatabaseError error) {

                                    // A cancelled read also closes the dialog; otherwise the
                                    // non-cancelable dialog would block the screen.
                                    customDialog.quitDialog();
                                    Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });



                        }




                    }
                    else{
                        Toast.makeText(LoginActivity.this, "Please enter correct number", Toast.LENGTH_SHORT).show();

                    }

                }
                else {
                    Toast.makeText(LoginActivity.this, "No network connection.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        signup_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, IncomeSignUpActivity.class);
                // CLEAR_TOP brings an existing sign-up screen below this one back to the front
                // instead of adding a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


            }
        });

    }
}
