/*
 * Connects the SingleInfoContract view to SingleInfoModel. requestArticle forwards the resource id
 * to the model and maps its success or failure callback straight onto showArticle or
 * showNoDataView of the view held by BasePresenterImp.
 */
package com.eldero.android.product.base.singleinfo.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.article.mvp.ArticleEntity;

/**
 * desc   : 单栏目
 */
public class SingleInfoPresenter extends BasePresenterImp<SingleInfoContract.View> implements SingleInfoContract.Presenter {

    /**
     * One model per presenter; the model keeps no state between requests.
     */
    private SingleInfoModel mSingleInfoModel = new SingleInfoModel();

    @Override
    public void requestArticle(String resourceid) {
        mSingleInfoModel.requestArticle(resourceid, new SingleInfoContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(ArticleEntity entity, String contentStr) {

                view.showArticle(entity,contentStr);

            }

            @Override
            public void requestFailed(String msg) {

                view.showNoDataView(msg);
            }
        });
    }

}
