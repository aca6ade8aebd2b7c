/*
 * Renders one feed card for a video post, or a native express ad in its place, and reports taps
 * back through dispatchCardParams as CardClickEvent objects carrying a position and a numeric
 * click type. The constructors find the child views and size the video frame. Each onBindCardData
 * call then either swaps in the ad view or fills the avatar, cover, author, date, counts and a
 * status badge from the item's VideoInfo. prepareContainer hands out an emptied playerContainer
 * for a player to attach to, and callExtra lets callers trigger a rebind by method number.
 */
package com.syvonia.kulaidian.feature.kuquan.widget;

import android.content.Context;
import android.graphics.Color;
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
import com.syvonia.kulaidian.feature.kuquan.util.KuquanDateUtils;
import com.syvonia.kulaidian.player.card.CardAction;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.view.AbsPlayerCardItemView;
import com.syvonia.kulaidian.utils.CountFormatUtils;
import com.syvonia.kulaidian.utils.DisplayUtils;
import com.syvonia.kulaidian.utils.ScreenUtils;
import com.syvonia.kulaidian.utils.StringUtils;

import java.text.ParseException;
import java.util.Date;

public class GroupVideoCardItemView extends AbsPlayerCardItemView {
    private ViewGroup groupHeaderLayout;
    private SimpleDraweeView groupIcon;
    private TextView groupTitle;
    private TextView groupDesc;
    private TextView contentText;
    private SimpleDraweeView coverImage;
    private TextView likeText;
    private TextView shareText;
    private FrameLayout playerContainer;
    private TextView callStatusText;
    private TextView pickText;
    private ViewGroup pickLayout;


    private ViewGroup contentLayout;
    private ViewGroup adLayout;


    public GroupVideoCardItemView(Context context) {
        super(context);
        initViews(context);
    }

    public GroupVideoCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GroupVideoCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called at the end of every constructor, after super(...), so each findViewById only finds
     * children already present at that point. The video frame is sized from the screen rather than
     * the layout: half the screen width, with a height of 5/3 of that width, each truncated to
     * int. On a 1080 px wide screen that gives 540 by 900.
     */
    private void initViews(Context context) {
        groupHeaderLayout = (ViewGroup) findViewById(R.id.kuquan_group_header_RL);
        groupIcon = (SimpleDraweeView) findViewById(R.id.kuquan_group_icon);
        groupTitle = (TextView) findViewById(R.id.kuquan_group_title);
        groupDesc = (TextView) findViewById(R.id.kuquan_group_desc);
        contentText = (TextView) findViewById(R.id.kuquan_group_video_content_TV);
        coverImage = (SimpleDraweeView) findViewById(R.id.kuquan_item_video_cover_IV);
        likeText = (TextView) findViewById(R.id.kuquan_item_video_like_TV);
        shareText = (TextView) findViewById(R.id.kuquan_item_video_share_TV);
        // videoContainer stays local because only its layout params change here, while
        // playerContainer is kept as a field for prepareContainer.
        FrameLayout videoContainer = (FrameLayout) findViewById(R.id.fl_video_container);
        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        callStatusText = (TextView) findViewById(R.id.kuquan_is_call_TV);
        pickText=findViewById(R.id.kuquan_pick_TV);
        pickLayout = findViewById(R.id.kuquan_pick_LL);
        contentLayout = findViewById(R.id.content_layout);
        adLayout = findViewById(R.id.ad_layout);
        int width = (int) (ScreenUtils.getScreenWidth() * 0.50f);
        ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
        lp.width = width;
        lp.height = (int) (width * 5f / 3f);
        videoContainer.setLayoutParams(lp);
    }


    /**
     * pos is ignored, and playerContainer is emptied on every call, so a player view from an
     * earlier binding is detached before the same container is handed out again.
     */
    @Override
    public ViewGroup prepareContainer(int pos) {
        playerContainer.removeAllViews();
        return playerContainer;
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.kuquan_item_group_video;
    }


    /**
     * 绑定数据
     */
    protected void onBindCardData(CardDataItemForMain item,final int position) {
        // videoInfo may be null. In that case the content layout is shown, but none of its views
        // are rebound.
        VideoInfo videoInfo = item.getVideoInfo();
        //绑定广告
        if (null != videoInfo && videoInfo.isAd()) {
            adLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            // Clears any ad left from an earlier bind of this card before the new one is attached.
            adLayout.removeAllViews();
            NativeExpressADView ad = videoInfo.getNativeExpressADView();
            if (null != ad) {
                // Android refuses to add a view that still has a parent, so an ad view still
                // attached to another card is detached from it first.
                if(ad.getParent()!=null){
                    ViewGroup adContainer=(ViewGroup) ad.getParent();
                    adContainer.removeView(ad);
                }
                adLayout.addView(ad);
                ad.render();
            }
            // Returning here skips all content binding, so texts and listeners on the hidden
            // content layout are not touched.
            return;
        } else {
            adLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        if (null != videoInfo) {
            // Avatar request: a null avatar string is replaced before Uri.parse, decoding is
            // capped at 38 dp square, the small-image cache is used, and animated sources decode
            // as a still frame.
            ImageDecodeOptions imageDecodeOptions = new ImageDecodeOptionsBuilder().setForceStaticImage(true).build();
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(videoInfo.getuAvatar() == null ? "" : videoInfo.getuAvatar()))
                    .setResizeOptions(new ResizeOptions(DisplayUtils.dp2px(getContext(), 38f), DisplayUtils.dp2px(getContext(), 38f)))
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
            // Only a strictly taller-than-wide video is cropped to fill. A square or wider one,
            // e.g. 720x720 or 1280x720, is fitted whole.
            if (videoInfo.getVtWidth() < videoInfo.getVtHeight()) {
                //9:16 center_crop
                coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                //16:9 fit_center
                coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            }
            coverImage.setController(draweeController);
            groupTitle.setText(StringUtils.nullToEmpty(videoInfo.getuNikeName()));
            // On ParseException, groupDesc is left empty.
            groupDesc.setText("");
            try {
                Date date = KuquanDateUtils.parseDate(videoInfo.getVtAdate(), "yyyy-MM-dd HH:mm:ss");
                groupDesc.setText(KuquanDateUtils.formatDate(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //点赞
            pickText.setText(CountFormatUtils.formatCount(videoInfo.getPickNum()));
            //分享
            shareText.setText(CountFormatUtils.formatCount(videoInfo.getVtCountShare()));
            //content
            contentText.setText(StringUtils.nullToEmpty(videoInfo.getVtTitle()));
            bindLikeView(likeText,videoInfo);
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
                // Re-reads LikeStore after the event is dispatched, so a like state changed during
                // dispatch shows on the button straight away.
                bindLikeView(likeText,videoInfo);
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
            // The call flag takes precedence: when it is set, the tag is not consulted and the
            // badge always shows the call icon in grey.
            if (videoInfo.isCall()) {
                //来电状态
                callStatusText.setVisibility(View.VISIBLE);
                callStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_status_call, 0, 0, 0);
                callStatusText.setText("来电");
                callStatusText.setTextColor(Color.parseColor("#BBBFCC"));
            } else {
                // Tags -1 and 3 hide the badge with INVISIBLE, which keeps its space. Tag values
                // other than -1 to 3 make no change to the badge.
                switch (videoInfo.getTag()) {
                    case -1:
                    case 3:
                        callStatusText.setVisibility(View.INVISIBLE);
                        break;
                    case 0:
                        //不通过
                        callStatusText.setVisibility(View.VISIBLE);
                        callStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_flag_rejected, 0, 0, 0);
                        callStatusText.setText("未通过");
                        callStatusText.setTextColor(Color.parseColor("#61337A"));
                        // This must stay after the listeners are set above, because it undoes them
                        // for this bind only; the next bind sets them again. A rejected post keeps
                        // its like listener only if the user already liked it.
                        if(!LikeStore.getInstance().isLiked(videoInfo.getVtMid())) {//未点赞的不允许点赞
                            likeText.setOnClickListener(null);
                        }
                        shareText.setOnClickListener(null);
                        break;
                    case 1:
                        //精选
                        callStatusText.setVisibility(View.VISIBLE);
                        callStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_flag_selected, 0, 0, 0);
                        callStatusText.setText("精选");
                        callStatusText.setTextColor(Color.parseColor("#61337A"));
                        break;
                    case 2:
                        //来电
                        callStatusText.setVisibility(View.VISIBLE);
                        callStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_flag_call, 0, 0, 0);
                        callStatusText.setText("来电");
                        callStatusText.setTextColor(Color.parseColor("#61337A"));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows the formatted like count and marks the view selected when LikeStore holds the post's
     * id. A liked post whose count is 0 shows "1", so a liked button never reads zero. For
     * example, count 0 and liked gives "1", while count 12 and liked gives formatCount(12).
     */
    private void bindLikeView(TextView likeTv,VideoInfo info){
        likeTv.setText(CountFormatUtils.formatCount(info.getVtCountLike()));
        if(LikeStore.getInstance().isLiked(info.getVtMid())){
            likeTv.setSelected(true);
            if(info.getVtCountLike()==0){
                likeTv.setText("1");
            }
        }else{
            likeTv.setSelected(false);
        }
    }


    @Override
    public Object callExtra(int method, Object... args) {
        // Method 0 rebinds the card with args[0] as the CardDataItemForMain and args[1] as a boxed
        // Integer position. Wrong types throw ClassCastException, and fewer than two args throw
        // ArrayIndexOutOfBoundsException. Every method number, 0 included, then falls through to
        // the base callExtra, whose result is returned.
        switch (method) {
            case 0:
                bindCardData((CardDataItemForMain) args[0],((Integer)args[1]).intValue());
                break;
        }
        return super.callExtra(method, args);
    }
}
