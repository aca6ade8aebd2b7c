/*
 * Serializable data holder for one task record: ids, a status code, title and song details, two
 * storage keys with two access URL strings, like, dispatch and count fields, two date strings, and
 * the owner's nickname and avatar URL. All accessors pass values through unchanged, with no
 * validation. One field is typed Object, and toString labels the output with a different class
 * name, as noted below.
 */
package com.syvonia.kulaidian.entity.detail;

import java.io.Serializable;

public class SeekTaskEntity implements Serializable {
    private String tsk_mid;
    private String u_mid;
    /**
     * Raw integer status with no constants or range checks in this class.
     */
    private int tsk_task_status;
    private String tsk_title;
    private String tsk_song_name;
    private String tsk_song_artist;
    private String tsk_song_album;
    /**
     * The _org and _clip storage keys sit alongside access_url_org and access_url_clip. Nothing
     * here derives one from the other, so each must be set separately.
     */
    private String tsk_oss_key_org;
    private String tsk_oss_key_clip;
    /**
     * Defaults to 0 when never set.
     */
    private int tsk_count_like;
    /**
     * Declared as Object, so a deserializer that writes the field directly may leave a value of
     * any type here. Callers of getTsk_count_like_list must check its type before casting.
     */
    private Object tsk_count_like_list;
    private int tsk_count_dispatch;
    private int tsk_count_v;
    /**
     * Creation and modification dates are stored as unparsed strings.
     */
    private String tsk_cdate;
    private String tsk_mdate;
    private String access_url_clip;
    private String access_url_org;
    private String u_nickname;
    private String avatar_url;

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

    public int getTsk_task_status() {
        return tsk_task_status;
    }

    public void setTsk_task_status(int tsk_task_status) {
        this.tsk_task_status = tsk_task_status;
    }

    public String getTsk_title() {
        return tsk_title;
    }

    public void setTsk_title(String tsk_title) {
        this.tsk_title = tsk_title;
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

    public String getTsk_oss_key_org() {
        return tsk_oss_key_org;
    }

    public void setTsk_oss_key_org(String tsk_oss_key_org) {
        this.tsk_oss_key_org = tsk_oss_key_org;
    }

    public String getTsk_oss_key_clip() {
        return tsk_oss_key_clip;
    }

    public void setTsk_oss_key_clip(String tsk_oss_key_clip) {
        this.tsk_oss_key_clip = tsk_oss_key_clip;
    }

    public int getTsk_count_like() {
        return tsk_count_like;
    }

    public void setTsk_count_like(int tsk_count_like) {
        this.tsk_count_like = tsk_count_like;
    }

    public Object getTsk_count_like_list() {
        return tsk_count_like_list;
    }

    /**
     * The setter accepts only a String and stores it in the Object field, so values set through
     * code are always strings or null.
     */
    public void setTsk_count_like_list(String tsk_count_like_list) {
        this.tsk_count_like_list = tsk_count_like_list;
    }

    public int getTsk_count_dispatch() {
        return tsk_count_dispatch;
    }

    public void setTsk_count_dispatch(int tsk_count_dispatch) {
        this.tsk_count_dispatch = tsk_count_dispatch;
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

    public String getTsk_mdate() {
        return tsk_mdate;
    }

    public void setTsk_mdate(String tsk_mdate) {
        this.tsk_mdate = tsk_mdate;
    }

    public String getAccess_url_clip() {
        return access_url_clip;
    }

    public void setAccess_url_clip(String access_url_clip) {
        this.access_url_clip = access_url_clip;
    }

    public String getAccess_url_org() {
        return access_url_org;
    }

    public void setAccess_url_org(String access_url_org) {
        this.access_url_org = access_url_org;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }


    @Override
    public String toString() {
        // The label printed is "SeekBasisEntity", not this class's name, so searches in log output
        // must use that text. A null string field prints as 'null' in quotes, and
        // tsk_count_like_list prints through its own toString without quotes.
        return "SeekBasisEntity{" +
                "tsk_mid='" + tsk_mid + '\'' +
                ", u_mid='" + u_mid + '\'' +
                ", tsk_task_status=" + tsk_task_status +
                ", tsk_title='" + tsk_title + '\'' +
                ", tsk_song_name='" + tsk_song_name + '\'' +
                ", tsk_song_artist='" + tsk_song_artist + '\'' +
                ", tsk_song_album='" + tsk_song_album + '\'' +
                ", tsk_oss_key_org='" + tsk_oss_key_org + '\'' +
                ", tsk_oss_key_clip='" + tsk_oss_key_clip + '\'' +
                ", tsk_count_like=" + tsk_count_like +
                ", tsk_count_like_list=" + tsk_count_like_list +
                ", tsk_count_dispatch=" + tsk_count_dispatch +
                ", tsk_count_v=" + tsk_count_v +
                ", tsk_cdate='" + tsk_cdate + '\'' +
                ", tsk_mdate='" + tsk_mdate + '\'' +
                ", access_url_clip='" + access_url_clip + '\'' +
                ", access_url_org='" + access_url_org + '\'' +
                ", u_nickname='" + u_nickname + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                '}';
    }
}
