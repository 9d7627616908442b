/*
 * Shows the comments for one resource and lets the user refresh, page, praise and post comments.
 * The screen is started through intent with title id, resource id and type extras, which initData
 * reads before requesting the first page. Every later presenter call reuses those three values.
 * The presenter answers through the View callbacks, which update the adapter, the list's refresh
 * and load-more states, the progress bar and the empty view.
 */
package com.eldero.android.product.base.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.adapter.CommentListAdapter;
import com.eldero.android.product.base.comment.mvp.CommentConstract;
import com.eldero.android.product.base.comment.mvp.CommentEntity;
import com.eldero.android.product.base.comment.mvp.CommentPresenter;
import com.eldero.android.product.view.CommentDialog;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CommentActivity extends BaseActivity<CommentConstract.Presenter> implements CommentConstract.View {
    private static final String RESOURCE_ID = "RESOURCE_ID";
    private static final String TITLE_ID = "TITLE_ID";
    private static final String CTYPE = "CTYPE";
    @ViewInject(R.id.comment_list)
    private SingleLayoutListView listView;
    @ViewInject(R.id.comment_progressbar)
    private ProgressBar commentPb;
    @ViewInject(R.id.comment_nodata)
    private View nodateView;

    private CommentListAdapter mAdapter;
    private CommentDialog mDialog;
    private String titleid = "";
    private String resourceid = "";
    private String ctype = "";

    /**
     * The three strings travel as extras under the keys above and are read back in initData.
     */
    public static void intent(Activity activity, String titleid, String resourceid, String ctype) {
        Intent intent = new Intent();
        intent.putExtra(TITLE_ID, titleid);
        intent.putExtra(RESOURCE_ID, resourceid);
        intent.putExtra(CTYPE, ctype);
        intent.setClass(activity, CommentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.comment_infolist;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.comment_title);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);

        mAdapter = new CommentListAdapter(this);
        listView.setAdapter(mAdapter);

        // Pull to refresh reloads the list from the first page.
        listView.setOnRefreshListener(() -> presenter.requestRefreshList(titleid, resourceid, ctype));

        listView.setOnLoadListener(() -> {
            // Paging is keyed on the id of the last comment shown. With an empty list there is no
            // such id, so the load-more state is simply ended.
            if (mAdapter.getList().size() > 0) {
                String commentid = mAdapter.getList().get(mAdapter.getCount() - 1).getCommentid();
                presenter.requestMoreList(titleid, resourceid, commentid, ctype);
            } else {
                listView.onLoadMoreComplete();
            }
        });

        mAdapter.setListener((titleId, position, isGood) -> {
            // A comment already praised only gets a toast; otherwise a praise request is sent,
            // carrying the row position along.
            if (isGood) {
                ToastUtils.showShort(R.string.parise_already);
            } else {
                presenter.requestParise(titleId, "", 3, position);
            }
        });


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent, the ids keep their empty-string defaults.
        if (intent != null) {
            titleid = intent.getStringExtra(TITLE_ID);
            resourceid = intent.getStringExtra(RESOURCE_ID);
            ctype = intent.getStringExtra(CTYPE);
        }
        presenter.requestRefreshList(titleid, resourceid, ctype);
    }

    @Override
    public void setPresenter() {
        presenter = new CommentPresenter();
    }

    @Override
    public void showRefreshList(List<CommentEntity.InfolistBean> refreshList) {
        mAdapter.notifyRefresh(refreshList);
        // Passing an empty message ends the refresh state and updates the empty view without
        // showing a toast.
        showRefreshNoData("");
    }

    @Override
    public void showMoreList(List<CommentEntity.InfolistBean> moreList) {
        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();
        mAdapter.notifyMore(moreList);
    }

    @Override
    public void showRefreshNoData(String msg) {
        commentPb.setVisibility(View.GONE);
        listView.onRefreshComplete();
        // Null or empty messages produce no toast.
        if (msg != null && !"".equals(msg)) {
            ToastUtils.showShort(msg);
        }
        commentPb.setVisibility(View.GONE);
        // The empty view follows the adapter's contents after the update, not the size of the last
        // response.
        if (mAdapter.getList().size() > 0) {
            nodateView.setVisibility(View.GONE);
        } else {
            nodateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMoreNoData(String msg) {
        // Marks load-more as failed before ending it, the reverse of what showMoreList sets.
        listView.setLoadFailed(true);
        listView.onLoadMoreComplete();

    }

    @Override
    public void refreshComment(String msg, boolean isSucess) {
        // The dialog exists only after writeOnClick has run, hence the null check.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        ToastUtils.showShort(msg);
        // After a successful post, the whole list is reloaded from the first page.
        if (isSucess) {
            presenter.requestRefreshList(titleid, resourceid, ctype);
        }
    }

    @Override
    public void refreshParise(int position) {
        mAdapter.updataView(position);
    }

    @Override
    public void showFailedToast(String msg) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }

    public void writeOnClick(View v) {
        // Each tap builds a new dialog and replaces the stored one; that stored dialog is the one
        // refreshComment and showFailedToast dismiss.
        mDialog = new CommentDialog(this);
        mDialog.show();
        mDialog.setListener(content -> {
            // Empty input gets the first toast, and input that trims to empty gets the second;
            // only non-blank trimmed text is submitted.
            if (!"".equals(content)) {
                content = content.trim();
                if (!"".equals(content)) {
                    presenter.submitCommnet(titleid, resourceid, content, "", ctype);
                } else {
                    ToastUtils.showShort(R.string.comment_toast_two);
                }
            } else {
                ToastUtils.showShort(R.string.comment_toast_one);
            }
        });


    }
}
