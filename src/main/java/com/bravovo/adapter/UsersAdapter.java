/*
 * A list adapter that shows language names and highlights the one currently chosen. Which row is
 * highlighted comes from the static IncomeLanguageActivity.language_type: "1" or empty means row
 * 0, "2" means row 1, and "3" means row 2. Tapping a row writes the matching value into that
 * static field and refreshes the list, so the highlight moves to the tapped row. The activity
 * reads the same field, so it holds the selection shared between them.
 */
package com.bravovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovo.R;
import com.bravovo.activity.IncomeLanguageActivity;

import java.util.ArrayList;

public class UsersAdapter extends ArrayAdapter<String> {
    ArrayList<String> languageArray;

        Context context;

    public UsersAdapter(Context context, ArrayList<String> languageArray) {
        // A layout id of 0 is passed because getView below inflates item_user itself.
        super(context, 0, languageArray);
        this.languageArray = languageArray;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // A recycled convertView is reused as it is; the branches below reset both color and
            // check visibility, so the old row's state does not stay.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_user, parent, false);
        }
        // Lookup view for data population
        TextView tvName = convertView.findViewById(R.id.tvName);
        // The check mark is shown only on the highlighted row.
        ImageView checkImage=convertView.findViewById(R.id.check_image);

        // Selecting a row stores its language type
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are mapped by position, so row 0 stores "1"; positions past 2 do nothing
                // when tapped.
                if (position==0){
                    setLocale("1");
                }else if(position==1){

                    setLocale("2");
                }
               else if(position==2){
                    setLocale("3");
                }
            }
        });

        // An empty language_type highlights row 0, as on the splash screen, where empty also means
        // English.
        if (IncomeLanguageActivity.language_type.equalsIgnoreCase("1") || IncomeLanguageActivity.language_type.equalsIgnoreCase("")) {
            if (position==0){
                tvName.setTextColor(context.getResources().getColor(R.color.blue));
                checkImage.setVisibility(View.VISIBLE);
            }else{

                checkImage.setVisibility(View.GONE);
                tvName.setTextColor(context.getResources().getColor(R.color.black));
            }
        } else if (IncomeLanguageActivity.language_type.equalsIgnoreCase("2")) {
            if (position==1){
                tvName.setTextColor(context.getResources().getColor(R.color.blue));
                checkImage.setVisibility(View.VISIBLE);
            }else{

                checkImage.setVisibility(View.GONE);
                tvName.setTextColor(context.getResources().getColor(R.color.black));
            }

        } else if (IncomeLanguageActivity.language_type.equalsIgnoreCase("3")) {
            if (position==2){
                tvName.setTextColor(context.getResources().getColor(R.color.blue));
                checkImage.setVisibility(View.VISIBLE);
            }else{

                checkImage.setVisibility(View.GONE);
                tvName.setTextColor(context.getResources().getColor(R.color.black));
            }

        }


        // The label comes from position, so the array order must be the same as the "1", "2", "3"
        // mapping.
        tvName.setText(languageArray.get(position));
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Writes the static field shared with IncomeLanguageActivity, then notifyDataSetChanged
     * redraws every row so the new highlight shows.
     */
    public void setLocale(String id) {
        IncomeLanguageActivity.language_type = id;
        notifyDataSetChanged();

    }
}
