/*
 * Turns the feedback view's requests into OpinionModel calls and maps each callback onto a view
 * method. A refresh asks for type 1 with an empty send time and routes the list to showRefresh and
 * failures to showRefreshError. Loading more asks for type 2 after a given send time, with
 * showMore and showMoreError. Submitting feedback first checks connectivity: when offline it shows
 * a bad-network toast and sends nothing, otherwise the server's message goes to the success or
 * failure toast.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;

import java.util.List;

public class OpinionPresenter extends BasePresenterImp<OpinionConstract.View> implements OpinionConstract.Presenter {
    private OpinionModel mOpinionModel = new OpinionModel();

    @Override
    public void requestRefresh() {
        // Only the list branch is used here; list requests never call the message variant, so it
        // stays empty.
        mOpinionModel.requestList("", 1, new OpinionConstract.RequestCallback() {
            @Override
            public void requestSuccessed(List<OpinionEntity> entities) {
                view.showRefresh(entities);
            }

            @Override
            public void requestSuccessed(String msg) {

            }

            @Override
            public void requestFailed(String msg) {
                view.showRefreshError();
            }
        });
    }

    @Override
    public void requestMore(String sendtime) {
        // Same callback shape as the refresh, but results go to the load-more methods so the view
        // can append rather than replace.
        mOpinionModel.requestList(sendtime, 2, new OpinionConstract.RequestCallback() {
            @Override
            public void requestSuccessed(List<OpinionEntity> entities) {
                view.showMore(entities);
            }

            @Override
            public void requestSuccessed(String msg) {

            }

            @Override
            public void requestFailed(String msg) {
                view.showMoreError();
            }
        });
    }

    @Override
    public void uploadFeed(String content, String contact) {
        if (!NetworkUtils.isConnected()) {
            view.toastFailed(UtilsInit.getContext().getString(R.string.bad_net));
        } else {
            mOpinionModel.requestUploadfeed(content, contact, new OpinionConstract.RequestCallback() {
                @Override
                public void requestSuccessed(List<OpinionEntity> entities) {
                }

                // Submissions answer only with a message, which is passed through as the success
                // toast.
                @Override
                public void requestSuccessed(String msg) {
                    view.toastSuccessed(msg);
                }

                @Override
                public void requestFailed(String msg) {
                    view.toastFailed(msg);
                }
            });
        }
    }
}
