/*
 * Screen that shows pushed messages in a pull-to-refresh list with automatic load-more, driven by
 * MessagePresenter. A refresh asks for the newest items, while load-more passes the time of the
 * last loaded item as the paging cursor. The presenter answers through the show callbacks, which
 * end the list's refresh or load state and update the adapter. A failed refresh with nothing
 * loaded shows an empty-state view. On destroy, videos and adapter audio are stopped.
 */
package com.eldero.android.product.base.message.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.message.mvp.MessageConstract;
import com.eldero.android.product.base.message.mvp.MessagePresenter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MessageActivity extends BaseActivity<MessageConstract.Presenter> implements MessageConstract.View {

    @ViewInject(R.id.infolist)
    SingleLayoutListView infoLv;

    private InfoListAdapter mListAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
        // Relies on initView having created the adapter before the activity is destroyed.
        mListAdapter.stopAudio();
    }



    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText("推送");
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mListAdapter = new InfoListAdapter(this);
        infoLv.setAdapter(mListAdapter);

        infoLv.setOnRefreshListener(() -> presenter.requestRefresh());

        infoLv.setOnLoadListener(() -> {
            // With nothing loaded there is no time cursor, so the load state is simply closed.
            if (mListAdapter.getList().size() == 0) {
                infoLv.onLoadMoreComplete();
            } else {
                // The last index is getCount() - 1; with 20 items, index 19 supplies the time for
                // the next page.
                InfoListEntity.InfoEntity infoEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                String time = infoEntity.getTime();
                presenter.requestMore(time);
            }
        });

        // Click positions are one ahead of the adapter list, so position 1 opens the first
        // message.
        infoLv.setOnItemClickListener((parent, view, position, id) -> ListIntentMethod.intentActivity(MessageActivity.this, mListAdapter.getList().get(position - 1), ""));
    }


    @Override
    protected void initData() {
        // queryInfoList is called before requestRefresh; both report back through the show
        // callbacks.
        presenter.queryInfoList();
        presenter.requestRefresh();
    }

    @Override
    public void setPresenter() {
        presenter = new MessagePresenter();
    }


    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(list);
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        // Clears the failure flag that showMoreError sets, so a later successful load resets the
        // footer state.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(list);
    }

    @Override
    public void showRefreshError() {
        infoLv.onRefreshComplete();
        // The empty view is added only when nothing is loaded, so existing messages stay visible
        // after a failed refresh.
        if (mListAdapter.getList().size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void showMoreError() {
        infoLv.setLoadFailed(true);
        infoLv.onLoadMoreComplete();
    }

    public void showEmptyView() {
        // Inflated with infoLv for its layout params but not attached, then added to the list's
        // parent and registered as the empty view.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.message_nodata_bg, infoLv, false);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView hintTv = (TextView) emptyView.findViewById(R.id.nodata_msg_tv);
        hintTv.setText(R.string.default_message_hint);
        ((ViewGroup) infoLv.getParent()).addView(emptyView);
        infoLv.setEmptyView(emptyView);
    }
}
