/*
 * Robolectric tests of the cash calculator. Typed counts produce an amount per row, a grand total,
 * the total in English words and a count of notes and coins. Adding stores the total as today's
 * income.
 */
package com.bravovo;

import static com.bravovo.TestSupport.click;
import static com.bravovo.TestSupport.next;
import static com.bravovo.TestSupport.read;
import static com.bravovo.TestSupport.text;
import static com.bravovo.TestSupport.toast;
import static com.bravovo.TestSupport.type;
import static org.junit.Assert.assertEquals;

import com.bravovo.activity.IncomeCashCalculatorActivity;
import com.bravovo.activity.IncomeHistoryActivity;
import com.bravovo.utility.PreferenceManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Job 10: counting notes and coins, and storing the sum as the day's income. */
@RunWith(RobolectricTestRunner.class)
public class CashCalculatorTest {

    @Test
    public void countsNotesAndCoinsAndStoresTheSum() {
        PreferenceManger.putString("userId", "uid-cash");
        IncomeCashCalculatorActivity cash = Robolectric.buildActivity(IncomeCashCalculatorActivity.class).setup().get();
        type(cash, R.id.note_count_one, "2");
        type(cash, R.id.note_count_two, "3");
        type(cash, R.id.note_count_nine, "4");
        type(cash, R.id.coin_count, "5");
        type(cash, R.id.coin_1_count, "7");
        // The expected rows fix the face values: 2 x 2000 = 4000, 3 x 500 = 1500, 4 x 2 = 8
        // (counted as notes), 5 x 10 = 50 and 7 x 1 = 7. That totals 5565, with 2 + 3 + 4 = 9
        // notes and 5 + 7 = 12 coins.
        assertEquals("4000", text(cash, R.id.total_amount_one));
        assertEquals("1500", text(cash, R.id.total_amount_two));
        assertEquals("8", text(cash, R.id.total_amount_nine));
        assertEquals("50", text(cash, R.id.coin_amount_tv));
        assertEquals("7", text(cash, R.id.coin_1_amount_tv));
        assertEquals("5565", text(cash, R.id.amount_total_tv));
        assertEquals("five thousand five hundred sixty five", text(cash, R.id.amount_word));
        assertEquals("(Notes=9, Coin=12)", text(cash, R.id.note_coin));

        click(cash, R.id.clear);
        assertEquals("0", text(cash, R.id.amount_total_tv));
        assertEquals("zero", text(cash, R.id.amount_word));
        assertEquals("0", text(cash, R.id.total_amount_one));

        // After clearing, 3 x 100 = 300 is the only amount, so 300 is what gets stored.
        type(cash, R.id.note_count_four, "3");
        click(cash, R.id.add_income);
        assertEquals("Record Added", toast());
        next(cash, IncomeHistoryActivity.class);
        // The key is expected to be today's date in this pattern and the US locale.
        String today = new SimpleDateFormat("dd MMMM, yyyy", Locale.US).format(new Date());
        assertEquals("300", read("UserData/uid-cash/incomedata/" + today + "/amount"));
    }

    @Test
    public void largeSumsAreInWords() {
        IncomeCashCalculatorActivity cash = Robolectric.buildActivity(IncomeCashCalculatorActivity.class).setup().get();
        type(cash, R.id.note_count_one, "1000500");
        type(cash, R.id.coin_1_count, "19");
        // 1000500 x 2000 + 19 = 2001000019; its three-digit groups 19, 000, 1 and 2 give "two
        // billion one million nineteen".
        assertEquals("2001000019", text(cash, R.id.amount_total_tv));
        assertEquals("two billion one million nineteen", text(cash, R.id.amount_word));
    }
}
