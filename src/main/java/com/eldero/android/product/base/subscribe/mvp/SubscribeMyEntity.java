package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.product.base.subscribe.mvp.MyResponseParser;
import java.util.List;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser=MyResponseParser.class)
public class SubscribeMyEntity {
    private String result;
    private String message;
    private List<ResourceBean> resource;

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResourceBean> getResource() {
        return this.resource;
    }

    public void setResource(List<ResourceBean> resource) {
        this.resource = resource;
    }

    @Table(name="subscribemy")
    public static class ResourceBean {
        @Column(isId=true, name="resourceid")
        private String resourceid;
        @Column(name="topid")
        private int topid;
        @Column(name="oprtime")
        private String oprtime;

        public String getResourceid() {
            return this.resourceid;
        }

        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public int getTopid() {
            return this.topid;
        }

        public void setTopid(int topid) {
            this.topid = topid;
        }

        public void setOprtime(String oprtime) {
            this.oprtime = oprtime;
        }
    }
}
