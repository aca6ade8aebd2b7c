/*
 * Extends BaseVideo with a PublishSetState for the publish flow. toString prints only that state,
 * not inherited fields.
 */
package com.syvonia.kulaidian.entity.diy;

/**
 * 拍摄视频及其发布状态
 */
public class ShotVideo extends BaseVideo {

    //状态 压缩 截取封面 上传
    private PublishSetState state;

    public PublishSetState getState() {
        return state;
    }

    public void setState(PublishSetState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ShotVideo{" +
                "state=" + state +
                '}';
    }
}
