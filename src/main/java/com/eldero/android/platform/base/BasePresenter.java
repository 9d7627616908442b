package com.eldero.android.platform.base;

/**
 * MVP 的 Presenter 接口，由 BaseActivity / BaseFragment 绑定与解绑 View
 */
public interface BasePresenter<V extends BaseView> {

    /**
     * Called once the view exists. detachView follows when that view is destroyed.
     */
    void attachView(V view);

    void detachView();
}
