/*
 * Holds one parsed list reply and the news items inside it. InfoListParserJson fills the outer
 * object from the reply and builds one InfoEntity per item. InfoListModel reads flag and infonum
 * from the outer object and passes the item lists on to its callback. InfoEntity is also the
 * xUtils row type for the "info" table, so its @Column fields are what the cache stores, sorts and
 * filters on. It is Parcelable as well, which requires the Parcel constructor and writeToParcel to
 * handle the same fields in the same order.
 */
package com.eldero.android.product.base.infolist.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class InfoListEntity {

    /**
     * The parser copies the reply's top-level "flag" into every entity. InfoListModel stores the
     * first entity's value under "infolist_" plus the resource id and sends it back in the next
     * list URL; until a value is stored, "-1" is sent.
     */
    private String flag;
    /**
     * Only set when the reply has a non-null "modecode". In that case the entity carries just the
     * reply's "message", and flag, infonum and info stay null.
     */
    private String message;
    /**
     * Per-resource count kept as a string. When a reply holds a single resource, InfoListModel
     * parses a non-empty value with Integer.parseInt and compares it with the count it stored
     * before.
     */
    private String infonum;
    /**
     * Items of one resource, in the order of the reply's "resourcetitle" array. It is null on the
     * message-only entity.
     */
    private List<InfoEntity> info;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInfonum() {
        return infonum;
    }

    public void setInfonum(String infonum) {
        this.infonum = infonum;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }
    @Table(name = "info")
    public static class InfoEntity implements Parcelable {

        /**
         * Builds each item through the Parcel constructor, so the read order there decides whether
         * every value lands in the right field.
         */
        public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
            @Override
            public InfoEntity createFromParcel(Parcel in) {
                return new InfoEntity(in);
            }

            @Override
            public InfoEntity[] newArray(int size) {
                return new InfoEntity[size];
            }
        };
        @Column(name = "infoid")
        private String infoId;
        @Column(name = "resourceid")
        private String resourceId;
        @Column(name = "resourcename")
        private String resName;
        @Column(name = "tagid")
        private String tagid;
        @Column(name = "infotitle")
        private String infotitle;
        @Column(name = "titlesubtext")
        private String titleSubtext;
        @Column(name = "subtitle")
        private String subTilte;
        @Column(name = "imageurl")
        private String imageurl;
        @Column(name = "source")
        private String source;
        @Column(name = "time")
        private String time;
        @Column(name = "url")
        private String url;
        @Column(name = "contenturl")
        private String contentUrl;
        @Column(name = "downurl")
        private String downUrl;
        /**
         * First sort key of the cache queries, descending: a row with topid 2 is listed before one
         * with topid 0. The parsers default it to 0 when "topid" is absent.
         */
        @Column(name = "topid")
        private int topId;
        /**
         * Second sort key of the cache queries, ascending within an equal topId, so orderid 1
         * comes before orderid 5. The parsers default it to 0.
         */
        @Column(name = "orderid")
        private int orderId;
        @Column(name = "poitype")
        private String poitype;
        @Column(name = "poiLocation")
        private String poiLocation;
        @Column(name = "address")
        private String address;
        @Column(name = "infotype")
        private String infoType;
        @Column(name = "listtype")
        private String listType;
        @Column(name = "ztid")
        private String ztid;
        @Column(name = "zname")
        private String zname;
        @Column(name = "commentcount")
        private int commentcount;
        /**
         * The parsers default this to 1 when "iscomment" is absent, unlike the other int fields,
         * which default to 0.
         */
        @Column(name = "iscomment")
        private int iscomment;
        private boolean isRead = false;
        private boolean isCollection;
        @Column(name = "sendtime")
        private String sendtime;
        @Column(name = "collectiontime")
        private String collectionTime;
        /**
         * Public and unannotated: neither parser sets it and the table does not store it, but it
         * is written to and read from the Parcel.
         */
        public boolean isVideoShow = false;
        /**
         * Primary key of the table, stored in column "tid" and separate from infoId. Neither
         * parser sets it. It is the first value written to the Parcel.
         */
        @Column(isId = true, name = "tid")
        private int id;
        @Column(name = "audiourl")
        private String audiourl;
        @Column(name = "audiotime")
        private String audiotime;
        @Column(name = "tagcolor")
        private String tagcolor;
        @Column(name = "tagname")
        private String tagname;
        /**
         * parserInfo sets every list item to "c", and InfoListModel's queries and its delete all
         * match on mark = "c". A row saved with any other mark is therefore neither read back nor
         * replaced by them.
         */
        @Column(name = "mark")
        private String mark;

        /**
         * Used by xUtils to build rows from query results and by both parsers, which then fill the
         * fields through the setters.
         */
        public InfoEntity() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. The ints id, topId,
         * orderId, commentcount and iscomment sit at fixed places among the strings, and the three
         * booleans come last as bytes. Moving one read without moving the matching write shifts
         * every field after it.
         */
        protected InfoEntity(Parcel in) {
            id = in.readInt();
            infoId = in.readString();
            resourceId = in.readString();
            resName = in.readString();
            infotitle = in.readString();
            titleSubtext = in.readString();
            subTilte = in.readString();
            imageurl = in.readString();
            source = in.readString();
            time = in.readString();
            url = in.readString();
            contentUrl = in.readString();
            downUrl = in.readString();
            topId = in.readInt();
            orderId = in.readInt();
            poitype = in.readString();
            poiLocation = in.readString();
            address = in.readString();
            infoType = in.readString();
            listType = in.readString();
            ztid = in.readString();
            zname = in.readString();
            commentcount = in.readInt();
            iscomment = in.readInt();
            sendtime = in.readString();
            collectionTime = in.readString();
            mark = in.readString();
            tagid = in.readString();
            audiourl = in.readString();
            audiotime = in.readString();
            tagcolor = in.readString();
            tagname = in.readString();
            // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
            this.isRead = in.readByte() == 0 ? false : true;
            this.isCollection = in.readByte() == 0 ? false : true;
            this.isVideoShow = in.readByte() == 0 ? false : true;
        }

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public String getTagid() {
            return tagid;
        }

        public void setTagid(String tagid) {
            this.tagid = tagid;
        }

        public String getInfotitle() {
            return infotitle;
        }

        public void setInfotitle(String infotitle) {
            this.infotitle = infotitle;
        }

        public String getTitleSubtext() {
            return titleSubtext;
        }

        public void setTitleSubtext(String titleSubtext) {
            this.titleSubtext = titleSubtext;
        }

        public String getSubTilte() {
            return subTilte;
        }

        public void setSubTilte(String subTilte) {
            this.subTilte = subTilte;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSendtime() {
            return sendtime;
        }

        public void setSendtime(String sendtime) {
            this.sendtime = sendtime;
        }

        public String getCollectionTime() {
            return collectionTime;
        }

        public void setCollectionTime(String collectionTime) {
            this.collectionTime = collectionTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public int getTopId() {
            return topId;
        }

        public void setTopId(int topId) {
            this.topId = topId;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getPoitype() {
            return poitype;
        }

        public void setPoitype(String poitype) {
            this.poitype = poitype;
        }

        public String getPoiLocation() {
            return poiLocation;
        }

        public void setPoiLocation(String poiLocation) {
            this.poiLocation = poiLocation;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getInfoType() {
            return infoType;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public String getListType() {
            return listType;
        }

        public void setListType(String listType) {
            this.listType = listType;
        }

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public String getZname() {
            return zname;
        }

        public void setZname(String zname) {
            this.zname = zname;
        }

        public int getCommentcount() {
            return commentcount;
        }

        public void setCommentcount(int commentcount) {
            this.commentcount = commentcount;
        }

        public int getIscomment() {
            return iscomment;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public boolean isRead() {
            return isRead;
        }

        public void setRead(boolean read) {
            isRead = read;
        }

        public boolean isCollection() {
            return isCollection;
        }

        public void setCollection(boolean collection) {
            isCollection = collection;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getMark() {
            return mark;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public void setAudiourl(String audiourl) {
            this.audiourl = audiourl;
        }

        public String getAudiotime() {
            return audiotime;
        }

        public void setAudiotime(String audiotime) {
            this.audiotime = audiotime;
        }

        public String getTagcolor() {
            return tagcolor;
        }

        public void setTagcolor(String tagcolor) {
            this.tagcolor = tagcolor;
        }

        public String getTagname() {
            return tagname;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }

        /**
         * Writes the same field as setRead, so either setter changes the value that isRead
         * returns.
         */
        public void setIsRead(boolean isRead) {
            this.isRead = isRead;
        }

        /**
         * Writes the same field as setCollection.
         */
        public void setIsCollection(boolean isCollection) {
            this.isCollection = isCollection;
        }

        public boolean isVideoShow() {
            return isVideoShow;
        }

        public void setIsVideoShow(boolean isVideoShow) {
            this.isVideoShow = isVideoShow;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument is not used. Any field added here must also be read at the same
         * position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.id);
            parcel.writeString(this.infoId);
            parcel.writeString(this.resourceId);
            parcel.writeString(this.resName);
            parcel.writeString(this.infotitle);
            parcel.writeString(this.titleSubtext);
            parcel.writeString(this.subTilte);
            parcel.writeString(this.imageurl);
            parcel.writeString(this.source);
            parcel.writeString(this.time);
            parcel.writeString(this.url);
            parcel.writeString(this.contentUrl);
            parcel.writeString(this.downUrl);
            parcel.writeInt(this.topId);
            parcel.writeInt(this.orderId);
            parcel.writeString(this.poitype);
            parcel.writeString(this.poiLocation);
            parcel.writeString(this.address);
            parcel.writeString(this.infoType);
            parcel.writeString(this.listType);
            parcel.writeString(this.ztid);
            parcel.writeString(this.zname);
            parcel.writeInt(this.commentcount);
            parcel.writeInt(this.iscomment);
            parcel.writeString(this.sendtime);
            parcel.writeString(this.collectionTime);
            parcel.writeString(this.mark);
            parcel.writeString(this.tagid);
            parcel.writeString(this.audiourl);
            parcel.writeString(this.audiotime);
            parcel.writeString(this.tagcolor);
            parcel.writeString(this.tagname);
            // Booleans go last, as single bytes 1 or 0, because the Parcel constructor reads them
            // back in this order after tagname.
            parcel.writeByte(this.isRead ? (byte) 1 : (byte) 0);
            parcel.writeByte(this.isCollection ? (byte) 1 : (byte) 0);
            parcel.writeByte(this.isVideoShow ? (byte) 1 : (byte) 0);
        }
    }
}
