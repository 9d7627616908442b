/*
 * Connects the subscription view to SubscribeModel: each view call becomes a model call, and each
 * model callback becomes a view update. Query methods show data already in the local database.
 * Request methods fetch from the server, and requestBookcates may then run a local query for the
 * final list. The view field comes from BasePresenterImp and is read inside the callbacks.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.ArrayList;
import java.util.List;

public class SubscribePresenter extends BasePresenterImp<SubscribeConstract.View> implements SubscribeConstract.Presenter {

    /**
     * Created in the constructor; every call on this presenter goes through this one model and its
     * database handle.
     */
    private SubscribeModel mSubscribeModel;

    public SubscribePresenter() {
        mSubscribeModel = new SubscribeModel();
    }

    @Override
    public void querySubClassify() {
        mSubscribeModel.getSubClassify(new SubscribeConstract.GetDataCallback() {
            @Override
            public void onCllassDataLoaded(List<SubscribeClassifyEntity.ClassesBean> list) {
                view.showClassList(list);
            }

            @Override
            public void onListDataLoaded(List<SubscribeEntity.ResourceBean> list) {

            }

            @Override
            public void onDataNotAvailable() {
                // No classes gives null here, while the resource and my-list queries pass an empty
                // list.
                view.showClassList(null);
            }
        });
    }

    @Override
    public void queryBookcates(String classid) {
        mSubscribeModel.getSubInfo(classid, new SubscribeConstract.GetDataCallback() {
            @Override
            public void onCllassDataLoaded(List<SubscribeClassifyEntity.ClassesBean> list) {

            }

            @Override
            public void onListDataLoaded(List<SubscribeEntity.ResourceBean> list) {
                // These resources already carry the subscribed flag set by the model.
                view.showResourceList(list);
            }

            @Override
            public void onDataNotAvailable() {
                view.showResourceList(new ArrayList<>());
            }
        });
    }

    @Override
    public void queryMycates() {
        mSubscribeModel.getMycateslist(new SubscribeConstract.GetDataCallback() {
            @Override
            public void onCllassDataLoaded(List<SubscribeClassifyEntity.ClassesBean> list) {

            }

            @Override
            public void onListDataLoaded(List<SubscribeEntity.ResourceBean> list) {
                view.showMyList(list);
            }

            @Override
            public void onDataNotAvailable() {
                // An empty list rather than null is passed, so the view can clear itself.
                List<SubscribeEntity.ResourceBean> list = new ArrayList<>();
                view.showMyList(list);
            }
        });
    }

    @Override
    public void stickItem(String resourceId, boolean isStick) {
        // Writes the pin straight to the database without updating the view; the new order appears
        // only after another query.
        mSubscribeModel.updateTopid(resourceId, isStick);
    }

    @Override
    public void requestSubClassify() {
        mSubscribeModel.requestSubClassify(new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> list) {
                view.showClassList(list);
            }

            @Override
            public void requestListSuccessed(List<SubscribeEntity.ResourceBean> list) {

            }

            @Override
            public void requestSuccessed() {

            }

            @Override
            public void requestFailed(String msg) {
                // A failed class download shows both the error view and the message.
                view.showErrorView();
                view.showErrorMessage(msg);
            }
        });
    }

    @Override
    public void requestBookcates(final String classid) {
        mSubscribeModel.requestBookcates(new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> list) {

            }

            @Override
            public void requestListSuccessed(List<SubscribeEntity.ResourceBean> list) {
                // With a class id, the downloaded list is set aside and a local query filtered by
                // that class is shown, which also runs the model's subscribed check. With a null
                // or empty id, the whole downloaded list is shown as it came back.
                if(classid != null && !"".equals(classid)){//按分类返回
                    queryBookcates(classid);
                }else{//全部返回
                    view.showResourceList(list);
                }
            }

            @Override
            public void requestSuccessed() {

            }

            @Override
            public void requestFailed(String msg) {
                // Only the message is shown here; the current list stays as it is.
                view.showErrorMessage(msg);
            }
        });
    }

    @Override
    public void requestMyCateslist(String loginId) {
        mSubscribeModel.requestMyCateslist(loginId, new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> list) {

            }

            @Override
            public void requestListSuccessed(List<SubscribeEntity.ResourceBean> list) {
                // An empty merged list shows the error view, while queryMycates shows an empty
                // list instead.
                if(list != null && list.size() >0){
                    view.showMyList(list);
                }else{
                    view.showErrorView();
                }
            }

            @Override
            public void requestSuccessed() {

            }

            @Override
            public void requestFailed(String msg) {
                // The message is shown first, then the error view replaces the list.
                view.showErrorMessage(msg);
                view.showErrorView();
            }
        });
    }

    @Override
    public void requstAddCates(String resourceId, String loginId, final int type, final int position) {
        mSubscribeModel.requestAddcCates(resourceId, loginId, type, new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> list) {

            }

            @Override
            public void requestListSuccessed(List<SubscribeEntity.ResourceBean> list) {

            }

            @Override
            public void requestSuccessed() {
                // Runs after the local table already matches the server's answer.
                view.refreshItem(position, type);
            }

            @Override
            public void requestFailed(String msg) {
                // Restores the row before showing the message; when the reply cannot be parsed the
                // model calls neither this nor requestSuccessed.
                view.resetItem(position, type);
                view.showErrorMessage(msg);
            }
        });
    }
}
