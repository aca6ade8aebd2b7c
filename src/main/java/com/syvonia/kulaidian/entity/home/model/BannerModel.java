/*
 * Gson-mapped banner entry holding the obContent URL, the obType int and the obData string behind
 * getters and setters.
 */
package com.syvonia.kulaidian.entity.home.model;

import com.google.gson.annotations.SerializedName;

public class BannerModel {

    /**
     * SerializedName ties the JSON key to this field; renaming the field does not change the key.
     */
    @SerializedName(value = "obContent")
    private String mBannerUrl;

    @SerializedName(value = "obType")
    private int mType;

    @SerializedName(value = "obData")
    private String mData;

    public String getBannerUrl() {
        return mBannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.mBannerUrl = bannerUrl;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        this.mData = data;
    }
}
