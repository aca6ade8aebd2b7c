/*
 * Bundles the parameters for a video detail request and passes them between components as a
 * Parcel: a source type, ids, paging sizes and a free-form extra map. The type field takes one of
 * the VIDEO_FROM constants, numbered 0 through 13. The paging fields default to 20 items for both
 * the first page and later pages.
 */
package com.syvonia.kulaidian.entity.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

public class DetailParams implements Parcelable {

    /**
     * 未知
     */
    public static final int VIDEO_FROM_UNKOWN = 0;
    /**
     * 个人中心
     */
    public static final int VIDEO_FROM_PERSONAGE = 1;
    /**
     * 点赞
     */
    public static final int VIDEO_FROM_LIKE = 2;
    /**
     * 热门
     */
    public static final int VIDEO_FROM_HOT = 3;
    /**
     * 明星
     */
    public static final int VIDEO_FROM_STAR = 4;
    /**
     * 栏目数据
     */
    public static final int VIDEO_FROM_CATEGORY = 5;
    /**
     * 分类
     */
    public static final int VIDEO_FROM_CLASSFY = 6;
    /**
     * 呼叫
     */
    public static final int VIDEO_FROM_CALL = 7;

    /**
     * 群组（首页）--- 他的视频（我发的视频页面）
     */
    public static final int VIDEO_FROM_GROUP_VIDEO = 8;

    /**
     * 群组（首页）--- 关注的动态
     */
    public static final int VIDEO_FROM_GROUP_FOLLOW = 9;
    /**
     * 群组（首页）--- 精选视频
     */
    public static final int VIDEO_FROM_GROUP_SELECTED = 10;
    /**
     * 群组（首页）--- 我的页面获取信息视频列表
     */
    public static final int VIDEO_FROM_GROUP_ME = 11;
    /**
     * 群组（首页）--- 推荐视频列表
     */
    public static final int VIDEO_FROM_GROUP_REC_VIDEO = 12;
    /**
     * 群组（首页）--- 推荐呼叫列表
     */
    public static final int VIDEO_FROM_GROUP_REC_CALL = 13;


    /**
     * Retained only in source, so it leaves nothing in the compiled class and serves just as a
     * marker on parameters and fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface VideoFrom {
    }

    public int type;//请求的类型
    public String videosId;//视频ID
    public String uMid;//当前用户Umid
    public String groupId;
    /**
     * A raw HashMap, so its keys and values are untyped. Whatever is put here must be writable by
     * Parcel.writeMap, or writeToParcel throws.
     */
    private HashMap mExtParams;//自定义参数
    public int pageIndex;
    /**
     * These defaults apply only to the no-argument constructor. An instance rebuilt from a Parcel
     * takes whatever sizes were written, even 0.
     */
    public int pageSize = 20;
    public int firstPageSize = 20;

    public DetailParams() {

    }


    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected DetailParams(Parcel in) {
        type = in.readInt();
        videosId = in.readString();
        uMid = in.readString();
        groupId = in.readString();
        pageIndex = in.readInt();
        pageSize = in.readInt();
        firstPageSize = in.readInt();
        // The map comes last in both directions. This class's loader is used to resolve any custom
        // Parcelable values stored in it.
        mExtParams = in.readHashMap(getClass().getClassLoader());
    }


    public static final Creator<DetailParams> CREATOR = new Creator<DetailParams>() {
        @Override
        public DetailParams createFromParcel(Parcel in) {
            return new DetailParams(in);
        }

        @Override
        public DetailParams[] newArray(int size) {
            return new DetailParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(videosId);
        dest.writeString(uMid);
        dest.writeString(groupId);
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
        dest.writeInt(firstPageSize);
        dest.writeMap(mExtParams);
    }
}
