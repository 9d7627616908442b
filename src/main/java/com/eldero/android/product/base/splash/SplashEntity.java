package com.eldero.android.product.base.splash;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = SplashResponseParser.class)
public class SplashEntity {

    //版本
    private String flag;
    //登录方式
    private String logintype;

    /**
     * overall can be set but has no getter.
     */
    private String overall;

    /**
     * This has no default value, so it is null when the response has no pics. Callers must check
     * for null.
     */
    private List<PicsBean> pics;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    public static class PicsBean {

        private String pic;

        private String text;

        private String link;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
