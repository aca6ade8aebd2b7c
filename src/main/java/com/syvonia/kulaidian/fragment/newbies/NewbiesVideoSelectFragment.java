/*
 * Shows a three-column grid of new-user picks that are either videos or music, depending on a type
 * set from outside through setSelectType. When the fragment becomes visible, a network load for
 * that type fills the lists and refreshes the adapter. The adapter then reads those lists on each
 * bind. Every cell shows a cover from the video list and, for music, a title from the parallel
 * music list at the same position. A tap opens a preview of that video and logs an event keyed by
 * the type. The type must be set before holders are created, since each holder lays itself out
 * from it once, at construction.
 */
package com.syvonia.kulaidian.fragment.newbies;

import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.text.TextFormatter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kulaidian.commonmodule.image.loader.ImageLoader;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.newbies.NewbiesVideoPreviewActivity;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.entity.music.MusicInfo;
import com.syvonia.kulaidian.entity.music.NewbiesMusicInfo;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.api.ApiClient;
import com.syvonia.kulaidian.utils.LogUtils;
import com.syvonia.log.event.EventLogger;

import java.util.ArrayList;
import java.util.List;

public class NewbiesVideoSelectFragment extends BaseFragment {

	/**
	 * The two accepted values for selectType; any other value leaves the grid empty and its cells
	 * unstyled.
	 */
	public static final int TYPE_MUSIC = 1;
	public static final int TYPE_VIDEO = 2;

	@BindView(R.id.newbies_select_video_recycler)
	RecyclerView recyclerView;

	/**
	 * Filled on the main thread by the load callbacks; the adapter's item count is this list's
	 * size.
	 */
	private List<VideoInfo> videoList;
	/**
	 * Used only for music: index i holds the title for the cover at videoList index i.
	 */
	private List<MusicInfo> musicList;
	private RecyclerView.Adapter adapter;
	private int selectType;

	public NewbiesVideoSelectFragment(){
		videoList = new ArrayList<>();
		musicList = new ArrayList<>();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_newbies_video_select;
	}

	@Override
	public void initView() {
		// Three cells per row.
		recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
		adapter = new RecyclerView.Adapter() {
			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				bindHolder((SelectVideoHolder)holder,position);
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return createHolder(parent,viewType);
			}

			public SelectVideoHolder createHolder(ViewGroup parent, int viewType){
				return new SelectVideoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_newbies_select_video,parent,false));
			}

			public void bindHolder(SelectVideoHolder holder, int position){
				// For music, the cover still comes from videoList and only the title from
				// musicList at the same position.
				VideoInfo videoInfo = videoList.get(position);
				String title = null;
				if( selectType == TYPE_VIDEO )
					title = videoInfo.getVtTitle();
				else if( selectType == TYPE_MUSIC ){
					MusicInfo musicInfo = musicList.get(position);
					if( musicInfo != null )
						title = musicInfo.getMtSongName();
				}
				// A null or empty title clears the text.
				if( !TextUtils.isEmpty(title) )
					holder.title.setText(TextFormatter.format(title));
				else
					holder.title.setText("");
				if( videoInfo != null )
					ImageLoader.load(holder.cover, videoInfo.getVtOssKeyCover())
					.placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.light_gray)))//占位图
					.build().show();

				// Both types open the same preview with the cell's video; only the logged event
				// label differs.
				holder.itemView.setOnClickListener(v -> {
					NewbiesVideoPreviewActivity.start(mContext, videoInfo);
					if( selectType == TYPE_VIDEO )
						EventLogger.onEvent(mContext, "call_clicK_start", "call_clicK_call");
					else if( selectType == TYPE_MUSIC )
						EventLogger.onEvent(mContext, "call_clicK_start", "call_clicK_music");
				});
			}

			@Override
			public int getItemCount() {
				// Row count follows videoList alone, so in music mode musicList must be at least
				// as long for titles to be found.
				return videoList.size();
			}
		};
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onVisibleToUser() {
		// A type other than TYPE_MUSIC or TYPE_VIDEO loads nothing. Each load replaces what the
		// lists held.
		if( selectType == TYPE_MUSIC )
			loadMusics();
		else if( selectType == TYPE_VIDEO )
			loadVideos();
	}

	@Override
	protected void onFragmentVisible() {
		super.onFragmentVisible();
		// Same load as onVisibleToUser, so either visibility hook triggers a refresh.
		if( selectType == TYPE_MUSIC )
			loadMusics();
		else if( selectType == TYPE_VIDEO )
			loadVideos();
	}

	/**
	 * Must be called before the adapter creates holders, because each holder reads the type only
	 * in its constructor.
	 */
	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	private void loadMusics(){
		ApiClient.getInstance().getNewbiesMusics(new NetworkCallback<List<NewbiesMusicInfo>>() {
			@Override
			public void onSuccess(BaseResponse<List<NewbiesMusicInfo>> response, String responseString) {
				// Builds the two lists in step: for a response of three entries, videoList and
				// musicList each end with three items, and item 2's cover and title come from the
				// same entry.
				List<NewbiesMusicInfo> list = response.vdata;
				LogUtils.debug("==TAG==","list : " + list.size());
				videoList.clear();
				musicList.clear();
				for(NewbiesMusicInfo newbiesMusicInfo :list){
					videoList.add(newbiesMusicInfo.video);//存放封面
					musicList.add(newbiesMusicInfo.music);//存放标题
				}
				adapter.notifyDataSetChanged();
			}

			// Errors are ignored, so the grid keeps whatever it showed before.
			@Override
			public void onError(Throwable throwable) {

			}
		});
	}
	private void loadVideos(){
		ApiClient.getInstance().getNewbiesVideos(new NetworkCallback<List<VideoInfo>>() {
			@Override
			public void onSuccess(BaseResponse<List<VideoInfo>> response, String responseString) {
				// Replaces the list reference instead of copying into it; the adapter reads the
				// field on every call, so it sees the new list.
				videoList = response.vdata;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Throwable throwable) {

			}
		});
	}

	/**
	 * Cell view holder whose layout depends on selectType at creation, so a holder built under one
	 * type keeps that look if reused under the other.
	 */
	class SelectVideoHolder extends RecyclerView.ViewHolder{

		@BindView(R.id.select_video_parent)
		ConstraintLayout rootLayout;
		@BindView(R.id.select_video_cover)
		SimpleDraweeView cover;
		@BindView(R.id.select_video_music_icon)//音乐icon,视频不显示
		ImageView musicIcon;
		@BindView(R.id.select_video_title)
		TextView title;

		SelectVideoHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			ConstraintSet constraintSet = new ConstraintSet();
			// Copies the inflated constraints so the per-type changes below apply on top of the
			// item layout.
			constraintSet.clone(rootLayout);
			if( selectType == TYPE_VIDEO ) {
				// Video covers are drawn at a width-to-height ratio of 1:1.3, taller than wide,
				// with the video shadow shown.
				constraintSet.setDimensionRatio(R.id.select_video_cover, "1:1.3");
				constraintSet.setVisibility(R.id.select_video_shadow,View.VISIBLE);
				musicIcon.setVisibility(View.GONE);
			}else if( selectType == TYPE_MUSIC ) {//这里选择类型不等于2
				// Music covers are square, with the music shadow and the music icon shown.
				constraintSet.setDimensionRatio(R.id.select_video_cover, "1:1");
				constraintSet.setVisibility(R.id.select_music_shadow,View.VISIBLE);
				musicIcon.setVisibility(View.VISIBLE);
			}
			constraintSet.applyTo(rootLayout);
		}
	}

}
