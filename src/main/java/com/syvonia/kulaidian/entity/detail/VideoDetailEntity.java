/*
 * Holds one video's record as private fields behind paired getters and setters, with no logic
 * beyond storing and returning values. Identifiers, song metadata, storage keys and timestamps are
 * strings, while the two statuses and three counters are ints that read 0 until set. Because it
 * implements Serializable, the whole object with all twenty fields can be written through Java
 * serialization, and toString prints every field for logging.
 */
package com.syvonia.kulaidian.entity.detail;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and objects serialized under the old shape then fail to read
 * back.
 */
public class VideoDetailEntity implements Serializable {
    private String vt_mid;// 视频mid
    private String u_mid;// 创作者uid
    private String tsk_mid;// 任务mid
    private String tskod_mid;// 任务单笔新增时mid
    /**
     * Status codes are stored as given with no range check; both status fields default to 0, so an
     * unset status cannot be told apart from an explicit 0.
     */
    private int vt_status;
    private int vt_check_status;
    private String vt_song_name;// 视频中歌曲名
    private String vt_song_artist;// 音乐人
    private String vt_song_album;// 专辑
    /**
     * Counters are plain ints that change only through their setters; nothing here increments them
     * or rejects negative values.
     */
    private int vt_count_play;// 播放量
    private int vt_count_set;// 采纳数
    private int vt_count_download;// 下载量
    /**
     * The three OSS key fields hold only key strings; nothing here builds URLs from them or checks
     * that the keys exist.
     */
    private String vt_oss_key_video;// oss保存视频文件的key
    private String vt_oss_key_cover;// oss视频快照
    private String vt_oss_key_audio;// oss保存音频文件的key
    /**
     * The three date fields are free-form strings with no parsing or format check, so any ordering
     * or date arithmetic is left to callers.
     */
    private String vt_cdate;// 视频创建时间（或者审核完后的创建时间）
    private String vt_mdate;// 视频最后一次更新时间
    private String vt_adate;// 审核时间
    private String audio_mid;
    private String vt_title;

    public String getVt_mid() {
        return vt_mid;
    }

    /**
     * Setters store the argument as given, null included; no setter here validates, trims or
     * copies its value.
     */
    public void setVt_mid(String vt_mid) {
        this.vt_mid = vt_mid;
    }

    public String getU_mid() {
        return u_mid;
    }

    public void setU_mid(String u_mid) {
        this.u_mid = u_mid;
    }

    public String getTsk_mid() {
        return tsk_mid;
    }

    public void setTsk_mid(String tsk_mid) {
        this.tsk_mid = tsk_mid;
    }

    public String getTskod_mid() {
        return tskod_mid;
    }

    public void setTskod_mid(String tskod_mid) {
        this.tskod_mid = tskod_mid;
    }

    public int getVt_status() {
        return vt_status;
    }

    public void setVt_status(int vt_status) {
        this.vt_status = vt_status;
    }

    public int getVt_check_status() {
        return vt_check_status;
    }

    public void setVt_check_status(int vt_check_status) {
        this.vt_check_status = vt_check_status;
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

    public String getVt_oss_key_video() {
        return vt_oss_key_video;
    }

    public void setVt_oss_key_video(String vt_oss_key_video) {
        this.vt_oss_key_video = vt_oss_key_video;
    }

    public String getVt_oss_key_cover() {
        return vt_oss_key_cover;
    }

    public void setVt_oss_key_cover(String vt_oss_key_cover) {
        this.vt_oss_key_cover = vt_oss_key_cover;
    }

    public String getVt_oss_key_audio() {
        return vt_oss_key_audio;
    }

    public void setVt_oss_key_audio(String vt_oss_key_audio) {
        this.vt_oss_key_audio = vt_oss_key_audio;
    }

    public String getVt_cdate() {
        return vt_cdate;
    }

    public void setVt_cdate(String vt_cdate) {
        this.vt_cdate = vt_cdate;
    }

    public String getVt_mdate() {
        return vt_mdate;
    }

    public void setVt_mdate(String vt_mdate) {
        this.vt_mdate = vt_mdate;
    }

    public String getVt_adate() {
        return vt_adate;
    }

    public void setVt_adate(String vt_adate) {
        this.vt_adate = vt_adate;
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

    /**
     * String fields are wrapped in single quotes and ints are not, so a null title prints as
     * vt_title='null', the same text as the string "null", while a play count of 12 prints as
     * vt_count_play=12.
     */
    @Override
    public String toString() {
        return "VideoDetailEntity{" +
                "vt_mid='" + vt_mid + '\'' +
                ", u_mid='" + u_mid + '\'' +
                ", tsk_mid='" + tsk_mid + '\'' +
                ", tskod_mid='" + tskod_mid + '\'' +
                ", vt_status=" + vt_status +
                ", vt_check_status=" + vt_check_status +
                ", vt_song_name='" + vt_song_name + '\'' +
                ", vt_song_artist='" + vt_song_artist + '\'' +
                ", vt_song_album='" + vt_song_album + '\'' +
                ", vt_count_play=" + vt_count_play +
                ", vt_count_set=" + vt_count_set +
                ", vt_count_download=" + vt_count_download +
                ", vt_oss_key_video='" + vt_oss_key_video + '\'' +
                ", vt_oss_key_cover='" + vt_oss_key_cover + '\'' +
                ", vt_oss_key_audio='" + vt_oss_key_audio + '\'' +
                ", vt_cdate='" + vt_cdate + '\'' +
                ", vt_mdate='" + vt_mdate + '\'' +
                ", vt_adate='" + vt_adate + '\'' +
                ", audio_mid='" + audio_mid + '\'' +
                ", vt_title='" + vt_title + '\'' +
                '}';
    }
}
