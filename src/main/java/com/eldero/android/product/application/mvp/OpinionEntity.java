package com.eldero.android.product.application.mvp;

/**
 * 意见反馈列表项：feedback/list.do 的 infolist[]{iid,siteid,content,contact,createtime,loginname}
 */
public class OpinionEntity {
    /**
     * Fields keep the server values as raw strings. Nothing is parsed or checked here.
     */
    private String iid;
    private String siteid;
    private String content;
    private String contact;
    private String createtime;
    private String loginname;

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /** 毫秒时间戳 */
    public String getCreatetime() {
        // This is a raw string and is null until set. Callers parse it themselves.
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }
}
