/*
 * Fills the starline games list with rows from item_starline_game, each showing a
 * StarlineGameInfo's name, time, result and server message. Each row has a single play button, and
 * it hands the bound game object to the owner's listener. The message colour follows is_betting_on
 * the same way the main games list follows its status field.
 */
package com.mb.mbgames.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.mbgames.R;
import com.mb.mbgames.model.StarlineGameInfo;

import java.util.ArrayList;

/**
 * Rows of the starline games list: name, time, result and the server's message, with a play
 * button handed to the click listener.
 */
public class AdapterStarlineGames extends RecyclerView.Adapter<AdapterStarlineGames.ViewHolder> {
    private ArrayList<StarlineGameInfo> starlineGameInfoArrayList;
    private StarlineButtonPlayClick starlineButtonPlayClick;

    public interface StarlineButtonPlayClick {
        void onStarlineButtonPlayClick(StarlineGameInfo starlineGameInfo);
    }

    /**
     * The list is kept by reference, so changes made by the owner appear once the adapter is
     * notified.
     */
    public AdapterStarlineGames(Context context, ArrayList<StarlineGameInfo> starlineGameInfoArrayList,
                                StarlineButtonPlayClick starlineButtonPlayClick) {
        this.starlineGameInfoArrayList = starlineGameInfoArrayList;
        this.starlineButtonPlayClick = starlineButtonPlayClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_starline_game, parent, false);
        return new ViewHolder(view);
    }

    /**
     * is_betting_on "1" shows the message green, otherwise red.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StarlineGameInfo starlineGameInfo = starlineGameInfoArrayList.get(position);
        holder.tvStarlineName.setText(starlineGameInfo.getName());
        holder.tvStarlineTime.setText(starlineGameInfo.getTime());
        holder.tvStarlineResult.setText(starlineGameInfo.getResult());
        holder.tvStarlineStatus.setText(starlineGameInfo.getMsg());
        // The null-safe comparison means a missing is_betting_on gives red, as does every value
        // other than "1".
        holder.tvStarlineStatus.setTextColor("1".equals(starlineGameInfo.getIs_betting_on()) ? Color.rgb(0, 128, 0) : Color.RED);
        // Each bind replaces the listener, so a recycled row reports the game bound last, not the
        // one it showed before.
        holder.btnStarlinePlay.setOnClickListener(v -> starlineButtonPlayClick.onStarlineButtonPlayClick(starlineGameInfo));
    }

    @Override
    public int getItemCount() {
        return starlineGameInfoArrayList.size();
    }

    /**
     * Looks up the five views of one row once, at inflation time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStarlineName;
        TextView tvStarlineTime;
        TextView tvStarlineResult;
        TextView tvStarlineStatus;
        Button btnStarlinePlay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStarlineName = itemView.findViewById(R.id.tv_starline_name);
            tvStarlineTime = itemView.findViewById(R.id.tv_starline_time);
            tvStarlineResult = itemView.findViewById(R.id.tv_starline_result);
            tvStarlineStatus = itemView.findViewById(R.id.tv_starline_status);
            btnStarlinePlay = itemView.findViewById(R.id.btn_starline_play);
        }
    }
}
