/*
 * Holds three plain parts: a circle record, a pair of counters and a list of videos. Each getter
 * returns the same reference its setter stored, so nothing here copies, validates or supplies
 * defaults. Unset object fields read as null and unset counters read as 0. The nested classes only
 * hold values, and unlike the circle classes in KuquanGroup and KuquanGroupDetail they do not
 * implement Parcelable.
 */
package com.syvonia.kulaidian.feature.kuquan.entity;

import com.syvonia.kulaidian.entity.media.VideoInfo;

import java.util.List;

/**
 * 发现里面 ext 中的内用
 */

public class KuquanExtGroup {

    /**
     * Null until something assigns it; callers must check before reading its fields.
     */
    private CircleBean circle;
    private OtherBean other;
    /**
     * getVideo hands back this exact list, not a copy. Edits made through it, or through the list
     * passed to setVideo, change what this object holds. The field may be null and is never
     * replaced by an empty list.
     */
    private List<VideoInfo> video;
    public CircleBean getCircle() {
        return circle;
    }

    public void setCircle(CircleBean circle) {
        this.circle = circle;
    }

    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    public List<VideoInfo> getVideo() {
        return video;
    }

    /**
     * Stores the caller's list as is, so a null argument clears the videos rather than being
     * rejected.
     */
    public void setVideo(List<VideoInfo> video) {
        this.video = video;
    }

    /**
     * Two primitive counters that are 0 unless set. Nothing here keeps them non-negative or
     * relates them to the size of the video list.
     */
    public static class OtherBean {
        private int countVideoUpdate;
        private int countUser;
        public int getCountVideoUpdate() {
            return countVideoUpdate;
        }

        public void setCountVideoUpdate(int countVideoUpdate) {
            this.countVideoUpdate = countVideoUpdate;
        }

        public int getCountUser() {
            return countUser;
        }

        public void setCountUser(int countUser) {
            this.countUser = countUser;
        }
    }

    /**
     * Flat circle record with the same field names as KuquanGroup, except that the two ranking
     * fields are int and there is no ctDescRecommend. It also lacks the ctPublishStatus of
     * KuquanGroupDetail.CircleBean. A field-for-field copy between these types therefore has to
     * convert the rankings and drop or fill the fields that differ.
     */
    public static class CircleBean {
        private String ctId;
        private  String ctMid;
        private  String uMid;
        /**
         * A primitive boolean, so an unset status reads as false rather than null.
         */
        private boolean ctStatus;
        private  String ctName;
        private  String ctDesc;
        private  String ctCover;
        private  String ctCoverVague;
        /**
         * Counters, rankings, weight and base values are primitive ints. An absent value reads as
         * 0, so 0 cannot be told apart from missing.
         */
        private int ctCountUser;
        private  int ctCountVideo;
        private  int ctCountCall;
        private  int ctCountShare;
        private  int ctCountTop;
        private  int ctRankingCurrent;
        private  int ctRankingHighest;
        private  int ctWeight;
        private  int ctBaseHot;
        private  int ctBaseActive;
        /**
         * Creation and modification dates are kept as raw strings; no parsing or format check
         * happens here.
         */
        private  String ctCdate;
        private  String ctMdate;

        public String getCtId() {
            return ctId;
        }

        public void setCtId(String ctId) {
            this.ctId = ctId;
        }

        public String getCtMid() {
            return ctMid;
        }

        public void setCtMid(String ctMid) {
            this.ctMid = ctMid;
        }

        /**
         * The accessors capitalise the u, so bean tools that derive property names from accessors
         * see UMid rather than uMid.
         */
        public String getUMid() {
            return uMid;
        }

        public void setUMid(String uMid) {
            this.uMid = uMid;
        }

        public boolean isCtStatus() {
            return ctStatus;
        }

        public void setCtStatus(boolean ctStatus) {
            this.ctStatus = ctStatus;
        }

        public String getCtName() {
            return ctName;
        }

        public void setCtName(String ctName) {
            this.ctName = ctName;
        }

        public String getCtDesc() {
            return ctDesc;
        }

        public void setCtDesc(String ctDesc) {
            this.ctDesc = ctDesc;
        }

        public String getCtCover() {
            return ctCover;
        }

        public void setCtCover(String ctCover) {
            this.ctCover = ctCover;
        }

        public String getCtCoverVague() {
            return ctCoverVague;
        }

        public void setCtCoverVague(String ctCoverVague) {
            this.ctCoverVague = ctCoverVague;
        }

        public int getCtCountUser() {
            return ctCountUser;
        }

        public void setCtCountUser(int ctCountUser) {
            this.ctCountUser = ctCountUser;
        }

        public int getCtCountVideo() {
            return ctCountVideo;
        }

        public void setCtCountVideo(int ctCountVideo) {
            this.ctCountVideo = ctCountVideo;
        }

        public int getCtCountCall() {
            return ctCountCall;
        }

        public void setCtCountCall(int ctCountCall) {
            this.ctCountCall = ctCountCall;
        }

        public int getCtCountShare() {
            return ctCountShare;
        }

        public void setCtCountShare(int ctCountShare) {
            this.ctCountShare = ctCountShare;
        }

        public int getCtCountTop() {
            return ctCountTop;
        }

        public void setCtCountTop(int ctCountTop) {
            this.ctCountTop = ctCountTop;
        }

        public int getCtRankingCurrent() {
            return ctRankingCurrent;
        }

        public void setCtRankingCurrent(int ctRankingCurrent) {
            this.ctRankingCurrent = ctRankingCurrent;
        }

        public int getCtRankingHighest() {
            return ctRankingHighest;
        }

        public void setCtRankingHighest(int ctRankingHighest) {
            this.ctRankingHighest = ctRankingHighest;
        }

        public int getCtWeight() {
            return ctWeight;
        }

        public void setCtWeight(int ctWeight) {
            this.ctWeight = ctWeight;
        }

        public int getCtBaseHot() {
            return ctBaseHot;
        }

        public void setCtBaseHot(int ctBaseHot) {
            this.ctBaseHot = ctBaseHot;
        }

        public int getCtBaseActive() {
            return ctBaseActive;
        }

        public void setCtBaseActive(int ctBaseActive) {
            this.ctBaseActive = ctBaseActive;
        }

        public String getCtCdate() {
            return ctCdate;
        }

        public void setCtCdate(String ctCdate) {
            this.ctCdate = ctCdate;
        }

        public String getCtMdate() {
            return ctMdate;
        }

        public void setCtMdate(String ctMdate) {
            this.ctMdate = ctMdate;
        }
    }
}
