/*
 * Int constants for home list row types, returned by RecommendModel.getType and
 * RecommendPagedList.getItemViewType; SOURCE retention keeps the annotation out of compiled
 * classes.
 */
package com.syvonia.kulaidian.entity.home.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 首页类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RecommendDef {
    public final static int TYPE_HEAD = 0; //头部类型
    public final static int TYPE_NONE = 1; //没有任何指向
    public final static int TYPE_MUSIC = 2; //音乐类型
    public final static int TYPE_CIRCLE = 3; //圈子类型
    public final static int TYPE_AD = 4; // 广告类型
    public final static int TYPE_FOOTER = 5; // 底部类型
    public final static int TYPE_CALL = 6; // 回铃类型
}
