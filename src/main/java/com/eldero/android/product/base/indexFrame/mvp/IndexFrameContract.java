/*
 * Declares the channel-list MVP contract. GetDataCallback returns channels read from the local
 * cache, and RequestDataCallback returns network channels or a failure message. The isNew flag of
 * showChannelsList tells the view which source a list came from.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class IndexFrameContract {

   interface GetDataCallback {

        void onDataLoaded(List<IndexFrameEntity.ChannelsBean> channelsBeen);

        void onDataNotAvailable();
    }

   interface RequestDataCallback{
        void requestNewData(List<IndexFrameEntity.ChannelsBean> channelsBeen);

        void requestFailed(String msg);
    }

    public interface View extends BaseView {

        void showChannelsList(List<IndexFrameEntity.ChannelsBean> channels,boolean isNew);

        void showToast(String msg);

    }

    public interface Presenter extends BasePresenter<View> {
        void getChannelsList();
        void requestChannelsList();
    }
}
