/*
 * A language selection screen: it shows English, Hindi and Marathi in a list, and its select
 * button stores the current language_type code in preferences. It then switches the app's resource
 * locale to that code (en for "1" or empty, hi for "2", mr for "3"), opens
 * IncomeChooseLanguageActivity and finishes. language_type is a public static value seeded from
 * preferences in onCreate; whatever it holds when select is tapped is what gets saved.
 */
package com.bravovo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravovo.R;
import com.bravovo.adapter.UsersAdapter;
import com.bravovo.utility.ChangeStatusBarColor;
import com.bravovo.utility.PreferenceManger;

import java.util.ArrayList;
import java.util.Locale;

public class IncomeLanguageActivity extends AppCompatActivity {

    Button back;
    LinearLayout select_layout;
    ListView list_view;
    /**
     * Static, so it is shared by the whole app rather than tied to one screen instance.
     */
    public static String language_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_language);
        ChangeStatusBarColor.changeStatusBarColor(this.getWindow());
        list_view= findViewById(R.id.list_view);
        select_layout= findViewById(R.id.select_layout);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ArrayList<String> lang_list = new ArrayList<>();
        language_type = PreferenceManger.getStringValue("language_type");
        lang_list.add("English");lang_list.add("Hindi");lang_list.add("Marathi");
        UsersAdapter usersAdapter = new UsersAdapter(this,lang_list);
        list_view.setAdapter(usersAdapter);
        select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage();
            }
        });
    }
    private void setLanguage() {
        PreferenceManger.putString("language_type", language_type);
        // This local shadows the static field and reads back the value just saved.
        String language_type = PreferenceManger.getStringValue("language_type");
        Locale locale = null;
        // An empty code means nothing was saved yet, and English is used.
        if (language_type.equalsIgnoreCase("1") || language_type.equalsIgnoreCase("")) {
            locale = new Locale("en");
        } else if (language_type.equalsIgnoreCase("2")) {
            locale = new Locale("hi");
        }else if (language_type.equalsIgnoreCase("3")) {
            locale = new Locale("mr");
        }
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Changes the locale of this app's Resources, so screens started after this load text in
        // the new language.
        resources.updateConfiguration(configuration, metrics);

        Intent intent = new Intent(this, IncomeChooseLanguageActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an IncomeChooseLanguageActivity already in the stack, and
        // finish removes this screen, so it is not left behind in the old language.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
