/*
 * Shows a RecyclerView grid or list of video platforms, each with a logo and a name, and reports
 * taps by adapter position. onCreateViewHolder inflates a row and records the parent's Context.
 * onBindViewHolder uses that Context to load the logo, so rows must be created before they are
 * bound, which RecyclerView ensures. PlatformHolder gets its views through ButterKnife, and the
 * click listener is optional and checked on each tap.
 */
package com.syvonia.kulaidian.adapter.diy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.diy.Platform;

import java.util.List;

public class NetworkVideoPlatformAdapter extends RecyclerView.Adapter {

    private List<Platform> platforms;

    private Context context;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the caller's list by reference; item count and binding read it directly.
     */
    public NetworkVideoPlatformAdapter(List<Platform> platforms) {
        this.platforms = platforms;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PlatformHolder createHolder(ViewGroup parent, int viewType) {
        // Stores the Context for Glide in bindHolder, which has no parent view of its own.
        context = parent.getContext();
        PlatformHolder holder = new PlatformHolder(
                LayoutInflater
                        .from(context)
                        .inflate(R.layout.item_network_video_platform, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PlatformHolder) holder, position);
    }

    public void bindHolder(PlatformHolder platformHolder, int position) {
        final Platform platform = platforms.get(position);
        platformHolder.name.setText(platform.name);

        // Disk caching is turned off for the logo, so Glide keeps only its memory cache for these
        // images.
        final RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(Integer.valueOf(platform.logo))
                .apply(options)
                .into(platformHolder.logo);

        // The listener is replaced on each bind. It reads getAdapterPosition at tap time, so the
        // reported position stays current after items move. It can be RecyclerView.NO_POSITION
        // (-1) if the row is being removed.
        platformHolder.parent.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(platformHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return platforms.size();
    }

    class PlatformHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.platform_parent)
        LinearLayout parent;

        @BindView(R.id.platform_logo)
        ImageView logo;

        @BindView(R.id.platform_name)
        TextView name;

        PlatformHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row's adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
