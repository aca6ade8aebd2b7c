/*
 * Wraps one circle record together with a join flag and moves both across Android components as
 * nested Parcelables. The outer writeToParcel writes the circle with writeParcelable and then the
 * flag as a byte. The Parcel constructor reads them back in the same order, loading CircleBean
 * through its own class loader. CircleBean writes and reads its twenty-two fields in one fixed
 * order, so any change to its field list has to be made on both sides. Each class exposes its own
 * CREATOR so the platform can rebuild it.
 */
package com.syvonia.kulaidian.feature.kuquan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KuquanGroupDetail implements Parcelable {

    /**
     * May be null; writeParcelable and readParcelable carry a null circle through as null.
     */
    private CircleBean circle;
    /**
     * False unless set, and not tied to any field inside circle.
     */
    private boolean joinCircle;

    public CircleBean getCircle() {
        return circle;
    }

    public void setCircle(CircleBean circle) {
        this.circle = circle;
    }

    public boolean isJoinCircle() {
        return joinCircle;
    }

    public void setJoinCircle(boolean joinCircle) {
        this.joinCircle = joinCircle;
    }

    /**
     * Returns 0 because neither this object nor its circle writes file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The circle goes first and the flag second, and the constructor below depends on this order.
     * flags is passed on unchanged to the nested write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records CircleBean's class name before calling its writeToParcel, so the
        // reader can locate CircleBean.CREATOR.
        dest.writeParcelable(this.circle, flags);
        // 1 for true, 0 for false; the reader maps any nonzero byte to true.
        dest.writeByte(this.joinCircle ? (byte) 1 : (byte) 0);
    }

    /**
     * Empty detail: circle is null and joinCircle is false until set.
     */
    public KuquanGroupDetail() {
    }

    /**
     * Reads the nested circle first, because it was written first.
     */
    protected KuquanGroupDetail(Parcel in) {
        // The class loader taken from CircleBean lets the stored class name be resolved into
        // CircleBean. A loader that cannot see app classes may fail to find it.
        this.circle = in.readParcelable(CircleBean.class.getClassLoader());
        this.joinCircle = in.readByte() != 0;
    }

    /**
     * Public static CREATOR that Android uses to rebuild KuquanGroupDetail from a Parcel; it
     * delegates to the protected constructor.
     */
    public static final Parcelable.Creator<KuquanGroupDetail> CREATOR = new Parcelable.Creator<KuquanGroupDetail>() {
        @Override
        public KuquanGroupDetail createFromParcel(Parcel source) {
            return new KuquanGroupDetail(source);
        }

        @Override
        public KuquanGroupDetail[] newArray(int size) {
            return new KuquanGroupDetail[size];
        }
    };

    /**
     * Circle record with the fields of KuquanGroup plus ctPublishStatus, but with int rankings.
     * Converting between the two means parsing or formatting the ranking values. It implements
     * Parcelable itself so the outer class can write it with writeParcelable.
     */
    public static class CircleBean implements Parcelable {
        private String ctId;
        private String ctMid;
        private String uMid;
        private boolean ctStatus;
        private String ctName;
        private String ctDesc;
        private String ctDescRecommend;
        private String ctCover;
        private String ctCoverVague;
        private int ctCountUser;
        private int ctCountVideo;
        private int ctCountCall;
        private int ctCountShare;
        private int ctCountTop;
        /**
         * Int rankings: an absent value reads as 0, and writeInt cannot carry a null.
         */
        private int ctRankingCurrent;
        private int ctRankingHighest;
        private int ctWeight;
        private int ctBaseHot;
        private int ctBaseActive;
        private String ctCdate;
        private String ctMdate;
        /**
         * Extra flag that KuquanGroup does not have; it is parcelled last, after ctMdate.
         */
        private boolean ctPublishStatus;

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

        public boolean isCtPublishStatus() {
            return ctPublishStatus;
        }

        public void setCtPublishStatus(boolean ctPublishStatus) {
            this.ctPublishStatus = ctPublishStatus;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order must match the CircleBean(Parcel) constructor: three strings, a byte, five
         * strings, ten ints, two strings, then a final byte. Putting a new field anywhere but the
         * matching spot on both sides misaligns every later read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ctId);
            dest.writeString(this.ctMid);
            dest.writeString(this.uMid);
            // The status flag is stored as one byte, 1 for true and 0 for false.
            dest.writeByte(this.ctStatus ? (byte) 1 : (byte) 0);
            dest.writeString(this.ctName);
            dest.writeString(this.ctDesc);
            dest.writeString(this.ctDescRecommend);
            dest.writeString(this.ctCover);
            dest.writeString(this.ctCoverVague);
            dest.writeInt(this.ctCountUser);
            dest.writeInt(this.ctCountVideo);
            dest.writeInt(this.ctCountCall);
            dest.writeInt(this.ctCountShare);
            dest.writeInt(this.ctCountTop);
            // Rankings are written as ints here, unlike the strings that KuquanGroup writes, so
            // parcels of the two classes are not interchangeable.
            dest.writeInt(this.ctRankingCurrent);
            dest.writeInt(this.ctRankingHighest);
            dest.writeInt(this.ctWeight);
            dest.writeInt(this.ctBaseHot);
            dest.writeInt(this.ctBaseActive);
            dest.writeString(this.ctCdate);
            dest.writeString(this.ctMdate);
            // ctPublishStatus comes after the dates, as 1 for true and 0 for false.
            dest.writeByte(this.ctPublishStatus ? (byte) 1 : (byte) 0);
        }

        /**
         * Empty circle with every field at null, 0 or false; code builds one this way and fills it
         * through the setters.
         */
        public CircleBean() {
        }

        /**
         * Reads each field back in the position writeToParcel wrote it. Any nonzero byte becomes
         * true for both flags.
         */
        protected CircleBean(Parcel in) {
            this.ctId = in.readString();
            this.ctMid = in.readString();
            this.uMid = in.readString();
            this.ctStatus = in.readByte() != 0;
            this.ctName = in.readString();
            this.ctDesc = in.readString();
            this.ctDescRecommend = in.readString();
            this.ctCover = in.readString();
            this.ctCoverVague = in.readString();
            this.ctCountUser = in.readInt();
            this.ctCountVideo = in.readInt();
            this.ctCountCall = in.readInt();
            this.ctCountShare = in.readInt();
            this.ctCountTop = in.readInt();
            this.ctRankingCurrent = in.readInt();
            this.ctRankingHighest = in.readInt();
            this.ctWeight = in.readInt();
            this.ctBaseHot = in.readInt();
            this.ctBaseActive = in.readInt();
            this.ctCdate = in.readString();
            this.ctMdate = in.readString();
            // Read last, matching the final writeByte in writeToParcel.
            this.ctPublishStatus = in.readByte() != 0;
        }

        /**
         * The public static CREATOR that readParcelable finds through the class name stored in the
         * outer parcel.
         */
        public static final Parcelable.Creator<CircleBean> CREATOR = new Parcelable.Creator<CircleBean>() {
            @Override
            public CircleBean createFromParcel(Parcel source) {
                return new CircleBean(source);
            }

            @Override
            public CircleBean[] newArray(int size) {
                return new CircleBean[size];
            }
        };
    }
}
