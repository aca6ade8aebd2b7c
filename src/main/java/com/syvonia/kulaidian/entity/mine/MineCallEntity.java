/*
 * Holds one element of MineCallInfo.task_list as a mutable bean with no logic: each private field
 * has a getter and setter that store and return the value unchanged, with Java's defaults of null
 * for strings and 0 for ints, and toString prints every field except i.
 */
package com.syvonia.kulaidian.entity.mine;

public class MineCallEntity {

  private String tsk_mid;
  private String u_mid;
  /**
   * tsk_status and tsk_task_status are separate int codes; when never set they read 0, so 0 is
   * also what an absent value looks like.
   */
  private int tsk_status;
  private int tsk_task_status;
  private String tsk_song_name;
  private String tsk_song_artist;
  private String tsk_song_album;
  private String tsk_oss_key_clip;
  private int tsk_count_like;
  /**
   * Unlike tsk_count_like, the like list is kept as one String, so any parsing of it happens
   * outside this class.
   */
  private String tsk_count_like_list;
  private int tsk_count_v;
  /**
   * Both dates stay raw Strings; no format is checked or parsed here.
   */
  private String tsk_mdate;
  private String like_date;

  /**
   * i has no prefix like the other fields and is left out of toString, so it never appears in this
   * object's printed form.
   */
  private int i;

  public int getI() {
    return i;
  }

  public void setI(int i) {
    this.i = i;
  }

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

  public int getTsk_status() {
    return tsk_status;
  }

  public void setTsk_status(int tsk_status) {
    this.tsk_status = tsk_status;
  }

  public int getTsk_task_status() {
    return tsk_task_status;
  }

  public void setTsk_task_status(int tsk_task_status) {
    this.tsk_task_status = tsk_task_status;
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

  public String getTsk_count_like_list() {
    return tsk_count_like_list;
  }

  public void setTsk_count_like_list(String tsk_count_like_list) {
    this.tsk_count_like_list = tsk_count_like_list;
  }

  public int getTsk_count_v() {
    return tsk_count_v;
  }

  public void setTsk_count_v(int tsk_count_v) {
    this.tsk_count_v = tsk_count_v;
  }

  public String getTsk_mdate() {
    return tsk_mdate;
  }

  public void setTsk_mdate(String tsk_mdate) {
    this.tsk_mdate = tsk_mdate;
  }

  public String getLike_date() {
    return like_date;
  }

  public void setLike_date(String like_date) {
    this.like_date = like_date;
  }

  /**
   * String values are wrapped in single quotes, so a null field prints as 'null' and cannot be
   * told apart from the text null; int values print bare.
   */
  @Override public String toString() {
    return "MineCallEntity{" +
        "tsk_mid='" + tsk_mid + '\'' +
        ", u_mid='" + u_mid + '\'' +
        ", tsk_status=" + tsk_status +
        ", tsk_task_status=" + tsk_task_status +
        ", tsk_song_name='" + tsk_song_name + '\'' +
        ", tsk_song_artist='" + tsk_song_artist + '\'' +
        ", tsk_song_album='" + tsk_song_album + '\'' +
        ", tsk_oss_key_clip='" + tsk_oss_key_clip + '\'' +
        ", tsk_count_like=" + tsk_count_like +
        ", tsk_count_like_list='" + tsk_count_like_list + '\'' +
        ", tsk_count_v=" + tsk_count_v +
        ", tsk_mdate='" + tsk_mdate + '\'' +
        ", like_date='" + like_date + '\'' +
        '}';
  }

}
