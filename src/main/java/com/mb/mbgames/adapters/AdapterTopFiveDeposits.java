/*
 * Shows TopFiveDeposits rows from item_top_five_deposit with user name, amount and days as text.
 * Every entry of the given list becomes a row; nothing here limits the count to five, so the
 * list's size decides how many rows appear.
 */
package com.mb.mbgames.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.mbgames.R;
import com.mb.mbgames.model.TopFiveDeposits;

import java.util.ArrayList;

/**
 * Rows of the last deposits: user name, amount and days.
 */
public class AdapterTopFiveDeposits extends RecyclerView.Adapter<AdapterTopFiveDeposits.ViewHolder> {
    private ArrayList<TopFiveDeposits> topFiveDepositsArrayList;

    public AdapterTopFiveDeposits(Context context, ArrayList<TopFiveDeposits> topFiveDepositsArrayList) {
        this.topFiveDepositsArrayList = topFiveDepositsArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_five_deposit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each value is set as plain text; the amount shows exactly as the stored string, with no
        // number formatting.
        TopFiveDeposits topFiveDeposits = topFiveDepositsArrayList.get(position);
        holder.tvTopUserName.setText(topFiveDeposits.getUserName());
        holder.tvTopAmount.setText(topFiveDeposits.getDepositAmount());
        holder.tvTopOpenDays.setText(topFiveDeposits.getOpenDays());
    }

    @Override
    public int getItemCount() {
        return topFiveDepositsArrayList.size();
    }

    /**
     * Uses the ids tv_top_user_name, tv_top_amount and tv_top_open_days, which the withdrawal row
     * adapter looks up as well.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopUserName;
        TextView tvTopAmount;
        TextView tvTopOpenDays;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTopUserName = itemView.findViewById(R.id.tv_top_user_name);
            tvTopAmount = itemView.findViewById(R.id.tv_top_amount);
            tvTopOpenDays = itemView.findViewById(R.id.tv_top_open_days);
        }
    }
}
