/*
 * Declares the MVP roles for a single article page. The presenter's requestArticle ends in one of
 * two view calls: showArticle, with the entity and a ready HTML page, or showNoDataView, with a
 * message. RequestDataCallback carries the same two outcomes from the model to the presenter.
 */
package com.eldero.android.product.base.singleinfo.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.article.mvp.ArticleEntity;

/**
 * desc   : 单栏目
 */
public class SingleInfoContract {

    /**
     * View类
     */
    public interface View extends BaseView {

        void showArticle(ArticleEntity entity, String contentStr);

        void showNoDataView(String msg);
    }

    /**
     * Presenter类
     */
    public interface Presenter extends BasePresenter<View> {

        void requestArticle(String resourceid);
    }

    /**
     * 模型回调
     */
    public interface RequestDataCallback{

        void requestSuccessed(ArticleEntity entity, String contentStr);

        void requestFailed(String msg);
    }
}
