package com.eldero.android.product.base.praise;

/**
 * 点赞、计数请求回调
 */
public interface PariseRequestCallback {
    /** 计数 (infocount.do) 成功 */
    void requestSuccessed(PariseNumEntity pariseNumEntity);

    /** 点赞 (goodadd.do) 成功 */
    void requestSuccessed();

    /**
     * msg may be an empty string if the server sent an empty message.
     */
    void requestFailed(String msg);
}
