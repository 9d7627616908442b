/*
 * Passes favorites requests from the view straight to a FavoriteModel that it creates itself.
 * queryList maps the model's callback onto the view: loaded rows go to showList and the
 * not-available case goes to showEmptyView. The model calls back synchronously, so the inherited
 * view must be set before queryList runs.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class FavoritePresenter extends BasePresenterImp<FavoriteConstract.View> implements FavoriteConstract.Presenter {

    private FavoriteModel mFavoriteModel;

    public FavoritePresenter() {
        mFavoriteModel = new FavoriteModel();
    }


    @Override
    public void queryList() {
        mFavoriteModel.getInfoList(new FavoriteConstract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<InfoListEntity.InfoEntity> entities) {
                view.showList(entities);
            }

            @Override
            public void onDataNotAvailable() {
                view.showEmptyView();
            }
        });
    }

    @Override
    public void collectInfo(InfoListEntity.InfoEntity infoEntity) {
        mFavoriteModel.insertCollection(infoEntity);
    }

    @Override
    public void cancleCollection(String infoid) {
        mFavoriteModel.deleteCollection(infoid);

    }
}
