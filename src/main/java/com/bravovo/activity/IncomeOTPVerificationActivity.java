/*
 * Verifies a phone number by SMS code, then sends the user into either sign-up or sign-in.
 * onCreate starts verification for the "mobile" extra at once. The callbacks store the
 * verification id and the resend token, and the continue and resend buttons depend on both. Typed
 * and auto-retrieved codes both go through verifyVerificationCode. With a non-empty "fullName"
 * extra it hands the id and code to IncomeSetPasswordActivity; otherwise it signs in here and
 * opens home only if the account has a userinfo record.
 */
package com.bravovo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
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
import com.bravovo.utility.ChangeStatusBarColor;
import com.bravovo.utility.CustomDialog;

import java.util.concurrent.TimeUnit;

public class IncomeOTPVerificationActivity extends AppCompatActivity {
    LinearLayout continue_btn;
    TextWatcher textWatcher;
    TextView resend_code;
    private FirebaseAuth mAuth;

    PinView enter_otp;
    /**
     * getStringExtra in onCreate overwrites these defaults, so mobile and fullName become null
     * when the starting intent lacks those extras; a null or empty fullName selects the sign-in
     * path.
     */
    String mobile="",code_new="",fullName="";
    /**
     * Stays null until onCodeSent runs, and the continue button refuses to verify while it is
     * null.
     */
    private String mVerificationId;
    /**
     * Set by onCodeSent and passed to resendVerificationCode; it is still null before the first
     * code arrives.
     */
    PhoneAuthProvider.ForceResendingToken ResendingToken;
    CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);
        ChangeStatusBarColor.changeStatusBarColor(getWindow());
        continue_btn = findViewById(R.id.continue_btn);
        enter_otp = findViewById(R.id.enter_otp);

        enter_otp.setFocusable(true);
        ChangeStatusBarColor.keyboardShow(IncomeOTPVerificationActivity.this);

        mAuth = FirebaseAuth.getInstance();
        customDialog=new CustomDialog(this);

        resend_code=findViewById(R.id.resend_code);

        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty. A code
                // goes on only after onCodeSent has supplied an id and only at exactly six
                // characters: "123456" proceeds, while "12345" gets the same toast as an empty
                // field.
                if(enter_otp.getText().toString().trim().length()>0){
                    code_new=enter_otp.getText().toString().trim();
                    if(mVerificationId!=null && (code_new.length()==6)) {
                        verifyVerificationCode(code_new);
                    }else {
                        Toast.makeText(IncomeOTPVerificationActivity.this,"Please enter correct otp",Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(IncomeOTPVerificationActivity.this,"Please enter correct otp",Toast.LENGTH_SHORT).show();
                }
            }
        });

        Intent intent=getIntent();
        mobile=intent.getStringExtra("mobile");
        fullName=intent.getStringExtra("fullName");
        // Verification starts as soon as the screen opens. The number is passed exactly as
        // received, because nothing here adds a country prefix.
        sendVerificationCode(mobile);

        resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the token from the last onCodeSent, so the provider sends a fresh code
                // for the same number.
                resendVerificationCode(mobile,ResendingToken);
            }
        });

    }

    /**
     * Moves focus from e1 to e2 once e1 holds exactly one character, which chains single-character
     * fields; deleting never moves focus back.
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

    //the callback to detect the verification status
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        // Runs when the provider confirms the number without typing, for example by reading the
        // SMS itself. Only a credential that carries an SMS code is handled, and one with a null
        // code is ignored. The code is copied into the pin view and takes the same
        // verifyVerificationCode path as a typed code.
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            //Getting the code sent by SMS
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                code_new=code;
                enter_otp.setText(code_new);
                // Dismissing before showing leaves exactly one progress dialog visible while
                // verification runs.
                customDialog.quitDialog();
                customDialog.show();
                //verifying the code
                Toast.makeText(IncomeOTPVerificationActivity.this,"OTP Verified",Toast.LENGTH_LONG).show();
                verifyVerificationCode(code_new);
            }
        }

        // Any failure closes the progress dialog, shows the provider's message and leaves the
        // screen.
        @Override
        public void onVerificationFailed(FirebaseException e) {
            customDialog.quitDialog();
            Toast.makeText(IncomeOTPVerificationActivity.this, e.getMessage(),Toast.LENGTH_LONG).show();
            onBackPressed();
        }

        // Storing the id and token here is what enables both the continue button and the resend
        // link.
        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            customDialog.quitDialog();
            //storing the verification id that is sent to the user
            mVerificationId = s;
            ResendingToken=forceResendingToken;
            Toast.makeText(IncomeOTPVerificationActivity.this,"OTP sent",Toast.LENGTH_LONG).show();
        }
    };

    private void sendVerificationCode(String mobile) {
        // The 60-second timeout limits how long automatic SMS retrieval is attempted. Callbacks
        // run on the main thread, so they can update views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobile,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallbacks);
    }

    private void resendVerificationCode(String mobile, PhoneAuthProvider.ForceResendingToken token){
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobile,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallbacks,
                token);
    }

    private void verifyVerificationCode(String code) {

        // On the sign-up path the code is not checked here. The id and code go to
        // IncomeSetPasswordActivity, which signs in only after a password is chosen, and finish
        // removes this screen so back does not return to it.
        if(fullName!=null && fullName.length()>0 && mVerificationId!=null) {
            customDialog.quitDialog();
            ChangeStatusBarColor.keyboardHide(IncomeOTPVerificationActivity.this,getWindow());
            Intent intent = new Intent(IncomeOTPVerificationActivity.this, IncomeSetPasswordActivity.class);
            intent.putExtra("mVerificationId", mVerificationId);
            intent.putExtra("fullName", fullName);
            intent.putExtra("mobile", mobile);
            intent.putExtra("code", code);
            startActivity(intent);
            finish();
        }else {
            customDialog.show();
            // This sign-in path is taken when fullName is null or empty. The dialog stays up until
            // both the sign-in and the database read finish.
            signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(mVerificationId, code));
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Passing the activity ties the listener to its lifecycle, so the result is dropped if the
        // activity stops before sign-in completes.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user=mAuth.getCurrentUser();

                            // A single read of UserData/<uid>/userinfo decides whether the
                            // signed-in number already has an account.
                            FirebaseDatabase.getInstance().getReference().child("UserData").
                                    child(user.getUid()).child("userinfo").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    customDialog.quitDialog();
                                        if (dataSnapshot.getValue() != null) {
                                            Intent intent = new Intent(IncomeOTPVerificationActivity.this, IncomeHomeActivity.class);
                                            // Clearing the task leaves home as the only screen, so
                                            // back cannot return to verification.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(IncomeOTPVerificationActivity.this, "account not exist", Toast.LENGTH_SHORT).show();
                                            // When the account has no userinfo record, both finish
                                            // and onBackPressed are called to close this screen.
                                            finish();
                                            onBackPressed();
                                        }

                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    customDialog.quitDialog();
                                    Toast.makeText(IncomeOTPVerificationActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            customDialog.quitDialog();
                            String message = "Somthing is wrong, we will fix it soon...";
                            // Only a rejected code clears the pin view for another try; other
                            // failures keep the entry and show the generic message.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                enter_otp.setText("");
                                message = "Invalid code entered...";
                            }
                            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG);
                            // The listener does nothing itself. Setting an action adds the Dismiss
                            // button, and Snackbar hides itself when that button is tapped.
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
