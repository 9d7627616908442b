package com.eldero.android.product.base.subscribe.mvp;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * Only ResourceBean is mapped to a table, so result and message exist only on the parsed response
 * and are never stored.
 */
@HttpResponse(parser = MyResponseParser.class)
public class SubscribeMyEntity {
    private String result;
    private String message;
    private List<ResourceBean> resource;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }

    public void setResource(List<ResourceBean> resource) {
        this.resource = resource;
    }

    /**
     * One row per subscribed resource, keyed by resourceid. Saving a bean with an id already
     * stored targets that same row rather than adding another.
     */
    @Table(name = "subscribemy")
    public static class ResourceBean {
        @Column(isId = true, name = "resourceid")
        private String resourceid;
        @Column(name = "topid")
        private int topid;//置顶序号，0为不置顶
        @Column(name = "oprtime")
        private String oprtime;//操作时间

        public String getResourceid() {
            return resourceid;
        }

        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public int getTopid() {
            return topid;
        }

        public void setTopid(int topid) {
            this.topid = topid;
        }

        public void setOprtime(String oprtime) {
            this.oprtime = oprtime;
        }
    }
}
