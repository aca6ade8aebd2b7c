/*
 * A search-result card that shows either a native express ad or a call-video entry, with a cover,
 * a title highlighted by the search caption, share and like counts, optional music info and an
 * optional group header. The constructors look up the child views and fix the video container
 * size. Data reaches bindItem through onBindCardData or through callExtra action 0. Each tap is
 * turned into a CardClickEvent carrying the card position and a click-type code, then passed on
 * through dispatchCardParams. prepareContainer hands an emptied player container to whatever plays
 * the video.
 */
package com.syvonia.kulaidian.feature.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelteno.card.CardDataItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.db.dao.LikeStore;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.entity.music.MusicInfo;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroup;
import com.syvonia.kulaidian.player.card.CardAction;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.view.AbsPlayerCardItemView;
import com.syvonia.kulaidian.utils.CountFormatUtils;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.kulaidian.utils.StringUtils;

import common.text.highlight.KeywordHighlighter;

/**
 * 视频项搜索结果
 */
public class SearchCallCardItemView extends AbsPlayerCardItemView {

    SimpleDraweeView coverImage;
    TextView likeText;
    TextView musicNameText;
    TextView artistText;
    TextView shareText;
    TextView titleText;
    TextView musicTagText;
    ViewGroup videoContainer;
    ViewGroup playerContainer;
    View freeUseView;

    ViewGroup kuquanHeader;
    SimpleDraweeView kuquanIcon;
    TextView kuquanTitle;
    TextView kuquanDesc;

    /**
     * Only one of these two is visible at a time: adLayout for ad items, contentLayout for
     * everything else.
     */
    ViewGroup adLayout;
    ViewGroup contentLayout;

    @Override
    protected void onBindCardData(CardDataItemForMain data, int position) {
        bindItem(data, position);
    }

    public SearchCallCardItemView(Context context) {
        super(context);
        // initViews runs after super, so its findViewById lookups see whatever children the
        // superclass constructor has already added.
        initViews(context);
    }

    public SearchCallCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SearchCallCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        coverImage = findViewById(R.id.search_item_video_cover_IV);
        likeText = findViewById(R.id.search_item_video_like_TV);
        musicNameText = findViewById(R.id.search_music_name_TV);
        artistText = findViewById(R.id.search_music_artiest_TV);
        titleText = findViewById(R.id.search_item_video_title_TV);
        musicTagText = findViewById(R.id.search_item_music_tag_TV);
        shareText = findViewById(R.id.search_item_video_share_TV);
        videoContainer = findViewById(R.id.fl_video_container);
        playerContainer = findViewById(R.id.player_container);
        freeUseView = findViewById(R.id.freeUseTV);
        kuquanHeader = findViewById(R.id.kuquan_group_header_RL);
        kuquanIcon = findViewById(R.id.kuquan_group_icon);
        kuquanTitle = findViewById(R.id.kuquan_group_title);
        kuquanDesc = findViewById(R.id.kuquan_group_desc);
        adLayout = findViewById(R.id.ad_layout);
        contentLayout = findViewById(R.id.content_layout);

        // 固定封面的大小
        int vfWidth = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        // Height is four thirds of the width, giving a 3:4 box. For example, a 1080 px screen
        // gives a width of 756 and a height of 4*756/3 = 1008. Multiplying before dividing keeps
        // the integer division from dropping precision early.
        int vfHeight = 4 * vfWidth / 3;
        ViewGroup.LayoutParams vfParams = videoContainer.getLayoutParams();
        vfParams.width = vfWidth;
        vfParams.height = vfHeight;
        videoContainer.setLayoutParams(vfParams);
    }

    @Override
    public ViewGroup prepareContainer(int position) {
        // Clears any child left over from an earlier use of this card, so the caller always gets
        // an empty container.
        playerContainer.removeAllViews();
        return playerContainer;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.search_item_result_call;
    }

    protected void bindItem(final CardDataItemForMain dataItem, final int position) {
        VideoInfo videoInfo = dataItem.getVideoInfo();
        // With no video the method returns at once, and a recycled view keeps whatever it showed
        // before.
        if (videoInfo == null) {
            return;
        }

        if (videoInfo.isAd()) {
            adLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            adLayout.removeAllViews();
            final NativeExpressADView view = videoInfo.getNativeExpressADView();
            if (view != null) {
                // A view can have only one parent, and addView throws if it already has one. The
                // shared ad view is detached from any earlier card before it is added here.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                adLayout.addView(view);
                // render is called only after the ad view is attached to adLayout.
                view.render();
            }
        } else {
            adLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            AbstractDraweeController coverController = Fresco.newDraweeControllerBuilder().setUri(videoInfo.getVtOssKeyCover()).setAutoPlayAnimations(true).build();
            // Portrait videos (width less than height) are cropped to fill the 3:4 box. Square or
            // landscape videos are fitted whole, so the frame may show bands.
            if (videoInfo.getVtWidth() < videoInfo.getVtHeight()) {
                coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            }
            coverImage.setController(coverController);

            shareText.setText(CountFormatUtils.formatCount(videoInfo.getVtCountShare()));

            // A non-empty search caption is highlighted inside the title in text_color_g1.
            // Otherwise the plain display text is shown.
            if (!TextUtils.isEmpty(dataItem.getCaption())) {
                titleText.setText(KeywordHighlighter.highlight(AppContext.getAppContext(), StringUtils.toDisplayText(videoInfo.getVtTitle()), dataItem.getCaption(), R.color.text_color_g1, null));
            } else {
                titleText.setText(StringUtils.toDisplayText(videoInfo.getVtTitle()));
            }

            // Click types are 2 for the cover (Play), 3 for like, 4 for share, 5 for free use, 6
            // for the music tag and 7 for the group header. Each listener captures the position
            // from this bind, and the next bind replaces it.
            bindLikeState(likeText, videoInfo);

            // 打开
            coverImage.setOnClickListener(v -> {
                CardClickEvent event = new CardClickEvent(CardAction.Play);
                event.setPosition(position);
                event.setClickType(2);
                dispatchCardParams(event);
            });

            // 点赞
            likeText.setOnClickListener(v -> {
                CardClickEvent event = new CardClickEvent(CardAction.Item_Click);
                event.setPosition(position);
                event.setClickType(3);
                // After dispatching, bindLikeState re-reads LikeStore and the count from
                // videoInfo, so the like view shows whatever state exists at that moment.
                dispatchCardParams(event);
                // 刷新点赞的状态
                bindLikeState(likeText, videoInfo);
            });

            // 分享
            shareText.setOnClickListener(v -> {
                CardClickEvent event = new CardClickEvent(CardAction.Item_Click);
                event.setPosition(position);
                event.setClickType(4);
                dispatchCardParams(event);
            });

            freeUseView.setOnClickListener(v -> {
                CardClickEvent event = new CardClickEvent(CardAction.Item_Click);
                event.setPosition(position);
                event.setClickType(5);
                dispatchCardParams(event);
            });

            // 音乐信息
            MusicInfo musicInfo = dataItem.getMusic();
            // INVISIBLE keeps the space reserved. An empty song name hides both lines, and a name
            // without a singer hides only the artist line. Both texts are set even when hidden.
            if (musicInfo != null) {
                if (TextUtils.isEmpty(musicInfo.getMtSongName())) {
                    musicNameText.setVisibility(View.INVISIBLE);
                    artistText.setVisibility(View.INVISIBLE);
                } else {
                    if (TextUtils.isEmpty(musicInfo.getMtSongSinger())) {
                        musicNameText.setVisibility(View.VISIBLE);
                        artistText.setVisibility(View.INVISIBLE);
                    } else {
                        musicNameText.setVisibility(View.VISIBLE);
                        artistText.setVisibility(View.VISIBLE);
                    }
                }
                musicNameText.setText(musicInfo.getMtSongName());
                artistText.setText(musicInfo.getMtSongSinger());

                musicTagText.setVisibility(View.VISIBLE);
                musicTagText.setOnClickListener(v -> {
                    CardClickEvent event = new CardClickEvent(CardAction.Item_Click);
                    event.setPosition(position);
                    event.setClickType(6);
                    dispatchCardParams(event);
                });
            } else {
                // Without music the tag is GONE, so it also gives up its space, while the name and
                // artist lines stay INVISIBLE.
                musicNameText.setVisibility(View.INVISIBLE);
                artistText.setVisibility(View.INVISIBLE);
                musicTagText.setVisibility(View.GONE);
            }

            // 圈子
            KuquanGroup kuquanGroup = dataItem.getKuquanGroup();
            if (kuquanGroup == null) {
                kuquanHeader.setVisibility(View.GONE);
            } else {
                kuquanHeader.setVisibility(View.VISIBLE);
                AbstractDraweeController iconController = Fresco.newDraweeControllerBuilder().setUri(kuquanGroup.getCtCover()).setAutoPlayAnimations(true).build();
                kuquanHeader.setOnClickListener(v -> {
                    CardClickEvent event = new CardClickEvent(CardAction.Item_Click);
                    event.setPosition(position);
                    event.setClickType(7);
                    dispatchCardParams(event);
                });
                kuquanIcon.setController(iconController);
                // The group name is highlighted only when it contains the caption; otherwise the
                // raw name is set.
                if (kuquanGroup.getCtName() != null && kuquanGroup.getCtName().contains(dataItem.getCaption())) {
                    kuquanTitle.setText(KeywordHighlighter.highlight(AppContext.getAppContext(), StringUtils.toDisplayText(kuquanGroup.getCtName()), dataItem.getCaption(), R.color.text_color_g1, null));
                } else {
                    kuquanTitle.setText(kuquanGroup.getCtName());
                }
                // The description shows the group's video count and call count. String.format uses
                // the default locale.
                kuquanDesc.setText(String.format("%d 条视频动态      %d 条来电视频", kuquanGroup.getCtCountVideo(), kuquanGroup.getCtCountCall()));
            }
        }

    }

    /**
     * Shows the formatted like count and marks the view selected when LikeStore reports this
     * video's mid as liked. If the video is liked but its count is 0, the text becomes "1", so a
     * liked item never shows zero likes.
     */
    private void bindLikeState(TextView child, VideoInfo videoInfo) {
        child.setText(CountFormatUtils.formatCount(videoInfo.getVtCountLike()));
        if (LikeStore.getInstance().isLiked(videoInfo.getVtMid())) {
            child.setSelected(true);
            if (videoInfo.getVtCountLike() == 0) {
                child.setText("1");
            }
        } else {
            child.setSelected(false);
        }
    }

    @Override
    public Object callExtra(int action, Object... objects) {
        // Action 0 expects objects[0] to be the card item and objects[1] an Integer position, and
        // rebinds with them. Every action, including 0, is then passed to the superclass.
        if (action == 0) {
            CardDataItemForMain item = (CardDataItemForMain) objects[0];
            int position = ((Integer) objects[1]).intValue();
            bindItem(item, position);
        }
        return super.callExtra(action, objects);
    }

}
