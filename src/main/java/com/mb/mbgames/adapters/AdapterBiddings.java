/*
 * Shows a list of BiddingInfo entries as rows built from item_bidding, writing each entry's digit
 * and points into two text views. The adapter keeps the caller's list by reference, so the owner
 * changes that list and must then notify the adapter; a removal request goes back to the owner
 * through RemoveBidClick.
 */
package com.mb.mbgames.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.mbgames.R;
import com.mb.mbgames.model.BiddingInfo;

import java.util.ArrayList;

/**
 * Rows of the bids added on the betting form: digit, points and a remove button handed to the
 * click listener.
 */
public class AdapterBiddings extends RecyclerView.Adapter<AdapterBiddings.ViewHolder> {
    private ArrayList<BiddingInfo> biddingInfoArrayList;
    private RemoveBidClick removeBidClick;

    /**
     * Receives the adapter position of the row whose remove icon was tapped; the adapter itself
     * changes nothing in the list.
     */
    public interface RemoveBidClick {
        void onRemoveBidClick(int position);
    }

    public AdapterBiddings(ArrayList<BiddingInfo> biddingInfoArrayList, RemoveBidClick removeBidClick) {
        this.biddingInfoArrayList = biddingInfoArrayList;
        this.removeBidClick = removeBidClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bidding, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BiddingInfo biddingInfo = biddingInfoArrayList.get(position);
        holder.tvBidDigit.setText(biddingInfo.getBiddingDigit());
        holder.tvBidPoints.setText(biddingInfo.getBiddingPoints());
        // The position is read at click time through getBindingAdapterPosition instead of using
        // the bind-time position, because earlier removals shift rows without rebinding them;
        // between a removal and the next layout it can be RecyclerView.NO_POSITION (-1), which
        // reaches the listener unchecked.
        holder.ivRemoveBid.setOnClickListener(v -> removeBidClick.onRemoveBidClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return biddingInfoArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBidDigit;
        TextView tvBidPoints;
        ImageView ivRemoveBid;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBidDigit = itemView.findViewById(R.id.tv_bid_digit);
            tvBidPoints = itemView.findViewById(R.id.tv_bid_points);
            ivRemoveBid = itemView.findViewById(R.id.iv_remove_bid);
        }
    }
}
