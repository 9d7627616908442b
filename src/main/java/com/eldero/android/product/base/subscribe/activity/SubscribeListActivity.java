/*
 * Runs a subscription screen with a ListView of categories and a RecyclerView of resources for the
 * chosen category. Launching through intent carries a login id that initView stores. initView
 * builds both adapters and their click handlers, and initData then shows the spinner and starts
 * two presenter calls. The presenter answers through the View callbacks: showClassList selects the
 * first category and asks for its resources, and showResourceList fills the RecyclerView.
 * Add-button clicks go to the presenter with a row position, and refreshItem or resetItem later
 * updates the row at that position.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribePresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SubscribeListActivity extends BaseActivity<SubscribeConstract.Presenter> implements
        SubscribeConstract.View {
    /**
     * Intent extra key shared by intent(), which writes the login id, and initView, which reads it
     * back.
     */
    private static final String LOGID_ID = "LOGID_ID";
    private String loginId;
    /**
     * Index into classAdapter's list of the highlighted category; it is set to 0 each time
     * showClassList receives a new list.
     */
    private int choicePoi = 0;
    private SubscribeListAdapter listAdapter;
    private SubscribeClassifyAdapter classAdapter;
    @ViewInject(R.id.subscribe_classify_listview)
    private ListView classify_listview;
    @ViewInject(R.id.subscribe_info_listview)
    private RecyclerView info_listview;
    @ViewInject(R.id.subscribe_nodata)
    private LinearLayout nodataLinear;
    @ViewInject(R.id.subscribe_progressbar)
    private ProgressBar subscribe_progressbar;

    public static void intent(Activity activity, String loginId) {
        Intent intent = new Intent();
        intent.putExtra(LOGID_ID, loginId);
        intent.setClass(activity, SubscribeListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.subscribe_infolist;
    }

    @Override
    protected void initView() {
        // Without the extra this is null, and it is passed unchanged to requstAddCates on every
        // add click.
        loginId = getIntent().getStringExtra(LOGID_ID);
        topTitleTv.setText(R.string.subscribe_title);
        classAdapter = new SubscribeClassifyAdapter(this);
        classify_listview.setAdapter(classAdapter);
        info_listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        info_listview.setItemAnimator(new DefaultItemAnimator());
        listAdapter = new SubscribeListAdapter();
        info_listview.setAdapter(listAdapter);

        classify_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes classAdapter.getClassList(), so that list must
                // match the rows on screen.
                choicePoi = position;
                // Unlike showClassList, a category click calls only queryBookcates and not
                // requestBookcates.
                presenter.queryBookcates(classAdapter.getClassList().get(choicePoi).getClassid());
                classAdapter.notifyChangeItem(choicePoi);
            }
        });
        listAdapter.setListener(new SubscribeListAdapter.ListItemListener() {
            @Override
            public void OnItemClickListener(View view, int poi) {

            }

            @Override
            public void OnAddBtnClick(String resid, int state, int poi) {
                // The row position goes along with the state so a later refreshItem or resetItem
                // can target the same row.
                presenter.requstAddCates(resid, loginId, state, poi);
            }
        });
    }

    @Override
    protected void initData() {
        // The spinner stays up until showResourceList or showErrorView hides it.
        subscribe_progressbar.setVisibility(View.VISIBLE);
        presenter.querySubClassify();
        presenter.requestSubClassify();
    }

    @Override
    public void setPresenter() {
        presenter = new SubscribePresenter();
    }


    @Override
    public void showClassList(List<SubscribeClassifyEntity.ClassesBean> classlist) {
        // Example: a new list of three categories resets the selection to 0, highlights the first
        // row and loads resources for that category's classid.
        choicePoi = 0;
        if (classlist != null && classlist.size() > 0) {
            classAdapter.notifyChanged(classlist, choicePoi);
            presenter.queryBookcates(classlist.get(choicePoi).getClassid());
            presenter.requestBookcates(classlist.get(choicePoi).getClassid());
        }
        // Called on every outcome; a null or empty list leaves the adapter's previous categories
        // in place, and that list decides whether the no-data view shows.
        showErrorView();
    }

    @Override
    public void showResourceList(List<SubscribeEntity.ResourceBean> resourcelist) {
        subscribe_progressbar.setVisibility(View.GONE);
        listAdapter.changeList(resourcelist);
    }

    @Override
    public void showMyList(List<SubscribeEntity.ResourceBean> mylist) {
    }

    @Override
    public void showErrorView() {
        subscribe_progressbar.setVisibility(View.GONE);
        // Whether the no-data view shows depends only on the category count, not on the resources.
        if (classAdapter.getClassList().size() > 0)
            nodataLinear.setVisibility(View.GONE);
        else
            nodataLinear.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshItem(int poi, int state) {
        listAdapter.changeItem(poi, state);
        // After the row changes, a "subscribe" event with a null payload is posted on RxBus for
        // other listeners.
        RxBus.getInstace().post("subscribe", null);
    }

    @Override
    public void resetItem(int poi, int state) {
        // The row at poi is updated through reserItem with the given state.
        listAdapter.reserItem(poi, state);
    }

    @Override
    public void showErrorMessage(String msg) {
        // Errors show as a short toast.
        ToastUtils.showShort(msg);
    }

}
