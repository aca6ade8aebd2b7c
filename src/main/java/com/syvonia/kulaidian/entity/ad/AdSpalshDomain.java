/*
 * Plain data holder for a splash-ad response: one location entry and a list of business entries.
 * Each entry carries an id, a weight and a type, and business entries add name, content and data
 * strings. It has no logic; getters hand back the stored references, so the list is shared with
 * whoever set it.
 */
package com.syvonia.kulaidian.entity.ad;

import java.util.List;

public class AdSpalshDomain {
    /**
     * Null until setOperateBusinesss is called; nothing here creates an empty list.
     */
    private List<OperateBusinesssBean> operateBusinesss;
    private OperateLocationBean operateLocation;

    /**
     * Static, so an entry can be created without an enclosing AdSpalshDomain.
     */
    public static class OperateBusinesssBean {
        private String obContent;
        private String obData;
        private String obMid;
        private String obName;
        /**
         * Int fields read 0 until a setter stores a value.
         */
        private int obType;
        private int obWeight;

        public String getObMid() {
            return this.obMid;
        }

        public void setObMid(String obMid) {
            this.obMid = obMid;
        }

        public int getObWeight() {
            return this.obWeight;
        }

        public void setObWeight(int obWeight) {
            this.obWeight = obWeight;
        }

        public String getObName() {
            return this.obName;
        }

        public void setObName(String obName) {
            this.obName = obName;
        }

        public String getObContent() {
            return this.obContent;
        }

        public void setObContent(String obContent) {
            this.obContent = obContent;
        }

        public int getObType() {
            return this.obType;
        }

        public void setObType(int obType) {
            this.obType = obType;
        }

        public String getObData() {
            return this.obData;
        }

        public void setObData(String obData) {
            this.obData = obData;
        }
    }

    /**
     * Static like the business entry; its int fields also read 0 until set.
     */
    public static class OperateLocationBean {
        private String olMid;
        private int olType;
        private int olWeight;

        public String getOlMid() {
            return this.olMid;
        }

        public void setOlMid(String olMid) {
            this.olMid = olMid;
        }

        public int getOlType() {
            return this.olType;
        }

        public void setOlType(int olType) {
            this.olType = olType;
        }

        public int getOlWeight() {
            return this.olWeight;
        }

        public void setOlWeight(int olWeight) {
            this.olWeight = olWeight;
        }
    }

    public OperateLocationBean getOperateLocation() {
        return this.operateLocation;
    }

    public void setOperateLocation(OperateLocationBean operateLocationBean) {
        this.operateLocation = operateLocationBean;
    }

    public List<OperateBusinesssBean> getOperateBusinesss() {
        return this.operateBusinesss;
    }

    public void setOperateBusinesss(List<OperateBusinesssBean> list) {
        this.operateBusinesss = list;
    }
}
