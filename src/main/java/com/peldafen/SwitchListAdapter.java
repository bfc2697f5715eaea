/*
 * Shows switch styles in a RecyclerView, one image per FlashSwitch, loaded by Glide from its day
 * drawable. Tapping an item saves that entry's day and night drawable ids to UserPref as
 * DAY_SWITCH and NIGHT_SWITCH. It then closes the hosting screen through onBackPressed.
 */
package com.peldafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class SwitchListAdapter extends RecyclerView.Adapter<SwitchListAdapter.ViewHolder> {
    private List<FlashSwitch> flashSwitchList = new ArrayList<>();
    Context context;
    /**
     * Leaves the list empty, so getItemCount is 0 and nothing is shown.
     */
    public SwitchListAdapter(Context context) {
        this.context = context;
    }


    public SwitchListAdapter(List<FlashSwitch> flashSwitchList, Context context) {
        this.flashSwitchList = flashSwitchList;
        // The list is held by reference, not copied.
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Glide caches the image on disk and in memory, so items scrolled back into view load from
        // cache.
        Glide.with(context).load(flashSwitchList.get(position).getDayResourceId()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(holder.mbtSwitch1);
        holder.mbtSwitch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at the position captured when this holder was bound. The context
                // is then cast to AppCompatActivity, so the adapter must be created with one.
                MainApp.getUserPref().put("DAY_SWITCH", flashSwitchList.get(position).dayResourceId);
                MainApp.getUserPref().put("NIGHT_SWITCH", flashSwitchList.get(position).nightResourceId);
                ((AppCompatActivity) context).onBackPressed();
            }
        });

    }

    @Override
    public int getItemCount() {
        return flashSwitchList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView mbtSwitch1;

        public ViewHolder(View itemView) {
            super(itemView);
            mbtSwitch1 = itemView.findViewById(R.id.mbtSwitch1);
        }
    }
}
