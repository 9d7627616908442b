/*
 * Connects the column view to ColumnModel. Get methods read stored rows and pass them to the view.
 * Request methods fetch from the server and, on success, read the store again rather than using
 * the returned list. Failures and empty results leave the view unchanged.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class ColumnPresenter extends BasePresenterImp<ColumnContract.View> implements ColumnContract.Presenter {

    private ColumnModel mColumnModel;

    public ColumnPresenter() {
        mColumnModel = new ColumnModel();
    }

    @Override
    public void getAllcolInfo(String channelid,String isShow) {
        mColumnModel.queryAllcol(channelid, isShow, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                // A null, empty or "1" isShow fills the shown list; any other value, such as "0",
                // goes to noShowColumnList.
                if (isShow == null || "".equals(isShow) || "1".equals(isShow)){
                    view.showColumnList(list);
                }else {
                    view.noShowColumnList(list);
                }
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void getColInfo(String parid) {
        mColumnModel.queryCates(parid, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                view.showColumnList(list);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void getFatherColInfo(String parid) {
    }

    @Override
    public void requestAllcolUrl(String id,final String isShow) {
        mColumnModel.requestAllcol(id, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                // Reloads from the store with the same isShow filter. The model calls this only
                // when the flag changed.
                getAllcolInfo(id,isShow);
            }

            @Override
            public void requestFailed(String msg) {

            }
        });
    }

    @Override
    public void requestColUrl(String id) {
        mColumnModel.requestCates(id, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                // getColInfo filters on parid as supplied by the server, not on the cateid the
                // model stored for this id.
                getColInfo(id);
            }

            @Override
            public void requestFailed(String msg) {

            }
        });
    }


    @Override
    public void updateIsShow(final ColumnEntity.ResourceEntity resourceEntity, String channelid) {
        // The model writes on its own thread, so a getAllcolInfo right after this may read the old
        // state.
        mColumnModel.updateIsShow(resourceEntity,channelid);
    }

    @Override
    public void updateOrderId(List<ColumnEntity.ResourceEntity> resourcelist,String channelid) {
        mColumnModel.updateOrderId(resourcelist,channelid);
    }

    @Override
    public void requestCardColUrl(String id, String cardtype, String orderid) {

    }
}
