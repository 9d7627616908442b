/*
 * Holds a server response listing subscribable resources: a flag string and a list of
 * ResourceBean. The xUtils HttpResponse annotation names ListResponseParser to build it.
 * ResourceBean is also an xUtils database row of the subscribeinfo table, with resourceid as its
 * id column and every annotated field stored as a String. Two fields hold only client state and
 * have no column. isSubscribed is read by SubscribeListAdapter to pick the button and is flipped
 * through changeItem and reserItem. The other is topid.
 */
package com.eldero.android.product.base.subscribe.mvp;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = ListResponseParser.class)
public class SubscribeEntity {

    private String flag;
    private List<ResourceBean> resource;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }

    public void setResource(List<ResourceBean> resource) {
        this.resource = resource;
    }

    /**
     * Each field below that has a Column annotation maps to a column of the same name. Values stay
     * raw Strings, so flags and types such as islogin or ordertype are text and must be compared
     * as text.
     */
    @Table(name = "subscribeinfo")
    public static class ResourceBean {

        @Column(name = "inventtype")
        private String inventtype;
        @Column(name = "cateimgurl")
        private String cateimgurl;
        @Column(name = "commontype")
        private String commontype;
        @Column(name = "iscomment")
        private String iscomment;
        @Column(name = "orderid")
        private String orderid;
        @Column(name = "parid")
        private String parid;
        @Column(name = "lightappurl")
        private String lightappurl;
        /**
         * resourceid is the table's id column. It is also the id the adapter sends with
         * OnAddBtnClick.
         */
        @Column(isId = true,name = "resourceid")
        private String resourceid;
        @Column(name = "resourcename")
        private String resourcename;
        @Column(name = "resourcetype")
        private String resourcetype;
        @Column(name = "bannerid")
        private String bannerid;
        @Column(name = "hudongurl")
        private String hudongurl;
        @Column(name = "weibotype")
        private String weibotype;
        @Column(name = "classid")
        private String classid;
        @Column(name = "issearch")
        private String issearch;
        @Column(name = "ordertype")
        private String ordertype;
        @Column(name = "hudongtype")
        private String hudongtype;
        @Column(name = "islogin")
        private String islogin;
        /**
         * It has no Column annotation, so it is not one of the table's declared columns. It starts
         * false on every new bean and changes only through setSubscribed.
         */
        private boolean isSubscribed = false;
        /**
         * Also unannotated: an int that stays 0 unless setTopid is called.
         */
        private int topid;

        public String getInventtype() {
            return inventtype;
        }

        public void setInventtype(String inventtype) {
            this.inventtype = inventtype;
        }

        /**
         * Shown as the row title in SubscribeListAdapter.
         */
        public String getResourcename() {
            return resourcename;
        }

        public void setResourcename(String resourcename) {
            this.resourcename = resourcename;
        }

        /**
         * Passed by SubscribeListAdapter to XImageUtils.loadNetImage for the row icon.
         */
        public String getCateimgurl() {
            return cateimgurl;
        }

        public void setCateimgurl(String cateimgurl) {
            this.cateimgurl = cateimgurl;
        }

        public String getParid() {
            return parid;
        }

        public void setParid(String parid) {
            this.parid = parid;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        public String getResourcetype() {
            return resourcetype;
        }

        public void setResourcetype(String resourcetype) {
            this.resourcetype = resourcetype;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public String getIssearch() {
            return issearch;
        }

        public void setIssearch(String issearch) {
            this.issearch = issearch;
        }

        public String getHudongtype() {
            return hudongtype;
        }

        public void setHudongtype(String hudongtype) {
            this.hudongtype = hudongtype;
        }

        public String getIslogin() {
            return islogin;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getHudongurl() {
            return hudongurl;
        }

        public void setHudongurl(String hudongurl) {
            this.hudongurl = hudongurl;
        }

        public String getIscomment() {
            return iscomment;
        }

        public void setIscomment(String iscomment) {
            this.iscomment = iscomment;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        /**
         * Passed as resourceId in OnAddBtnClick when the row's button area is tapped.
         */
        public String getResourceid() {
            return resourceid;
        }

        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public String getCommontype() {
            return commontype;
        }

        public void setCommontype(String commontype) {
            this.commontype = commontype;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public int getTopid() {
            return topid;
        }

        public void setTopid(int topid) {
            this.topid = topid;
        }

        /**
         * Read on every bind to pick the cancel or add background, and on each tap to choose type
         * 2 or 1.
         */
        public boolean isSubscribed() {
            return isSubscribed;
        }

        /**
         * Called from SubscribeListAdapter: changeItem sets the state that matches the type, and
         * reserItem sets the opposite one for the same type.
         */
        public void setSubscribed(boolean subscribed) {
            isSubscribed = subscribed;
        }
    }
}
