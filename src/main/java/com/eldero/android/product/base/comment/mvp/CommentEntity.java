package com.eldero.android.product.base.comment.mvp;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 评论列表 (commentlist.do)
 */
@HttpResponse(parser = CommentResponseParser.class)
public class CommentEntity {
    /**
     * This stays null until set, so callers must handle null as well as an empty list.
     */
    private List<InfolistBean> infolist;

    public List<InfolistBean> getInfolist() {
        return infolist;
    }

    public void setInfolist(List<InfolistBean> infolist) {
        this.infolist = infolist;
    }

    /**
     * One infolist entry. Every field is a raw string, so goodnum and isgood need parsing by the
     * caller. Any field may be null.
     */
    public static class InfolistBean {
        private String commentid;
        private String clienttype;
        private String context;
        private String infotime;
        private String address;
        private String nameimage;
        private String name;
        private String goodnum;
        private String isgood;

        public String getCommentid() {
            return commentid;
        }

        public void setCommentid(String commentid) {
            this.commentid = commentid;
        }

        public String getClienttype() {
            return clienttype;
        }

        public void setClienttype(String clienttype) {
            this.clienttype = clienttype;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getInfotime() {
            return infotime;
        }

        public void setInfotime(String infotime) {
            this.infotime = infotime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNameimage() {
            return nameimage;
        }

        public void setNameimage(String nameimage) {
            this.nameimage = nameimage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGoodnum() {
            return goodnum;
        }

        public void setGoodnum(String goodnum) {
            this.goodnum = goodnum;
        }

        public String getIsgood() {
            return isgood;
        }

        public void setIsgood(String isgood) {
            this.isgood = isgood;
        }
    }
}
