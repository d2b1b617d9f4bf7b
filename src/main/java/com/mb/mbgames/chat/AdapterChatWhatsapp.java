/*
 * Feeds a list of chat messages into a RecyclerView as four kinds of row: own text, own image,
 * other-side text and other-side image. getItemViewType picks the kind from each message's
 * recipient id and image flag. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it from the message at that position. The list comes in through setItems,
 * and insertItem and modifyItem change it while notifying the RecyclerView of the one affected
 * row. A tap on any row goes to the listener given to setOnItemClickListener, together with the
 * row's position.
 */
package com.mb.mbgames.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mb.mbgames.R;
import com.mb.mbgames.utils.AppConstants;
import com.mb.mbgames.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterChatWhatsapp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private final int CHAT_ME = 100;
    private final int CHAT_ME_IMAGE = 300;
    private final int CHAT_YOU = 200;
    private final int CHAT_YOU_IMAGE = 400;
    /**
     * Used to look up colours and drawables and as the context for every Glide load.
     */
    private Context ctx;
    private List<Message> items = new ArrayList<>();

    /**
     * Every row click calls this without a null check, so it must be set before the user can tap a
     * row.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Message obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Holds the views of an own text row, including the seen icon that is tinted on bind. Like the
     * other three holders, it opts out of recycling, so RecyclerView builds a fresh holder instead
     * of rebinding this one to another position.
     */
    public class ChatMeViewHolder extends RecyclerView.ViewHolder {
        public TextView text_content;
        public TextView text_time;
        public View lyt_parent;
        public ImageView img_seen;

        public ChatMeViewHolder(View v) {
            super(v);
            text_content = v.findViewById(R.id.text_content);
            text_time = v.findViewById(R.id.text_time);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            img_seen = v.findViewById(R.id.img_seen);
            setIsRecyclable(false);
        }
    }

    /**
     * Own image row: the picture goes into chat_img, and the seen icon is tinted the same way as
     * in the own text row.
     */
    public class ChatMeImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView chat_img;
        public TextView  text_time;
        public View      lyt_parent;
        public ImageView img_seen;

        public ChatMeImageViewHolder(View v) {
            super(v);
            chat_img = v.findViewById(R.id.chat_img);
            text_time = v.findViewById(R.id.text_time);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            img_seen = v.findViewById(R.id.img_seen);
            setIsRecyclable(false);
        }
    }

    /**
     * Other-side rows have no seen icon, so only the text and time are bound.
     */
    public class ChatYouViewHolder extends RecyclerView.ViewHolder {
        public TextView text_content;
        public TextView text_time;
        public View lyt_parent;

        public ChatYouViewHolder(View v) {
            super(v);
            text_content = v.findViewById(R.id.text_content);
            text_time = v.findViewById(R.id.text_time);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            setIsRecyclable(false);
        }
    }

    public class ChatYouImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView chat_img;
        public TextView text_time;
        public View lyt_parent;

        public ChatYouImageViewHolder(View v) {
            super(v);
            chat_img = v.findViewById(R.id.chat_img);
            text_time = v.findViewById(R.id.text_time);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            setIsRecyclable(false);
        }
    }

    public AdapterChatWhatsapp(Context ctx) {
        this.ctx = ctx;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = null;
        // Any viewType other than the three checked codes falls through to the other-side image
        // layout, so CHAT_YOU_IMAGE is in effect the default.
        if(viewType == CHAT_ME){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_whatsapp_me, parent, false);
            vh = new ChatMeViewHolder(v);
        }else if(viewType == CHAT_YOU){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_whatsapp_telegram_you, parent, false);
            vh = new ChatYouViewHolder(v);
        }else if(viewType == CHAT_ME_IMAGE){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_whatsapp_me_image, parent, false);
            vh = new ChatMeImageViewHolder(v);
        }else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_whatsapp_telegram_you_image, parent, false);
            vh = new ChatYouImageViewHolder(v);
        }
        return vh;
    }

    /**
     * Exactly one of the four instanceof checks matches, because the holder classes are unrelated
     * siblings; each branch reads the message at this position itself.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChatMeViewHolder) {
            final Message m = items.get(position);
            ChatMeViewHolder vItem = (ChatMeViewHolder) holder;
            vItem.text_content.setText(m.getBody());
            vItem.text_time.setText(CommonUtils.getMessageTime(m.getTimestamp()));
            // An unseen message gets a grey tick, and a seen one gets the colorSeen resource
            // colour.
            if (!m.isSeen()) {
                vItem.img_seen.setColorFilter(Color.GRAY);
            } else {
                int color = ResourcesCompat.getColor(ctx.getResources(), R.color.colorSeen, null);
                vItem.img_seen.setColorFilter(color);
            }
        }
        if (holder instanceof ChatMeImageViewHolder) {
            final Message m = items.get(position);
            ChatMeImageViewHolder vItem = (ChatMeImageViewHolder) holder;
            // The local copy at the storage path is decoded and used as both the placeholder and
            // the error image, so the sender sees the picture while the remote link loads or if it
            // fails. decodeFile returns null when the file is missing or can't be decoded, which
            // leaves the drawable empty.
            Bitmap myBitmap = BitmapFactory.decodeFile(m.getStoragepath());
            BitmapDrawable d = new BitmapDrawable(ctx.getResources(),myBitmap);
            Glide.with(ctx)
                    .load(m.getLink())
                    .placeholder(d)
                    .error(d)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(vItem.chat_img);


            vItem.text_time.setText(CommonUtils.getMessageTime(m.getTimestamp()));
            if (!m.isSeen()) {
                vItem.img_seen.setColorFilter(Color.GRAY);
            } else {
                int color = ResourcesCompat.getColor(ctx.getResources(), R.color.colorSeen, null);
                vItem.img_seen.setColorFilter(color);
            }
        }
        if (holder instanceof ChatYouViewHolder) {
            final Message m = items.get(position);
            ChatYouViewHolder vItem = (ChatYouViewHolder) holder;
            vItem.text_content.setText(m.getBody());
            vItem.text_time.setText(CommonUtils.getMessageTime(m.getTimestamp()));
        }
        if (holder instanceof ChatYouImageViewHolder) {
            final Message m = items.get(position);
            ChatYouImageViewHolder vItem = (ChatYouImageViewHolder) holder;

            // Incoming images have no local copy, so a fixed placeholder drawable is shown while
            // loading and on failure.
            Glide.with(ctx)
                    .load(m.getLink())
                    .placeholder(R.drawable.ic_image_placeholder)
                    .error(R.drawable.ic_image_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(vItem.chat_img);

            vItem.text_time.setText(CommonUtils.getMessageTime(m.getTimestamp()));
        }
        // The listener keeps the position from bind time and reports the message at that index
        // when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(items.get(position), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every message must have a non-null recipient id, because equalsIgnoreCase is called on it;
     * the match against the admin id ignores case.
     */
    @Override
    public int getItemViewType(int position) {
        // Messages addressed to the admin are the user's own, shown on the "me" side
        if(items.get(position).getRecipientid().equalsIgnoreCase(AppConstants.FIREBASE_ADMIN_CHATID)){
            if(items.get(position).isimage){
                return CHAT_ME_IMAGE;
            }else{
                return CHAT_ME;
            }
        }else{
            if(items.get(position).isimage){
                return CHAT_YOU_IMAGE;
            }else{
                return CHAT_YOU;
            }
        }
    }

    /**
     * Appends at the end and notifies that single index: a list of 3 becomes 4 items, and row 3 is
     * reported as inserted.
     */
    public void insertItem(Message chatMessage){
        items.add(chatMessage);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Replaces the first message whose chat id equals the given one, ignoring case, and redraws
     * only that row. If none matches, the list and the view stay as they were.
     */
    public void modifyItem(Message modified_message){
        for(Message message: items){
            if(modified_message.getChatid().equalsIgnoreCase(message.getChatid())){

                // The loop stops after the first match, so later entries with the same chat id are
                // left untouched.
                int position = items.indexOf(message);
                items.set(position,modified_message);
                notifyItemChanged(position);
                break;
            }
        }
    }

    /**
     * Keeps the caller's list object itself, not a copy, and sends no change notice, so the caller
     * must refresh the RecyclerView. Later insertItem and modifyItem calls also change the
     * caller's list.
     */
    public void setItems(List<Message> items) {
        this.items = items;
    }
}
