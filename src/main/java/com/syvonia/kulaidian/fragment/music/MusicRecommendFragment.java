/*
 * Shows a small grid of recommended videos and hides the whole section when there are none. A
 * factory stores either an id or a full VideoInfo in the arguments, and refreshData asks the
 * presenter to load only when it finds the id. The adapter reads the presenter's list on every
 * call instead of keeping a copy, and caps the shown count at six or three. Tapping an item
 * notifies the optional listener passed to the factory, then the presenter with the position.
 */
package com.syvonia.kulaidian.fragment.music;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.contract.music.MusicRecommendContract;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.presenter.music.EventSink;
import com.syvonia.kulaidian.utils.DisplayUtils;
import com.syvonia.kulaidian.utils.NumberFormatUtils;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.kulaidian.widget.ScrollGridLayoutManager;

import java.util.List;

public class MusicRecommendFragment extends BaseFragment<EventSink> implements MusicRecommendContract.MusicRecommendView {

    @BindView(R.id.relateCallRV)
    RecyclerView mRv;
    @BindView(R.id.music_recommend_video_RL)
    View rootView;

    /**
     * Set directly by the factories, not kept in the arguments, so it is null for a fragment the
     * system recreates. The click handler checks it for null.
     */
    private OnVideoClickListener listener = null;

    private RecommendAdapter adapter = null;

    @Override
    public MusicRecommendContract.MusicRecommendPresenter getPresenter(){
        return mPresenter;
    }

    /**
     * Stores only the id, under key ID; refreshData uses it to load videos.
     */
    public static MusicRecommendFragment newInstanceWithId(String id, OnVideoClickListener listener){

        //不包含实体
        MusicRecommendFragment fragment = new MusicRecommendFragment();

        Bundle data = new Bundle();
        data.putString("ID",id);
        fragment.listener = listener;

        fragment.setArguments(data);

        return fragment;


    }

    /**
     * Stores the whole VideoInfo under DATA. refreshData does nothing when DATA is present, so
     * this instance never starts a load itself.
     */
    public static MusicRecommendFragment newInstanceWithInfo(VideoInfo videoInfo, OnVideoClickListener listener){

        MusicRecommendFragment fragment = new MusicRecommendFragment();
        Bundle data = new Bundle();
        data.putParcelable("DATA", videoInfo);
        fragment.listener = listener;

        fragment.setArguments(data);

        return fragment;

    }


    @OnClick(R.id.call_more_TV)
    public void gotoMusicMainPage(){
        mPresenter.openMusicMain();
    }

    /**
     * Left empty: the fragment works with the inherited mPresenter field, which getPresenter
     * returns.
     */
    @Override
    public void setPresenter(MusicRecommendContract.MusicRecommendPresenter presenter) {}

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_recommend;
    }

    @Override
    public void initViews() {
        adapter = new RecommendAdapter();
        // Three columns, with scrolling turned off on the layout manager.
        ScrollGridLayoutManager gm = new ScrollGridLayoutManager(getContext(), 3);
        gm.setScrollEnabled(false);

        int spacing = DisplayUtils.dp2px(getContext(),4.0F);
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds only a bottom gap, equal to twice the 4dp value converted to pixels. No
                // side gaps are set here.
                outRect.bottom = spacing * 2;
            }
        });

        mRv.setLayoutManager(gm);

    }

    @Override
    public void refreshData() {
        // With a VideoInfo in DATA this method does nothing. With neither DATA nor a non-empty ID,
        // nothing happens either.
        VideoInfo info = getArguments().getParcelable("DATA");
        if(info == null){
            //如果没有传递
            String id = getArguments().getString("ID");
            if(!TextUtils.isEmpty(id)){
                // bindId receives this view along with the id before loadVideos is called.
                mPresenter.bindId(this,id);
                mPresenter.loadVideos();
            }
            //否则不做任何处理
        }
    }

    @Override
    public void showVideos() {
        List<VideoInfo> videoInfoList = mPresenter.getVideos();
        // A null or empty list hides the section. Otherwise the adapter is attached only now, so
        // its first item count reflects the loaded list.
        if(videoInfoList == null || videoInfoList.isEmpty()){
            rootView.setVisibility(View.GONE);
        }else {
            rootView.setVisibility(View.VISIBLE);
            mRv.setAdapter(adapter);
        }
    }

    @Override
    public void hideVideos() {
        // Guarded so it only hides the section while rootView is bound and isAlive() is true.
        if(rootView != null){
            if(isAlive()){
                rootView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Told that a video was tapped, before the presenter handles the tap.
     */
    public interface OnVideoClickListener{
        void onVideoClicked();
    }


    public class RecommendAdapter extends RecyclerView.Adapter {

        /**
         * Three cells share the screen width less 44dp, and height is five thirds of width.
         * Example: a 1080px screen with 44dp equal to 132px gives (1080-132)/3 = 316 wide and
         * 316*5/3 = 526 high, using integer division. Both are computed once, when initViews
         * creates the adapter.
         */
        private int itemWidth = (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(getContext(),44.0F)) / 3;
        private int itemHeight = itemWidth * 5 / 3;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ItemHolder) holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent,viewType);
        }

        public ItemHolder createItemHolder(ViewGroup parent, int viewType){
            ItemHolder holder = null;
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_recommend_video,parent,false);
            // The size is set on the inflated layout params, so every cell gets these dimensions
            // whatever the item layout declares.
            view.getLayoutParams().width = itemWidth;
            view.getLayoutParams().height = itemHeight;
            holder = new ItemHolder(view);
            return holder;
        }

        public void bindItemHolder(ItemHolder holder,int position){
            //数据
            final VideoInfo data = mPresenter.getVideos().get(position);

            // The cover loads from the video's cover key used as a URI, and animated images play
            // automatically.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(data.getVtOssKeyCover())
                    .setAutoPlayAnimations(true)
                    .build();
            holder.imageview.setController(controller);

            final int mCount = data.getVtCountDownload();
            // Counts of 1000 or more show NumberFormatUtils' result followed by w. Smaller counts
            // show as plain digits, for example 999.
            if(mCount >= 1000){
                String temp = NumberFormatUtils.formatCount(mCount) + "w";
                holder.textView.setText(temp);
            }else {
                holder.textView.setText(String.valueOf(mCount));
            }

            // The lambda captures the position from bind time. The listener is notified before the
            // presenter gets that index.
            holder.imageview.setOnClickListener((view)->{
                if(listener != null)
                {
                    listener.onVideoClicked();
                }
                mPresenter.onItemClick(position);
            });

        }

        @Override
        public int getItemCount() {

            // Shows six when at least six videos exist, otherwise at most three. So a list of 5
            // shows 3, and a list of 2 shows 2.
            List<VideoInfo> dataList = mPresenter.getVideos();

            if(dataList == null || dataList.isEmpty()){
                return 0;
            }else {
                //最多显示6条
                if(dataList.size() >= 6){
                    return 6;
                }else {
                    //不足6条时最多显示3条
                    return Math.min(dataList.size(),3);
                }
            }

        }
    }

    /**
     * Its two views are bound by ButterKnife.bind from the item view as soon as the holder is
     * built.
     */
    static class ItemHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_cover)
        SimpleDraweeView imageview;
        @BindView(R.id.item_info)
        TextView textView = null;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

}
