/*
 * Shows a menu screen that reports the app's cache size and lets the user clear it, check for a
 * new version, or open the guide, about and share screens. initData asks the presenter to compute
 * the cache size, and the presenter answers through showCacheSize, which writes the text into
 * sizeTv. A clear-cache click starts a progress dialog in computePd and hands the work to the
 * presenter, and showCacheSize is where that dialog gets dismissed.
 */
package com.eldero.android.product.application.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.AboutUsActivity;
import com.eldero.android.product.application.activity.HelpGuideActivity;
import com.eldero.android.product.application.activity.TuijianActivity;
import com.eldero.android.product.application.mvp.NavigationConstract;
import com.eldero.android.product.application.mvp.NavigationPresenter;
import com.eldero.android.product.base.versionUpdate.CheckVersion;

import org.xutils.view.annotation.ViewInject;

public class NavigationFragment extends BaseFragment<NavigationConstract.Presenter> implements NavigationConstract.View,
        View.OnClickListener {

    /**
     * Progress dialog for a cache clear; it stays null until the first clear starts, which is why
     * showCacheSize checks it before dismissing.
     */
    private ProgressDialog computePd;

    @ViewInject(R.id.clear_cache_rl)
    private RelativeLayout clearRl;

    @ViewInject(R.id.cache_size_tv)
    private TextView sizeTv;

    @ViewInject(R.id.navigation_aboutus)
    private TextView aboutusTv;

    @ViewInject(R.id.navigation_guide)
    private TextView guideTv;

    @ViewInject(R.id.navigation_updata)
    private TextView updataTv;

    @ViewInject(R.id.navigation_share)
    private TextView shareTv;



    @Override
    public int getContentViewId() {
        return R.layout.fragment_navigation;
    }

    @Override
    public void initView() {

        clearRl.setOnClickListener(this);
        aboutusTv.setOnClickListener(this);
        guideTv.setOnClickListener(this);
        updataTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);

    }

    @Override
    public void initData() {
        presenter.computeCacheSize();
    }


    @Override
    public void setPresenter() {
        presenter = new NavigationPresenter();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.clear_cache_rl:
                // An empty size text is taken as nothing to clear, so the success toast is shown
                // at once and the presenter is not called.
                if (StringUtils.isEmpty(sizeTv.getText().toString())) {
                    ToastUtils.showShort(R.string.navigation_clearcache_success);
                    break;
                }
                // The dialog is only created while the activity window has focus; without focus
                // the clear still runs, just with no dialog.
                if (getActivity() != null && getActivity().hasWindowFocus()) {
                    computePd = new ProgressDialog(getActivity());
                    computePd.setMessage(getString(R.string.navigation_clearcache_loading));
                    computePd.show();
                }
                presenter.clearCache();
                break;

            case R.id.navigation_guide:
                HelpGuideActivity.intent(getActivity());
                break;
            case R.id.navigation_updata:
                // pd stays null when the window has no focus, so CheckVersion receives either a
                // showing dialog or null.
                ProgressDialog pd = null;
                if (getActivity() != null && getActivity().hasWindowFocus()) {
                    pd = new ProgressDialog(getActivity());
                    pd.setMessage(getString(R.string.please_wait));
                    pd.show();
                }
                CheckVersion checkVersion = CheckVersion.getInstance();
                checkVersion.requestNewVersion("about", getActivity(), pd);
                break;
            case R.id.navigation_aboutus:
                AboutUsActivity.intent(getActivity());
                break;
            case R.id.navigation_share:
                startActivity(new Intent(getActivity(), TuijianActivity.class));
                break;
        }
    }

    @Override
    public void showCacheSize(String size) {
        // On the first computation started from initData no clear has run yet, so computePd is
        // still null here.
        if (computePd != null) computePd.dismiss();
        sizeTv.setText(size);
    }

}
