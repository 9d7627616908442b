/*
 * Connects the cache settings view to NavigationModel. Computing passes the formatted size
 * straight to the view. Clearing starts a fresh size computation when it finishes and shows a
 * success toast. Each request supplies a Callback that fills in only the method it needs.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;

public class NavigationPresenter extends BasePresenterImp<NavigationConstract.View> implements NavigationConstract.Presenter {

    private NavigationModel mNavigationModel = new NavigationModel();

    @Override
    public void computeCacheSize() {
        mNavigationModel.computeCacheSize(new NavigationConstract.Callback() {
            @Override
            public void computeSuccess(String cacheSize) {
                view.showCacheSize(cacheSize);
            }

            @Override
            public void clearSuccess() {

            }
        });
    }

    @Override
    public void clearCache() {
        mNavigationModel.clearCache(new NavigationConstract.Callback() {
            @Override
            public void computeSuccess(String cacheSize) {

            }

            @Override
            public void clearSuccess() {
                // Recomputing after the clear makes the view show the size that remains after
                // deletion.
                computeCacheSize();
                ToastUtils.showShort(R.string.navigation_clearcache_success);
            }
        });
    }
}
