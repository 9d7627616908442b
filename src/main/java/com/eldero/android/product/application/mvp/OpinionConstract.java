/*
 * Contract for the feedback screen. The presenter refreshes the list, loads entries after a given
 * send time, and submits new feedback; the view shows lists, errors or toasts. RequestCallback
 * returns either a parsed list or a message from the model.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class OpinionConstract {

    public interface View extends BaseView {

        void showRefresh(List<OpinionEntity> entities);

        void showRefreshError();

        void showMore(List<OpinionEntity> entities);

        void showMoreError();

        void toastSuccessed(String msg);

        void toastFailed(String msg);
    }

    public interface Presenter extends BasePresenter<OpinionConstract.View> {
        void requestRefresh();

        void requestMore(String sendtime);

        void uploadFeed(String content, String contact);
    }

    public interface RequestCallback {
        void requestSuccessed(List<OpinionEntity> entities);

        void requestSuccessed(String msg);

        void requestFailed(String msg);
    }
}
