package com.eldero.android.product.base.offlineDownLoad.model.entity;

import java.io.Serializable;

public class ArticlePicsEntity
implements Serializable {
    private String titleText;
    private String titleSubText;

    public String getTitleText() {
        return this.titleText;
    }

    public String getTitleSubText() {
        return this.titleSubText;
    }
}
