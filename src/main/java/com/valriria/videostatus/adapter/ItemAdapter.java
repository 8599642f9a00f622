/*
 * Base RecyclerView adapter for lists that mix real items with ad slots. A null entry becomes view
 * type 1, a bare FrameLayout filled with an AppLovin ad. Every other entry inflates item_video and
 * goes to the subclass's bind, so subclasses only fill the row.
 */
package com.valriria.videostatus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valriria.videostatus.R;
import com.valriria.videostatus.utils.AppUtils;

import java.util.List;

/**
 * A list shown in item_video views, where a null item is a native ad slot.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Activity activity;
    protected List<T> items;

    protected ItemAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    /** Shows the item in the item_video view. */
    protected abstract void bind(View view, T item, int position);

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets an empty FrameLayout because showFallbackNativeAd casts the holder's view to
        // FrameLayout. Holders are recycled per view type, so an ad frame never reaches bind.
        View view = viewType == 1 ? new FrameLayout(activity)
                : LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        if (item == null) {
            AppUtils.showFallbackNativeAd(activity, (FrameLayout) holder.itemView);
        } else {
            bind(holder.itemView, item, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
