/*
 * Connects the channel view to IndexFrameModel. getChannelsList shows the cached table with isNew
 * false, and requestChannelsList shows a fetched list with isNew true, or a toast with the failure
 * text. An empty or unreadable cache shows nothing, and a response whose flag matches the stored
 * one produces no view call.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class IndexFramePresenter extends BasePresenterImp<IndexFrameContract.View> implements IndexFrameContract.Presenter{


    private IndexFrameModel mIndexFrameModel;

    public IndexFramePresenter(){
        mIndexFrameModel = new IndexFrameModel();
    }

    @Override
    public void getChannelsList() {
        mIndexFrameModel.getChannelsList(new IndexFrameContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<IndexFrameEntity.ChannelsBean> channelsBeen) {
                view.showChannelsList(channelsBeen,false);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void requestChannelsList() {
        mIndexFrameModel.requestChannels(new IndexFrameContract.RequestDataCallback() {
            @Override
            public void requestNewData(List<IndexFrameEntity.ChannelsBean> channelsBeen) {
                view.showChannelsList(channelsBeen,true);
            }

            @Override
            public void requestFailed(String msg) {
                view.showToast(msg);
            }
        });
    }

}
