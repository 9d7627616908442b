/*
 * Contract for the cache settings screen. The presenter computes or clears the cache and the view
 * shows a size string. Callback carries the model's asynchronous results back to the presenter.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

public class NavigationConstract {

    public interface View extends BaseView {
        void showCacheSize(String cacheSize);
    }

    public interface Presenter extends BasePresenter<NavigationConstract.View> {
        void computeCacheSize();

        void clearCache();
    }

    public interface Callback {
        void computeSuccess(String cacheSize);

        void clearSuccess();
    }
}
