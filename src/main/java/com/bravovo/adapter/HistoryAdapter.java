/*
 * A RecyclerView adapter that shows a list of history entries, each row giving an amount and a
 * date. It binds rows straight from the list passed to the constructor; the list is kept by
 * reference, so changes to it show after the adapter is notified.
 */
package com.bravovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravovo.R;
import com.bravovo.model.HistoryDataInsideModel;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
    Context context;
    ArrayList<HistoryDataInsideModel> getdata;



    public HistoryAdapter(Context context, ArrayList<HistoryDataInsideModel> getdata) {

        // Held by reference; getItemCount and binding read this list directly.
        this.getdata = getdata;
        this.context = context;




    }

    @NonNull
    @Override
    public HistoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent is passed with attachToRoot false so the row gets the parent's layout params,
        // while RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_adapter, parent, false);

        return new HistoryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryAdapter.MyViewHolder holder, final int position) {
        // A null field sets empty text because holders are reused; without this, a recycled row
        // would keep the previous row's values.
        if(getdata.get(position).getAmount()!=null)holder.amount_txt.setText(getdata.get(position).getAmount());
        else holder.amount_txt.setText("");
        if(getdata.get(position).getDate()!=null)holder.date_txt.setText(getdata.get(position).getDate());
        else holder.date_txt.setText("");



    }





    @Override
    public int getItemCount() {
        // Called on each layout pass, so the list must not be null.
        return getdata.size();
    }


    /**
     * Looks up the two text views once per inflated row so binding avoids repeated findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView amount_txt,date_txt;
        public LinearLayout rlRoot;
        public ImageView ivTic;


        public MyViewHolder(View view) {
            super(view);

            amount_txt = view.findViewById(R.id.amount_txt);
            date_txt = view.findViewById(R.id.date_txt);


        }

    }
}
