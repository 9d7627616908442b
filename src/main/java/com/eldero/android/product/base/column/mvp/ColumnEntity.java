/*
 * Holds a channel's column records: ColumnEntity pairs a flag with a list of ResourceEntity items,
 * and each ResourceEntity is one column, stored as a row of the xUtils table "resource" and
 * Parcelable so it can travel in a Bundle or Intent. Database column names come from the @Column
 * annotations and can differ from field names, e.g. field id maps to tid. The Parcel constructor
 * and writeToParcel must handle the same fields in the same order.
 */
package com.eldero.android.product.base.column.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Wrapper for a flag string and the list of ResourceEntity items; both stay null until set.
 */
public class ColumnEntity {
    private String flag;
    private List<ResourceEntity> resource;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up here.
     */
    public List<ResourceEntity> getResource() {
        return resource;
    }

    public void setResource(List<ResourceEntity> resource) {
        this.resource = resource;
    }

    /**
     * One column record; string fields start as empty strings, isShow as "1" and isshowtopview as
     * "0", so new instances return non-null values except for time.
     */
    @Table(name = "resource")
    public static class ResourceEntity implements Parcelable {
        /**
         * Primary key of the table, stored under the column name tid; resourceId below is an
         * ordinary string column.
         */
        @Column(isId = true, name = "tid")
        private int id;
        @Column(name = "resourceid")
        private String resourceId = "";
        @Column(name = "resourcename")
        private String resourceName = "";
        @Column(name = "resourcetype")
        private String resourceType = "";

        @Column(name = "commontype")
        private String commonType = "";

        @Column(name = "hudongtype")
        private String hudongType = "";

        @Column(name = "inventtype")
        private String inventtype = "";

        @Column(name = "hudongurl")
        private String hudongUrl = "";

        @Column(name = "lightapptype")
        private String lightapptype = "";
        @Column(name = "lightappurl")
        private String lightappurl = "";

        @Column(name = "showtype")
        private String showtype = "";
        @Column(name = "cateimgurl")
        private String cateimgUrl = "";
        @Column(name = "islogin")
        private String islogin = "";
        /**
         * orderid, iscomment and issearch are int columns and read 0 in new instances, unlike the
         * string fields around them.
         */
        @Column(name = "orderid")
        private int orderid;
        @Column(name = "bannerid")
        private String bannerid = "";
        @Column(name = "parid")
        private String parid = "";
        @Column(name = "channelid")
        private String channelid = "";
        @Column(name = "cateid")
        private String cateid = "";
        @Column(name = "weibotype")
        private String weibotype = "";
        @Column(name = "iscomment")
        private int iscomment;
        @Column(name = "issearch")
        private int issearch;
        /**
         * The column name keeps its capital S; changing the name value here changes which table
         * column is read and written.
         */
        @Column(name = "isShow")
        private String isShow = "1";
        /**
         * No default, so time is null in new instances and is written to the Parcel as null.
         */
        @Column(name = "time")
        private String time;

        @Column(name = "isshowtopview")
        private String isshowtopview = "0";

        /**
         * Declared because the Parcel constructor would otherwise remove Java's implicit
         * no-argument constructor; the field initializers supply the defaults.
         */
        public ResourceEntity() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public String getCommonType() {
            return commonType;
        }

        public void setCommonType(String commonType) {
            this.commonType = commonType;
        }

        public String getHudongType() {
            return hudongType;
        }

        public void setHudongType(String hudongType) {
            this.hudongType = hudongType;
        }

        public String getHudongUrl() {
            return hudongUrl;
        }

        public void setHudongUrl(String hudongUrl) {
            this.hudongUrl = hudongUrl;
        }

        public String getLightapptype() {
            return lightapptype;
        }

        public void setLightapptype(String lightapptype) {
            this.lightapptype = lightapptype;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        public String getCateimgUrl() {
            return cateimgUrl;
        }

        public void setCateimgUrl(String cateimgUrl) {
            this.cateimgUrl = cateimgUrl;
        }

        public String getIslogin() {
            return islogin;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getParid() {
            return parid;
        }

        public void setParid(String parid) {
            this.parid = parid;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getCateid() {
            return cateid;
        }

        public void setCateid(String cateid) {
            this.cateid = cateid;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        public int getIscomment() {
            return iscomment;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public int getIssearch() {
            return issearch;
        }

        public void setIssearch(int issearch) {
            this.issearch = issearch;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getInventtype() {
            return inventtype;
        }

        public void setInventtype(String inventtype) {
            this.inventtype = inventtype;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIsshowtopview() {
            return isshowtopview;
        }

        public void setIsshowtopview(String isshowtopview) {
            this.isshowtopview = isshowtopview;
        }


        /**
         * Reads 24 values in exactly the order writeToParcel writes them, with ints at positions
         * 1, 14, 20 and 21. The field initializers run first but every field is overwritten, so a
         * null written for a string comes back as null.
         */
        protected ResourceEntity(Parcel in) {
            id = in.readInt();
            resourceId = in.readString();
            resourceName = in.readString();
            resourceType = in.readString();
            commonType = in.readString();
            hudongType = in.readString();
            inventtype = in.readString();
            hudongUrl = in.readString();
            lightapptype = in.readString();
            lightappurl = in.readString();
            showtype = in.readString();
            cateimgUrl = in.readString();
            islogin = in.readString();
            orderid = in.readInt();
            bannerid = in.readString();
            parid = in.readString();
            channelid = in.readString();
            cateid = in.readString();
            weibotype = in.readString();
            iscomment = in.readInt();
            issearch = in.readInt();
            // isShow precedes isshowtopview and time comes last, unlike the declaration order;
            // only the write order matters.
            isShow = in.readString();
            isshowtopview = in.readString();
            time = in.readString();
        }

        /**
         * Android looks up this static CREATOR by name to rebuild single entities and arrays of
         * them from a Parcel.
         */
        public static final Creator<ResourceEntity> CREATOR = new Creator<ResourceEntity>() {
            @Override
            public ResourceEntity createFromParcel(Parcel in) {
                return new ResourceEntity(in);
            }

            @Override
            public ResourceEntity[] newArray(int size) {
                return new ResourceEntity[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes every field; a new field must be added here and in the Parcel constructor at
            // the same position. Swapping two strings would silently swap their values, and
            // swapping a string with an int would misalign every later read.
            dest.writeInt(id);
            dest.writeString(resourceId);
            dest.writeString(resourceName);
            dest.writeString(resourceType);
            dest.writeString(commonType);
            dest.writeString(hudongType);
            dest.writeString(inventtype);
            dest.writeString(hudongUrl);
            dest.writeString(lightapptype);
            dest.writeString(lightappurl);
            dest.writeString(showtype);
            dest.writeString(cateimgUrl);
            dest.writeString(islogin);
            dest.writeInt(orderid);
            dest.writeString(bannerid);
            dest.writeString(parid);
            dest.writeString(channelid);
            dest.writeString(cateid);
            dest.writeString(weibotype);
            dest.writeInt(iscomment);
            dest.writeInt(issearch);
            dest.writeString(isShow);
            dest.writeString(isshowtopview);
            // Last write, matching the final readString in the Parcel constructor.
            dest.writeString(time);
        }
    }
}
