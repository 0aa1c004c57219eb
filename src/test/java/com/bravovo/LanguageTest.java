/*
 * Drives the language flow. From the choose-language screen it opens the list and taps its second
 * row, then expects only that row's check mark to show. Tapping the select layout must store "2"
 * under language_type and reopen the choose-language screen, whose next button now shows the Hindi
 * label. That button must lead to login. Each screen is built by next from the intent the screen
 * before it started, so the steps must run in this order.
 */
package com.bravovo;

import static com.bravovo.TestSupport.click;
import static com.bravovo.TestSupport.idle;
import static com.bravovo.TestSupport.next;
import static com.bravovo.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.bravovo.activity.IncomeChooseLanguageActivity;
import com.bravovo.activity.IncomeLanguageActivity;
import com.bravovo.activity.LoginActivity;
import com.bravovo.utility.PreferenceManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: choosing Hindi marks it, saves it and shows the next screen in Hindi. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingHindiSwitchesTheTexts() {
        IncomeChooseLanguageActivity choose = Robolectric.buildActivity(IncomeChooseLanguageActivity.class).setup().get();
        assertEquals("Next", text(choose, R.id.next_btn));
        click(choose, R.id.choose_lang);
        IncomeLanguageActivity language = next(choose, IncomeLanguageActivity.class);
        ListView list = language.findViewById(R.id.list_view);
        // Index 1 is a laid-out child, not an adapter position, so this counts on setup() having
        // laid out the list with its first row at the top.
        list.getChildAt(1).performClick();
        // Lets work posted by the row's click run before the check marks are read.
        idle();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.check_image).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.check_image).getVisibility());

        click(language, R.id.select_layout);
        assertEquals("2", PreferenceManger.getStringValue("language_type"));
        IncomeChooseLanguageActivity chosen = next(language, IncomeChooseLanguageActivity.class);
        assertEquals("आगे", text(chosen, R.id.next_btn));
        click(chosen, R.id.next_btn);
        next(chosen, LoginActivity.class);
    }
}
