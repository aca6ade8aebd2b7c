package com.syvonia.kulaidian.entity.recommend;

import java.util.List;

/**
 * vdata of /api/specials/getApiSpecialComment: {comment_list:[…]}.
 */
public class RecommendCommentEntity {
    private List<CommentListBean> comment_list;

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    /**
     * One comment: its text, date (yyyy-MM-dd HH:mm:ss) and the author.
     */
    public static class CommentListBean {
        private String content;
        private String cdate;
        private String u_mid;
        private String u_nickname;
        private String u_avatar;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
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

        public String getU_avatar() {
            return u_avatar;
        }

        public void setU_avatar(String u_avatar) {
            this.u_avatar = u_avatar;
        }
    }
}
