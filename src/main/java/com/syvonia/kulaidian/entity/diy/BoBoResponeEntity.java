/*
 * Response model for a remote video listing: an envelope with layout, error and a server-rendered
 * flag, plus a list of DataBean entries. Each entry holds poster, play address, title, author,
 * play count and share links for one video. Nothing here parses or validates input, and every
 * field keeps its default (null, false or 0) until a setter assigns it.
 */
package com.syvonia.kulaidian.entity.diy;

import java.util.List;

public class BoBoResponeEntity {

    /**
     * layout : default
     * error : null
     * serverRendered : true
     * data : [{"scid":"41","userhead":"http://cdn.bobo.wtzw.com/hp/video/defaultPhoto.png","time1":"今日 15:34","time2":"3天前","videoplay":52229,"videoposter":"https://cdn.bobo.wtzw.com/hp/video/19-09-09/72e1afdfea3a492280698e1a2e317dc12.jpg","videourl":"https://cdn.bobo.wtzw.com/hp/video/19-09-09/72e1afdfea3a492280698e1a2e317dc1.mp4","videotitle":"152f409df4111408302","shareweibo":"https://bobo.wtzw.com/detail/f0cad3c63983d4fe2235f092eadfa0aa/41","shareqq":"https://bobo.wtzw.com/detail/ceac9805205ed7db58cba769875a0d54/41"}]
     */

    private String layout;
    /**
     * Declared as Object, so any assigned value is kept without a type; a reader must check its
     * runtime type before casting.
     */
    private Object error;
    /**
     * Primitive boolean, so it reads false until set and cannot record that the value was absent.
     */
    private boolean serverRendered;
    /**
     * Stays null, not empty, until set, so code iterating it must handle null.
     */
    private List<DataBean> data;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public boolean isServerRendered() {
        return serverRendered;
    }

    public void setServerRendered(boolean serverRendered) {
        this.serverRendered = serverRendered;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Includes data, which prints each DataBean through its own toString, so a single call can
     * produce a long string.
     */
    @Override
    public String toString() {
        return "BoBoResponeEntity{" +
                "layout='" + layout + '\'' +
                ", error=" + error +
                ", serverRendered=" + serverRendered +
                ", data=" + data +
                '}';
    }

    /**
     * One video entry of the listing. All fields are strings except videoplay. The two time fields
     * hold display text, so ordering or date arithmetic on them needs parsing first.
     */
    public static class DataBean {
        /**
         * scid : 41
         * userhead : http://cdn.bobo.wtzw.com/hp/video/defaultPhoto.png
         * time1 : 今日 15:34
         * time2 : 3天前
         * videoplay : 52229
         * videoposter : https://cdn.bobo.wtzw.com/hp/video/19-09-09/72e1afdfea3a492280698e1a2e317dc12.jpg
         * videourl : https://cdn.bobo.wtzw.com/hp/video/19-09-09/72e1afdfea3a492280698e1a2e317dc1.mp4
         * videotitle : 152f409df4111408302
         * shareweibo : https://bobo.wtzw.com/detail/f0cad3c63983d4fe2235f092eadfa0aa/41
         * shareqq : https://bobo.wtzw.com/detail/ceac9805205ed7db58cba769875a0d54/41
         */

        private String scid;
        private String userhead;
        /**
         * Not among the keys in the sample above; it stays null unless set.
         */
        private String username;
        private String time1;
        private String time2;
        /**
         * Primitive int: a missing value reads as 0, indistinguishable from a real zero, and
         * counts above Integer.MAX_VALUE cannot be held.
         */
        private int videoplay;
        private String videoposter;
        private String videourl;
        private String videotitle;
        private String shareweibo;
        private String shareqq;

        public String getScid() {
            return scid;
        }

        public void setScid(String scid) {
            this.scid = scid;
        }

        public String getUserhead() {
            return userhead;
        }

        public void setUserhead(String userhead) {
            this.userhead = userhead;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTime1() {
            return time1;
        }

        public void setTime1(String time1) {
            this.time1 = time1;
        }

        public String getTime2() {
            return time2;
        }

        public void setTime2(String time2) {
            this.time2 = time2;
        }

        public int getVideoplay() {
            return videoplay;
        }

        public void setVideoplay(int videoplay) {
            this.videoplay = videoplay;
        }

        public String getVideoposter() {
            return videoposter;
        }

        public void setVideoposter(String videoposter) {
            this.videoposter = videoposter;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public String getVideotitle() {
            return videotitle;
        }

        public void setVideotitle(String videotitle) {
            this.videotitle = videotitle;
        }

        public String getShareweibo() {
            return shareweibo;
        }

        public void setShareweibo(String shareweibo) {
            this.shareweibo = shareweibo;
        }

        public String getShareqq() {
            return shareqq;
        }

        public void setShareqq(String shareqq) {
            this.shareqq = shareqq;
        }

        /**
         * Prints every field, including username, in declaration order. A null string field
         * appears as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "scid='" + scid + '\'' +
                    ", userhead='" + userhead + '\'' +
                    ", username='" + username + '\'' +
                    ", time1='" + time1 + '\'' +
                    ", time2='" + time2 + '\'' +
                    ", videoplay=" + videoplay +
                    ", videoposter='" + videoposter + '\'' +
                    ", videourl='" + videourl + '\'' +
                    ", videotitle='" + videotitle + '\'' +
                    ", shareweibo='" + shareweibo + '\'' +
                    ", shareqq='" + shareqq + '\'' +
                    '}';
        }
    }
}
