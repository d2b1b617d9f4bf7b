/*
 * Binds FundsHistory records to rows inflated from item_funds_history, one row per list entry and
 * six text fields per row. The adapter keeps the list reference given to its constructor, so
 * entries the owner adds show only after the owner notifies the adapter. The item count is read
 * straight from that list on each call.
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
import com.mb.mbgames.model.FundsHistory;

import java.util.ArrayList;

/**
 * Rows of the funds history: type, amount, status, remark, date and time of each transaction.
 */
public class AdapterFundsHistory extends RecyclerView.Adapter<AdapterFundsHistory.ViewHolder> {
    private ArrayList<FundsHistory> fundsHistoryArrayList;

    /**
     * The list is stored by reference; a null list would make getItemCount throw on the first
     * layout pass.
     */
    public AdapterFundsHistory(Context context, ArrayList<FundsHistory> fundsHistoryArrayList) {
        this.fundsHistoryArrayList = fundsHistoryArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_funds_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FundsHistory fundsHistory = fundsHistoryArrayList.get(position);
        holder.tvFundTransType.setText(fundsHistory.getTrans_type());
        holder.tvFundType.setText(fundsHistory.getType());
        holder.tvFundAmount.setText(fundsHistory.getAmount());
        holder.tvFundStatus.setText(fundsHistory.getStatus());
        holder.tvFundRemark.setText(fundsHistory.getRemark());
        // Date and time are joined with a single space, so a date D and a time T show as "D T"; a
        // null part shows as the text "null", since String.format prints null that way.
        holder.tvFundDateTime.setText(String.format("%s %s", fundsHistory.getDate(), fundsHistory.getTime()));
    }

    @Override
    public int getItemCount() {
        return fundsHistoryArrayList.size();
    }

    /**
     * Looks each view up once when the row is inflated, so rebinding while scrolling does not
     * search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFundTransType;
        TextView tvFundType;
        TextView tvFundAmount;
        TextView tvFundStatus;
        TextView tvFundRemark;
        TextView tvFundDateTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFundTransType = itemView.findViewById(R.id.tv_fund_trans_type);
            tvFundType = itemView.findViewById(R.id.tv_fund_type);
            tvFundAmount = itemView.findViewById(R.id.tv_fund_amount);
            tvFundStatus = itemView.findViewById(R.id.tv_fund_status);
            tvFundRemark = itemView.findViewById(R.id.tv_fund_remark);
            tvFundDateTime = itemView.findViewById(R.id.tv_fund_date_time);
        }
    }
}
