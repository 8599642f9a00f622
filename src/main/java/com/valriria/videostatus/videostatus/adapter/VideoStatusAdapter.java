/*
 * Binds each VideoStatusItem into an item_video_status page, shows the like state and the three
 * counts as text, and wires five controls to one listener. The adapter changes no state itself.
 * The listener decides what a tap does, and the caller must update the item and rebind the page
 * for new counts to show.
 */
package com.valriria.videostatus.videostatus.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valriria.videostatus.R;
import com.valriria.videostatus.videostatus.model.VideoStatusItem;

import java.util.ArrayList;

/**
 * One full-screen page a status, with its player view, its counts and its controls. Every
 * control's click goes to the listener with the page's position and item.
 */
public class VideoStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each id must exist in item_video_status, since a null from findViewById would throw on
     * setOnClickListener.
     */
    private static final int[] CONTROLS = {R.id.like, R.id.like_button, R.id.download, R.id.wpDownload, R.id.share};

    public interface OnItemClickListener {
        void onItemClick(int position, VideoStatusItem item, View view);
    }

    private final Activity activity;
    private final ArrayList<VideoStatusItem> statusList;
    private final OnItemClickListener listener;

    public VideoStatusAdapter(Activity activity, ArrayList<VideoStatusItem> statusList, OnItemClickListener listener) {
        this.activity = activity;
        this.statusList = statusList;
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return statusList.get(position).id;
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_status, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoStatusItem item = statusList.get(position);
        View page = holder.itemView;
        TextView likeButton = page.findViewById(R.id.like_button);
        // Liked pages show a red Liked, others a white Like. Both branches always set the text and
        // color, since a recycled page may still show another item's state.
        likeButton.setText(item.liked ? "Liked" : "Like");
        likeButton.setTextColor(item.liked ? Color.RED : Color.WHITE);
        ((TextView) page.findViewById(R.id.like)).setText(String.valueOf(item.likes));
        ((TextView) page.findViewById(R.id.download)).setText("Download " + item.downloads);
        ((TextView) page.findViewById(R.id.share)).setText("Share " + item.shares);
        for (int id : CONTROLS) {
            // The position is read at tap time, not at bind time, so it follows moves; it is -1
            // (NO_POSITION) if the page was removed in the meantime. The item is the one that was
            // bound.
            page.findViewById(id).setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), item, v));
        }
    }
}
