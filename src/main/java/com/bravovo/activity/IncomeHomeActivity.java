/*
 * Builds the home screen from its layout, tints the status bar and sends a tap on any of five
 * tiles to the screen for that task. The activity is the single click listener for all five tiles,
 * so onClick tells them apart by view id. Each tap starts a new activity without finishing this
 * one, which leaves home on the back stack under the task.
 */
package com.bravovo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bravovo.R;
import com.bravovo.utility.ChangeStatusBarColor;

/**
 * The home screen: opens each of the app's tasks.
 */
public class IncomeHomeActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout add_income_layout, cash_calculator_layout, history_layout, change_password_layout, set_pin_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. Without it they return null
        // and the setOnClickListener calls throw.
        setContentView(R.layout.activity_income_home);
        ChangeStatusBarColor.changeStatusBarColor(getWindow());
        add_income_layout = findViewById(R.id.add_income_layout);
        cash_calculator_layout = findViewById(R.id.cash_calculator_layout);
        history_layout = findViewById(R.id.history_layout);
        change_password_layout = findViewById(R.id.change_password_layout);
        set_pin_layout = findViewById(R.id.set_pin_layout);
        add_income_layout.setOnClickListener(this);
        cash_calculator_layout.setOnClickListener(this);
        history_layout.setOnClickListener(this);
        change_password_layout.setOnClickListener(this);
        set_pin_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on a view whose id is not matched here starts nothing.
        if (v.getId() == R.id.add_income_layout) {
            startActivity(new Intent(this, IncomeAddIncomeActivity.class));
        } else if (v.getId() == R.id.cash_calculator_layout) {
            startActivity(new Intent(this, IncomeCashCalculatorActivity.class));
        } else if (v.getId() == R.id.history_layout) {
            startActivity(new Intent(this, IncomeHistoryActivity.class));
        } else if (v.getId() == R.id.change_password_layout) {
            startActivity(new Intent(this, IncomeChangePasswordActivity.class));
        } else if (v.getId() == R.id.set_pin_layout) {
            startActivity(new Intent(this, IncomeSetPinActivity.class));
        }
    }
}
