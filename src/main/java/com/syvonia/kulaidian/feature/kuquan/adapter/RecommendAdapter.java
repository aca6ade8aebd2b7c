/*
 * Shows recommended groups as a header row followed by image tiles. viewTypeOf gives each position
 * its kind: 1 for the header at position 0, 2 for tiles showing the recommendation text, 3 for
 * tiles showing the group name. Every tile shows the group's cover, and a cover click sends the
 * position and group to the listener. The header row still reads groups.get(0), so index 0 is
 * taken by the header. headerHeight and bottomSpace adjust the header's height and the last row's
 * bottom padding.
 */
package com.syvonia.kulaidian.feature.kuquan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroup;
import com.syvonia.kulaidian.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐圈的adapter
 */
public class RecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Used with TextView.setTextSize(float), which takes scaled-pixel units: 16 for recommendation
     * text, 14 for names.
     */
    private float nameTextSize, descTextSize;
    /**
     * A headerHeight of -1 leaves the header's layout height unchanged. imageHeight sizes the
     * shade view on type 2 tiles.
     */
    private int headerHeight = -1, imageHeight;

    private RecommendGroupListener listener = null;

    private int bottomSpace;

    private List<KuquanGroup> groups = new ArrayList<>();

    public RecommendAdapter(Context context, RecommendGroupListener listener) {
        this.context = context;
        this.nameTextSize = 14;
        this.descTextSize = 16;

        // Computed once here and reused for every type 2 tile created.
        imageHeight = DisplayUtils.dpToPx(context, 50);

        this.listener = listener;
    }

    public void setGroups(List<KuquanGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);

        this.notifyDataSetChanged();
    }

    public void appendGroups(List<KuquanGroup> groups) {
        // The whole list is redrawn instead of only the appended range.
        int count = this.groups.size();

        this.groups.addAll(groups);

        this.notifyDataSetChanged();
    }

    /**
     * Space kept below the last tile, as bottom padding on its view.
     */
    public void setBottomSpace(int bottomSpace) {
        // The whole list is redrawn, because the padding belongs to whichever row is last.
        this.bottomSpace = bottomSpace;
        this.notifyDataSetChanged();
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;

        // Only row 0 is refreshed; bindHolder reapplies the height, so views that already exist
        // pick it up.
        this.notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeOf(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecommendViewHolder createHolder(ViewGroup parent, int viewType) {
        RecommendViewHolder viewHolder = null;
        // viewHolder stays null for any type outside 1 to 3; viewTypeOf only produces those three.
        switch (viewType) {
            case 1:
                View headerView = LayoutInflater.from(this.context)
                        .inflate(R.layout.kuquan_item_group_header_unlogined, parent, false);
                // The override applies only to positive values, so the default -1 keeps the height
                // from the layout.
                if (this.headerHeight > 0)
                    headerView.getLayoutParams().height = this.headerHeight;

                viewHolder = new RecommendViewHolder(headerView);
                break;
            case 2: {
                View imageView = LayoutInflater.from(this.context)
                        .inflate(R.layout.kuquan_item_recommend_image, parent, false);

                // Only type 2 tiles get the computed shade height; type 3 uses the same layout
                // with its default shade height.
                View imageShadeView = imageView.findViewById(R.id.kuquan_item_shade_View);
                imageShadeView.getLayoutParams().height = this.imageHeight;

                viewHolder = new RecommendViewHolder(imageView);
                break;
            }
            case 3: {
                View imageView = LayoutInflater.from(this.context)
                        .inflate(R.layout.kuquan_item_recommend_image, parent, false);
                viewHolder = new RecommendViewHolder(imageView);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecommendViewHolder)holder, position);
        // Every row other than the last is set back to zero padding, so a recycled view that was
        // once last does not keep the extra space. This also replaces any padding the layout
        // itself declared.
        holder.itemView.setPadding(0, 0, 0, position == getItemCount() - 1 ? bottomSpace : 0);
    }

    public void bindHolder(RecommendViewHolder viewHolder, int position) {
        // The entry is read before the switch, so the list needs an element at position 0 even
        // though the header does not display it.
        final KuquanGroup group = this.groups.get(position);
        switch (getItemViewType(position)) {
            case 1:
                if (this.headerHeight > 0)
                    viewHolder.itemView.getLayoutParams().height = this.headerHeight;

                break;
            case 2: {
                viewHolder.titleView.setTextSize(this.descTextSize);
                viewHolder.titleView.setText(group.getCtDescRecommend());

                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(group.getCtCover())
                        .setAutoPlayAnimations(false)
                        .build();
                viewHolder.coverView.setController(draweeController);
                // The listener gets the position and group captured at bind time.
                viewHolder.coverView.setOnClickListener(view->{
                    if (listener != null)
                        listener.onGroupClick(position, group);
                });

                break;
            }
            case 3: {
                viewHolder.titleView.setTextSize(this.nameTextSize);
                viewHolder.titleView.setText(group.getCtName());

                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(group.getCtCover())
                        .setAutoPlayAnimations(false)
                        .build();
                viewHolder.coverView.setController(draweeController);
                viewHolder.coverView.setOnClickListener(view->{
                    if (listener != null)
                        listener.onGroupClick(position, group);
                });

                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return (this.groups == null)? 0 : this.groups.size();
    }

    public static int viewTypeOf(int position) {
        int viewType = 0;

        switch (position) {
            case 0: viewType = 1; break;
            default: {
                // Uses r = (position - 1) % 18, and r of 1 or 9 gives type 2. Positions 2 and 10
                // become type 2, then 20 and 28, 38 and 46, and so on; every other position from 1
                // up is type 3.
                viewType = (((position - 1) % 18) == 1)? 2 :
                        ((((position - 1) % 18) == 9)? 2 : 3);
                break;
            }
        }

        return viewType;
    }

    /**
     * The ids are looked up for every row type; in the header layout these fields may be null, and
     * bindHolder never uses them for type 1.
     */
    static class RecommendViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView coverView;
        TextView titleView;

        RecommendViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            coverView = itemView.findViewById(R.id.kuquan_item_remommend_icon_IV);
            titleView = itemView.findViewById(R.id.kuquan_item_remommend_title_IV);
        }
    }

    public interface RecommendGroupListener {
        void onGroupClick(int position, KuquanGroup group);
    }
}
