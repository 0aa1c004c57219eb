/*
 * Collects an income amount and a date, then saves it under the signed-in user's "incomedata"
 * branch in Firebase Realtime Database, with the date text as the child name. When it is opened
 * with a "key" extra, it acts as an editor: it pre-fills the passed date and amount and updates
 * that record. Otherwise it starts on today's date. Before saving, it does a one-time read of the
 * node for the chosen date. If that node exists, it shows a confirmation dialog instead of
 * writing. Saves and updates are handed to FirebaseDataProcessor.
 */
package com.bravovo.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bravovo.R;
import com.bravovo.firebaseclasses.FirebaseDataProcessor;
import com.bravovo.model.HistoryDataInsideModel;
import com.bravovo.utility.ChangeStatusBarColor;
import com.bravovo.utility.CustomDialog;
import com.bravovo.utility.NetworkType;
import com.bravovo.utility.NetworkUtil;
import com.bravovo.utility.PreferenceManger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class IncomeAddIncomeActivity extends AppCompatActivity {

    RelativeLayout calendar_layout;
    TextView date_txt, add_income,title_tv;
    private DatePickerDialog datePickerDialog;
    Calendar dateSelected;
    FirebaseAuth mAuth;
    /**
     * User id read from preferences; it selects the per-user branch under "UserData" for the
     * lookup and for every write.
     */
    String user;
    EditText  amount_et;
    /**
     * Values passed by the caller; a non-null key switches the screen into update mode for the
     * rest of its life.
     */
    String amount,date,key;
    AlertDialog.Builder builder;
    CustomDialog customDialog;
    /**
     * One model instance is reused across clicks. Amount and date are overwritten on each save,
     * but the key is set only on the update paths.
     */
    HistoryDataInsideModel historyDataInsideModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_add_income);
        ChangeStatusBarColor.changeStatusBarColor(getWindow());
        date_txt = findViewById(R.id.date_txt);
        add_income = findViewById(R.id.add_income);
        title_tv = findViewById(R.id.title_tv);
        calendar_layout = findViewById(R.id.calendar_layout);
        amount_et = findViewById(R.id.amount_et);
        Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        customDialog = new CustomDialog(this);
        historyDataInsideModel = new HistoryDataInsideModel();
        mAuth = FirebaseAuth.getInstance();
        user = PreferenceManger.getStringValue("userId");

        amount = getIntent().getStringExtra("amount");
        date = getIntent().getStringExtra("date");
        key = getIntent().getStringExtra("key");
        // Edit mode shows the caller's values and relabels the button and title. A new entry
        // instead defaults to today's date, so the date check below passes without opening the
        // picker.
        if(key != null){
            date_txt.setText(date);
            amount_et.setText(amount);
            add_income.setText(getResources().getString(R.string.update));
            title_tv.setText(getResources().getString(R.string.update_income));
        }else{
            setTodayDate();
        }
        calendar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateTimeField();
            }
        });
        add_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (network, then date, then amount), and only the first
                // failure is reported by toast. No database request is made unless all three pass.
                if(NetworkUtil.getConnectivityStatus(IncomeAddIncomeActivity.this)!=NetworkType.NO_NETWORK){
                    if((date_txt.getText() != null) && (date_txt.getText().toString().trim().length() > 0)){
                        if((amount_et.getText() != null) && (amount_et.getText().toString().trim().length() > 0)){
                            customDialog.show();
                            historyDataInsideModel.setAmount(amount_et.getText().toString().trim());
                            historyDataInsideModel.setDate(date_txt.getText().toString().trim());
                            // The date string is the child name, so the read checks whether a
                            // record already exists for that day. A single-value listener fires
                            // once and then detaches, so later changes to the node will not re-run
                            // this handler.
                            FirebaseDatabase.getInstance().getReference().child("UserData")
                                    .child(user).child("incomedata")
                                    .child(historyDataInsideModel.getDate())
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            // Only a new entry landing on an occupied date asks
                                            // for confirmation. In edit mode the existence result
                                            // is ignored and the passed key is always used.
                                            if (snapshot.exists() && key == null) {
                                                customDialog.quitDialog();
                                                confirmation();
                                            } else if (key != null) {
                                                // In edit mode the record is updated under the
                                                // caller's key, which may differ from the newly
                                                // chosen date node checked above.
                                                historyDataInsideModel.setKey(key);
                                                //here we are updating the data
                                                new FirebaseDataProcessor().updateIncomeData(user,historyDataInsideModel);
                                                Toast.makeText(IncomeAddIncomeActivity.this, "Record updated", Toast.LENGTH_SHORT).show();
                                                date_txt.setText("");
                                                amount_et.setText("");
                                                customDialog.quitDialog();
                                                // The editor was opened from another screen, so
                                                // going back returns there rather than starting a
                                                // new history screen.
                                                onBackPressed();
                                            } else {
                                                // This branch covers a new entry on an empty date:
                                                // it writes, clears the inputs and jumps to the
                                                // history screen.
                                                new FirebaseDataProcessor().setIncomeData(user,historyDataInsideModel);
                                                Toast.makeText(IncomeAddIncomeActivity.this,"Record Added", Toast.LENGTH_SHORT).show();
                                                date_txt.setText("");
                                                amount_et.setText("");
                                                customDialog.quitDialog();
                                                Intent intent = new Intent(IncomeAddIncomeActivity.this, IncomeHistoryActivity.class);
                                                // Return to the existing history screen instead of stacking a new one
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                            customDialog.quitDialog();
                                            Toast.makeText(IncomeAddIncomeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }else{
                            Toast.makeText(IncomeAddIncomeActivity.this, "Enter amount", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(IncomeAddIncomeActivity.this, "Select date", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(IncomeAddIncomeActivity.this, "No network connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Shown only when a new entry's date already has a record. The progress dialog was already
     * closed before this is called, so neither button needs to close it.
     */
    private void confirmation(){
        builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.exist));
        builder.setMessage(getResources().getString(R.string.record_already));
        builder.setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the date text as the key, so the update targets the same date node that the
                // existence check found.
                historyDataInsideModel.setKey(historyDataInsideModel.getDate());
                new FirebaseDataProcessor().updateIncomeData(user,historyDataInsideModel);
                Intent intent = new Intent(IncomeAddIncomeActivity.this, IncomeHistoryActivity.class);
                // Return to the existing history screen instead of stacking a new one
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        // Cancel only closes the dialog. The typed amount and chosen date stay on screen, so the
        // user can pick another date and try again.
        builder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Uses the same pattern and Locale.US as the picker. That way the default date and picked
     * dates produce identical text, and month names stay English whatever the device locale is.
     * This matters because the text becomes a database child name.
     */
    private void setTodayDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        date_txt.setText(formatter.format(calendar.getTime()));
    }

    /**
     * A fresh Calendar is created on each open, and the dialog always starts at today, not at the
     * date currently shown.
     */
    private void setDateTimeField() {
        dateSelected = Calendar.getInstance();
        Calendar newCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's month is zero-based, just like Calendar's month field, so it is
                // passed through unchanged. The time of day left over from getInstance does not
                // show in the formatted text.
                dateSelected.set(year, monthOfYear, dayOfMonth);
                date_txt.setText(simpleDateFormat.format(dateSelected.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.setInverseBackgroundForced(true);
        datePickerDialog.show();
    }
}
