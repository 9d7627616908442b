/*
 * Connects the message view to MessageBlf. queryInfoList shows cached items as a refresh list,
 * requestRefresh asks the server with an empty start time and type 1, and requestMore asks with
 * the caller's start time and type 2. The view field inherited from BasePresenterImp is used in
 * every callback without a null check.
 */
package com.eldero.android.product.base.message.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class MessagePresenter extends BasePresenterImp<MessageConstract.View> implements MessageConstract.Presenter {

    private MessageBlf mMessageBlf;

    public MessagePresenter() {

        mMessageBlf = new MessageBlf();
    }

    @Override
    public void queryInfoList() {
        mMessageBlf.getInfoList(new MessageConstract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<InfoListEntity.InfoEntity> list) {
                view.showRefreshList(list);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });

    }

    @Override
    public void requestRefresh() {
        mMessageBlf.requestInfoList("", 1, new MessageConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> infoEntityList) {
                // A successful but empty refresh is shown as a refresh error rather than as an
                // empty list.
                if (infoEntityList != null && infoEntityList.size() > 0) {
                    view.showRefreshList(infoEntityList);
                } else {
                    view.showRefreshError();
                }
            }

            @Override
            public void requestFailed(String exception) {
                view.showRefreshError();
            }
        });

    }

    @Override
    public void requestMore(String startTime) {
        mMessageBlf.requestInfoList(startTime, 2, new MessageConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> infoEntityList) {
                // Load-more passes the list straight through, empty or not. Type 2 also leaves the
                // local cache as it was.
                view.showMoreInfoList(infoEntityList);
            }

            @Override
            public void requestFailed(String exception) {
                view.showMoreError();
            }
        });

    }

}
