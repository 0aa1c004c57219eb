/*
 * Robolectric test that taps each home tile in turn and checks which activity it starts.
 */
package com.bravovo;

import static com.bravovo.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bravovo.activity.IncomeAddIncomeActivity;
import com.bravovo.activity.IncomeCashCalculatorActivity;
import com.bravovo.activity.IncomeChangePasswordActivity;
import com.bravovo.activity.IncomeHistoryActivity;
import com.bravovo.activity.IncomeHomeActivity;
import com.bravovo.activity.IncomeSetPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the home screen opens each task. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void opensEachTask() {
        // setup takes the activity through create, start and resume, so the tiles have their
        // listeners before the clicks.
        IncomeHomeActivity home = Robolectric.buildActivity(IncomeHomeActivity.class).setup().get();
        // ids and screens are parallel arrays: the tile at index i must open the screen at index
        // i.
        int[] ids = {R.id.add_income_layout, R.id.cash_calculator_layout, R.id.history_layout,
                R.id.change_password_layout, R.id.set_pin_layout};
        Class<?>[] screens = {IncomeAddIncomeActivity.class, IncomeCashCalculatorActivity.class, IncomeHistoryActivity.class,
                IncomeChangePasswordActivity.class, IncomeSetPinActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(home, ids[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
