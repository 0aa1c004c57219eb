/*
 * Robolectric tests of adding, editing, listing and filtering income. Entries are seeded or read
 * at UserData/<uid>/incomedata/<date>, and the screens are driven through their views. The helper
 * methods stand in for a user's taps, date picks and swipes. The swipe tests expect a left swipe
 * to open a history row, and a later tap in its rightmost button area to open the edit screen with
 * that row's key.
 */
package com.bravovo;

import static com.bravovo.TestSupport.click;
import static com.bravovo.TestSupport.idle;
import static com.bravovo.TestSupport.next;
import static com.bravovo.TestSupport.read;
import static com.bravovo.TestSupport.seed;
import static com.bravovo.TestSupport.shows;
import static com.bravovo.TestSupport.text;
import static com.bravovo.TestSupport.toast;
import static com.bravovo.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bravovo.activity.IncomeAddIncomeActivity;
import com.bravovo.activity.IncomeHistoryActivity;
import com.bravovo.utility.PreferenceManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Jobs 8, 9 and 11: add income, edit it from the history's swipe, list and filter the history. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    private static void seedIncome(String user, String date, String amount) {
        // The node name and the stored date are the same text, as setIncomeData writes them.
        seed("UserData/" + user + "/incomedata/" + date, Map.of("date", date, "amount", amount));
    }

    /** Opens the picker behind a date field and sets a day on it, as a user does. */
    private static void pickDate(Activity activity, int fieldId, int year, int month, int day) {
        click(activity, fieldId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 0 is January and 2 is March.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Called so that work queued by the confirm click has run before the caller checks the
        // field.
        idle();
    }

    private static String rowDate(RecyclerView list, int row) {
        // Reads the date text of the row view at that child index. The child index matches the
        // adapter index only while the list is scrolled to the top.
        return ((android.widget.TextView) list.getChildAt(row).findViewById(R.id.date_txt)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y, long downTime, long time) {
        // Metastate is 0. The event is recycled after dispatch because obtain takes it from a
        // shared pool.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Swipes a row to the left and taps the Edit button that it uncovers. */
    private static void swipeAndTapEdit(RecyclerView list, int row) {
        View item = list.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        float width = list.getWidth();
        long down = SystemClock.uptimeMillis();
        // The press starts 5 px inside the right edge, at the vertical middle of the row.
        touch(list, MotionEvent.ACTION_DOWN, width - 5, y, down, down);
        for (int step = 1; step <= 10; step++) {
            // Ten moves, 16 ms apart, each shift the finger left by 8% of the width. It ends 80%
            // of the width from where it started, past the default half-width swipe threshold.
            touch(list, MotionEvent.ACTION_MOVE, width - 5 - step * width * 0.08f, y, down, down + step * 16);
        }
        // Releasing at 15% of the width, 180 ms after the press, completes the swipe so that
        // onSwiped opens the row.
        touch(list, MotionEvent.ACTION_UP, width * 0.15f, y, down, down + 180);
        idle();
        down = SystemClock.uptimeMillis();
        // A short press and release 20 px inside the right edge is a single tap inside the
        // rightmost uncovered button.
        touch(list, MotionEvent.ACTION_DOWN, width - 20, y, down, down);
        touch(list, MotionEvent.ACTION_UP, width - 20, y, down, down + 50);
        idle();
    }

    @Test
    public void newDateIsStoredAndShownInHistory() {
        PreferenceManger.putString("userId", "uid-add");
        IncomeAddIncomeActivity add = Robolectric.buildActivity(IncomeAddIncomeActivity.class).setup().get();
        // Before any date is picked, the field shows today's date in dd MMMM, yyyy form with the
        // US locale.
        assertEquals(new SimpleDateFormat("dd MMMM, yyyy", Locale.US).format(new Date()), text(add, R.id.date_txt));
        pickDate(add, R.id.calendar_layout, 2026, 0, 5);
        assertEquals("05 January, 2026", text(add, R.id.date_txt));
        type(add, R.id.amount_et, "1500");
        click(add, R.id.add_income);
        assertEquals("Record Added", toast());
        IncomeHistoryActivity history = next(add, IncomeHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.history_list);
        // This is the user's only entry, so it is the first row.
        assertTrue(shows(list.getChildAt(0), "05 January, 2026"));
        assertTrue(shows(list.getChildAt(0), "1500"));
    }

    @Test
    public void takenDateAsksBeforeOverwriting() {
        PreferenceManger.putString("userId", "uid-taken");
        seedIncome("uid-taken", "05 January, 2026", "100");
        IncomeAddIncomeActivity add = Robolectric.buildActivity(IncomeAddIncomeActivity.class).setup().get();
        pickDate(add, R.id.calendar_layout, 2026, 0, 5);
        click(add, R.id.add_income);
        // An empty amount is refused with a toast, even though the date is already taken.
        assertEquals("Enter amount", toast());
        type(add, R.id.amount_et, "250");
        click(add, R.id.add_income);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining keeps the stored 100 and leaves the screen open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("100", read("UserData/uid-taken/incomedata/05 January, 2026/amount"));
        assertNull(shadowOf(add).getNextStartedActivity());

        click(add, R.id.add_income);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming overwrites the same node, because the key is the date text, and then opens
        // the history.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("250", read("UserData/uid-taken/incomedata/05 January, 2026/amount"));
        next(add, IncomeHistoryActivity.class);
    }

    @Test
    public void swipeEditRewritesTheRecord() {
        PreferenceManger.putString("userId", "uid-edit");
        seedIncome("uid-edit", "01 March, 2026", "10");
        seedIncome("uid-edit", "02 March, 2026", "20");
        IncomeHistoryActivity history = Robolectric.buildActivity(IncomeHistoryActivity.class).setup().get();
        idle();
        // Row 0 is the newest date, 02 March, so the edit screen opens on that entry.
        swipeAndTapEdit(history.findViewById(R.id.history_list), 0);
        IncomeAddIncomeActivity edit = next(history, IncomeAddIncomeActivity.class);
        assertEquals("02 March, 2026", text(edit, R.id.date_txt));
        assertEquals("20", text(edit, R.id.amount_et));
        // The edit screen is filled in from the row and given the update title.
        assertEquals("Update income", text(edit, R.id.title_tv));
        type(edit, R.id.amount_et, "25");
        click(edit, R.id.add_income);
        assertEquals("Record updated", toast());
        // The write lands on the row's existing key.
        assertEquals("25", read("UserData/uid-edit/incomedata/02 March, 2026/amount"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void historyIsNewestFirstAndFilterKeepsBothEnds() {
        PreferenceManger.putString("userId", "uid-history");
        seedIncome("uid-history", "01 March, 2026", "10");
        seedIncome("uid-history", "15 March, 2026", "20");
        seedIncome("uid-history", "31 March, 2026", "30");
        seedIncome("uid-history", "02 April, 2026", "40");
        IncomeHistoryActivity history = Robolectric.buildActivity(IncomeHistoryActivity.class).setup().get();
        idle();
        RecyclerView list = history.findViewById(R.id.history_list);
        // Sorting the node names as text would put 31 March first. Expecting 02 April first shows
        // the list is sorted by calendar date, newest first.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("02 April, 2026", rowDate(list, 0));
        assertEquals("31 March, 2026", rowDate(list, 1));
        assertEquals("15 March, 2026", rowDate(list, 2));

        click(history, R.id.calendar_button);
        // The calendar button shows the filter panel that holds the two date fields.
        assertEquals(View.VISIBLE, history.findViewById(R.id.bottom_layout).getVisibility());
        pickDate(history, R.id.calendar_layout_start, 2026, 2, 15);
        pickDate(history, R.id.calendar_layout_end, 2026, 2, 31);
        // The range 15 to 31 March keeps both boundary days and drops 01 March and 02 April.
        click(history, R.id.filter_layout);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("31 March, 2026", rowDate(list, 0));
        assertEquals("15 March, 2026", rowDate(list, 1));

        // After filtering, row 1 is 15 March, and the edit intent carries that entry's key. In the
        // full list, row 1 would have been 31 March.
        swipeAndTapEdit(list, 1);
        IncomeAddIncomeActivity edit = next(history, IncomeAddIncomeActivity.class);
        assertEquals("15 March, 2026", edit.getIntent().getStringExtra("key"));
        assertEquals("20", text(edit, R.id.amount_et));
    }

    @Test
    public void filterOverAnUndatedEntrySaysWhyAndShowsWhatItHolds() {
        PreferenceManger.putString("userId", "uid-undated");
        seedIncome("uid-undated", "01 March, 2026", "10");
        // A node that has an amount but no date sits beside a dated one.
        seed("UserData/uid-undated/incomedata/stray", Map.of("amount", "5"));
        IncomeHistoryActivity history = Robolectric.buildActivity(IncomeHistoryActivity.class).setup().get();
        idle();
        click(history, R.id.calendar_button);
        pickDate(history, R.id.calendar_layout_start, 2026, 2, 1);
        pickDate(history, R.id.calendar_layout_end, 2026, 2, 31);
        click(history, R.id.filter_layout);
        // The test expects the filter to report a date parse failure for the missing date, shown
        // as the text null, and to show no rows.
        assertEquals("Unparseable date: \"null\"", toast());
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.history_list)).getChildCount());
    }

    @Test
    public void closedHistoryNoLongerFollowsChanges() {
        PreferenceManger.putString("userId", "uid-closed");
        ActivityController<IncomeHistoryActivity> controller = Robolectric.buildActivity(IncomeHistoryActivity.class).setup();
        idle();
        RecyclerView list = controller.get().findViewById(R.id.history_list);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // The screen is destroyed before seeding, so any update after this point would have to
        // come from a listener that is still attached.
        controller.pause().stop().destroy();
        seedIncome("uid-closed", "01 March, 2026", "10");
        // Getting the same adapter instance afterwards shows that the change did not rebuild the
        // list.
        assertSame(shown, list.getAdapter());
    }
}
