/*
 * Shows a paged list of downloaded offline items for one category passed in the intent, with
 * pull-to-refresh and automatic load-more. Each fetch goes through OfflineDownloadService, which
 * is given the activity's Handler and delivers a page as a message. The handler then replaces or
 * extends arrayList depending on the refresh flag. Tapping an item opens OfflineSingleContent only
 * if the item's json.txt can still be read from the offline download folder. A returned read
 * result replaces that row and marks it read in OfflineInfoData.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.adapter.OfflineInfoAdapters;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineFileUtils;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OfflineInfolist extends BaseActivity {

	// 下拉列表
	@ViewInject(R.id.offline_list)
	private SingleLayoutListView list;

	// 返回按钮
	@ViewInject(R.id.top_back_btn)
	private RelativeLayout back;
	// 标题布局
	@ViewInject(R.id.top_rl)
	private RelativeLayout top_rl;
	// 标题
	@ViewInject(R.id.top_title_txt)
	private TextView top_text;

	@ViewInject(R.id.nodata_layout)
	private LinearLayout nodataRl;

	/**
	 * Created in initView and given to OfflineDownloadService; fetched pages reach this screen
	 * only through it.
	 */
	public Handler handler;

	protected OfflineInfoAdapters listsAdapter;

	private OfflineSelectEntity offlineSelectEntity = new OfflineSelectEntity();

	protected ArrayList<OfflineInfoEntity> arrayList = new ArrayList<>(); // 列表数据实体
	/**
	 * Holds the last page received by the handler; showView appends it to arrayList.
	 */
	protected ArrayList<OfflineInfoEntity> moreList = new ArrayList<>();

	protected OfflineInfoData offinfodata; // 已读数据的数据库操作类

	private OfflineDownloadService offlineDownloadService;

	/**
	 * Index into arrayList of the item last opened, kept so getResultData replaces that same row
	 * when the content screen returns.
	 */
	protected int poi; // 列表点击位置的标志
	/**
	 * showfirstView, onRefresh and onLoadMore always set refresh and more as opposites; only
	 * refresh is read, in showView.
	 */
	protected boolean refresh = true; // 刷新数据
	protected boolean more = false;

	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected int type = 1;
    /**
     * Page number passed to the service: reset to 1 on refresh and first load, increased by one on
     * each load-more.
     */
    protected int nowpage = 1;
	protected String resid = "";
	protected String title;

	@Override
	protected int getContentViewId() {
		return R.layout.offline_infolist;
	}

	private void findViewById() {
		// 配置下拉刷新、自动加载更多
		list.setCanLoadMore(true); // 是否启用加载更多
		list.setAutoLoadMore(true); // 是否在加载到底部时，自动加载更多

		list.setCanRefresh(true); // 是否启用下拉刷新
		list.setMoveToFirstItemAfterRefresh(false); // 刷新完成后是否自动跳转到第一条item
		list.setDoRefreshOnUIChanged(false); // 是否当界面UI改变（大小改变）时，自动刷新

		// Relies on prepareParams having run first, which is why initView calls it before this
		// method.
		top_text.setText(offlineSelectEntity.getCateName());

		offinfodata = new OfflineInfoData(this);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initView() {
		prepareParams();
		findViewById();

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Only messages with what == 123 are handled. The list's refresh and load-more
				// indicators are cleared before the page is shown.
				if (msg.what == 123) {
					list.setLoadFailed(false);
					list.onRefreshComplete();
					list.onLoadMoreComplete();

					moreList = (ArrayList<OfflineInfoEntity>) msg.obj;
					showView();
				}
			}
		};
		// arrayList is never reassigned after this; it is only cleared, appended to or edited, and
		// each change is followed by notifyDataSetChanged.
		listsAdapter = new OfflineInfoAdapters(arrayList, OfflineInfolist.this);
		list.setAdapter(listsAdapter);
        // Built after the handler exists, since the service is constructed with it.
        offlineDownloadService = new OfflineDownloadService(OfflineInfolist.this, handler);
		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				nowpage = 1;
				requestData();
			}

		});

		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
                nowpage = nowpage + 1;
				requestData();
			}
		});
	}

	@Override
	public void setPresenter() {

	}

	@Override
	protected void initData() {
		showfirstView();
	}

	/**
	 * 点击事件
	 */
	@Event({ R.id.top_back_btn })
	private void backonClick(View v) {
		OfflineInfolist.this.finish();
	}

	public void showfirstView() {

		refresh = true;
		more = false;
        nowpage = 1;
		// Shows the refresh indicator and then fetches page 1; the handler clears the indicator
		// when the page arrives.
		list.goRefresh();
		requestData();
	}

	/**
	 * 请求列表数据
	 */
	public void requestData() {
        // Passes the category id, 15 and the current page number; the result arrives later through
        // handler, not as a return value.
        offlineDownloadService.getInfoList(resid, 15, nowpage);
	}

	protected void showView() {

		// A refresh drops the old rows first, so page 1 with 10 rows leaves 10 rows. A load-more
		// keeps those 10 and appends the new page.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		// The empty layout is shown only when the combined list has no rows.
		if (arrayList.size() > 0) {
			nodataRl.setVisibility(View.GONE);
		} else {
			nodataRl.setVisibility(View.VISIBLE);
		}
		listsAdapter.notifyDataSetChanged();
	}

	/*
	 * 资源初始化
	 */
	public void prepareParams() {
		try {
			// If the extra is missing or of another type, the exception is logged and resid stays
			// empty.
			offlineSelectEntity = (OfflineSelectEntity) getIntent().getSerializableExtra("offlineSelectEntity");
			resid = offlineSelectEntity.getCateId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击列表跳转到正文页面
	 */
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked position is shifted down by one before indexing arrayList, so position 1
			// opens item 0.
			poi = position - 1;
			Intent it = new Intent();
			// 传入实体类数据
			it.putExtra("listEntity", arrayList.get(poi));
			it.putExtra("cateid", resid);
			// Builds the content file path from the download root, the category id twice and the
			// item id, e.g. resid 7 and item 42 give the root followed by
			// "res7/7/info42/json.txt".
			String jsonUrl = BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + resid + "/" + resid + "/info" + arrayList.get(poi).getI_id() + "/json.txt";
			String json = OfflineFileUtils.readTxtFile(jsonUrl);
			// A missing or empty file is treated as deleted and nothing is opened; the checks
			// below show the same toast.
			if (json == null || "".equals(json)) {
				Toast.makeText(getApplicationContext(), "文件已删除！", Toast.LENGTH_SHORT).show();
			} else {
				if (arrayList == null) {
					Toast.makeText(getApplicationContext(), "文件已删除！", Toast.LENGTH_SHORT).show();
				} else {
					OfflineInfoEntity listEntity = new OfflineInfoEntity();
					listEntity = arrayList.get(poi);
					if (listEntity == null) {
						Toast.makeText(getApplicationContext(), "文件已删除！", Toast.LENGTH_SHORT).show();
					} else {
						if (resid == null || "".equals(resid)) {
							Toast.makeText(getApplicationContext(), "文件已删除！", Toast.LENGTH_SHORT).show();
						} else {
							it.setClass(OfflineInfolist.this, OfflineSingleContent.class);
							// The returned result is handled in onActivityResult by its result
							// code; this request code is not checked there.
							startActivityForResult(it, 303);
						}

					}
				}
			}
		}
	};

	/**
	 * 获取返回的数据，更新对应条目
	 */
	public void getResultData(Intent data) {
		OfflineInfoEntity entity = (OfflineInfoEntity) data.getSerializableExtra("listEntity");
		// Marks the item read in the local store, then puts the returned entity in the row at poi
		// so the list shows its new state.
		offinfodata.isReaded(entity.getI_id());
		arrayList.remove(poi);
		arrayList.add(poi, entity);
		listsAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回页面结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result codes 33 or 44 with a "readok" result update the row; any other return
		// leaves the list unchanged.
		if (resultCode == 33 || resultCode == 44) {
			if (data != null) {
				if ("readok".equals(data.getStringExtra("result"))) {
					getResultData(data);
				}
			}
		}
	}

}
