package com.eldero.android.product.base.indexFrame.slidingMenu;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.fragment.HomeCenterFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * 侧滑菜单页: 左侧菜单 + 中间内容(HomeCenterFragment)
 */
public abstract class SlideMenuActivity extends BaseActivity {

    @ViewInject(R.id.slide_drawer)
    private DrawerLayout mDrawerLayout;

    protected Fragment myFragment;

    /**
     * 左侧菜单
     */
    public abstract Fragment initLeftFragment();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_slide_menu;
    }

    @Override
    protected void initView() {
        // This hides the status-bar placeholder view inherited from BaseActivity.
        mViewStatusBarPlace.setVisibility(View.GONE);
        myFragment = new HomeCenterFragment();
        // Both fragments are committed in one transaction, so the menu and the content appear
        // together.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.slide_left_fl, initLeftFragment())
                .replace(R.id.slide_center_fl, myFragment)
                .commit();
    }

    @Override
    protected void initData() {

    }

    public void showMenu() {
        // This throws if activity_slide_menu has no drawer child with start gravity.
        mDrawerLayout.openDrawer(GravityCompat.START);
    }
}
