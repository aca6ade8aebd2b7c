/*
 * Lists ring entries in a RecyclerView, where the type of each MultimediaInfo picks between a
 * prompt tile and a cover tile. Types 1, 2 and 3 show a background with an icon and text, and type
 * 3 also shows a corner tag. Any other type shows the cover image, and the entry at position 0
 * also gets the current-ring marker. Clicks are routed by the same type to the listener methods,
 * and setRings copies the given list and redraws everything.
 */
package com.syvonia.kulaidian.adapter.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kulaidian.commonmodule.image.loader.ImageLoader;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;

import java.util.ArrayList;
import java.util.List;

public class MineRingListAdapter extends RecyclerView.Adapter<MineRingListAdapter.MineRingListHolder> {

    /**
     * Optional. With none set, item and tag clicks do nothing.
     */
    private OnRingItemClickListener listener;

    private List<MultimediaInfo> rings;

    /**
     * Null until the first onCreateViewHolder, and onBindViewHolder needs it for the placeholder
     * color. This holds because RecyclerView creates holders before binding them.
     */
    private Context context;

    /**
     * Type codes compared against MultimediaInfo.getType. Any value other than these three is
     * treated as a ring with a cover.
     */
    public static final int TYPE_UNSET = 1;
    public static final int TYPE_LOCAL = 2;
    public static final int TYPE_NETWORK = 3;

    public MineRingListAdapter() {
        rings = new ArrayList<>();
    }

    public void setOnRingItemClickListener(OnRingItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies into the adapter's own list, so later changes to the argument are not seen.
     */
    public void setRings(List<MultimediaInfo> rings) {
        this.rings.clear();
        this.rings.addAll(rings);
        notifyDataSetChanged();
    }

    @Override
    public MineRingListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new MineRingListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_ring_video, parent, false));
    }

    @Override
    public void onBindViewHolder(MineRingListHolder holder, int position) {
        MultimediaInfo ring = rings.get(position);
        if (ring.getType() == TYPE_UNSET) {
            showPrompt(holder, "未设置", R.drawable.mine_ring_no_set_icon);
        } else if (ring.getType() == TYPE_LOCAL) {
            showPrompt(holder, "本机视频", R.drawable.mine_ring_local_icon);
        } else if (ring.getType() == TYPE_NETWORK) {
            showPromptWithTag(holder, "网络视频", R.drawable.mine_ring_outer_link, true);
        } else {
            // Reused holders may still show prompt views, so those are hidden before the cover is
            // loaded.
            holder.bg.setVisibility(View.GONE);
            holder.promptLayout.setVisibility(View.GONE);
            holder.cover.setVisibility(View.VISIBLE);
            holder.rightBottomTagImg.setVisibility(View.GONE);

            ImageLoader.with(holder.cover, ring.getPicturePath())
                    .placeholder(new ColorDrawable(context.getResources().getColor(R.color.item_placeholder)))
                    .build().show();

            // Only the first entry is marked as current.
            if (position == 0) {
                holder.currentRingTag.setVisibility(View.VISIBLE);
            } else {
                holder.currentRingTag.setVisibility(View.GONE);
            }
        }

        // The entry is re-read at click time via getAdapterPosition, so the type used matches the
        // current list even after items shift.
        holder.itemView.setOnClickListener(v -> {
            if (null != listener) {
                MultimediaInfo info = rings.get(holder.getAdapterPosition());
                switch (info.getType()) {
                    case TYPE_UNSET: // 什么都不做
                        break;
                    case TYPE_LOCAL:
                        listener.onLocalVideoClick();
                        break;
                    case TYPE_NETWORK:
                        listener.onNetworkVideoClick();
                        break;
                    default:
                        listener.onRingClick(info);
                        break;
                }
            }
        });
    }

    private void showPrompt(MineRingListHolder holder, String content, int iconId) {
        showPromptWithTag(holder, content, iconId, false);
    }

    /**
     * Hides the cover and current-ring marker, then fills the prompt icon and text. The corner tag
     * shows only when hasTag is true, and its click goes to onTagClick if a listener exists at
     * that moment.
     */
    private void showPromptWithTag(MineRingListHolder holder, String content, int iconId, boolean hasTag) {
        holder.bg.setVisibility(View.VISIBLE);
        holder.cover.setVisibility(View.GONE);
        holder.currentRingTag.setVisibility(View.GONE);
        holder.promptLayout.setVisibility(View.VISIBLE);
        holder.promptText.setText(content);
        holder.promptIcon.setImageResource(iconId);

        if (hasTag) {
            holder.rightBottomTagImg.setVisibility(View.VISIBLE);
            holder.rightBottomTagImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onTagClick();
                    }
                }
            });
        } else {
            holder.rightBottomTagImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return rings.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching view binding.
     */
    class MineRingListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mine_ring_cover)
        SimpleDraweeView cover;

        @BindView(R.id.mine_ring_current_ring_tag)
        ImageView currentRingTag;

        @BindView(R.id.mine_ring_prompt_layout)
        LinearLayout promptLayout;

        @BindView(R.id.mine_ring_prompt_icon)
        ImageView promptIcon;

        @BindView(R.id.mine_ring_prompt_text)
        TextView promptText;

        @BindView(R.id.mine_ring_right_bottom_tag)
        ImageView rightBottomTagImg;

        @BindView(R.id.mine_ring_bg)
        View bg;

        MineRingListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onRingClick gets entries of any type other than the three constants, and unset entries
     * produce no call.
     */
    public interface OnRingItemClickListener {

        void onRingClick(MultimediaInfo info);

        void onLocalVideoClick();

        void onNetworkVideoClick();

        void onTagClick();
    }
}
