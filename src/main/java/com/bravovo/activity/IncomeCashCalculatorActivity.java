/*
 * Turns counts of notes and coins into a cash total and saves it as the signed-in user's income
 * for a chosen date. Each count field has a watcher that writes count times face value into its
 * paired amount view and then calls totalAmount, which rebuilds the grand total, its words form
 * and the note/coin tallies from all rows. The add button copies the shown total and date into the
 * model, then does one read of that date's record: if none exists it writes a new record,
 * otherwise it asks whether to overwrite it. Either save path opens the income history screen and
 * finishes this one. initUi must run before the watchers are attached and before setTodayDate,
 * because both use the view fields it fills.
 */
package com.bravovo.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bravovo.R;
import com.bravovo.firebaseclasses.FirebaseDataProcessor;
import com.bravovo.model.HistoryDataInsideModel;
import com.bravovo.utility.ChangeStatusBarColor;
import com.bravovo.utility.CustomDialog;
import com.bravovo.utility.EnglishNumberToWords;
import com.bravovo.utility.NetworkType;
import com.bravovo.utility.NetworkUtil;
import com.bravovo.utility.PreferenceManger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class IncomeCashCalculatorActivity extends AppCompatActivity {

    /**
     * Count inputs: nine note rows followed by the 10 and 1 coin rows, each paired with a face
     * value in onCreate.
     */
    EditText note_count_one,note_count_two,note_count_three,note_count_four,note_count_five,
            note_count_six,note_count_seven,note_count_eight,note_count_nine,coin_count,coin_1_count;

    /**
     * Per-row amount views hold count times face value and are seeded with "0" in initUi, because
     * totalAmount parses every one of them as a number.
     */
    TextView total_amount_one,total_amount_two,total_amount_three,total_amount_four,total_amount_five,
            total_amount_six,total_amount_seven,total_amount_eight,total_amount_nine,coin_amount_tv,
            coin_10_tv,coin_1_tv,coin_1_amount_tv,note_2000_tv,note_500_tv,note_200_tv,note_100_tv,
            note_50_tv,note_20_tv,note_10_tv,note_5_tv,note_2_tv,amount_total_tv,amount_word,note_coin;

    RelativeLayout calendar_layout;

    TextView date_txt;

    private DatePickerDialog datePickerDialog;

    /**
     * Recreated each time the picker opens; holds the last date the user confirmed.
     */
    Calendar dateSelected;

    LinearLayout clear,add_income;

    AlertDialog.Builder builder;

    /**
     * Sum of all row amounts, rebuilt from zero on every edit rather than adjusted by the change.
     */
    long total_amount;
    /**
     * Numbers of pieces, not their value; reset and recounted in totalAmount.
     */
    int notesCount=0,coinCount=0;
    HistoryDataInsideModel historyDataInsideModel; //set data into data class
    /**
     * User id read from preferences in onCreate; it is the path segment under UserData for every
     * read and write here.
     */
    private String user;
    /**
     * Shown while the existence check is pending and dismissed in every callback branch.
     */
    CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_cash_calculator);
        //changing the status bar theme
        ChangeStatusBarColor.changeStatusBarColor(getWindow());
        initUi();

        // Pairs each count field with its amount view and face value; for example, typing 3 in the
        // first field shows 6000 beside it.
        TextWatcherFunction(note_count_one,total_amount_one,2000);
        TextWatcherFunction(note_count_two,total_amount_two,500);
        TextWatcherFunction(note_count_three,total_amount_three,200);
        TextWatcherFunction(note_count_four,total_amount_four,100);
        TextWatcherFunction(note_count_five,total_amount_five,50);
        TextWatcherFunction(note_count_six,total_amount_six,20);
        TextWatcherFunction(note_count_seven,total_amount_seven,10);
        TextWatcherFunction(note_count_eight,total_amount_eight,5);
        TextWatcherFunction(note_count_nine,total_amount_nine,2);
        TextWatcherFunction(coin_count,coin_amount_tv,10);
        TextWatcherFunction(coin_1_count,coin_1_amount_tv,1);
        customDialog=new CustomDialog(this);
        historyDataInsideModel=new HistoryDataInsideModel();
        user=PreferenceManger.getStringValue("userId");
        // Prefills the date so a save works without opening the picker.
        setTodayDate();

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying each count fires its watcher, which resets that row to "0" and
                // recomputes, so the total ends at 0.
                clearText("");
            }
        });
        calendar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateTimeField();
            }
        });
        Button back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        add_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network, then date, then a non-zero total; the first
                // failure shows a toast and nothing is read or written.
                if (NetworkUtil.getConnectivityStatus(IncomeCashCalculatorActivity.this) != NetworkType.NO_NETWORK) {
                    if(date_txt.getText()!=null && date_txt.getText().toString().trim().length()>0){
                        // The total text comes from totalAmount, so it is empty only after a save
                        // and otherwise a plain digit string; a zero total is refused.
                        if(amount_total_tv.getText()!=null && amount_total_tv.getText().toString().trim().length()>0
                                && Integer.parseInt(amount_total_tv.getText().toString().trim())!=0){

                            customDialog.show();
                            // Amount and date are copied into the model at tap time, and the read
                            // callback saves these copied values.
                            historyDataInsideModel.setAmount(amount_total_tv.getText().toString().trim());

                            historyDataInsideModel.setDate(date_txt.getText().toString().trim());


                            // Records are keyed by the formatted date under
                            // UserData/user/incomedata, so each date holds at most one record;
                            // this single read decides between insert and overwrite.
                            FirebaseDatabase.getInstance().getReference().child("UserData").child(user).child("incomedata").child(historyDataInsideModel.getDate())
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            // No record for this date: write a new one, clear the
                                            // date and total, then open history with CLEAR_TOP,
                                            // which closes any screens above an existing history
                                            // screen in the task, and finish this screen.
                                            if(!snapshot.exists()){
                                                new FirebaseDataProcessor().setIncomeData(user,historyDataInsideModel);
                                                Toast.makeText(IncomeCashCalculatorActivity.this, "Record Added", Toast.LENGTH_SHORT).show();
                                                date_txt.setText("");
                                                amount_total_tv.setText("");
                                                customDialog.quitDialog();
                                                Intent intent=new Intent(IncomeCashCalculatorActivity.this,IncomeHistoryActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                            else{
                                                // A record already exists, so the user chooses in
                                                // the dialog; the progress dialog is dismissed
                                                // because no write happens on this branch.
                                                confirmation();
                                                customDialog.quitDialog();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                            // On a failed read nothing is written; the user sees
                                            // the database error text and can try again.
                                            customDialog.quitDialog();
                                            Toast.makeText(IncomeCashCalculatorActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                        else{
                            Toast.makeText(IncomeCashCalculatorActivity.this, "Enter amount", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(IncomeCashCalculatorActivity.this, "Select date", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IncomeCashCalculatorActivity.this, "No network connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Asks whether to overwrite the existing record for the model's date; only the positive button
     * writes.
     */
    private void confirmation(){
        builder=new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.exist));
        builder.setMessage(getResources().getString(R.string.record_already));
        builder.setPositiveButton(getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                historyDataInsideModel.setKey(historyDataInsideModel.getDate()); //set key of old data equal to updated data to overwrite the data
                // Overwrites the entry for that date and then navigates to history as a new save
                // does; the fields are not cleared because this screen finishes.
                new FirebaseDataProcessor().updateIncomeData(user,historyDataInsideModel);
                Intent intent=new Intent(IncomeCashCalculatorActivity.this,IncomeHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel leaves the counts and date in place, so the user can pick another date
                // and tap add again.
                dialog.dismiss();
            }
        });

        builder.show();


    }

    /**
     * The "dd MMMM, yyyy" pattern with Locale.US gives a day, a full English month name and a
     * year; the text is also the database key, so this method and the picker must keep the same
     * pattern.
     */
    private void setTodayDate(){
        Calendar calendar=Calendar.getInstance();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        date_txt.setText(simpleDateFormat.format(calendar.getTime()));
    }
    /**
     * The picker always opens on today, not on the date currently shown, and writes the chosen day
     * using the same pattern as setTodayDate.
     */
    private void setDateTimeField() {

        dateSelected = Calendar.getInstance();
        Calendar newCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, like Calendar.MONTH, so monthOfYear is passed
                // straight through; the time of day from getInstance is kept but not formatted.
                dateSelected.set(year, monthOfYear, dayOfMonth);
                date_txt.setText(simpleDateFormat.format(dateSelected.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DATE));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.setInverseBackgroundForced(true);

        datePickerDialog.show();
    }

    /**
     * Coins are cleared first, then the notes; every setText fires a watcher, so the totals are
     * recomputed once per field.
     */
    private void clearText(String value){
        coin_1_count.setText(value);
        coin_count.setText(value);

        note_count_one.setText(value);
        note_count_two.setText(value);
        note_count_three.setText(value);
        note_count_four.setText(value);
        note_count_five.setText(value);
        note_count_six.setText(value);
        note_count_seven.setText(value);
        note_count_eight.setText(value);
        note_count_nine.setText(value);

    }
    /**
     * Looks up every view and seeds the amount views; it must finish before any watcher can fire.
     */
    private void initUi(){
        note_2000_tv=findViewById(R.id.note_2000_tv);
        note_500_tv=findViewById(R.id.note_500_tv);
        note_200_tv=findViewById(R.id.note_200_tv);
        note_100_tv=findViewById(R.id.note_100_tv);
        note_50_tv=findViewById(R.id.note_50_tv);
        note_20_tv=findViewById(R.id.note_20_tv);
        note_10_tv=findViewById(R.id.note_10_tv);
        note_5_tv=findViewById(R.id.note_5_tv);
        note_2_tv=findViewById(R.id.note_2_tv);
        note_count_one=findViewById(R.id.note_count_one);
        note_count_two=findViewById(R.id.note_count_two);
        note_count_three=findViewById(R.id.note_count_three);
        note_count_four=findViewById(R.id.note_count_four);
        note_count_five=findViewById(R.id.note_count_five);
        note_count_six=findViewById(R.id.note_count_six);
        note_count_seven=findViewById(R.id.note_count_seven);
        note_count_eight=findViewById(R.id.note_count_eight);
        note_count_nine=findViewById(R.id.note_count_nine);

        total_amount_one=findViewById(R.id.total_amount_one);
        total_amount_two=findViewById(R.id.total_amount_two);
        total_amount_three=findViewById(R.id.total_amount_three);
        total_amount_four=findViewById(R.id.total_amount_four);
        total_amount_five=findViewById(R.id.total_amount_five);
        total_amount_six=findViewById(R.id.total_amount_six);
        total_amount_seven=findViewById(R.id.total_amount_seven);
        total_amount_eight=findViewById(R.id.total_amount_eight);
        total_amount_nine=findViewById(R.id.total_amount_nine);
        coin_count=findViewById(R.id.coin_count);
        coin_amount_tv=findViewById(R.id.coin_amount_tv);
        coin_10_tv=findViewById(R.id.coin_10_tv);
        coin_1_tv=findViewById(R.id.coin_1_tv);
        coin_1_amount_tv=findViewById(R.id.coin_1_amount_tv);
        coin_1_count=findViewById(R.id.coin_1_count);


        // Without these seeds, the first edit would reach Long.parseLong in totalAmount with an
        // empty amount view.
        total_amount_one.setText("0");
        total_amount_two.setText("0");
        total_amount_three.setText("0");
        total_amount_four.setText("0");
        total_amount_five.setText("0");
        total_amount_six.setText("0");
        total_amount_seven.setText("0");
        total_amount_eight.setText("0");
        total_amount_nine.setText("0");
        coin_amount_tv.setText("0");
        coin_1_amount_tv.setText("0");

        amount_total_tv=findViewById(R.id.amount_total_tv);
        amount_word=findViewById(R.id.amount_word);
        note_coin=findViewById(R.id.note_coin);

        calendar_layout=findViewById(R.id.calendar_layout);
        date_txt=findViewById(R.id.date_txt);

        clear=findViewById(R.id.clear);
        add_income=findViewById(R.id.add_income);
    }
    /**
     * Attaches a watcher that keeps one amount view equal to denomination times the count; only
     * afterTextChanged does any work.
     */
    private void TextWatcherFunction(EditText count_et,TextView amount_tv,int denomination){

        count_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A positive count sets the amount to face value times count, so 7 in the 50 row
                // gives 350. An empty or zero count sets the amount to "0" and shows "0" as the
                // hint.
                if(s.toString().trim().length()>0 && Integer.parseInt(s.toString().trim())>0){
                    amount_tv.setText(String.valueOf(denomination*(Integer.parseInt(s.toString().trim()))));
                }
                else{
                    count_et.setHint("0");
                    amount_tv.setText("0");
                }
                // Runs on every edit, including a cleared field, so the grand total always matches
                // the rows.
                totalAmount();
            }
        });

    }
    /**
     * Adds the eleven amount views as longs; for example, 2 notes of 2000 and 3 coins of 10 give
     * 4030.
     */
    private void totalAmount(){
        total_amount=0;
        total_amount=Long.parseLong(total_amount_one.getText().toString().trim())+Long.parseLong(total_amount_two.getText().toString().trim())+
                Long.parseLong(total_amount_three.getText().toString().trim())+
                Long.parseLong(total_amount_four.getText().toString().trim())+Long.parseLong(total_amount_five.getText().toString().trim())+
                Long.parseLong(total_amount_six.getText().toString().trim())+Long.parseLong(total_amount_seven.getText().toString().trim())
                +Long.parseLong(total_amount_eight.getText().toString().trim())+Long.parseLong(total_amount_nine.getText().toString().trim())+
                Long.parseLong(coin_amount_tv.getText().toString().trim())+
                Long.parseLong(coin_1_amount_tv.getText().toString().trim());

        // Counts are rebuilt from the inputs each time; empty fields are skipped because an empty
        // string cannot be parsed.
        notesCount=0;coinCount=0;

        if(note_count_one.getText().toString().trim().length()>0){
            notesCount=notesCount+ Integer.parseInt(note_count_one.getText().toString().trim());
        }
        if(note_count_two.getText().toString().trim().length()>0){
            notesCount=notesCount+ Integer.parseInt(note_count_two.getText().toString().trim());
        }
        if(note_count_three.getText().toString().trim().length()>0){
            notesCount=notesCount+ Integer.parseInt(note_count_three.getText().toString().trim());
        }
        if(note_count_four.getText().toString().trim().length()>0){
            notesCount=notesCount+ Integer.parseInt(note_count_four.getText().toString().trim());
        }
        if(note_count_five.getText().toString().trim().length()>0){
            notesCount=notesCount+ Integer.parseInt(note_count_five.getText().toString().trim());
        }
        if(note_count_six.getText().toString().trim().length()>0){
            notesCount=notesCount+ Integer.parseInt(note_count_six.getText().toString().trim());
        }
        if(note_count_seven.getText().toString().trim().length()>0){
            notesCount=notesCount+ Integer.parseInt(note_count_seven.getText().toString().trim());
        }
        if(note_count_eight.getText().toString().trim().length()>0){
            notesCount=notesCount+ Integer.parseInt(note_count_eight.getText().toString().trim());
        }
        if(note_count_nine.getText().toString().trim().length()>0){
            notesCount=notesCount+ Integer.parseInt(note_count_nine.getText().toString().trim());
        }
        // Both coin rows add to one tally, so 3 tens and 4 ones give Coin=7.
        if(coin_count.getText().toString().trim().length()>0){
            coinCount=coinCount+ Integer.parseInt(coin_count.getText().toString().trim());
        }
        if(coin_1_count.getText().toString().trim().length()>0){
            coinCount=coinCount+ Integer.parseInt(coin_1_count.getText().toString().trim());
        }

        amount_total_tv.setText(String.valueOf(total_amount));

        // Words form of the same total shown in the figure, so the two always agree.
        String amountInWords= EnglishNumberToWords.convert(total_amount);

        amount_word.setText(amountInWords);

        // For 2 notes and 3 coins this shows "(Notes=2, Coin=3)".
        note_coin.setText("(Notes="+String.valueOf(notesCount)+", Coin="+String.valueOf(coinCount)+")");
    }

}
