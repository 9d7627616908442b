/*
 * Hosts the home screen inside a sliding menu, with NavigationFragment as the left panel. It
 * coordinates the back key and the bottom bar with a ColumnScrollFragment that registers itself
 * through setFragment. Back first asks that fragment to close its manager panel, and the bottom
 * bar comes back when it did. Only when nothing was closed does the exit check run.
 */
package com.eldero.android.product.base.indexFrame.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.fragment.HomeCenterFragment;
import com.eldero.android.product.application.fragment.NavigationFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;

public class HomeSlideActivity extends SlideMenuActivity implements ColumnScrollFragment.HandleHomeListener{

    private ColumnScrollFragment mColumnScrollFragment;

    @Override
    public Fragment initLeftFragment() {
        return new NavigationFragment();
    }

    /**
     * Because super is not called, the framework records no view or fragment state for recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 此方法中不保存状态
    }

    @Override
    public void onBackPressed() {
        boolean isConsume = false;
        if(mColumnScrollFragment != null){
            isConsume = mColumnScrollFragment.hideManagerFragment();
        }
        if(!isConsume){
            // A press that DoubleClickUtils.isDoubleClick(2000) does not accept only shows the
            // exit hint. An accepted press removes the toast and finishes.
            if(DoubleClickUtils.isDoubleClick(2000)){
                 ToastUtils.cancel();
                 finish();
            }else{
                ToastUtils.showShort(R.string.apply_exit);
            }
        }else{
            showBottomView();
        }
    }

    @Override
    public void setFragment(ColumnScrollFragment scrollFragment) {
        mColumnScrollFragment = scrollFragment;
    }

    @Override
    public void showBottomView() {
        // myFragment is cast to HomeCenterFragment, so the main fragment must be of that type.
        if(myFragment != null){
            ((HomeCenterFragment)myFragment).showHomeBottom();
        }
    }

    @Override
    public void hideBottomView() {
        if(myFragment != null){
            ((HomeCenterFragment)myFragment).HideHomeBottom();
        }
    }
}
