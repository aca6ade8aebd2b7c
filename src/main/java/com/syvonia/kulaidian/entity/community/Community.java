/*
 * Holds one community feed entry as a bean that Android can pass between components as a
 * Parcelable. Fields prefixed tsk_ and vt_ are separate groups, and author, cover, type, date and
 * media URL fields sit beside them. Setters fill an instance, writeToParcel flattens it, and
 * CREATOR rebuilds it through the Parcel constructor. The write order and the read order must
 * match value for value. Neither order follows the field declarations.
 */
package com.syvonia.kulaidian.entity.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区
 */
public class Community implements Parcelable {
    /**
     * Plain string values offered to callers; this class never compares them with the type field
     * or anything else.
     */
    public static final String TYPE_1 = "everyonetask";
    public static final String TYPE_2 = "everyonevideo";

    /**
     * All string fields start as null and all int fields start as 0 until a setter or the Parcel
     * constructor assigns them.
     */
    private String tsk_mid;
    private String u_mid;//用户Mid
    private String tsk_song_name;//任务歌名
    private String tsk_song_artist;//任务歌手
    private String tsk_song_album;
    /**
     * The two tsk_ counters travel in the parcel between tsk_song_album and tsk_cdate, matching
     * where they are declared.
     */
    private int tsk_count_like;
    private int tsk_count_v;
    private String tsk_cdate;
    private String u_nickname;
    private String u_avatar;
    /**
     * The vt_ strings are written as one run, but the three vt_ int counters declared below them
     * are moved later in the parcel.
     */
    private String vt_mid;
    private String vt_song_name;
    private String vt_song_artist;
    private String vt_song_album;
    /**
     * These three counters are declared before cover_url but are written and read only after
     * video_url. A new field may go anywhere in the declarations, as long as both parcel sequences
     * put it at the same position.
     */
    private int vt_count_play;
    private int vt_count_set;
    private int vt_count_download;
    private String cover_url;
    private String vt_cdate;
    /**
     * Accepted as given with no check against TYPE_1 or TYPE_2, so any string, or null, can be
     * stored.
     */
    private String type;
    private String date;
    /**
     * vt_title is declared here but is the third value from the end of the parcel, just ahead of
     * audio_mid and audio_url.
     */
    private String vt_title;
    private String video_url;
    private String audio_mid;
    private String audio_url;

    public String getTsk_mid() {
        return tsk_mid;
    }

    public void setTsk_mid(String tsk_mid) {
        this.tsk_mid = tsk_mid;
    }

    public String getU_mid() {
        return u_mid;
    }

    public void setU_mid(String u_mid) {
        this.u_mid = u_mid;
    }

    public String getTsk_song_name() {
        return tsk_song_name;
    }

    public void setTsk_song_name(String tsk_song_name) {
        this.tsk_song_name = tsk_song_name;
    }

    public String getTsk_song_artist() {
        return tsk_song_artist;
    }

    public void setTsk_song_artist(String tsk_song_artist) {
        this.tsk_song_artist = tsk_song_artist;
    }

    public String getTsk_song_album() {
        return tsk_song_album;
    }

    public void setTsk_song_album(String tsk_song_album) {
        this.tsk_song_album = tsk_song_album;
    }

    public int getTsk_count_like() {
        return tsk_count_like;
    }

    public void setTsk_count_like(int tsk_count_like) {
        this.tsk_count_like = tsk_count_like;
    }

    public int getTsk_count_v() {
        return tsk_count_v;
    }

    public void setTsk_count_v(int tsk_count_v) {
        this.tsk_count_v = tsk_count_v;
    }

    public String getTsk_cdate() {
        return tsk_cdate;
    }

    public void setTsk_cdate(String tsk_cdate) {
        this.tsk_cdate = tsk_cdate;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }

    public String getU_avatar() {
        return u_avatar;
    }

    public void setU_avatar(String u_avatar) {
        this.u_avatar = u_avatar;
    }

    public String getVt_mid() {
        return vt_mid;
    }

    public void setVt_mid(String vt_mid) {
        this.vt_mid = vt_mid;
    }

    public String getVt_song_name() {
        return vt_song_name;
    }

    public void setVt_song_name(String vt_song_name) {
        this.vt_song_name = vt_song_name;
    }

    public String getVt_song_artist() {
        return vt_song_artist;
    }

    public void setVt_song_artist(String vt_song_artist) {
        this.vt_song_artist = vt_song_artist;
    }

    public String getVt_song_album() {
        return vt_song_album;
    }

    public void setVt_song_album(String vt_song_album) {
        this.vt_song_album = vt_song_album;
    }

    public int getVt_count_play() {
        return vt_count_play;
    }

    public void setVt_count_play(int vt_count_play) {
        this.vt_count_play = vt_count_play;
    }

    public int getVt_count_set() {
        return vt_count_set;
    }

    public void setVt_count_set(int vt_count_set) {
        this.vt_count_set = vt_count_set;
    }

    public int getVt_count_download() {
        return vt_count_download;
    }

    public void setVt_count_download(int vt_count_download) {
        this.vt_count_download = vt_count_download;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getVt_cdate() {
        return vt_cdate;
    }

    public void setVt_cdate(String vt_cdate) {
        this.vt_cdate = vt_cdate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getAudio_mid() {
        return audio_mid;
    }

    public void setAudio_mid(String audio_mid) {
        this.audio_mid = audio_mid;
    }

    public String getVt_title() {
        return vt_title;
    }

    public void setVt_title(String vt_title) {
        this.vt_title = vt_title;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contents carry no special objects, such as file descriptors, that
        // need flagging.
        return 0;
    }

    /**
     * Writes 25 values, one per field, as strings or ints. The Parcel constructor must read the
     * same types in the same order, because a parcel holds no field names and values are matched
     * by position only.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns null for it, so unset strings
        // survive the round trip as null rather than as empty text.
        dest.writeString(this.tsk_mid);
        dest.writeString(this.u_mid);
        dest.writeString(this.tsk_song_name);
        dest.writeString(this.tsk_song_artist);
        dest.writeString(this.tsk_song_album);
        // An unset counter is written as 0, so after unparcelling, "never set" and "set to 0" look
        // the same.
        dest.writeInt(this.tsk_count_like);
        dest.writeInt(this.tsk_count_v);
        dest.writeString(this.tsk_cdate);
        dest.writeString(this.u_nickname);
        dest.writeString(this.u_avatar);
        dest.writeString(this.vt_mid);
        dest.writeString(this.vt_song_name);
        dest.writeString(this.vt_song_artist);
        dest.writeString(this.vt_song_album);
        dest.writeString(this.cover_url);
        dest.writeString(this.vt_cdate);
        dest.writeString(this.type);
        dest.writeString(this.date);
        dest.writeString(this.video_url);
        // The three vt_ counters go here, after video_url. The reader mirrors this at the same
        // spot, so moving one side alone would misalign every later value.
        dest.writeInt(this.vt_count_play);
        dest.writeInt(this.vt_count_set);
        dest.writeInt(this.vt_count_download);
        // These three strings are appended after the counters, so they are the last values
        // consumed on the read side.
        dest.writeString(this.vt_title);
        dest.writeString(this.audio_mid);
        dest.writeString(this.audio_url);
    }

    /**
     * Builds an empty entry for code that fills it through the setters.
     */
    public Community() {
    }

    /**
     * Rebuilds an entry by reading back exactly what writeToParcel wrote. Reading out of order
     * would put values into the wrong fields, or would read an int where a string was written and
     * corrupt everything after it.
     */
    protected Community(Parcel in) {
        this.tsk_mid = in.readString();
        this.u_mid = in.readString();
        this.tsk_song_name = in.readString();
        this.tsk_song_artist = in.readString();
        this.tsk_song_album = in.readString();
        this.tsk_count_like = in.readInt();
        this.tsk_count_v = in.readInt();
        this.tsk_cdate = in.readString();
        this.u_nickname = in.readString();
        this.u_avatar = in.readString();
        this.vt_mid = in.readString();
        this.vt_song_name = in.readString();
        this.vt_song_artist = in.readString();
        this.vt_song_album = in.readString();
        this.cover_url = in.readString();
        this.vt_cdate = in.readString();
        this.type = in.readString();
        this.date = in.readString();
        this.video_url = in.readString();
        // Read immediately after video_url to match the write side. If the read side had these in
        // declaration order instead, they would pick up string data.
        this.vt_count_play = in.readInt();
        this.vt_count_set = in.readInt();
        this.vt_count_download = in.readInt();
        this.vt_title = in.readString();
        this.audio_mid = in.readString();
        this.audio_url = in.readString();
    }

    /**
     * Android finds this public static field by its name, CREATOR, when it unparcels a Community.
     * It must stay public, static and named exactly this.
     */
    public static final Parcelable.Creator<Community> CREATOR = new Parcelable.Creator<Community>() {
        @Override
        public Community createFromParcel(Parcel source) {
            // Hands the parcel to the protected constructor, which consumes the values in write
            // order.
            return new Community(source);
        }

        @Override
        public Community[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for when a parcel
            // holds an array of entries.
            return new Community[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field for logging, with strings in quotes. A null string prints as 'null',
        // and the listing order differs from the parcel order.
        return "Community{" +
                "tsk_mid='" + tsk_mid + '\'' +
                ", u_mid='" + u_mid + '\'' +
                ", tsk_song_name='" + tsk_song_name + '\'' +
                ", tsk_song_artist='" + tsk_song_artist + '\'' +
                ", tsk_song_album='" + tsk_song_album + '\'' +
                ", tsk_count_like=" + tsk_count_like +
                ", tsk_count_v=" + tsk_count_v +
                ", tsk_cdate='" + tsk_cdate + '\'' +
                ", u_nickname='" + u_nickname + '\'' +
                ", u_avatar='" + u_avatar + '\'' +
                ", vt_mid='" + vt_mid + '\'' +
                ", vt_song_name='" + vt_song_name + '\'' +
                ", vt_song_artist='" + vt_song_artist + '\'' +
                ", vt_song_album='" + vt_song_album + '\'' +
                ", vt_count_play=" + vt_count_play +
                ", vt_count_set=" + vt_count_set +
                ", vt_count_download=" + vt_count_download +
                ", cover_url='" + cover_url + '\'' +
                ", vt_cdate='" + vt_cdate + '\'' +
                ", type='" + type + '\'' +
                ", date='" + date + '\'' +
                ", vt_title='" + vt_title + '\'' +
                ", video_url='" + video_url + '\'' +
                ", audio_mid='" + audio_mid + '\'' +
                ", audio_url='" + audio_url + '\'' +
                '}';
    }
}
