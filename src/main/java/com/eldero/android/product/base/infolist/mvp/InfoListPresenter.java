/*
 * Presenter for an info list screen: it pulls entries from an InfoListModel it creates itself and
 * pushes them to the attached view. queryInfoList reads synchronously, while requestRefresh and
 * requestMore hand the model a callback and act when it answers. The isBanner flag chooses between
 * the banner display and the plain list display, and each path checks that the view is non-null
 * before touching it.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class InfoListPresenter extends BasePresenterImp<InfoListConstract.View>
        implements InfoListConstract.Presenter {

    private InfoListModel mInfoListModel;

    public InfoListPresenter(){
        mInfoListModel = new InfoListModel();
    }

    public void queryInfoList(String resourceId,int limit,boolean isBanner){
        List<InfoListEntity.InfoEntity> infoList = mInfoListModel.queryInfoList(resourceId, limit);
        // A null or empty result shows nothing and reports no error, so the view keeps whatever it
        // already displays.
        if (infoList != null && infoList.size() > 0 && view != null){
            if (isBanner){
               view.showBannerList(infoList);
            }else {
               view.showLocalList(infoList);
            }
        }
    }

    /**
     * 下拉刷新
     * @param resourceId
     * @param page
     */
    public void requestRefresh(String resourceId,int page,boolean isBanner){
        // A refresh sends blank topId, orderId and time with the constant 1, whereas requestMore
        // forwards its own values with 2.
        mInfoListModel.requestInfoList(resourceId,"","","",1,page, new InfoListConstract.RequestDataCallback(){

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity entity) {

            }

            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                if (view != null){
                    if (isBanner){
                        view.showBannerList(list);
                    }else {
                        // Non-banner refresh results go to showRefreshList, not to showLocalList
                        // as in queryInfoList.
                        view.showRefreshList(list);
                    }
                }
            }

            @Override
            public void requestFailed(String msg) {
                if (view != null){
                    view.showRefreshError();
                }
            }

            @Override
            public void getNewsNum(String newsnum) {
                if (view != null){
                    // The count is embedded as received, so newsnum "5" yields a message stating
                    // five updated entries.
                    view.showTopMessage("有" + newsnum + "条数据更新");
                }

            }


        });
    }

    /**
     * 上拉加载更多
     * @param resourceId
     * @param topId
     * @param orderId
     * @param time
     * @param page
     */
    public void requestMore(String resourceId, String topId, String orderId, String time, int type,int page) {
        mInfoListModel.requestInfoList(resourceId,topId,orderId,time,2, page,new InfoListConstract.RequestDataCallback(){

            @Override
            public void getNewsNum(String newsnum) {

            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity entity) {

            }

            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                if (view != null){
                    // Load-more results have no banner branch; they always go to showMoreInfoList.
                    view.showMoreInfoList(list);
                }
            }

            @Override
            public void requestFailed(String msg) {
                if (view != null){
                    view.showMoreError();
                }
            }


        });
    }
}
