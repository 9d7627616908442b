package com.eldero.android.platform.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.OsUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.xutils.x;

/**
 * Activity 基类：状态栏占位 + 内容区（getContentViewId，标题栏在其中），
 * 注入 xUtils 注解，绑定 Presenter，然后 initView / initData
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity {

    protected P presenter;
    protected Toolbar mToolbar;
    protected TextView topTitleTv;
    protected View mViewStatusBarPlace;
    /** 标题栏 */
    protected View rootLayout;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout supplies the status bar placeholder and the base_content_fl container
        // that the page layout is inflated into.
        setContentView(R.layout.activity_base);
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        // This must run before the toolbar lookups below, because the toolbar lives in the page
        // layout.
        getLayoutInflater().inflate(getContentViewId(), (ViewGroup) findViewById(R.id.base_content_fl), true);
        // 通用标题栏由各页面布局 include(general_toolbar)，没有时为 null
        mToolbar = (Toolbar) findViewById(R.id.general_toolbar);
        topTitleTv = (TextView) findViewById(R.id.top_title_tv);
        rootLayout = mToolbar;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式状态栏，用占位View撑开状态栏高度
            BarUtils.setTranslucentStatus(this);
            // Content is drawn under the status bar, and the placeholder's height pushes it back
            // down.
            mViewStatusBarPlace.getLayoutParams().height = BarUtils.getStatusBarHeight();
        } else {
            mViewStatusBarPlace.setVisibility(View.GONE);
        }
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        }

        // Injection runs after inflation so annotated views are found. setPresenter runs before
        // attach, and both run before initView and initData so those can use the presenter.
        x.view().inject(this);
        setPresenter();
        if (presenter != null && this instanceof BaseView) {
            presenter.attachView((BaseView) this);
        }
        initView();
        initData();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    /** 子类在此创建 presenter */
    public void setPresenter() {
    }

    /**
     * @param fontIconDark        状态栏图标是否深色
     * @param statusBarPlaceColor 状态栏占位颜色
     */
    protected void setStatusBar(boolean fontIconDark, int statusBarPlaceColor) {
        if (fontIconDark) {
            if (OsUtils.isMIUI()) {
                BarUtils.setStatusBarModeByMIUI(this, true);
            } else if (OsUtils.isFlyme()) {
                BarUtils.setStatusBarModeByFlyme(this, true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BarUtils.setStatusBarMode(this, true);
            } else if (statusBarPlaceColor == Color.WHITE) {
                statusBarPlaceColor = Color.LTGRAY;
            }
        }
        mViewStatusBarPlace.setBackgroundColor(statusBarPlaceColor);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // setSupportActionBar 后的返回按钮
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
