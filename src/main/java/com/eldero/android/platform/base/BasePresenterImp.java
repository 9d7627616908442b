package com.eldero.android.platform.base;

/**
 * Presenter 基类：持有 View，界面销毁时置空
 */
public class BasePresenterImp<V extends BaseView> implements BasePresenter<V> {

    protected V view;

    public BasePresenterImp() {
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // After this the view is null, so work that finishes later must check it before use.
        this.view = null;
    }
}
