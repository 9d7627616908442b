package com.eldero.android.product.base.praise;

/**
 * 信息计数 (infocount.do)
 */
public class PariseNumEntity {
    /**
     * Kept as text. It is "" when the server sends no count.
     */
    private String commentnum;

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }
}
