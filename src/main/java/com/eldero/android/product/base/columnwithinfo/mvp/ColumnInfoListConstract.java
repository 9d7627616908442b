/*
 * Declares the paired view and presenter contract for a screen that shows a column list with a
 * banner and info items. Those items are loaded either from local storage or by a refresh request.
 * The presenter takes a category id and pushes its results back through the view's show and hide
 * callbacks.
 */
package com.eldero.android.product.base.columnwithinfo.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class ColumnInfoListConstract {
    public interface View extends BaseView {
        //加载本地数据
        void showLocalBanner(List<InfoListEntity.InfoEntity> localList);

        void showLocalList(List<InfoListEntity.InfoEntity> localList);

        void showBannerList(List<InfoListEntity.InfoEntity> bannerList);

        void hideBannerView();

        void setColumnList(List<ColumnEntity.ResourceEntity> columnList);

        void showRefreshList(List<InfoListEntity.InfoEntity> refreshList);

        void showRefreshError();
    }

    public interface Presenter extends BasePresenter<ColumnInfoListConstract.View> {
        void queryLocal(String cateId);

        void requestRefresh(String cateId);
    }
}
