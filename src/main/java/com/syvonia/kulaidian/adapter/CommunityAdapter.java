/*
 * Feeds a RecyclerView with community entries: an optional header row at position 0, one row per
 * Community item, and a footer row at the end. getItemCount and getItemViewType map adapter
 * positions onto the items list, subtracting one when the header is shown. onCreateViewHolder
 * inflates one of four layouts by type, and onBindViewHolder fills task or video rows and toggles
 * the footer's tip. The header and tip flags are shared state that the position and binding logic
 * reads, and their setters refresh the whole list.
 */
package com.syvonia.kulaidian.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.seek.SeekDetailActivity;
import com.syvonia.kulaidian.activity.seek.SeekTaskActivity;
import com.syvonia.kulaidian.entity.community.Community;
import com.syvonia.kulaidian.utils.CountFormatter;
import com.syvonia.kulaidian.utils.ImageUtils;
import com.syvonia.kulaidian.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>Package:</b> com.syvonia.kulaidian.adapter </p>
 * <p>
 * <b>Description: </b>社区适配器
 * </p>
 */
public class CommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * header is type 1 and the footer type 4.
     */
    private static final int TYPE_SYSTEM_MES = 1;
    private static final int TYPE_OWNER_VIDEO = 2;
    private static final int TYPE_EVERYONE_TASK = 3;
    private static final int TYPE_FOOTER = 4;
    private Context context;
    private Resources resources;
    private LayoutInflater inflater;
    private List<Community> items;
    /**
     * When true, adapter position 0 is the header and item i sits at position i + 1.
     */
    private boolean hasHeader = false;
    private boolean enabled = true;
    /**
     * Read when binding the footer to show or hide its tip view.
     */
    private boolean noMoreTip = false;

    public CommunityAdapter(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Rebinds every row, since showing the header shifts every item position by one.
     */
    public void setHeaderShown() {
        hasHeader = true;
        notifyDataSetChanged();
    }

    public void setNoMoreTipShown() {
        noMoreTip = true;
        notifyDataSetChanged();
    }

    public void setNoMoreTipHidden() {
        noMoreTip = false;
        notifyDataSetChanged();
    }

    /**
     * Inserts the given entries at the front in their original order: prepending [A, B] to [X]
     * gives [A, B, X] because index grows after each insert. Entries with a null type are dropped,
     * since getItemViewType switches on the type string and a switch on a null String throws
     * NullPointerException.
     */
    public void prependItems(List<Community> items) {
        if (this.items != null) {
            int index = 0;
            for (Community item : items) {
                if (item.getType() != null) {
                    this.items.add(index++, item);
                }
            }
            // Logs the size of the incoming list, not of the adapter's list.
            Logger.error("数据大小" + items.size());
        }

    }

    public void appendItem(Community item) {
        if (items != null && item.getType() != null) {
            items.add(item);
            // The notified position includes the header offset: with the header shown and the list
            // grown to 3, the new item is at index 2 and adapter position 3, just before the
            // footer.
            notifyItemInserted(items.size() - 1 + (hasHeader ? 1 : 0));
        }
    }

    public List<Community> getItems() {
        return items;
    }

    /**
     * Converts an adapter position to a list index by removing the header offset; with the header
     * shown, position 1 returns items.get(0).
     */
    public Community getItem(int position) {
        return hasHeader ? items.get(position - 1) : items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_SYSTEM_MES:
                View SystemMesView = inflater.inflate(R.layout.item_community_system_mes, parent, false);
                holder = new SystemMesViewHolder(SystemMesView);
                break;
            case TYPE_OWNER_VIDEO:
                View OwnerVideoView = inflater.inflate(R.layout.item_community_owner_video, parent, false);
                holder = new OwnerVideoViewHolder(OwnerVideoView);
                break;
            case TYPE_EVERYONE_TASK:
                View EveryoneTaskView = inflater.inflate(R.layout.item_community_everyone_task, parent, false);
                holder = new EveryoneTaskViewHolder(EveryoneTaskView);
                break;

            case TYPE_FOOTER:
                View footView = inflater.inflate(R.layout.item_community_footer, parent, false);
                holder = new SystemFooterViewHolder(footView);
                break;
            default:
                throw new IllegalArgumentException("Invalid viewType");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.error("1");
        //头部
        if (hasHeader && position == 0) {
            Logger.error("2");
        } else {
            Logger.error("数据大小" + items.size() + "位置" + position);
            //尾巴没有数据
            if ((items.size() == 0 && position == (hasHeader ? 1 : 0)) || position >= items.size() + (hasHeader ? 1 : 0)) {
                // The instanceof guard leaves a holder of any other type unbound instead of
                // casting it.
                if (holder instanceof SystemFooterViewHolder) {
                    SystemFooterViewHolder holder1 = (SystemFooterViewHolder) holder;
                    Logger.error("点到最后了" + noMoreTip);
                    if (noMoreTip) {
                        holder1.tvNoMoreTip.setVisibility(View.VISIBLE);
                    } else {
                        holder1.tvNoMoreTip.setVisibility(View.GONE);
                    }
                }
            } else {
                final Community item = items.get(position - (hasHeader ? 1 : 0));
                Logger.error("名字" + item.getTsk_song_name() + "");
                //            非头部非尾部为数据
                if (holder instanceof OwnerVideoViewHolder) {
                    OwnerVideoViewHolder viewHolder = (OwnerVideoViewHolder) holder;
                    ImageUtils.setImageUrl(viewHolder.ivAvatar, item.getU_avatar());
                    viewHolder.tvName.setText(item.getU_nickname());
                    viewHolder.tvTitle.setText(item.getVt_song_name());
                    viewHolder.tvArtist.setText(item.getVt_song_artist());
                    ImageUtils.setImageUrl(viewHolder.ivPic, item.getCover_url());
                    // A new listener is set on every bind, so a recycled row opens the item it
                    // currently shows, captured through the final local.
                    viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SeekDetailActivity.start(context, item.getAudio_mid(), item.getVt_mid(), item.getVideo_url(), item.getVt_title(), item.getCover_url(), item.getAudio_url(), item.getVt_song_name(),
                                    item.getVt_song_artist(), item.getVt_count_play(), item.getVt_count_download());
                        }
                    });
                } else if (holder instanceof EveryoneTaskViewHolder) {
                    EveryoneTaskViewHolder viewHolder = (EveryoneTaskViewHolder) holder;
                    ImageUtils.setImageUrl(viewHolder.ivAvatar, item.getU_avatar());
                    viewHolder.tvName.setText(item.getU_nickname());
                    viewHolder.tvTitle.setText(item.getTsk_song_name());
                    viewHolder.tvArtist.setText(item.getTsk_song_artist());
                    viewHolder.tvCallCount.setText(CountFormatter.formatCount(item.getTsk_count_like()));
                    viewHolder.tvPlayCount.setText(CountFormatter.formatCount(item.getTsk_count_v()));
                    viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SeekTaskActivity.start(context, item.getTsk_mid());
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // One extra row for the footer, plus one more when the header is shown: 3 items give 4
            // rows, or 5 with the header.
            return hasHeader ? items.size() + 2 : items.size() + 1;
        }
        return hasHeader ? 2 : 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Uses the same position rules as onBindViewHolder, so the type and the binding agree for
        // each row.
        if (hasHeader && position == 0) {
            return TYPE_SYSTEM_MES;
        } else if ((items.size() == 0 && position == (hasHeader ? 1 : 0)) || position >= items.size() + (hasHeader ? 1 : 0)) {
            return TYPE_FOOTER;
        } else {
            // Only the type strings "everyonetask" and "everyonevideo" map to row layouts; video
            // entries use the OwnerVideo layout.
            switch (items.get(position - (hasHeader ? 1 : 0)).getType()) {
                case "everyonetask":
                    return TYPE_EVERYONE_TASK;
                case "everyonevideo":
                    return TYPE_OWNER_VIDEO;
            }
            return 0;
        }
    }

    /**
     * Holder for the header row; its avatar and name are bound to views but not filled by
     * onBindViewHolder.
     */
    public static class SystemMesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAvatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tvName)
        TextView tvName;

        public SystemMesViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView; it must run before
            // onBindViewHolder touches them.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holder for video entries; mainLayout receives the click that opens the detail screen.
     */
    public static class OwnerVideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAvatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvArtist)
        TextView tvArtist;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivPic)
        SimpleDraweeView ivPic;
        @BindView(R.id.comm_two)
        LinearLayout mComm_two;
        @BindView(R.id.main_layout)
        LinearLayout mainLayout;

        public OwnerVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for task entries, which adds the call and play count fields.
     */
    public static class EveryoneTaskViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAvatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvArtist)
        TextView tvArtist;
        @BindView(R.id.tvCallCount)
        TextView tvCallCount;
        @BindView(R.id.tvPlayCount)
        TextView tvPlayCount;
        @BindView(R.id.comm_two)
        LinearLayout mComm_two;
        @BindView(R.id.main_layout)
        LinearLayout mainLayout;

        public EveryoneTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer holder; on each bind, tvNoMoreTip is shown or hidden from the noMoreTip flag.
     */
    public static class SystemFooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvNoMoreTip)
        LinearLayout tvNoMoreTip;

        public SystemFooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
