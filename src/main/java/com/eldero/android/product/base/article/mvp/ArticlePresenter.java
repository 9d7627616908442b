/*
 * Connects the article view to four models: ArticleModel for the article page, FavoriteModel for
 * favourite state, PariseModel for the comment count and InfoListModel for item detail. Each
 * Presenter method forwards to one model and hands the result to view, the field inherited from
 * BasePresenterImp. Network results arrive later through callbacks, while the favourite query
 * returns its answer directly.
 */
package com.eldero.android.product.base.article.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.base.praise.PariseModel;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.base.praise.PariseRequestCallback;

import java.util.List;

public class ArticlePresenter extends BasePresenterImp<ArticleContract.View> implements ArticleContract.Presenter {
    private ArticleModel mArticleModel;
    private FavoriteModel mFavoriteModel;
    private PariseModel mPariseModel;
    private InfoListModel mInfoListModel;
    /**
     * Each presenter builds its own model instances.
     */
    public ArticlePresenter(){
        mArticleModel = new ArticleModel();
        mFavoriteModel = new FavoriteModel();
        mPariseModel = new PariseModel();
        mInfoListModel = new InfoListModel();
    }
    @Override
    public void requestArticle(InfoListEntity.InfoEntity infoEntity) {
        mArticleModel.requestArticle(infoEntity, new ArticleContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(ArticleEntity articleEntity, String contentStr) {
                view.showArticle(articleEntity,contentStr);

            }

            @Override
            public void requestFailed(String errormessage) {
                view.showNoDataView(errormessage);
            }
        });
    }

    @Override
    public void queryIsCollection(String infoid) {
        // isCollection returns directly, so the button state is set within this call.
        boolean isCollection = mFavoriteModel.isCollection(infoid);
        view.showCollectBtn(isCollection);
    }

    @Override
    public void collectInfo(InfoListEntity.InfoEntity contentInfo) {
        // Insert and delete do not notify the view; the button changes only through
        // queryIsCollection.
        mFavoriteModel.insertCollection(contentInfo);
    }

    @Override
    public void cancleCollection(String infoid) {
        mFavoriteModel.deleteCollection(infoid);
    }

    @Override
    public void requestNum(String titleid, String resourceid, int type) {
        mPariseModel.requestNums(titleid, resourceid, type, new PariseRequestCallback() {
            @Override
            public void requestSuccessed(PariseNumEntity pariseNumEntity) {
                String commentnum = pariseNumEntity.getCommentnum();
                // The count is shown only when non-empty and not '0', so a zero count leaves the
                // current display untouched; failures and the no-argument success are ignored.
                if(commentnum!=null && !"".equals(commentnum) && !"0".equals(commentnum)){
                    view.showCommentNum(pariseNumEntity.getCommentnum());
                }
            }

            @Override
            public void requestSuccessed() {

            }

            @Override
            public void requestFailed(String errMessage) {

            }
        });
    }

    @Override
    public void requestInfoDetail(String resourceid) {
        // The second argument is passed empty; only the detail result and failure are handled, and
        // a failure shows the same no-data view as a failed article request.
        mInfoListModel.requestInfoDetail(resourceid, "", new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> infoEntities) {

            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity infoEntity) {
                view.setInfoDetail(infoEntity);
            }

            @Override
            public void requestFailed(String error) {
                view.showNoDataView(error);
            }

            @Override
            public void getNewsNum(String infoEntity) {

            }
        });
    }
}
