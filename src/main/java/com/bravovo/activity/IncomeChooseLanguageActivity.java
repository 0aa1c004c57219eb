/*
 * Entry screen with two actions. Next goes to login and finishes this screen. The language row
 * opens the language screen and keeps this one in the back stack, so pressing back returns here.
 */
package com.bravovo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bravovo.R;
import com.bravovo.utility.ChangeStatusBarColor;

public class IncomeChooseLanguageActivity extends AppCompatActivity {

    Button nextBtn;
    RelativeLayout choose_lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_choose_language);
        ChangeStatusBarColor.changeStatusBarColor(getWindow());
        nextBtn = findViewById(R.id.next_btn);
        choose_lang=findViewById(R.id.choose_lang);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP plus finish means this screen is not left beneath login.
                Intent i = new Intent(IncomeChooseLanguageActivity.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        choose_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finish here, so backing out of the language screen returns to this one.
                Intent i=new Intent(IncomeChooseLanguageActivity.this,IncomeLanguageActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }
}
