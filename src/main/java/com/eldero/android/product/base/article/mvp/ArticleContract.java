/*
 * Declares the MVP contract for the article screen: the presenter's requests for the article,
 * favourite state, comment count and item detail; the view's display callbacks; and the callback
 * ArticleModel uses to return the parsed entity with the built HTML page.
 */
package com.eldero.android.product.base.article.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

public class ArticleContract {
    public interface View extends BaseView {
        void showArticle(ArticleEntity articleEntity,String contentStr);

        void showNoDataView(String errormessage);

        void showCollectBtn(boolean isCollect);

        void showCommentNum(String commentnum);

        void setInfoDetail(InfoListEntity.InfoEntity infoEntity);
    }

    public interface Presenter extends BasePresenter<View> {
        void requestArticle(InfoListEntity.InfoEntity infoEntity);

        void queryIsCollection(String infoid);

        void collectInfo(InfoListEntity.InfoEntity contentInfo);

        void cancleCollection(String infoid);

        void requestNum(String titleid, String resourceid,int type);

        void requestInfoDetail(String resourceid);
    }


    /**
     * Success delivers the entity together with the complete HTML page string; failure delivers
     * only a message.
     */
    public interface RequestDataCallback {
        void requestSuccessed(ArticleEntity articleEntity,String contentStr);

        void requestFailed(String errormessage);
    }
}
