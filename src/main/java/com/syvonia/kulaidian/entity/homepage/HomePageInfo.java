/*
 * Holds one user's profile counters and identity strings and moves them across components as a
 * Parcel. A Parcel carries no field names, so the Parcel constructor and writeToParcel must visit
 * the twelve fields in exactly the same order. The authentication flag is the ninth entry and
 * takes a single byte. Adding or reordering a field means changing both sides together. toString
 * prints every field, and the getters and setters do no conversion or checking.
 */
package com.syvonia.kulaidian.entity.homepage;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePageInfo implements Parcelable {


    /**
     * uisVtCountLike : 点赞数
     * uisVtCountReceiveLike : 收到的赞数
     * uisVtCountWorks : 作品数
     * uisVtCountCall : 呼叫数
     * uisVtCountFollow : 关注数
     * uisVtCountFans : 粉丝数
     * uisCountTask : 我的任务数
     * puRecommendedLanguage : 个人描述
     * puPgcAuthentication : 鉴权
     * unikeName : 用户昵称
     * uavatar : 头像
     * umid：用户 id
     */

    private String uisVtCountLike;
    /**
     * Counters are kept as strings, so each value is passed on exactly as set, including null or
     * non-numeric text. Callers must parse it themselves before doing any arithmetic.
     */
    private String uisVtCountReceiveLike;
    private String uisVtCountWorks;
    private String uisVtCountCall;
    private String uisVtCountFollow;
    private String uisVtCountFans;
    private String uisCountTask;
    private String puRecommendedLanguage;
    private boolean puPgcAuthentication;
    private String unikeName;
    private String uavatar;
    private String umid;

    /**
     * Leaves every string null and the flag false until the setters fill them.
     */
    public HomePageInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Reading even one field out of
     * turn would shift every later value into the wrong field.
     */
    protected HomePageInfo(Parcel in) {
        uisVtCountLike = in.readString();
        uisVtCountReceiveLike = in.readString();
        uisVtCountWorks = in.readString();
        uisVtCountCall = in.readString();
        uisVtCountFollow = in.readString();
        uisVtCountFans = in.readString();
        uisCountTask = in.readString();
        puRecommendedLanguage = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for the flag.
        puPgcAuthentication = in.readByte() != 0;
        unikeName = in.readString();
        uavatar = in.readString();
        umid = in.readString();
    }

    /**
     * Lets Android unflatten single instances and arrays of this type, delegating the
     * single-object case to the Parcel constructor.
     */
    public static final Creator<HomePageInfo> CREATOR = new Creator<HomePageInfo>() {
        @Override
        public HomePageInfo createFromParcel(Parcel in) {
            return new HomePageInfo(in);
        }

        @Override
        public HomePageInfo[] newArray(int size) {
            return new HomePageInfo[size];
        }
    };

    public String getUisVtCountLike() {
        return uisVtCountLike;
    }

    /**
     * Stores the value without checking that it is numeric; the same holds for every counter
     * setter below.
     */
    public void setUisVtCountLike(String uisVtCountLike) {
        this.uisVtCountLike = uisVtCountLike;
    }

    public String getUisVtCountReceiveLike() {
        return uisVtCountReceiveLike;
    }

    public void setUisVtCountReceiveLike(String uisVtCountReceiveLike) {
        this.uisVtCountReceiveLike = uisVtCountReceiveLike;
    }

    public String getUisVtCountWorks() {
        return uisVtCountWorks;
    }

    public void setUisVtCountWorks(String uisVtCountWorks) {
        this.uisVtCountWorks = uisVtCountWorks;
    }

    public String getUisVtCountCall() {
        return uisVtCountCall;
    }

    public void setUisVtCountCall(String uisVtCountCall) {
        this.uisVtCountCall = uisVtCountCall;
    }

    public String getUisVtCountFollow() {
        return uisVtCountFollow;
    }

    public void setUisVtCountFollow(String uisVtCountFollow) {
        this.uisVtCountFollow = uisVtCountFollow;
    }

    public String getUisVtCountFans() {
        return uisVtCountFans;
    }

    public void setUisVtCountFans(String uisVtCountFans) {
        this.uisVtCountFans = uisVtCountFans;
    }

    public String getUisCountTask() {
        return uisCountTask;
    }

    public void setUisCountTask(String uisCountTask) {
        this.uisCountTask = uisCountTask;
    }

    public String getPuRecommendedLanguage() {
        return puRecommendedLanguage;
    }

    public void setPuRecommendedLanguage(String puRecommendedLanguage) {
        this.puRecommendedLanguage = puRecommendedLanguage;
    }

    /**
     * The only non-string field, which stays false when never set.
     */
    public boolean isPuPgcAuthentication() {
        return puPgcAuthentication;
    }

    public void setPuPgcAuthentication(boolean puPgcAuthentication) {
        this.puPgcAuthentication = puPgcAuthentication;
    }

    public String getUnikeName() {
        return unikeName;
    }

    public void setUnikeName(String unikeName) {
        this.unikeName = unikeName;
    }

    public String getUavatar() {
        return uavatar;
    }

    public void setUavatar(String uavatar) {
        this.uavatar = uavatar;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while the boolean is printed bare, so a null
        // string shows as 'null' inside quotes.
        return "HomePageInfo{" +
                "uisVtCountLike='" + uisVtCountLike + '\'' +
                ", uisVtCountReceiveLike='" + uisVtCountReceiveLike + '\'' +
                ", uisVtCountWorks='" + uisVtCountWorks + '\'' +
                ", uisVtCountCall='" + uisVtCountCall + '\'' +
                ", uisVtCountFollow='" + uisVtCountFollow + '\'' +
                ", uisVtCountFans='" + uisVtCountFans + '\'' +
                ", uisCountTask='" + uisCountTask + '\'' +
                ", puRecommendedLanguage='" + puRecommendedLanguage + '\'' +
                ", puPgcAuthentication=" + puPgcAuthentication +
                ", unikeName='" + unikeName + '\'' +
                ", uavatar='" + uavatar + '\'' +
                ", umid='" + umid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and the matching readString returns null, so unset fields
        // survive the round trip.
        dest.writeString(uisVtCountLike);
        dest.writeString(uisVtCountReceiveLike);
        dest.writeString(uisVtCountWorks);
        dest.writeString(uisVtCountCall);
        dest.writeString(uisVtCountFollow);
        dest.writeString(uisVtCountFans);
        dest.writeString(uisCountTask);
        dest.writeString(puRecommendedLanguage);
        // The flag becomes one byte, 1 for true and 0 for false, in the ninth position the Parcel
        // constructor expects.
        dest.writeByte((byte) (puPgcAuthentication ? 1 : 0));
        dest.writeString(unikeName);
        dest.writeString(uavatar);
        dest.writeString(umid);
    }
}
