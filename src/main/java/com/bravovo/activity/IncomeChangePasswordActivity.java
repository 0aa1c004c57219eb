/*
 * Changes the signed-in user's password. Local checks run first: all three fields must be filled,
 * and the new and confirm fields must match. Then a single read of the user's userinfo node
 * compares the stored password with the entered current one. Only on a match is the new value
 * written through FirebaseDataProcessor.changePassword, after which the fields are cleared and the
 * screen goes back.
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
import com.bravovo.utility.NetworkType;
import com.bravovo.utility.NetworkUtil;
import com.bravovo.utility.PreferenceManger;

public class IncomeChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    EditText password_et,newpass_et,confirm_password_et;
    LinearLayout submit_layout;
    /**
     * User id from preferences; it selects the UserData child that is read and written.
     */
    String user;
    private UserInfoBean userInfoBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_change_password);
        //changing the status bar theme
        ChangeStatusBarColor.changeStatusBarColor(getWindow());

        ChangeStatusBarColor.keyboardShow(this);

        password_et=findViewById(R.id.password_et);
        newpass_et=findViewById(R.id.newpass_et);
        confirm_password_et=findViewById(R.id.confirm_password_et);
        submit_layout=findViewById(R.id.submit_layout);
        Button back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        user=PreferenceManger.getStringValue("userId");

        submit_layout.setOnClickListener(this);
    }

    /**
     * Only the submit view is handled, and the network check comes before any field validation.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.submit_layout){
            if (NetworkUtil.getConnectivityStatus(this) != NetworkType.NO_NETWORK) {
                changePassword();
            }
            else {
                Toast.makeText(this, "No network connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Checks stop at the first failure and show its toast. Values are trimmed, so spaces-only
     * input counts as empty and surrounding spaces are ignored when comparing.
     */
    private void changePassword(){
        if(password_et.getText().toString().trim().length()==0){
            Toast.makeText(this, "Enter current password", Toast.LENGTH_SHORT).show();
        }
        else if(newpass_et.getText().toString().trim().length()==0){
            Toast.makeText(this, "Enter new password", Toast.LENGTH_SHORT).show();
        }
        else if(confirm_password_et.getText().toString().trim().length()==0){
            Toast.makeText(this, "Enter confirm password", Toast.LENGTH_SHORT).show();
        }
        else if(!newpass_et.getText().toString().trim().equals(confirm_password_et.getText().toString().trim()) ){
            Toast.makeText(this, "password not matched", Toast.LENGTH_SHORT).show();
        }
        else{

            // Reads the stored user info once so the current password can be checked before any
            // write.
            FirebaseDatabase.getInstance().getReference().child("UserData").child(user).child("userinfo").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // If the node or its password child is missing, the method returns without
                    // writing or showing a message.
                    if (snapshot.getValue() != null) {
                       if(snapshot.child("password").exists()){
                           // Compares the stored value's string form with the trimmed current
                           // password; a mismatch shows a toast and writes nothing.
                           if(snapshot.child("password").getValue().toString().trim().equals(password_et.getText().toString().trim())){
                               new FirebaseDataProcessor().changePassword(user,newpass_et.getText().toString().trim());
                               Toast.makeText(IncomeChangePasswordActivity.this, "Password Change Successfully", Toast.LENGTH_SHORT).show();
                               ChangeStatusBarColor.keyboardHide(IncomeChangePasswordActivity.this,getWindow());
                               newpass_et.setText("");
                               password_et.setText("");
                               confirm_password_et.setText("");
                               // Goes back only after the write call is made and the fields are
                               // cleared.
                               onBackPressed();
                           }
                           else{
                               Toast.makeText(IncomeChangePasswordActivity.this, "current password not correct", Toast.LENGTH_SHORT).show();
                           }
                       }
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // A failed read shows the error text and leaves the password unchanged.
                    Toast.makeText(IncomeChangePasswordActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
