/*
 * Shows TopFiveWithdrawals rows from item_top_five_withdrawal with user name, amount and days as
 * text. Every entry of the given list becomes a row; nothing here limits the count to five, so the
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
import com.mb.mbgames.model.TopFiveWithdrawals;

import java.util.ArrayList;

/**
 * Rows of the last withdrawals: user name, amount and days.
 */
public class AdapterTopFiveWithdrawals extends RecyclerView.Adapter<AdapterTopFiveWithdrawals.ViewHolder> {
    private ArrayList<TopFiveWithdrawals> topFiveWithdrawalsArrayList;

    public AdapterTopFiveWithdrawals(Context context, ArrayList<TopFiveWithdrawals> topFiveWithdrawalsArrayList) {
        this.topFiveWithdrawalsArrayList = topFiveWithdrawalsArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_five_withdrawal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each value is set as plain text; the amount shows exactly as the stored string, with no
        // number formatting.
        TopFiveWithdrawals topFiveWithdrawals = topFiveWithdrawalsArrayList.get(position);
        holder.tvTopUserName.setText(topFiveWithdrawals.getUserName());
        holder.tvTopAmount.setText(topFiveWithdrawals.getWithdrawalAmount());
        holder.tvTopOpenDays.setText(topFiveWithdrawals.getOpenDays());
    }

    @Override
    public int getItemCount() {
        return topFiveWithdrawalsArrayList.size();
    }

    /**
     * Uses the ids tv_top_user_name, tv_top_amount and tv_top_open_days, the same ones the deposit
     * row adapter looks up.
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
