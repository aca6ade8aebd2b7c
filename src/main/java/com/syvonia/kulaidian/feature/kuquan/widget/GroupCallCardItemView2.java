/*
 * Renders one feed card as either a native express ad or a video item with a cover, title, song,
 * counts, an optional circle panel and an optional music tag. onBindCardData and callExtra with
 * tag 0 both go through bindVideo. bindVideo switches between the ad layout and the content
 * layout, then rebinds every view from the VideoInfo. Taps become CardClickEvent objects carrying
 * the bound position and a numeric click type, which are handed to dispatchCardParams.
 * prepareContainer gives out the emptied player container for a player view.
 */
package com.syvonia.kulaidian.feature.kuquan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelteno.card.CardDataItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.db.store.LikeStore;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.player.card.CardAction;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.view.AbsPlayerCardItemView;
import com.syvonia.kulaidian.utils.CountFormatUtils;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.kulaidian.utils.StringUtils;

import java.util.Locale;

public class GroupCallCardItemView2 extends AbsPlayerCardItemView {
    SimpleDraweeView coverImage;
    TextView likeText;
    TextView musicNameText;
    TextView musicArtistText;
    TextView titleText;
    TextView shareText;
    /**
     * Holds the player view; prepareContainer clears it before returning it.
     */
    ViewGroup playerContainer = null;
    View freeUseView;
    ViewGroup adLayout;
    ViewGroup contentLayout;
    ViewGroup circleContainer;
    SimpleDraweeView avatarImage;
    TextView circleTitleText;
    TextView musicTagText;
    TextView circleSubtitleText;

    @Override
    protected void onBindCardData(CardDataItemForMain obj, int position) {
        bindVideo(obj, position);
    }

    public GroupCallCardItemView2(Context context) {
        super(context);
        initViews(context);
    }

    public GroupCallCardItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GroupCallCardItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The circle panel, avatar, circle texts and music tag come from kuquan_item_group_call2,
        // the layout this class returns.
        this.circleContainer = findViewById(R.id.rl_circle_container);
        this.avatarImage = findViewById(R.id.iv_avatar);
        coverImage = findViewById(R.id.kuquan_item_video_cover_IV);
        likeText = findViewById(R.id.kuquan_item_video_like_TV);
        musicNameText = findViewById(R.id.kuquan_music_name_TV);
        musicArtistText = findViewById(R.id.kuquan_music_artiest_TV);
        titleText = findViewById(R.id.kuquan_item_video_title_TV);
        this.circleTitleText = findViewById(R.id.tv_title);
        this.circleSubtitleText = findViewById(R.id.tv_subtitle);
        this.musicTagText = findViewById(R.id.item_music_tag_TV);
        shareText = findViewById(R.id.kuquan_item_video_share_TV);
        FrameLayout contentContainer = findViewById(R.id.fl_video_container);
        this.playerContainer = findViewById(R.id.player_container);
        freeUseView = findViewById(R.id.freeUseTV);
        this.adLayout = findViewById(R.id.ad_layout);
        this.contentLayout = findViewById(R.id.content_layout);
        // The video frame is 70% of the screen width and 4/3 of that tall, e.g. 756 by 1008 on a
        // 1080-pixel screen.
        int videoWidth = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        int videoHeight = videoWidth * 4 / 3;
        ViewGroup.LayoutParams videoImageParams = contentContainer.getLayoutParams();
        videoImageParams.width = videoWidth;
        videoImageParams.height = videoHeight;
        contentContainer.setLayoutParams(videoImageParams);
    }

    @Override
    public ViewGroup prepareContainer(int position) {
        // Emptying the container first keeps a player view from an earlier position from staying
        // alongside the new one.
        playerContainer.removeAllViews();
        return playerContainer;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kuquan_item_group_call2;
    }

    /**
     * A null VideoInfo leaves all views as the previous bind left them.
     */
    protected void bindVideo(CardDataItemForMain obj, int position) {
        final VideoInfo video = obj.getVideoInfo();
        if (video != null) {

            if (video.isAd()) {
                adLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                // Removes the previous bind's ad before the current one is added.
                adLayout.removeAllViews();
                NativeExpressADView adView = video.getNativeExpressADView();
                if (adView != null) {
                    // Android throws when a view that still has a parent is added, so the ad view
                    // is detached from any current parent first.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    adLayout.addView(adView);
                    adView.render();
                }
            } else {
                adLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(video.getVtOssKeyCover())
                        .setAutoPlayAnimations(true)
                        .build();

                // Portrait covers (e.g. 720x1280) are center-cropped to fill the frame. Square and
                // landscape covers are fit inside it whole.
                if (video.getVtWidth() < video.getVtHeight()) {
                    coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                }
                coverImage.setController(controller);
                shareText.setText(CountFormatUtils.formatCount(video.getVtCountShare()));
                // INVISIBLE keeps the song lines' space. The artist line shows only when both a
                // song name and an artist are present.
                if (TextUtils.isEmpty(video.getVtSongName())) {
                    musicNameText.setVisibility(View.INVISIBLE);
                    musicArtistText.setVisibility(View.INVISIBLE);
                } else if (TextUtils.isEmpty(video.getVtSongArtist())) {
                    musicNameText.setVisibility(View.VISIBLE);
                    musicArtistText.setVisibility(View.INVISIBLE);
                } else {
                    musicNameText.setVisibility(View.VISIBLE);
                    musicArtistText.setVisibility(View.VISIBLE);
                }
                // Song text is set even when hidden, so a recycled card drops the previous item's
                // values.
                musicNameText.setText(video.getVtSongName());
                musicArtistText.setText(video.getVtSongArtist());
                titleText.setText(StringUtils.formatText(video.getVtTitle()));
                // The circle panel shows only when the video has a circle model; otherwise it is
                // GONE and takes no space.
                if (video.getCircleModel() != null) {
                    this.circleContainer.setVisibility(View.VISIBLE);
                    // The circle cover loads into the avatar view, with animated images
                    // auto-playing as for the video cover.
                    AbstractDraweeController controller2 = Fresco.newDraweeControllerBuilder()
                            .setUri(video.getCircleModel().getCover())
                            .setAutoPlayAnimations(true)
                            .build();
                    this.avatarImage.setController(controller2);
                    this.circleTitleText.setText(StringUtils.formatText(video.getCircleModel().getName()));
                    // The subtitle shows the circle's video count first and its call count second.
                    // The counts are written in the device's default locale.
                    this.circleSubtitleText.setText(String.format(Locale.getDefault(), "%d 条视频动态      %d 条来电视频", video.getCircleModel().getVideoCount(), video.getCircleModel().getCallCount()));
                } else {
                    this.circleContainer.setVisibility(View.GONE);
                }
                // The tag hides when there is no call model or its music id is empty or "0", so
                // "0" is handled the same as no music.
                if (video.getCallModel() == null || TextUtils.isEmpty(video.getCallModel().getMusicId()) || "0".equals(video.getCallModel().getMusicId())) {
                    this.musicTagText.setVisibility(View.GONE);
                } else {
                    // show music tag
                    this.musicTagText.setVisibility(View.VISIBLE);
                }
                // The like label is refreshed last, from the video's count and LikeStore.
                updateLikeState(likeText, video);

                // Listeners capture this bind's position and video, and the next bind replaces
                // them. Click types are 2 cover (Play), 3 like, 4 share, 5 free use, 6 circle
                // panel and 7 music tag.
                coverImage.setOnClickListener(view -> {
                    CardClickEvent event = new CardClickEvent(CardAction.Play);
                    event.setPosition(position);
                    event.setClickType(2);
                    dispatchCardParams(event);
                });

                likeText.setOnClickListener(view -> {
                    CardClickEvent event = new CardClickEvent(CardAction.Item_Click);
                    event.setPosition(position);
                    event.setClickType(3);
                    dispatchCardParams(event);
                    // Refreshing after dispatch shows any like change made while the event was
                    // handled.
                    updateLikeState(likeText, video);
                });
                shareText.setOnClickListener(view -> {
                    CardClickEvent event = new CardClickEvent(CardAction.Item_Click);
                    event.setPosition(position);
                    event.setClickType(4);
                    dispatchCardParams(event);
                });
                freeUseView.setOnClickListener(view -> {
                    CardClickEvent event = new CardClickEvent(CardAction.Item_Click);
                    event.setPosition(position);
                    event.setClickType(5);
                    dispatchCardParams(event);
                });
                // This is registered even when the panel is GONE, but a hidden view receives no
                // taps.
                circleContainer.setOnClickListener(view -> {
                    CardClickEvent event = new CardClickEvent(CardAction.Item_Click);
                    event.setPosition(position);
                    event.setClickType(6);
                    dispatchCardParams(event);
                });
                musicTagText.setOnClickListener(view -> {
                    CardClickEvent event = new CardClickEvent(CardAction.Item_Click);
                    event.setPosition(position);
                    event.setClickType(7);
                    dispatchCardParams(event);
                });

            }
        }
    }

    /**
     * Marks the view selected when LikeStore has the video's mid as liked, and shows "1" instead
     * of a zero count for a liked video.
     */
    private void updateLikeState(TextView likeTextView, VideoInfo video) {
        likeTextView.setText(CountFormatUtils.formatCount(video.getVtCountLike()));
        if (LikeStore.getInstance().isLiked(video.getVtMid())) {
            likeTextView.setSelected(true);
            if (video.getVtCountLike() == 0) {
                likeTextView.setText("1");
            }
        } else {
            likeTextView.setSelected(false);
        }
    }

    @Override
    public Object callExtra(int tag, Object... params) {
        // Tag 0 rebinds from params[0] (the item) and params[1] (an Integer position); short or
        // mistyped params throw. Every tag is then also passed to the superclass.
        if (tag == 0) {
            bindVideo((CardDataItemForMain) params[0], (Integer) params[1]);
        }
        return super.callExtra(tag, params);
    }
}
