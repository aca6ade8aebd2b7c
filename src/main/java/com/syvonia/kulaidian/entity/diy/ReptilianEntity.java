/*
 * Result of parsing a shared video link: platform type, an outcome string, leftover description
 * text, the cleaned video address and the parse address. All of these are set through setters and
 * printed by toString.
 */
package com.syvonia.kulaidian.entity.diy;

public class ReptilianEntity {

    /**
     * Uses the same numbering as ConstantConfig.Reptilian for 1 to 9. An unset entity reads 0,
     * which neither list defines.
     */
    private int type;        // 类别: 1抖音2快手3微视4秒拍5小咖秀6美拍7波波8火山9ins10其他...
    /**
     * A String, not a boolean, so callers compare text rather than test a flag; it is null until
     * set.
     */
    private String respone;  // 返回值: false,true
    private String desc;     // 除去视频Url描述信息
    private String cleanUrl; // 转码无水印视频Url
    private String analysisUrl; // 解析地址


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRespone() {
        return respone;
    }

    public void setRespone(String respone) {
        this.respone = respone;
    }

    public String getCleanUrl() {
        return cleanUrl;
    }

    public void setCleanUrl(String cleanUrl) {
        this.cleanUrl = cleanUrl;
    }

    public String getAnalysisUrl() {
        return analysisUrl;
    }

    public void setAnalysisUrl(String analysisUrl) {
        this.analysisUrl = analysisUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "ReptilianEntity{" +
                "type=" + type +
                ", respone='" + respone + '\'' +
                ", desc='" + desc + '\'' +
                ", cleanUrl='" + cleanUrl + '\'' +
                ", analysisUrl='" + analysisUrl + '\'' +
                '}';
    }
}
