/*
 * Holds one element of MineSeekInfo.task_list as a mutable bean with no logic, where each private
 * field, including u_nickname, u_avatar and the tsk_cdate and tsk_mdate strings, has a getter and
 * setter that pass the value through unchanged, and toString prints every field except i under the
 * label TaskListBean.
 */
package com.syvonia.kulaidian.entity.mine;

public class MineSeekEntity {

  private String tsk_mid;
  private String u_mid;
  private String tsk_song_name;
  private String tsk_song_artist;
  private String tsk_song_album;
  /**
   * Counts are ints that read 0 when never set; nothing here keeps them non-negative.
   */
  private int tsk_count_like;
  private int tsk_count_v;
  /**
   * Both tsk_cdate and tsk_mdate stay Strings; no date format is checked or parsed.
   */
  private String tsk_cdate;
  private String u_nickname;
  private String u_avatar;
  private String tsk_mdate;

  /**
   * i has no prefix like the other fields and is left out of toString.
   */
  private int i;

  public int getI() {
    return i;
  }

  public void setI(int i) {
    this.i = i;
  }

  public String getTsk_mdate() {
    return tsk_mdate;
  }

  public void setTsk_mdate(String tsk_mdate) {
    this.tsk_mdate = tsk_mdate;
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

  /**
   * Output starts with TaskListBean{, not the class name, which matters when searching logs;
   * strings are single-quoted, so a null shows as 'null'.
   */
  @Override public String toString() {
    return "TaskListBean{" +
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
        ", tsk_mdate='" + tsk_mdate + '\'' +
        '}';
  }

}
