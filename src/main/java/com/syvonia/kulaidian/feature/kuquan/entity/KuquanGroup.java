/*
 * Carries one circle record between Android components as a Parcelable. writeToParcel writes all
 * twenty-one fields in declaration order, and the Parcel constructor reads them back in that same
 * order. The two lists must stay in step, because adding, removing, reordering or retyping a field
 * on one side shifts every later read. CREATOR is how the platform rebuilds instances, and
 * toString renders every field as text.
 */
package com.syvonia.kulaidian.feature.kuquan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 酷圈 - 分组
 */

public class KuquanGroup implements Parcelable {

    private String ctId;
    private String ctMid;
    private String uMid;
    /**
     * A primitive flag, so it is false until set; it goes into the parcel as a single byte.
     */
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
     * Rankings are String here and are parcelled with writeString. The circle beans in
     * KuquanExtGroup and KuquanGroupDetail hold them as int, so code copying between these types
     * has to convert them.
     */
    private String ctRankingCurrent;
    private String ctRankingHighest;
    private int ctWeight;
    private int ctBaseHot;
    private int ctBaseActive;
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

    public String getCtRankingCurrent() {
        return ctRankingCurrent;
    }

    public void setCtRankingCurrent(String ctRankingCurrent) {
        this.ctRankingCurrent = ctRankingCurrent;
    }

    public String getCtRankingHighest() {
        return ctRankingHighest;
    }

    public void setCtRankingHighest(String ctRankingHighest) {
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

    /**
     * Returns 0 because no field is a file descriptor. The CONTENTS_FILE_DESCRIPTOR bit would be
     * needed only if one were written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in exactly the order the Parcel constructor reads: three strings, a byte, five
     * strings, five ints, two strings, three ints, two strings. flags goes unused because every
     * value is a string, int or byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ctId);
        dest.writeString(this.ctMid);
        dest.writeString(this.uMid);
        // The flag is stored as one byte, 1 for true and 0 for false.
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
        // Rankings go out as strings, so a null ranking comes back as null instead of turning into
        // 0.
        dest.writeString(this.ctRankingCurrent);
        dest.writeString(this.ctRankingHighest);
        dest.writeInt(this.ctWeight);
        dest.writeInt(this.ctBaseHot);
        dest.writeInt(this.ctBaseActive);
        dest.writeString(this.ctCdate);
        dest.writeString(this.ctMdate);
    }

    /**
     * Builds an empty group in code; every field starts as null, 0 or false until its setter runs.
     */
    public KuquanGroup() {
    }

    /**
     * Rebuilds a group from a Parcel written by writeToParcel, reading each field in the same
     * position it was written. A parcel with a different layout would put values into the wrong
     * fields or fail partway through.
     */
    protected KuquanGroup(Parcel in) {
        this.ctId = in.readString();
        this.ctMid = in.readString();
        this.uMid = in.readString();
        // Any nonzero byte reads back as true.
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
        this.ctRankingCurrent = in.readString();
        this.ctRankingHighest = in.readString();
        this.ctWeight = in.readInt();
        this.ctBaseHot = in.readInt();
        this.ctBaseActive = in.readInt();
        this.ctCdate = in.readString();
        this.ctMdate = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling. Without it,
     * a KuquanGroup cannot be read back out of a Bundle or Intent.
     */
    public static final Creator<KuquanGroup> CREATOR = new Creator<KuquanGroup>() {
        @Override
        public KuquanGroup createFromParcel(Parcel source) {
            return new KuquanGroup(source);
        }

        // Returns an array of the requested size filled with nulls, which Parcel uses when reading
        // typed arrays.
        @Override
        public KuquanGroup[] newArray(int size) {
            return new KuquanGroup[size];
        }
    };

    /**
     * Builds a one-line dump of every field, in which a null string prints as null. String fields
     * are quoted; numbers, the flag and the rankings are not. It also appends getUMid() a second
     * time under UMid, along with describeContents, which is always 0.
     */
    @Override
    public String toString() {
        return "KuquanGroup{" +
                "ctId='" + ctId + '\'' +
                ", ctMid='" + ctMid + '\'' +
                ", uMid='" + uMid + '\'' +
                ", ctStatus=" + ctStatus +
                ", ctName='" + ctName + '\'' +
                ", ctDesc='" + ctDesc + '\'' +
                ", ctDescRecommend='" + ctDescRecommend + '\'' +
                ", ctCover='" + ctCover + '\'' +
                ", ctCoverVague='" + ctCoverVague + '\'' +
                ", ctCountUser=" + ctCountUser +
                ", ctCountVideo=" + ctCountVideo +
                ", ctCountCall=" + ctCountCall +
                ", ctCountShare=" + ctCountShare +
                ", ctCountTop=" + ctCountTop +
                ", ctRankingCurrent=" + ctRankingCurrent +
                ", ctRankingHighest=" + ctRankingHighest +
                ", ctWeight=" + ctWeight +
                ", ctBaseHot=" + ctBaseHot +
                ", ctBaseActive=" + ctBaseActive +
                ", ctCdate='" + ctCdate + '\'' +
                ", ctMdate='" + ctMdate + '\'' +
                ", UMid='" + getUMid() + '\'' +
                ", describeContents=" + describeContents() +
                '}';
    }
}
