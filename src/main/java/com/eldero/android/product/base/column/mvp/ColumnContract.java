/*
 * MVP contract for the column screen: View receives column lists, Presenter loads and updates them
 * by channel and parent id, and two callback interfaces report loaded data or failure.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class ColumnContract {

    /**
     * Implemented by ColumnScrollFragment, which fills its pager from showColumnList.
     */
    public interface View extends BaseView {

        void showColumnList(List<ColumnEntity.ResourceEntity> list);

        void noShowColumnList(List<ColumnEntity.ResourceEntity> list);

        void showNodataView();
    }

    public interface Presenter extends BasePresenter<View> {

        /**
         * ColumnScrollFragment passes getmore as "1" or an empty string, depending on its havemore
         * argument.
         */
        void getAllcolInfo(String channelid, String getmore);

        void getColInfo(String parid);

        void getFatherColInfo(String parid);

        void requestAllcolUrl(String channelid, String getmore);

        void requestColUrl(String channelid);

        void requestCardColUrl(String channelid, String parid, String getmore);

        void updateIsShow(ColumnEntity.ResourceEntity entity, String channelid);

        void updateOrderId(List<ColumnEntity.ResourceEntity> list, String channelid);
    }

    /**
     * GetDataCallback signals failure without detail, while RequestDataCallback's failure carries
     * a message string.
     */
    public interface GetDataCallback {
        void onDataLoaded(List<ColumnEntity.ResourceEntity> list);

        void onDataNotAvailable();
    }

    public interface RequestDataCallback {
        void requestSuccessed(List<ColumnEntity.ResourceEntity> list);

        void requestFailed(String message);
    }
}
