/*
 * Gathers the contracts of the message screen: the view's refresh and load-more outcomes, the
 * presenter's three actions, and the two callbacks MessageBlf uses for the local read and for the
 * network request.
 */
package com.eldero.android.product.base.message.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class MessageConstract {

    public interface View extends BaseView {

        void showRefreshList(List<InfoListEntity.InfoEntity> list);

        void showRefreshError();

        void showMoreInfoList(List<InfoListEntity.InfoEntity> list);

        void showMoreError();
    }

    public interface Presenter extends BasePresenter<View> {

        void queryInfoList();

        void requestRefresh();

        void requestMore(String startTime);
    }

    public interface GetDataCallback {

        void onDataLoaded(List<InfoListEntity.InfoEntity> listEntities);

        /**
         * MessageBlf.getInfoList never calls this; an empty cache produces no callback.
         */
        void onDataNotAvailable();
    }

    public interface RequestDataCallback {

        void requestSuccessed(List<InfoListEntity.InfoEntity> infoEntityList);

        void requestFailed(String exception);
    }
}
