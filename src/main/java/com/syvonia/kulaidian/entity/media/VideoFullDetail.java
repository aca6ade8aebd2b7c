/*
 * Groups a video with call and pick details and an optional circle record, each held in a plain
 * private field behind a getter and setter. It does not implement Parcelable, so it cannot be put
 * into an Intent or Bundle as a Parcelable the way the other entities can. Nothing is computed or
 * validated: unset strings and objects stay null, numbers 0 and booleans false.
 */
package com.syvonia.kulaidian.entity.media;

public class VideoFullDetail {

    /**
     * This is the same VideoInfo type that HomePageCallInfo parcels, so a video taken from here
     * can be wrapped in one to cross components.
     */
    private VideoInfo video;
    private boolean callStatus;
    /**
     * Two separate pick counters. Nothing here ties one to the other or bounds either, so any
     * relation between them is up to the caller.
     */
    private int videoPickNum;
    private int currPickNum;
    /**
     * Independent of the ctMid inside circle; setting one does not update the other.
     */
    private String ctMid;
    private String mtMid;
    /**
     * Null unless set, so callers must check it before reading any circle field.
     */
    private CircleBean circle;

    /**
     * Returns the stored object itself, not a copy, so changes made through it are seen by every
     * holder of this instance.
     */
    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public boolean isCallStatus() {
        return callStatus;
    }

    public void setCallStatus(boolean callStatus) {
        this.callStatus = callStatus;
    }

    public int getVideoPickNum() {
        return videoPickNum;
    }

    public void setVideoPickNum(int videoPickNum) {
        this.videoPickNum = videoPickNum;
    }

    public int getCurrPickNum() {
        return currPickNum;
    }

    public void setCurrPickNum(int currPickNum) {
        this.currPickNum = currPickNum;
    }

    public String getCtMid() {
        return ctMid;
    }

    public void setCtMid(String ctMid) {
        this.ctMid = ctMid;
    }

    public String getMtMid() {
        return mtMid;
    }

    public void setMtMid(String mtMid) {
        this.mtMid = mtMid;
    }

    public CircleBean getCircle() {
        return circle;
    }

    public void setCircle(CircleBean circle) {
        this.circle = circle;
    }


    /**
     * A static nested class, so a circle record can be created and filled without an enclosing
     * VideoFullDetail.
     */
    public static class CircleBean {

        private String ctId;
        private String ctMid;
        private String uMid;
        private boolean ctStatus;
        private String ctName;
        private String ctDesc;
        private String ctDescRecommend;
        private String ctCover;
        private String ctCoverVague;
        /**
         * Counts, rankings, weight and base scores are ints, so they read as 0 rather than null
         * when never set.
         */
        private int ctCountUser;
        private int ctCountVideo;
        private int ctCountCall;
        private int ctCountShare;
        private int ctCountTop;
        private int ctRankingCurrent;
        private int ctRankingHighest;
        private int ctWeight;
        private int ctBaseHot;
        private int ctBaseActive;
        /**
         * Both date fields are raw strings; nothing here parses them or checks their format.
         */
        private String ctCdate;
        private String ctMdate;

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
         * The accessor pair for uMid is named getUMid and setUMid, with the leading u capitalized.
         */
        public String getUMid() {
            return uMid;
        }

        public void setUMid(String uMid) {
            this.uMid = uMid;
        }

        /**
         * This boolean getter uses the is prefix, so JavaBeans-style tools see it as the ctStatus
         * property.
         */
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

        public String getCtDescRecommend() {
            return ctDescRecommend;
        }

        public void setCtDescRecommend(String ctDescRecommend) {
            this.ctDescRecommend = ctDescRecommend;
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

        /**
         * Returns the stored int unchanged with no overflow or negative check; the same holds for
         * every counter accessor below.
         */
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

        /**
         * The last accessor pair; like the rest, it only reads or replaces the field.
         */
        public String getCtMdate() {
            return ctMdate;
        }

        public void setCtMdate(String ctMdate) {
            this.ctMdate = ctMdate;
        }
    }
}
