/*
 * Shows the signed-in user's subscribed resources in a list, opens one on tap, and offers
 * pin/unpin and removal through a long-press dialog. initView reads the login id from the
 * launching intent and wires the toolbar, list and add-button listeners, then initData asks the
 * presenter for local and server data and re-queries whenever a "subscribe" event arrives on the
 * bus. Presenter results come back through the View callbacks: showResourceList chains into
 * requestMyCateslist when the server list is non-empty, showMyList fills the adapter, and
 * showErrorView settles the progress bar and empty layout from the adapter's size. The
 * long-pressed index is kept in poi so the dialog's remove request and refreshItem act on the same
 * row.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxEventMsg;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribePresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

public class SubscribeMyListActivity extends BaseActivity<SubscribeConstract.Presenter>  implements SubscribeConstract.View{
    private static final String LOGID_ID = "LOGID_ID";
    private String loginId;
    private SubscribeMyListAdapter mAdapter ;
    private AlertDialog mAlertDialog;
    private int poi;//poi为长按的条目在列表中的位置

    @ViewInject(R.id.my_subscribe_info_list)
    public SingleLayoutListView listview;
    @ViewInject(R.id.my_subscribe_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.nodata_layout)
    private LinearLayout nodatalayout;
    @ViewInject(R.id.my_subscribe_add)
    private TextView addTv;

    /**
     * Carries loginId under the LOGID_ID extra; initView reads it back with the same key, so a
     * launch that bypasses this method leaves loginId null.
     */
    public static void intent(Activity mContext,String loginId){
        Intent it = new Intent();
        it.putExtra(LOGID_ID,loginId);
        it.setClass(mContext,SubscribeMyListActivity.class);
        mContext.startActivity(it);
    }
    @Override
    protected int getContentViewId() {
        return R.layout.subscribe_my_infolist;
    }

    @Override
    protected void initView() {
        loginId = getIntent().getStringExtra(LOGID_ID);
        // The listener consumes every menu click by returning true, but only the subscribe_add
        // item opens the subscription list.
        mToolbar.inflateMenu(R.menu.menu_subscribe);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.subscribe_add){
                    SubscribeListActivity.intent(SubscribeMyListActivity.this,loginId);
                }
                return true;
            }
        });

        // Posting defers the lookup of the menu item's view until after this initialisation pass,
        // once the toolbar has built it; if it is still missing nothing is attached, and returning
        // false leaves the long press unconsumed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View view = mToolbar.findViewById(R.id.subscribe_add);
                if (view != null) {
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return false;
                        }
                    });
                }
            }
        });

        topTitleTv.setText(R.string.subscribe_my_title);
        progressBar.setVisibility(View.VISIBLE);
        // Paging and pull-to-refresh are all switched off, so the list content only changes
        // through the presenter callbacks below.
        listview.setCanLoadMore(false);
        listview.setAutoLoadMore(false);
        listview.setCanRefresh(false);
        mAdapter = new SubscribeMyListAdapter(this);
        listview.setAdapter(mAdapter);
        //条目长按事件
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of the adapter data, so position 1 maps to index 0;
                // the index is kept in poi because refreshItem and the dialog's remove request
                // both use it later.
                poi = position-1;
                SubscribeEntity.ResourceBean entity = mAdapter.getList().get(poi);
                showDialog(entity);
                return true;
            }
        });
        //条目点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same one-row offset, then copies the subscription's fields into a
                // ColumnEntity so WrapFragmentActivity can open it like a column entry.
                SubscribeEntity.ResourceBean entity = mAdapter.getList().get(position-1);
                ColumnEntity.ResourceEntity columnEntity = new ColumnEntity.ResourceEntity();
            
                columnEntity.setResourceId(entity.getResourceid());
                columnEntity.setResourceName(entity.getResourcename());
                columnEntity.setResourceType(entity.getResourcetype());
                columnEntity.setCommonType(entity.getCommontype());
                columnEntity.setHudongType(entity.getHudongtype());
                columnEntity.setHudongUrl(entity.getHudongurl());
                columnEntity.setIslogin(entity.getIslogin());
                columnEntity.setBannerid(entity.getBannerid());
                columnEntity.setWeibotype(entity.getWeibotype());
                columnEntity.setIssearch(Integer.valueOf(entity.getIssearch()));
                WrapFragmentActivity.intent(SubscribeMyListActivity.this,columnEntity);
            }
        });
        //添加按钮
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeListActivity.intent(SubscribeMyListActivity.this,loginId);
            }
        });
    }

    @Override
    protected void initData() {
        // Local subscriptions are queried first, then the server list; the server result arrives
        // in showResourceList.
        presenter.queryMycates();
        // 查询服务端我的订阅
        presenter.requestBookcates("");
        // 收到订阅变化的消息后重新查询我的订阅
        RxBus.getInstace().toObservable("subscribe").compose(this.<RxEventMsg>bindToLifecycle()).subscribe(new Action1<RxEventMsg>() {
            @Override
            public void call(RxEventMsg o) {
                presenter.queryMycates();
            }
        });

    }

    @Override
    public void setPresenter() {
        presenter = new SubscribePresenter();
    }

    @Override
    public void showClassList(List<SubscribeClassifyEntity.ClassesBean> list) {

    }

    @Override
    public void showResourceList(List<SubscribeEntity.ResourceBean> list) {
        // Only a non-empty server list leads on to fetching the user's own list with loginId; null
        // or empty goes straight to showErrorView, which still shows rows the adapter already
        // holds.
        if(list!=null && list.size()>0){
            presenter.requestMyCateslist(loginId);
        }else {
            showErrorView();
        }
    }

    @Override
    public void showMyList(List<SubscribeEntity.ResourceBean> list) {
        // showErrorView runs after every fill, not only on failure, because it is what hides the
        // progress bar and picks the empty state.
        mAdapter.notifyChanged(list);
        showErrorView();
    }

    @Override
    public void showErrorView() {
        progressBar.setVisibility(View.GONE);
        // For example, after the last row is removed the size is 0 and the no-data layout appears;
        // any remaining row hides it.
        if (mAdapter.getList().size()>0){
            nodatalayout.setVisibility(View.GONE);
        }else {
            nodatalayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshItem(int position, int type) {
        // The position and type arguments are ignored; the row removed is always poi from the most
        // recent long press.
        mAlertDialog.dismiss();
        mAdapter.getList().remove(poi);
        mAdapter.notifyDataSetChanged();
        showErrorView();
    }

    @Override
    public void resetItem(int position, int type) {
        // Only closes the dialog; the list is left as it was.
        mAlertDialog.dismiss();
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showShort(msg);
    }


    private void showDialog(final SubscribeEntity.ResourceBean entity){
        // The dialog is shown before its window gets the custom layout, size and gravity, and the
        // views below are looked up from that layout.
        mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        Window window = mAlertDialog.getWindow();
        mAlertDialog.show();
        if (window!=null){
            window.setContentView(R.layout.subscribe_dialog);
            //控制显示的位置
            window.setGravity(Gravity.CENTER);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog window interact with the soft input
            // method.
            int flag=WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            window.clearFlags(flag);
            //获取对话框显示的长和宽
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 85 percent of the screen, e.g. 1080 px wide gives (int) 918.0 = 918 px.
            lp.width = (int) (dm.widthPixels * 0.85); // 宽度
            window.setAttributes(lp);
            TextView titleName = (TextView) window.findViewById(R.id.dialog_title);
            TextView stick = (TextView) window.findViewById(R.id.dialog_stick);
            TextView cancle = (TextView) window.findViewById(R.id.dialog_cancle);
            final ProgressBar progress = (ProgressBar) window.findViewById(R.id.dialog_progressbar);
            titleName.setText(entity.getResourcename());
            //判断置顶是否为0，如果0，则显示置顶，否则显示取消置顶
            int topType = entity.getTopid();
            // A non-zero topid means the item is currently pinned, so the button offers to unpin
            // it.
            if (topType!=0){
                stick.setText(R.string.subscribe_top_cancle);
            }else {
                stick.setText(R.string.subscribe_top);
            }

            //对话框中的点击事件
            //置顶和取消置顶的点击事件
            stick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // topid is read again at click time, and the list is re-queried straight after
                    // the pin request; the dialog closes without waiting for a result.
                    if (entity.getTopid() != 0) {
                        presenter.stickItem(entity.getResourceid(), false);
                    } else {
                        presenter.stickItem(entity.getResourceid(), true);
                    }
                    presenter.queryMycates();
                    mAlertDialog.dismiss();

                }
            });
            //点击动作事件
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside touches stop closing the dialog while the request runs; it is closed
                    // by refreshItem or resetItem, and poi is passed along as the position with a
                    // constant type of 2.
                    mAlertDialog.setCanceledOnTouchOutside(false);
                    progress.setVisibility(View.VISIBLE);
                    presenter.requstAddCates(entity.getResourceid(),loginId,2,poi);
                }
            });
        }
    }
}
