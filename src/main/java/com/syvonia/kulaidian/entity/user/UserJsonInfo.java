/*
 * Holds the values that UserJson.user refers to as private fields, each with a getter and setter
 * that store and return the value unchanged, with no validation.
 */
package com.syvonia.kulaidian.entity.user;

    public class UserJsonInfo {

    private String u_mid;
    private String u_nickname;
    /**
     * u_action and u_gender are plain int codes; when never set they read 0, so 0 is also what an
     * absent value looks like.
     */
    private int u_action;
    private String u_login_mobile;
    private int u_gender;
    /**
     * u_birth stays a String; no date format is checked or parsed.
     */
    private String u_birth;
    private String avatar_url;

    public String getU_mid() {
        return u_mid;
    }

    public void setU_mid(String u_mid) {
        this.u_mid = u_mid;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }

    public int getU_action() {
        return u_action;
    }

    public void setU_action(int u_action) {
        this.u_action = u_action;
    }

    public String getU_login_mobile() {
        return u_login_mobile;
    }

    public void setU_login_mobile(String u_login_mobile) {
        this.u_login_mobile = u_login_mobile;
    }

    public int getU_gender() {
        return u_gender;
    }

    public void setU_gender(int u_gender) {
        this.u_gender = u_gender;
    }

    public String getU_birth() {
        return u_birth;
    }

    public void setU_birth(String u_birth) {
        this.u_birth = u_birth;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * u_mid is printed without quotes while the other strings are quoted, so it reads like a bare
     * value in logs; a null field prints as null.
     */
    @Override public String toString() {
      return "UserJsonInfo{" +
          "u_mid=" + u_mid +
          ", u_nickname='" + u_nickname + '\'' +
          ", u_action=" + u_action +
          ", u_login_mobile='" + u_login_mobile + '\'' +
          ", u_gender=" + u_gender +
          ", u_birth='" + u_birth + '\'' +
          ", avatar_url='" + avatar_url + '\'' +
          '}';
    }
  }
