/*
 * Lists a user's income records from Firebase Realtime Database, newest first, with an optional
 * date-range filter and a swipe-to-edit action. onCreate binds the views, builds the list, starts
 * a live listener on UserData/<user>/incomedata and registers the click handlers. onDestroy
 * removes that listener. Two lists are kept: historyDataInsideModelsMain holds every fetched
 * record, and historyDataInsideModels holds what the adapter shows. Dates are strings in the "dd
 * MMMM, yyyy" pattern, the same pattern the picker writes, so filter bounds and record dates can
 * be parsed and compared alike.
 */
package com.bravovo.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bravovo.R;
import com.bravovo.adapter.HistoryAdapter;
import com.bravovo.model.HistoryDataInsideModel;
import com.bravovo.utility.ChangeStatusBarColor;
import com.bravovo.utility.CustomDialog;
import com.bravovo.utility.PreferenceManger;
import com.bravovo.utility.SwipeController;
import com.bravovo.utility.SwipeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IncomeHistoryActivity extends AppCompatActivity {

    Button calendar_button;
    RecyclerView recyclerView;
    SwipeController swipeController;
    HistoryAdapter historyAdapter;
    /**
     * historyDataInsideModelsMain is only rebuilt by onDataChange; historyDataInsideModels is the
     * list bound to the adapter and read by the swipe action.
     */
    ArrayList<HistoryDataInsideModel> historyDataInsideModels,historyDataInsideModelsMain;
    FirebaseAuth mAuth;
    private Paint p = new Paint();
    /**
     * Database path key taken from preferences; onDestroy reuses it to find the same node when
     * removing the listener.
     */
    String user;
    CustomDialog customDialog;
    RelativeLayout bottom_layout,calendar_layout_start,calendar_layout_end;
    TextView date_txt_start, date_txt_end;
    private DatePickerDialog datePickerDialog;
    Calendar dateSelected;
    LinearLayout filter_layout;
    /**
     * Kept so onDestroy can detach this exact listener.
     */
    ValueEventListener historyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_history);
        ChangeStatusBarColor.changeStatusBarColor(this.getWindow());
        calendar_button = findViewById(R.id.calendar_button);
        mAuth = FirebaseAuth.getInstance();
        user = PreferenceManger.getStringValue("userId");
        bottom_layout= findViewById(R.id.bottom_layout);
        calendar_layout_start= findViewById(R.id.calendar_layout_start);
        calendar_layout_end= findViewById(R.id.calendar_layout_end);
        filter_layout= findViewById(R.id.filter_layout);
        date_txt_start= findViewById(R.id.date_txt_start);
        date_txt_end= findViewById(R.id.date_txt_end);
        // The filter panel starts hidden; calendar_button toggles it.
        bottom_layout.setVisibility(View.GONE);
        customDialog = new CustomDialog(this);
        Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // setupRecyclerView runs first so recyclerView is assigned before the data callback sets
        // an adapter on it.
        setupRecyclerView();
        getHistoryData();
        calendar_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottom_layout.getVisibility() == View.VISIBLE){
                    bottom_layout.setVisibility(View.GONE);
                }else {
                    bottom_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        calendar_layout_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCalendar(date_txt_start);
            }
        });
        calendar_layout_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCalendar(date_txt_end);
            }
        });
        filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty label means that date was never picked, so both must be set before
                // filtering.
                if(date_txt_start.getText().toString().trim().length()<1){
                    Toast.makeText(IncomeHistoryActivity.this, "Select start date", Toast.LENGTH_SHORT).show();
                }else if(date_txt_end.getText().toString().trim().length()<1){
                    Toast.makeText(IncomeHistoryActivity.this, "Select end date", Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        // With no fetched records there is nothing to filter, so only a toast is
                        // shown.
                        if(historyDataInsideModelsMain!=null && historyDataInsideModelsMain.size()>0){
                            // The cleared list is the one the current adapter holds; if getNewList
                            // throws, the catch below redraws that adapter with it now empty.
                            historyDataInsideModels.clear();
                            historyDataInsideModels =getNewList(historyDataInsideModelsMain,
                                    date_txt_start.getText().toString().trim(),date_txt_end.getText().toString().trim());
                            // Inputs are reset and the panel closed. The filtered view lasts until
                            // the next database change rebuilds the full list.
                            date_txt_start.setText("");
                            date_txt_end.setText("");
                            bottom_layout.setVisibility(View.GONE);
                            historyAdapter =  new HistoryAdapter(IncomeHistoryActivity.this, historyDataInsideModels);
                            recyclerView.setAdapter(historyAdapter);
                        }else{
                            Toast.makeText(IncomeHistoryActivity.this, "no data for filter", Toast.LENGTH_SHORT).show();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        historyAdapter.notifyDataSetChanged();
                        Toast.makeText(IncomeHistoryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });
        initSwipe();
    }

    /**
     * Keeps entries whose date lies in [startText, endText], both ends inclusive, newest first. If
     * the start is after the end, the result is empty. Any entry date that does not parse throws
     * and aborts the whole filter.
     */
    private ArrayList<HistoryDataInsideModel> getNewList(ArrayList<HistoryDataInsideModel> historyDataInsideModelsMain, String startText, String endText) throws ParseException {
        ArrayList<HistoryDataInsideModel> filteredModels = new ArrayList<>();
        // Same pattern as openCalendar and the stored dates; the pattern has no time field, so
        // every parsed date falls at midnight and bounds compare as whole days.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);

        Date startDate = simpleDateFormat.parse(startText);
        Date endDate = simpleDateFormat.parse(endText);

        for(int i=0;i<historyDataInsideModelsMain.size();i++){

            Date entryDate = simpleDateFormat.parse(historyDataInsideModelsMain.get(i).getDate());

            // Both ends inclusive: a record on the start or end day gives compareTo equal to zero
            // and is kept.
            if (entryDate.compareTo(startDate) >= 0 && entryDate.compareTo(endDate) <= 0) {
                filteredModels.add(historyDataInsideModelsMain.get(i));

            }

        }

        // newest first
        Collections.sort(filteredModels,
                new Comparator<HistoryDataInsideModel>() {
                    @Override
                    public int compare(HistoryDataInsideModel o1, HistoryDataInsideModel o2) {
                        try {
                            // Results go to the shared fields date and date2. Every record here
                            // already parsed in the loop above with the same pattern, so this
                            // catch is not expected to run.
                            date = simpleDateFormat.parse(o1.getDate());
                            date2 = simpleDateFormat.parse(o2.getDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Comparing date2 to date reverses natural order, which puts later dates
                        // first.
                        if(date!=null && date2!=null)
                            return date2.compareTo(date);
                        else
                            return 0;
                    }
                });

        return filteredModels;
    }

    /**
     * Opens a date picker set to today and writes the chosen day into the given label in the
     * pattern getNewList parses.
     */
    private void openCalendar(TextView date_txt) {

        // Replaced on every open, so a pick for one label never carries over into the other.
        dateSelected = Calendar.getInstance();
        Calendar newCalendar = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, like Calendar's, so monthOfYear can be passed
                // straight through.
                dateSelected.set(year, monthOfYear, dayOfMonth);
                date_txt.setText(simpleDateFormat.format(dateSelected.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.setInverseBackgroundForced(true);
        datePickerDialog.show();
    }

    /**
     * Scratch values shared by both date comparators; they are only meaningful inside a single
     * compare call.
     */
    Date date = null;
    Date date2 = null;

    /**
     * Vertical list with divider lines; the adapter is attached later, each time the data or the
     * filter changes.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL));
    }

    /**
     * addValueEventListener fires on every change under "incomedata" until onDestroy removes it.
     * Each time it rebuilds both lists and the adapter, so any active filter is replaced by the
     * full list.
     */
    private void getHistoryData() {
        // The dialog stays up until onDataChange or onCancelled dismisses it.
        customDialog.show();
        historyListener = FirebaseDatabase.getInstance().getReference().child("UserData")
                .child(user).child("incomedata")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // New lists rather than cleared ones, so the adapter being replaced keeps
                        // its own list until the new one is set.
                        historyDataInsideModels = new ArrayList<>();
                        historyDataInsideModelsMain = new ArrayList<>();
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            HistoryDataInsideModel historyDataInsideModel = new HistoryDataInsideModel();
                            // A missing child turns into the text "null", which does not parse;
                            // the sort then treats it as equal, and getNewList throws on it.
                            historyDataInsideModel.setDate(""+dataSnapshot.child("date").getValue());
                            historyDataInsideModel.setAmount(""+dataSnapshot.child("amount").getValue());
                            // The record key travels to the edit screen so it can address the same
                            // record.
                            historyDataInsideModel.setKey(dataSnapshot.getKey());
                            historyDataInsideModelsMain.add(historyDataInsideModel);
                        }

                        Log.e("income history",""+historyDataInsideModelsMain.size());

                        // The shown list starts as a copy of all records; sorting it below leaves
                        // historyDataInsideModelsMain in fetch order.
                        historyDataInsideModels.addAll(historyDataInsideModelsMain);

                        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);

                        // newest first
                        Collections.sort(historyDataInsideModels,
                                new Comparator<HistoryDataInsideModel>() {
                                    @Override
                                    public int compare(HistoryDataInsideModel o1, HistoryDataInsideModel o2) {
                                        try {
                                            date = simpleDateFormat.parse(o1.getDate());
                                            date2 = simpleDateFormat.parse(o2.getDate());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            // Resetting both makes an unparseable pair compare as
                                            // equal instead of reusing dates from an earlier call.
                                            date = null;
                                            date2 = null;
                                        }
                                        if(date!=null && date2!=null)
                                            return date2.compareTo(date);
                                        else
                                            return 0;
                                    }
                                });
                        // A fresh adapter each time makes the full list replace any filtered view.
                        historyAdapter =  new HistoryAdapter(IncomeHistoryActivity.this, historyDataInsideModels);
                        recyclerView.setAdapter(historyAdapter);
                        customDialog.quitDialog();
                    }
                    @Override
                    public void onCancelled(DatabaseError error) {
                        customDialog.quitDialog();
                    }
                });

    }
    /**
     * Adds one grey "Edit" button under each row; tapping it opens IncomeAddIncomeActivity with
     * that row's date, amount and key.
     */
    private void initSwipe() {
        SwipeHelper swipeHelper = new SwipeHelper(this, recyclerView) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                underlayButtons.add(new SwipeHelper.UnderlayButton(
                        "Edit",
                        0,
                        Color.parseColor("#D1D5DE"),
                        new SwipeHelper.UnderlayButtonClickListener() {
                            @Override
                            public void onClick(int pos) {
                                Intent intent = new Intent(IncomeHistoryActivity.this, IncomeAddIncomeActivity.class);
                                // pos indexes historyDataInsideModels, the list bound to the
                                // adapter, so it points at the right record after filtering too.
                                intent.putExtra("date",historyDataInsideModels.get(pos).getDate());
                                intent.putExtra("amount",historyDataInsideModels.get(pos).getAmount());
                                intent.putExtra("key",historyDataInsideModels.get(pos).getKey());
                                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing
                                // IncomeAddIncomeActivity in the back stack and closes the screens
                                // above it, instead of stacking another copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                ));

            }
        };

        // Nothing swipes until attachSwipe is called.
        swipeHelper.attachSwipe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Built from the same user and path as in getHistoryData; the listener is only removed
        // from the node it was added to.
        FirebaseDatabase.getInstance().getReference().child("UserData").child(user).child("incomedata")
                .removeEventListener(historyListener);
    }
}
