/*
 * Completes sign-up after phone verification. It takes the verification id and SMS code from
 * IncomeOTPVerificationActivity, asks for a password, and only then signs in with the phone
 * credential. After sign-in it writes the new user through FirebaseDataProcessor.setUserSignup,
 * saves the uid as "userId" in preferences and opens home with a cleared task. The credential is
 * built once in onCreate and reused on every attempt. userInfoBean collects the name, phone and
 * password for the signup write.
 */
package com.bravovo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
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

public class IncomeSetPasswordActivity extends AppCompatActivity {
    LinearLayout login_btn, start_now;
    EditText confirm_password_et, password_et;
    private FirebaseAuth mAuth;
    String mVerificationId;
    String code, fullName, mobile;
    String password, confirmpassword;
    CustomDialog customDialog;
    PhoneAuthCredential credential;
    /**
     * Filled in onCreate with the name, the phone, an id equal to the phone number and "english"
     * as the language; the password is added only after validation passes.
     */
    UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeStatusBarColor.changeStatusBarColor(getWindow());
        ChangeStatusBarColor.keyboardShow(IncomeSetPasswordActivity.this);
        setContentView(R.layout.activity_set_password);
        login_btn = findViewById(R.id.login_btn);
        start_now = findViewById(R.id.start_now);
        password_et = findViewById(R.id.password_et);
        confirm_password_et = findViewById(R.id.confirm_password_et);

        Intent intent = getIntent();
        mVerificationId = intent.getStringExtra("mVerificationId");
        code = intent.getStringExtra("code");
        fullName = intent.getStringExtra("fullName");
        mobile = intent.getStringExtra("mobile");

        userInfoBean = new UserInfoBean();
        userInfoBean.setFullname(fullName);
        userInfoBean.setPhone(mobile);
        userInfoBean.setId(mobile);
        userInfoBean.setUser_language("english");
        mAuth = FirebaseAuth.getInstance();
        // Built from the id and code exactly as received. The code is first checked by the server
        // when signInWithCredential runs, not here.
        credential = PhoneAuthProvider.getCredential(mVerificationId, code);
        customDialog = new CustomDialog(IncomeSetPasswordActivity.this);

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity without finishing this screen, so back returns here.
                Intent intent = new Intent(IncomeSetPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.getConnectivityStatus(IncomeSetPasswordActivity.this) != NetworkType.NO_NETWORK) {
                    // The checks run in order on trimmed text and stop at the first failure: empty
                    // password, fewer than six characters, empty confirmation, then mismatch. For
                    // example, "abc12" stops at "min 6 character", while "  abcdef " trims to six
                    // characters and passes.
                    if (password_et.getText().toString().trim().length() == 0) {
                        Toast.makeText(IncomeSetPasswordActivity.this, "enter password", Toast.LENGTH_SHORT).show();
                    } else if (password_et.getText().toString().trim().length() < 6) {
                        Toast.makeText(IncomeSetPasswordActivity.this, "min 6 character", Toast.LENGTH_SHORT).show();
                    } else if (confirm_password_et.getText().toString().trim().length() == 0) {
                        Toast.makeText(IncomeSetPasswordActivity.this, "enter confirm password", Toast.LENGTH_SHORT).show();
                    } else {
                        password = password_et.getText().toString().trim();
                        confirmpassword = confirm_password_et.getText().toString().trim();
                        if (password.equals(confirmpassword)) {
                            // The trimmed password is what goes into the bean, so any leading or
                            // trailing spaces the user typed are dropped.
                            userInfoBean.setPassword(password);
                            customDialog.show();
                            // The dialog cannot be cancelled, so the user cannot interact until
                            // the success, cancellation or failure branch dismisses it.
                            customDialog.setCancelable(false);
                            signInWithPhoneAuthCredential(credential);
                        } else {
                            Toast.makeText(IncomeSetPasswordActivity.this, "password not matched", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(IncomeSetPasswordActivity.this, "No network connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = mAuth.getCurrentUser();
                            // The snapshot's contents are not examined. Any successful single read
                            // leads to the signup write, even when a userinfo record already
                            // exists for the uid.
                            FirebaseDatabase.getInstance().getReference().child("UserData").
                                    child(user.getUid()).child("userinfo").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                    ChangeStatusBarColor.keyboardHide(IncomeSetPasswordActivity.this, getWindow());
                                    new FirebaseDataProcessor().setUserSignup(user, userInfoBean);
                                    // Saves the uid under "userId", which IncomeSetPinActivity
                                    // reads to find the user's record.
                                    PreferenceManger.putString("userId", user.getUid());
                                    customDialog.quitDialog();
                                    Intent intent = new Intent(IncomeSetPasswordActivity.this, IncomeHomeActivity.class);
                                    // Clearing the task leaves home as the only screen, so back
                                    // cannot return to OTP or password entry.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    customDialog.quitDialog();
                                    Toast.makeText(IncomeSetPasswordActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            customDialog.quitDialog();
                            String message = "Somthing is wrong, we will fix it soon...";
                            // A rejected credential means the SMS code carried over from the OTP
                            // screen was wrong. There is no code field here, so only the message
                            // changes.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                message = "Invalid code entered...";
                            }
                            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG);
                            // The empty listener just adds a Dismiss button, and Snackbar hides
                            // itself when that button is tapped.
                            snackbar.setAction("Dismiss", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            snackbar.show();
                        }
                    }
                });
    }
}
