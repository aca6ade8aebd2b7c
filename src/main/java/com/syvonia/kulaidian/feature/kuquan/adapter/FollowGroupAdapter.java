/*
 * Lists followed groups in a RecyclerView. Each row shows the group's cover, its name, a
 * highlighted count of updated videos and up to three video cells in a YSMulti3View. The internal
 * list is replaced by setGroups or extended by appendGroups, and both redraw the whole list. With
 * showNoGroup on, position 0 uses a separate layout and is skipped during binding, yet it still
 * consumes the first list entry. Clicks on a row header or on a video cover go to
 * FollowGroupListener, carrying the row position and, for videos, the cell index.
 */
package com.syvonia.kulaidian.feature.kuquan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanExtGroup;
import com.syvonia.kulaidian.feature.kuquan.widget.YSMulti3View;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注圈adapter
 */
public class FollowGroupAdapter extends RecyclerView.Adapter {
    private Context context = null;
    private List<KuquanExtGroup> groups = null;
    private boolean showNoGroup = false;

    /**
     * One span instance serves every row; it colors only the leading "+N " part of each
     * description.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#FF51D5C1"));

    /**
     * Stays null until setFollowGroupItemClickListener; while null, every click is ignored.
     */
    private FollowGroupListener listener = null;

    public FollowGroupAdapter(Context context) {
        this.context = context;
        this.groups = new ArrayList<>();
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list do
     * not show up here.
     */
    public void setGroups(List<KuquanExtGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);

        this.notifyDataSetChanged();
    }

    /**
     * The whole list is redrawn instead of only the inserted range.
     */
    public void appendGroups(List<KuquanExtGroup> groups) {
        int count = this.groups.size();

        this.groups.addAll(groups);

        this.notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public FollowGroupViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        FollowGroupViewHolder viewHolder;
        // The empty-state layout is used only when the flag is on at creation time; any other type
        // gets the normal row layout.
        if (viewType == 2 && this.showNoGroup) {
            View noGroupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kuquan_item_group_nogroup, parent, false);
            viewHolder = new FollowGroupViewHolder(noGroupView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kuquan_item_group_primary, parent, false);
            viewHolder = new FollowGroupViewHolder(itemView);
        }

        return viewHolder;
    }

    /**
     * Changing the flag does not notify the adapter; visible rows change only on the next refresh,
     * for example through setGroups.
     */
    public void setShowNoGroup(boolean show) {
        this.showNoGroup = show;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be type 2, and only while showNoGroup is set.
        if (position == 0 && this.showNoGroup)
            return 2;

        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((FollowGroupViewHolder)holder, position);
    }

    public void bindHolder(@NonNull FollowGroupViewHolder holder, int position) {
        // The entry is read before the type check, so the list needs an element at every position,
        // including the no-group row at 0.
        final KuquanExtGroup groupWrapper = this.groups.get(position);

        // Empty-state rows, null entries and entries without a circle keep whatever the inflated
        // layout shows.
        if (getItemViewType(position) != 1 || groupWrapper == null
                || groupWrapper.getCircle() == null)
            return;

        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(groupWrapper.getCircle().getCtCover())
                .setAutoPlayAnimations(true)
                .build();

        // The lambda captures the position at bind time, so the reported index is the one this row
        // had when last bound.
        holder.headerLayout.setOnClickListener(view ->  {
            if (listener != null)
                listener.onGroupClick(position);
        });

        holder.iconView.setController(draweeController);
        holder.titleView.setText(groupWrapper.getCircle().getCtName());

        // getOther() must be non-null. For example, a count of 5 gives "+5 " followed by the
        // localized text.
        String updateCount = "+" + groupWrapper.getOther().getCountVideoUpdate() + " ";
        SpannableStringBuilder builder = new SpannableStringBuilder(updateCount +
                context.getString(R.string.kuquan_group_video_update_count));

        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the color covers exactly the "+5 " prefix and
        // does not spread to text inserted at its edges.
        builder.setSpan(highlightSpan, 0, updateCount.length(), 33);
        holder.descView.setText(builder);

        List<VideoInfo> videos = groupWrapper.getVideo();
        // With a null video list, the multi view is not reconfigured for this row.
        if (videos != null) {
            int size = videos.size();

            YSMulti3View multiV3 = holder.multiView;
            // The cell count is capped at three: 5 videos give 3 cells, 2 videos give 2.
            multiV3.setAdapter((size > 3) ? 3 : size, new YSMulti3View.ItemAdapter() {
                @Override
                public View createView(Context context) {
                    // Inflates through the adapter's context, not the context passed in, and
                    // without a parent.
                    View itemView = LayoutInflater.from(FollowGroupAdapter.this.context)
                            .inflate(R.layout.kuquan_item_group_inner_cell, null);

                    // 缓存holder到view的tag属性
                    SimpleDraweeView coverView = itemView.findViewById(R.id.kuquan_video_cover_IV);
                    TextView titleView = itemView.findViewById(R.id.kuquan_video_title_TV);

                    CellHolder cellHolder = new CellHolder(coverView, titleView);

                    coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // Caching the holder in the tag lets bindView skip findViewById for cells
                    // created here.
                    itemView.setTag(cellHolder);

                    return itemView;
                }

                @Override
                public void bindView(Context context, View itemView, int position1) {
                    TextView titleView = null;
                    SimpleDraweeView coverView = null;

                    // Views without a CellHolder tag fall back to direct id lookups.
                    if (itemView.getTag() != null && itemView.getTag() instanceof CellHolder) {
                        titleView = ((CellHolder) itemView.getTag()).titleView;
                        coverView = ((CellHolder) itemView.getTag()).coverView;
                    } else {
                        titleView = itemView.findViewById(R.id.kuquan_video_title_TV);
                        coverView = itemView.findViewById(R.id.kuquan_video_cover_IV);
                    }

                    AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(videos.get(position1).getVtOssKeyCover())
                            .setAutoPlayAnimations(true)
                            .build();

                    coverView.setController(draweeController);

                    // Reports both the outer row position and the cell index, for example row 4,
                    // cell 1.
                    coverView.setOnClickListener(view ->{
                        if (listener != null)
                            listener.onVideoClick(position, position1);
                    });

                    titleView.setText(videos.get(position1).getVtTitle());
                }

                class CellHolder {
                    private SimpleDraweeView coverView;
                    private TextView titleView;

                    public CellHolder(SimpleDraweeView coverView, TextView titleView) {
                        this.coverView = coverView;
                        this.titleView = titleView;
                    }
                }
            });

            // Item clicks on the multi view only print the position; video clicks reach the
            // listener through the cover listener set above.
            multiV3.setOnItemClickListener((pos1, view)->{
                System.out.println("Position:" + pos1);
            });
        }
    }

    @Override
    public int getItemCount() {
        return (this.groups == null)? 0 : this.groups.size();
    }

    /**
     * The lookups run for both layouts; in the empty-state layout these fields may be null, which
     * is fine because bindHolder only touches them for type 1 rows.
     */
    static class FollowGroupViewHolder extends RecyclerView.ViewHolder {
        ViewGroup headerLayout;
        SimpleDraweeView iconView;
        TextView titleView;
        TextView descView;

        YSMulti3View multiView;

        public FollowGroupViewHolder(View itemView) {
            super(itemView);

            this.headerLayout = itemView.findViewById(R.id.kuquan_group_header_RL);
            this.iconView = itemView.findViewById(R.id.kuquan_group_icon);
            this.titleView = itemView.findViewById(R.id.kuquan_group_title);
            this.descView = itemView.findViewById(R.id.kuquan_group_desc);

            this.multiView = itemView.findViewById(R.id.kuquan_group_m3V);
        }
    }

    public interface FollowGroupListener {
        void onGroupClick(int position);
        void onVideoClick(int groupPostion, int videoPosition);
    }

    public void setFollowGroupItemClickListener(FollowGroupListener listener) {
        this.listener = listener;
    }
}
