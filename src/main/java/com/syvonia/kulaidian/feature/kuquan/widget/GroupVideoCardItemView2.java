/*
 * Renders a feed card for a video post or a native express ad, and reports taps through
 * dispatchCardParams as CardClickEvent objects carrying a position and a click type. Construction
 * finds the child views and sizes the video frame from the screen width. Each onBindCardData call
 * then either swaps in the ad view or fills the author avatar, cover, counts and an optional
 * circle panel from the item's VideoInfo. prepareContainer returns an emptied playerContainer for
 * a player to attach to, and callExtra rebinds the card when called with method 0.
 */
package com.syvonia.kulaidian.feature.kuquan.widget;

import android.content.Context;
import android.net.Uri;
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
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.db.store.LikeStore;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.player.card.CardAction;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.view.AbsPlayerCardItemView;
import com.syvonia.kulaidian.utils.CountFormatUtils;
import com.syvonia.kulaidian.utils.DisplayUtils;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.kulaidian.utils.StringUtils;

import java.util.Locale;

public class GroupVideoCardItemView2 extends AbsPlayerCardItemView {

    private ViewGroup groupHeaderLayout;
    private SimpleDraweeView groupIcon;
    private TextView groupTitle;
    private TextView contentText;
    private SimpleDraweeView coverImage;
    private TextView likeText;
    private TextView shareText;
    private FrameLayout playerContainer;
    private TextView pickText;
    private ViewGroup pickLayout;
    private SimpleDraweeView avatarImage;
    private TextView titleText;
    private TextView subtitleText;
    private ViewGroup circleContainer;
    private ViewGroup contentLayout;
    private ViewGroup adLayout;


    public GroupVideoCardItemView2(Context context) {
        super(context);
        initViews(context);
    }

    public GroupVideoCardItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GroupVideoCardItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs after super(...) in every constructor, so lookups find only children present by then.
     * The frame is half the screen width wide and 5/3 of that width tall, both truncated to int; a
     * 720 px screen gives 360 by 600.
     */
    private void initViews(Context context) {
        circleContainer = findViewById(R.id.rl_circle_container);
        groupHeaderLayout = (ViewGroup) findViewById(R.id.kuquan_group_header_RL);
        groupIcon = (SimpleDraweeView) findViewById(R.id.kuquan_group_icon);
        groupTitle = (TextView) findViewById(R.id.kuquan_group_title);
        avatarImage = findViewById(R.id.iv_avatar);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        contentText = (TextView) findViewById(R.id.kuquan_group_video_content_TV);
        coverImage = (SimpleDraweeView) findViewById(R.id.kuquan_item_video_cover_IV);
        likeText = (TextView) findViewById(R.id.kuquan_item_video_like_TV);
        shareText = (TextView) findViewById(R.id.kuquan_item_video_share_TV);
        FrameLayout videoContainer = (FrameLayout) findViewById(R.id.fl_video_container);
        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        pickText = findViewById(R.id.kuquan_pick_TV);
        pickLayout = findViewById(R.id.kuquan_pick_LL);
        contentLayout = findViewById(R.id.content_layout);
        adLayout = findViewById(R.id.ad_layout);
        int width = (int) (ScreenUtils.getScreenWidth() * 0.50f);
        ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
        lp.width = width;
        lp.height = (int) (width * 5f / 3f);
        videoContainer.setLayoutParams(lp);
    }


    @Override
    public ViewGroup prepareContainer(int pos) {
        // pos is unused. Any view left in playerContainer is removed before the container is
        // returned.
        playerContainer.removeAllViews();
        return playerContainer;
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.kuquan_item_group_video2;
    }


    /**
     * 绑定数据
     */
    protected void onBindCardData(CardDataItemForMain item, final int position) {
        // For a null videoInfo the content layout is made visible, but nothing in it, the circle
        // panel included, is rebound.
        VideoInfo videoInfo = item.getVideoInfo();
        //绑定广告
        if (null != videoInfo && videoInfo.isAd()) {
            adLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            adLayout.removeAllViews();
            NativeExpressADView ad = videoInfo.getNativeExpressADView();
            if (null != ad) {
                // A view that already has a parent cannot be added to another ViewGroup, so an ad
                // still attached to another card is detached first.
                if (ad.getParent() != null) {
                    ViewGroup adContainer = (ViewGroup) ad.getParent();
                    adContainer.removeView(ad);
                }
                adLayout.addView(ad);
                ad.render();
            }
            // Hidden separately here because the ad/content visibility switch above does not touch
            // the circle panel.
            circleContainer.setVisibility(View.GONE);
            return;
        } else {
            adLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        if (null != videoInfo) {
            ImageDecodeOptions imageDecodeOptions = new ImageDecodeOptionsBuilder().setForceStaticImage(true).build();
            // The avatar decodes at 24 dp square as a still image through the small-image cache. A
            // null avatar string is replaced before Uri.parse.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(videoInfo.getuAvatar() == null ? "" : videoInfo.getuAvatar()))
                    .setResizeOptions(new ResizeOptions(DisplayUtils.dp2px(getContext(), 24f), DisplayUtils.dp2px(getContext(), 24f)))
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .setImageDecodeOptions(imageDecodeOptions)
                    .build();
            AbstractDraweeController groupIconController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(false)
                    .build();
            groupIcon.setController(groupIconController);
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(videoInfo.getVtOssKeyCover())
                    .setAutoPlayAnimations(true)
                    .build();
            // Videos whose width is strictly below their height are cropped to fill. Square and
            // landscape ones are fitted whole; for example, 1920x1080 uses FIT_CENTER.
            if (videoInfo.getVtWidth() < videoInfo.getVtHeight()) {
                //9:16 center_crop
                coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                //16:9 fit_center
                coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            }
            coverImage.setController(draweeController);

            //圈子信息
            if (videoInfo.getCircleModel() != null) {
                circleContainer.setVisibility(View.VISIBLE);
                AbstractDraweeController circleController = Fresco.newDraweeControllerBuilder()
                        .setUri(videoInfo.getCircleModel().getCover())
                        .setAutoPlayAnimations(true)
                        .build();
                avatarImage.setController(circleController);
                titleText.setText(StringUtils.nullToEmpty(videoInfo.getCircleModel().getName()));
                // Locale.getDefault() decides how %d prints the digits. For example, counts 12 and
                // 3 produce "12 条视频动态      3 条来电视频".
                subtitleText.setText(String.format(Locale.getDefault(), "%d 条视频动态      %d 条来电视频", videoInfo.getCircleModel().getVideoCount(), videoInfo.getCircleModel().getCallCount()));
            } else {
                circleContainer.setVisibility(View.GONE);
            }

            groupTitle.setText(StringUtils.nullToEmpty(videoInfo.getuNikeName()));
            //点赞
            pickText.setText(CountFormatUtils.formatCount(videoInfo.getPickNum()));
            //分享
            shareText.setText(CountFormatUtils.formatCount(videoInfo.getVtCountShare()));
            //content
            contentText.setText(StringUtils.nullToEmpty(videoInfo.getVtTitle()));
            bindLikeView(likeText, videoInfo);
            //绑定
            groupHeaderLayout.setOnClickListener(v -> {
                CardClickEvent cardClickEvent = new CardClickEvent(CardAction.Item_Click);
                cardClickEvent.setPosition(position);
                cardClickEvent.setClickType(1);
                dispatchCardParams(cardClickEvent);
            });

            coverImage.setOnClickListener(view -> {
                CardClickEvent cardClickEvent = new CardClickEvent(CardAction.Play);
                cardClickEvent.setPosition(position);
                cardClickEvent.setClickType(2);
                dispatchCardParams(cardClickEvent);
            });
            likeText.setOnClickListener((view -> {
                CardClickEvent cardClickEvent = new CardClickEvent(CardAction.Item_Click);
                cardClickEvent.setPosition(position);
                cardClickEvent.setClickType(3);
                dispatchCardParams(cardClickEvent);
                // Re-reads LikeStore after dispatch, so a like recorded while the event was
                // handled shows on the button at once.
                bindLikeView(likeText, videoInfo);
            }));

            shareText.setOnClickListener((view -> {
                CardClickEvent cardClickEvent = new CardClickEvent(CardAction.Item_Click);
                cardClickEvent.setPosition(position);
                cardClickEvent.setClickType(4);
                dispatchCardParams(cardClickEvent);
            }));
            pickLayout.setOnClickListener((view -> {
                CardClickEvent cardClickEvent = new CardClickEvent(CardAction.Item_Click);
                cardClickEvent.setPosition(position);
                cardClickEvent.setClickType(5);
                dispatchCardParams(cardClickEvent);
            }));
            // Registered even when the panel was hidden above, but a GONE view receives no taps,
            // so type 6 only arrives while a circle is shown.
            circleContainer.setOnClickListener((view -> {
                CardClickEvent cardClickEvent = new CardClickEvent(CardAction.Item_Click);
                cardClickEvent.setPosition(position);
                cardClickEvent.setClickType(6);
                dispatchCardParams(cardClickEvent);
            }));
        }
    }

    /**
     * Sets the like count text, and sets the selected state from whether LikeStore holds the post
     * id. When the post is liked and its count is 0, the text becomes "1", so a liked button never
     * shows zero.
     */
    private void bindLikeView(TextView likeTv, VideoInfo info) {
        likeTv.setText(CountFormatUtils.formatCount(info.getVtCountLike()));
        if (LikeStore.getInstance().isLiked(info.getVtMid())) {
            likeTv.setSelected(true);
            if (info.getVtCountLike() == 0) {
                likeTv.setText("1");
            }
        } else {
            likeTv.setSelected(false);
        }
    }

    @Override
    public Object callExtra(int method, Object... args) {
        // Method 0 rebinds with args[0] as the CardDataItemForMain and args[1] as a boxed Integer
        // position, and throws on wrong types or fewer than two args. Every method number then
        // goes to the base callExtra, whose result is returned.
        switch (method) {
            case 0:
                bindCardData((CardDataItemForMain) args[0], ((Integer) args[1]).intValue());
                break;
        }
        return super.callExtra(method, args);
    }
}
