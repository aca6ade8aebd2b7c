/*
 * Constant keys for collecting and counting user actions, grouped by screen: the bottom add menu
 * and video grabbing, the personal page and login, video settings, custom videos, and the hot and
 * recommended feeds. As interface fields they are implicitly public, static and final.
 */
package com.syvonia.kulaidian.utils;

/**
 * 行为收集，统计
 */
public interface ActionKeys {
    String notificationOnKey = "my_notification_on";
    String videoSharePicKey = "video_share_pic";

    String bottomAddKey = "bottom_add";
    String bottomAddVideoKey = "bottom_add_video";
    String bottomAddAudioKey = "bottom_add_audio";
    String grabVideoInKey = "grab_video_in";
    String grabVideoLinkKey = "grab_video_link";
    String localVideoSetKey = "local_video_set";
    String netVideoSetKey = "net_video_set";
    String saveVideoQaKey = "save_video_QA";
    String copyVideoQaKey = "copy_video_QA";

    String downloadKey = "my_download";
    String avatarKey = "my_avatar";
    String setupKey = "my_setup";
    String callForKey = "my_call_for";
    String musicClipKey = "my_music_clip";
    String aboutUsKey = "my_about_us";
    String emptyKey = "";
    String fixKey = "my_fix";
    String updateKey = "my_update";
    String loginMobileNextKey = "login_mobile_next";
    String loginOutKey = "login_out";

    String videoSetPreviewKey = "video_set_preview";
    String videoSetKey = "video_set";
    String friendsVideoViewKey = "friends_video_view";

    String customVideoSetKey = "custom_video_set";
    String customVideoPreviewKey = "custom_video_preview";
    String customVideoDelKey = "custom_video_del";

    String hotListKey = "hot_list";
    String hotListRefreshKey = "hot_list_refresh";
    String recommendBottomKey = "recommend_bottom";
    String recommendLikeKey = "recommend_like";
    String recommendUnlikeKey = "recommend_unlike";
    String recommendCommentKey = "recommend_comment";
    String reCommentSuccessKey = "re_comment_success";
    String reCommentFailureKey = "re_comment_failure";
    /**
     * Recommendation list keys are indexed 0 to 6, so a caller choosing one by position must keep
     * the index in that range; index 7 throws ArrayIndexOutOfBoundsException. Only the reference
     * is final, so writing an element would change that key for every user.
     */
    String[] recommendListKeys = {"recommend_list01", "recommend_list02", "recommend_list03", "recommend_list04", "recommend_list05", "recommend_list06", "recommend_list07"};
}
