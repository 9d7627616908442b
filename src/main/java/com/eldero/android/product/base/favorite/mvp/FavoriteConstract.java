/*
 * Declares the favorites MVP contract. The view shows a list or an empty state, and the presenter
 * queries, adds and removes favorites. GetDataCallback carries a database read back as either a
 * non-empty list or a not-available signal.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class FavoriteConstract {

    public interface GetDataCallback {

        void onDataLoaded(List<InfoListEntity.InfoEntity> entities);

        void onDataNotAvailable();
    }


    public interface View extends BaseView {

        void showList(List<InfoListEntity.InfoEntity> lists);

        void showEmptyView();

    }

    public interface Presenter extends BasePresenter<View> {

        void queryList();

        void collectInfo(InfoListEntity.InfoEntity infoEntity);

        void cancleCollection(String infoid);
    }
}
