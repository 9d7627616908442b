package com.eldero.android.platform.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 懒加载 Fragment：视图创建完成且对用户可见时才回调 onFirstUserVisible（每个视图一次），
 * 之后可见/不可见切换回调 onUserVisible / onUserInvisible。
 * 可见性同时来自 ViewPager 的 setUserVisibleHint 和 FragmentTransaction 的 hide/show。
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends BaseFragment<P> {

    private boolean viewReady;
    private boolean firstVisibleDone;
    private boolean visibleNow;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUserVisibleHint can arrive before the view exists. It is ignored until here, where
        // the current state is applied.
        viewReady = true;
        dispatchVisible();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible();
    }

    @Override
    public void onDestroyView() {
        if (visibleNow) {
            visibleNow = false;
            onUserInvisible();
        }
        viewReady = false;
        // Reset so that a recreated view gets onFirstUserVisible again.
        firstVisibleDone = false;
        super.onDestroyView();
    }

    private void dispatchVisible() {
        if (!viewReady) {
            return;
        }
        // The fragment counts as visible only if the pager hint is true and it isn't hidden.
        // Callbacks fire only when this changes.
        boolean visible = getUserVisibleHint() && !isHidden();
        if (visible == visibleNow) {
            return;
        }
        visibleNow = visible;
        if (!visible) {
            onUserInvisible();
        } else if (!firstVisibleDone) {
            firstVisibleDone = true;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /** 第一次对用户可见（懒加载数据） */
    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();
}
