/*
 * Groups the interfaces of the subscription screen's presenter and view. The Presenter loads
 * categories, the resources under a category and the user's own subscriptions, and it also pins
 * items and toggles a subscription. The View receives category and resource lists, per-row updates
 * and errors. The two callback interfaces deliver lists, a plain success or a failure.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class SubscribeConstract {
    public interface Presenter extends BasePresenter<View>{

        //请求订阅分类
        void requestSubClassify();
        void querySubClassify();

        //请求分类下订阅列表
        void requestBookcates(String classId);
        void queryBookcates(String classId);

        //请求我的订阅
        void requestMyCateslist(String loginId);
        void queryMycates();

        void stickItem(String resourceId, boolean isStick);

        //项目订阅 type 1添加 2删除
        void requstAddCates(String resourceid,String loginId,int type,int position);
    }

    public interface RequestDataCallback{
        void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> calsslist);
        void requestListSuccessed(List<SubscribeEntity.ResourceBean> brsourcelist);
        void requestSuccessed();
        void requestFailed(String errorMsg);
    }

    public interface GetDataCallback{
        void onCllassDataLoaded(List<SubscribeClassifyEntity.ClassesBean> calsslist);
        void onListDataLoaded(List<SubscribeEntity.ResourceBean> brsourcelist);
        /**
         * Carries no message, unlike requestFailed.
         */
        void onDataNotAvailable();
    }

    public interface View extends BaseView{
        void showClassList(List<SubscribeClassifyEntity.ClassesBean> classlist);
        void showResourceList(List<SubscribeEntity.ResourceBean> resourceBeanList);
        void showMyList(List<SubscribeEntity.ResourceBean> resourceBeanList);
        /**
         * refreshItem and resetItem take the same position and type pair that requstAddCates
         * receives.
         */
        void refreshItem(int  position,int type);
        void resetItem(int position,int type);
        void showErrorMessage(String error);
        void showErrorView();
    }
}
