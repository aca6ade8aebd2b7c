/*
 * Shows a list of videos as tiles, each with a cover image and a download count, and reports taps
 * on a cover to a registered listener. Callers fill the list with replaceVideos or addData, and
 * each call triggers a full refresh. The RecyclerView then calls onCreateViewHolder and
 * onBindViewHolder, which hand off to inflateHolder and bindHolder. inflateHolder also stores the
 * parent's context, which bindHolder later uses for the placeholder color, so a holder must be
 * created before any bind.
 */
package com.syvonia.kulaidian.adapter.music;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kulaidian.commonmodule.image.loader.ImageLoader;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.utils.CountFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicHomePageListAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * The adapter's own list; replaceVideos copies the caller's items into it instead of keeping
     * the caller's list.
     */
    private List<VideoInfo> videos = new ArrayList<>();
    private HomePageListClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MusicHomePageListHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void replaceVideos(List<VideoInfo> videoInfos){
        videos.clear();
        videos.addAll(videoInfos);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of videos.
     */
    public void addData(List<VideoInfo> videoInfos) {
        // Items are not checked for duplicates, so adding the same page twice shows its videos
        // twice.
        videos.addAll(videoInfos);
        notifyDataSetChanged();
    }

    public void setHomePageListClickListener(HomePageListClickListener listener){
        this.clickListener = listener;
    }

    public MusicHomePageListHolder inflateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new MusicHomePageListHolder(LayoutInflater.from(context).inflate(R.layout.item_muisc_home_page,parent,false));
    }

    public void bindHolder(MusicHomePageListHolder holder, final int position) {
        VideoInfo v = videos.get(position);
        // counts of 10000 and more are shown in units of ten thousand ("w")
        if(v.getVtCountDownload() >= 10000){
            String withUnit = CountFormatUtil.toTenThousands(v.getVtCountDownload()) + "w";
            holder.hot.setText(withUnit);
        }
        else {
            holder.hot.setText(String.valueOf(v.getVtCountDownload()));
        }
        ImageLoader.load(holder.cover,v.getVtOssKeyCover()).placeholder(new ColorDrawable(context.getResources().getColor(R.color.item_placeholder)))
                .build().show();

        // The handler keeps the position from bind time and looks up the item only when tapped;
        // with no listener set, taps do nothing.
        holder.cover.setOnClickListener((view) -> {
                if(clickListener != null){
                    clickListener.onItemClick(videos.get(position));
                }
        });
    }

    /**
     * ButterKnife.bind fills the annotated fields through the generated binding class.
     */
    class MusicHomePageListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.music_home_page_list_cover)
        SimpleDraweeView cover;
        @BindView(R.id.music_home_page_list_hot_text)
        TextView hot;
        MusicHomePageListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface HomePageListClickListener{
        void onItemClick(VideoInfo v);
    }
}
