/*
 * Fills the main games list: each MatkaGameInfo becomes a row from item_matka_game showing name,
 * result, status text and the open and close times formatted through string resources. The two
 * buttons of a row pass the whole bound game object, not a position, to the info and play
 * listeners the owner supplied, so the owner does not need to look the item up again. The list is
 * held by reference and counted on every call.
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
import com.mb.mbgames.model.MatkaGameInfo;

import java.util.ArrayList;

/**
 * Rows of the main games list: name, result, the server's status message, open and close times,
 * with info and play buttons handed to the two click listeners.
 */
public class AdapterMatkaGame extends RecyclerView.Adapter<AdapterMatkaGame.ViewHolder> {
    /**
     * Used only to format the open and close times through string resources with one argument
     * each.
     */
    private Context context;
    private ArrayList<MatkaGameInfo> matkaGameInfoArrayList;
    private ButtonInfoClick buttonInfoClick;
    private ButtonPlayClick buttonPlayClick;

    public interface ButtonInfoClick {
        void onButtonInfoClick(MatkaGameInfo clickItem);
    }

    public interface ButtonPlayClick {
        void onButtonPlayClick(MatkaGameInfo clickItem);
    }

    public AdapterMatkaGame(Context context, ArrayList<MatkaGameInfo> matkaGameInfoArrayList,
                            ButtonInfoClick buttonInfoClick, ButtonPlayClick buttonPlayClick) {
        this.context = context;
        this.matkaGameInfoArrayList = matkaGameInfoArrayList;
        this.buttonInfoClick = buttonInfoClick;
        this.buttonPlayClick = buttonPlayClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matka_game, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Status "1" means betting is open: the message shows green, otherwise red.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MatkaGameInfo matkaGameInfo = matkaGameInfoArrayList.get(position);
        holder.tvGameName.setText(matkaGameInfo.getName());
        holder.tvGameResult.setText(matkaGameInfo.getResult());
        holder.tvGameStatus.setText(matkaGameInfo.getMsg());
        // Written as "1".equals(...) so a null status falls to red instead of throwing; any other
        // value, such as "0", also gives red. The green is built as rgb 0, 128, 0, darker than
        // Color.GREEN.
        holder.tvGameStatus.setTextColor("1".equals(matkaGameInfo.getStatus()) ? Color.rgb(0, 128, 0) : Color.RED);
        holder.tvOpenTime.setText(context.getString(R.string.item_open_time, matkaGameInfo.getOpen_time()));
        holder.tvCloseTime.setText(context.getString(R.string.item_close_time, matkaGameInfo.getClose_time()));
        // Each lambda captures the object bound at this position; a recycled holder gets new
        // listeners on its next bind, so a click reports the game the row currently shows.
        holder.btnGameInfo.setOnClickListener(v -> buttonInfoClick.onButtonInfoClick(matkaGameInfo));
        holder.btnPlayGame.setOnClickListener(v -> buttonPlayClick.onButtonPlayClick(matkaGameInfo));
    }

    @Override
    public int getItemCount() {
        return matkaGameInfoArrayList.size();
    }

    /**
     * Holds the seven view lookups of one row, done once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGameName;
        TextView tvGameResult;
        TextView tvGameStatus;
        TextView tvOpenTime;
        TextView tvCloseTime;
        Button btnGameInfo;
        Button btnPlayGame;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGameName = itemView.findViewById(R.id.tv_game_name);
            tvGameResult = itemView.findViewById(R.id.tv_game_result);
            tvGameStatus = itemView.findViewById(R.id.tv_game_status);
            tvOpenTime = itemView.findViewById(R.id.tv_game_open_time);
            tvCloseTime = itemView.findViewById(R.id.tv_game_close_time);
            btnGameInfo = itemView.findViewById(R.id.btn_game_info);
            btnPlayGame = itemView.findViewById(R.id.btn_play_game);
        }
    }
}
