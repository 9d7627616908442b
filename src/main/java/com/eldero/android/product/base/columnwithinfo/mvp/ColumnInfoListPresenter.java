/*
 * Drives the column-with-info screen. For a category id it loads the column list, then uses that
 * list to fetch banner items and each column's info items. queryLocal takes the path through
 * synchronous local queries, while requestRefresh uses asynchronous requests whose callbacks
 * update the view. Both paths push the columns to the view first, then the banner, then a grouped
 * list in which each column's header entry is followed by its own info items. The view field comes
 * from the base class and every callback writes to it.
 */
package com.eldero.android.product.base.columnwithinfo.mvp;

import com.fenghj.android.utilslibrary.StringUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class ColumnInfoListPresenter extends BasePresenterImp<ColumnInfoListConstract.View> implements ColumnInfoListConstract.Presenter {
    /**
     * Supplies the column list for a category, either from local data or by request.
     */
    private ColumnModel mColumnModel;
    /**
     * Supplies info items either for comma-joined resource ids or for a banner category id.
     */
    private InfoListModel mInfoListModel;


    public ColumnInfoListPresenter() {
        mColumnModel = new ColumnModel();
        mInfoListModel = new InfoListModel();
    }


    @Override
    public void queryLocal(String cateId) {
        // Only a successful local load reaches the view; onDataNotAvailable is empty, so the view
        // receives nothing when there is no local data.
        mColumnModel.queryCates(cateId, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> columnList) {
                view.setColumnList(columnList);
                // Banner and list are both derived from the same column list, after the view has
                // been given that list.
                queryBannerList(columnList);
                queryInfoList(columnList);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    private void queryBannerList(List<ColumnEntity.ResourceEntity> list) {
        // Only the first column's banner id is used. A null or empty list leaves the banner view
        // as it is, unlike requestBannerInfo, which hides it.
        if (list != null && list.size() > 0) {
            String cateid = list.get(0).getBannerid();
            if (StringUtils.isEmpty(cateid)) {
                view.hideBannerView();
                return;
            }
            List<InfoListEntity.InfoEntity> bannerList = mInfoListModel.queryInfoList(cateid, BaseConfig.BANNER_LIST_COUNT);
            view.showLocalBanner(bannerList);

        }
    }

    private void queryInfoList(List<ColumnEntity.ResourceEntity> list) {
        String resourceid = "";
        // Joins the resource ids in column order with commas and no trailing comma. For example,
        // ids A, B, C give "A,B,C" and a single id A gives "A".
        for (int i = 0; list != null && i < list.size(); i++) {
            ColumnEntity.ResourceEntity response = list.get(i);
            if (i == (list.size() - 1)) {
                resourceid = resourceid + response.getResourceId();
            } else {
                resourceid = resourceid + response.getResourceId() + ",";
            }
        }

        List<InfoListEntity.InfoEntity> infoList = mInfoListModel.queryInfoListbyids(resourceid);
        // When nothing matches locally, showLocalList is not called, so the view keeps what it
        // showed before.
        if (infoList != null && infoList.size() > 0) {
            List<InfoListEntity.InfoEntity> newList = new ArrayList<>();
            // Builds the grouped list: a header entry copied from each column's id, name, time and
            // showtype, followed by every info item with that column's resource id. For columns A,
            // B and items a1(A), b1(B), a2(A), the result is header A, a1, a2, header B, b1. Items
            // matching no column are dropped.
            for (ColumnEntity.ResourceEntity responseBean : list) {
                String myid = responseBean.getResourceId();
                InfoListEntity.InfoEntity infoBean = new InfoListEntity.InfoEntity();
                infoBean.setResourceId(responseBean.getResourceId());
                infoBean.setResName(responseBean.getResourceName());
                infoBean.setTime(responseBean.getTime());
                infoBean.setInfoType(responseBean.getShowtype());
                newList.add(infoBean);
                for (InfoListEntity.InfoEntity infoListBean : infoList) {
                    if (infoListBean.getResourceId().equals(myid)) {
                        newList.add(infoListBean);
                    }
                }
            }
            view.showLocalList(newList);
        }
    }

    @Override
    public void requestRefresh(String cateId) {
        // The column request, the banner request and the list request each call showRefreshError
        // on failure, so one refresh can report an error more than once.
        mColumnModel.requestCates(cateId, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> resourceList) {
                view.setColumnList(resourceList);
                requestBannerInfo(resourceList);
                requestInfoList(resourceList);
            }

            @Override
            public void requestFailed(String code) {
                view.showRefreshError();
            }
        });
    }

    private void requestInfoList(List<ColumnEntity.ResourceEntity> resourceList) {
        String resourceid = "";
        //把栏目下所有的目录id用“，”隔开
        for (int i = 0; resourceList != null && i < resourceList.size(); i++) {
            ColumnEntity.ResourceEntity response = resourceList.get(i);
            if (i == (resourceList.size() - 1)) {
                resourceid = resourceid + response.getResourceId();
            } else {
                resourceid = resourceid + response.getResourceId() + ",";
            }
        }

        // Always asks for the first page, sized by COLUMNWITH_LIST_COUNT, for all columns in one
        // request.
        mInfoListModel.requestInfoList(resourceid, "", "", "", 1, BaseConfig.COLUMNWITH_LIST_COUNT, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> infoList) {
                // Same grouping as the local path, but the result goes to showRefreshList.
                List<InfoListEntity.InfoEntity> newList = new ArrayList<>();
                for (ColumnEntity.ResourceEntity responseBean : resourceList) {
                    String myid = responseBean.getResourceId();
                    InfoListEntity.InfoEntity infoBean = new InfoListEntity.InfoEntity();
                    infoBean.setResourceId(responseBean.getResourceId());
                    infoBean.setResName(responseBean.getResourceName());
                    infoBean.setTime(responseBean.getTime());
                    infoBean.setInfoType(responseBean.getShowtype());
                    newList.add(infoBean);
                    for (InfoListEntity.InfoEntity infoListBean : infoList) {
                        if (infoListBean.getResourceId().equals(myid)) {
                            newList.add(infoListBean);
                        }
                    }
                }
                view.showRefreshList(newList);
            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity info) {

            }

            @Override
            public void requestFailed(String code) {
                view.showRefreshError();
            }

            @Override
            public void getNewsNum(String num) {

            }
        });

    }

    private void requestBannerInfo(List<ColumnEntity.ResourceEntity> list) {
        String cateId = "";
        // A null or empty column list leaves cateId empty, so the banner is hidden rather than
        // requested.
        if (list != null && list.size() > 0) {
            ColumnEntity.ResourceEntity data = list.get(0);
            cateId = data.getBannerid();
        }
        if (StringUtils.isEmpty(cateId)) {
            view.hideBannerView();
            return;
        }
        // Banner items are passed on as returned, without grouping, with the request capped at
        // BANNER_LIST_COUNT.
        mInfoListModel.requestInfoList(cateId, "", "", "", 1, BaseConfig.BANNER_LIST_COUNT, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> infoList) {
                view.showBannerList(infoList);
            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity info) {

            }

            @Override
            public void requestFailed(String code) {
                view.showRefreshError();
            }

            @Override
            public void getNewsNum(String num) {

            }
        });
    }
}
