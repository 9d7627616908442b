/*
 * Lets the user choose which offline columns to download, with a master switch for all columns and
 * a Wi‑Fi download switch. initView loads every column from OfflinedownloadData and marks those
 * already in the service's download list as subscribed. It then binds them to the list and gathers
 * the subscribed ones into backList. The click handlers keep each entry's isSubed flag, backList
 * and the master switch in step, and write both switches to the "Weimenhui" preferences. Leaving
 * by the back button or the back key stores backList through addDownloadList and finishes with
 * result code 44.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.adapter.OfflineDownloadSelectAdapter;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @类介绍 离线设置页
 */
public class OfflineSetting extends BaseActivity {

	@ViewInject(R.id.list)
	private ListView off_select_list;// 用于展示下载数据的list

	private OfflineDownloadSelectAdapter offlineDownloadSelectAdapter;
	@ViewInject(R.id.top_back_btn)
	private RelativeLayout backBtn;
	@ViewInject(R.id.top_title_txt)
	private TextView title;
	private ArrayList<OfflineSelectEntity> selectlist = new ArrayList<OfflineSelectEntity>();// 用于记录所有栏目
	private ArrayList<OfflineSelectEntity> selectedList2 = new ArrayList<OfflineSelectEntity>();// 用于已经订阅的栏目
	/**
	 * Holds exactly the entries whose isSubed is "1". Every handler that changes a flag also adds
	 * or removes the entry here.
	 */
	private ArrayList<OfflineSelectEntity> backList = new ArrayList<OfflineSelectEntity>();// 用于返回到离线界面的list
	@ViewInject(R.id.open_img)
	private ImageView open_img;
	@ViewInject(R.id.setting_wifi)
	private ImageView setting_wifi;
	private OfflineDownloadService offlineDownloadService;
	private OfflinedownloadData offlinedownloadData;
	private Handler handler;
	private SharedPreferences sharedPreferences;
	/**
	 * Boxed flags that stay null until onResume reads them; the click handlers unbox them, so they
	 * must not run before onResume.
	 */
	private Boolean issetting_wifi;
	private Boolean issetting_all;

	@Override
	protected int getContentViewId() {
		return R.layout.offline_list;
	}
	@Override
	protected void onResume() {
		// Needs sharedPreferences, which findView assigns from initView; the saved switch states
		// then set both toggle images.
		issetting_wifi = sharedPreferences.getBoolean("issetting_wifi", false);
		issetting_all = sharedPreferences.getBoolean("issetting_all", false);
		if (issetting_wifi) {
			setting_wifi
					.setBackgroundResource(R.drawable.offline_on);
		} else {

			setting_wifi
					.setBackgroundResource(R.drawable.offline_off);
		}
		if (issetting_all) {
			open_img
					.setBackgroundResource(R.drawable.offline_on);
		} else {
			open_img
					.setBackgroundResource(R.drawable.offline_off);
		}
		super.onResume();
	}

	private void findView(){
		// Sets a static flag on OfflineMyList before the preferences are opened.
		OfflineMyList.isWhere = true;
		sharedPreferences = getSharedPreferences("Weimenhui", Context.MODE_PRIVATE);
		title.setText("下载设置");
	}

	@Override
	public void initView() {
		findView();
		handler = new Handler() {

		};
		// 从数据库中取出栏目信息
		offlinedownloadData = new OfflinedownloadData(this);

		// In this screen, isSubed "1" marks a selected column and "2" a deselected one.
		selectlist = offlinedownloadData.getList();
		/**
		 * 
		 * 如果已经订阅过 将列表中该栏目的值改为已订阅
		 */
		offlineDownloadService = new OfflineDownloadService(this, handler);
		selectedList2 = offlineDownloadService.getDownLoadList();
		// Checks each column against each downloaded entry by cateId. For example, with columns A,
		// B and C and a download list holding only B, just B is set to "1"; the others keep the
		// value they had.
		for (int i = 0; i < selectlist.size(); i++) {
			for (int j = 0; j < selectedList2.size(); j++) {
				if (selectedList2.get(j).getCateId()
						.equals(selectlist.get(i).getCateId())) {
					selectlist.get(i).setIsSubed("1");
				}
			}
		}
		offlineDownloadSelectAdapter = new OfflineDownloadSelectAdapter(
				selectlist, this);
		off_select_list.setAdapter(offlineDownloadSelectAdapter);
		// 预处理离线设置信息，并显示到当前界面中
		preofflineresource();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void setPresenter() {

	}

	/**
	 * @函数介绍 返回按钮监听
	 * @param v
	 */
	@Event(R.id.top_back_btn)
	private void top_back_btnOnClick(View v) { // 返回按钮
		// A new OfflinedownloadData is created here, and the selected columns are persisted before
		// the result is returned.
		OfflinedownloadData offlinedownloadData = new OfflinedownloadData(this);
		offlinedownloadData.addDownloadList(backList);
		Intent intent = new Intent();
		setResult(44, intent);
		finish();
	}

	/**
	 * @函数介绍 总下载按钮的监听
	 */
	@Event(R.id.open_img)
	private void open_imgOnClick(View v) {
		// Turning the master switch off sets every "1" entry to "2" and removes every column from
		// backList, so backList ends up empty.
		if (issetting_all) {
			open_img.setBackgroundResource(R.drawable.offline_off);
			issetting_all = false;
			sharedPreferences.edit().putBoolean("issetting_all", issetting_all)
					.apply();
			for (int ik = 0; ik < selectlist.size(); ik++) {
				if ("1".equals(selectlist.get(ik).getIsSubed())) {
					selectlist.get(ik).setIsSubed("2");

				}
				backList.remove(selectlist.get(ik));
			}
			if (offlineDownloadSelectAdapter != null) {
				offlineDownloadSelectAdapter.notifyDataSetChanged();
			}
		} else {
			open_img.setBackgroundResource(R.drawable.offline_on);
			issetting_all = true;
			sharedPreferences.edit().putBoolean("issetting_all", issetting_all)
					.apply();
			// The list is cleared before the loop adds every column, so turning the switch on
			// never leaves duplicate entries in backList.
			backList.clear();

			for (int i = 0; i < selectlist.size(); i++) {

				if (!"1".equals(selectlist.get(i).getIsSubed())) {
					selectlist.get(i).setIsSubed("1");
				}
				backList.add(selectlist.get(i));

			}
			if (offlineDownloadSelectAdapter != null) {
				offlineDownloadSelectAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * @函数介绍 list中item的监听
	 */
	@Event(value = R.id.list, type = AdapterView.OnItemClickListener.class)
	private void listchildListener(AdapterView<?> parent, View view,
			int position, long id) {
		// Flips one entry between "1" and "2" and adds or removes it from backList to match.
		OfflineSelectEntity offlineSelectEntity = selectlist.get(position);
		if ("1".equals(offlineSelectEntity.getIsSubed())) {
			offlineSelectEntity.setIsSubed("2");
			backList.remove(offlineSelectEntity);
		} else {
			offlineSelectEntity.setIsSubed("1");
			backList.add(offlineSelectEntity);
		}
		if (offlineDownloadSelectAdapter != null) {
			offlineDownloadSelectAdapter.notifyDataSetChanged();
		}
		// The master switch follows the count. With 3 columns, selecting 2 leaves backList at 2 <
		// 3, so it turns off. Selecting the third makes 3 == 3, so it turns back on and the new
		// state is saved.
		if (backList == null || backList.size() < selectlist.size()) {

			open_img.setBackgroundResource(R.drawable.offline_off);
			issetting_all = false;
			sharedPreferences.edit().putBoolean("issetting_all", issetting_all)
					.apply();
		} else if (backList.size() == selectlist.size()) {
			open_img
					.setBackgroundResource(R.drawable.offline_on);
			issetting_all = true;
			sharedPreferences.edit().putBoolean("issetting_all", issetting_all)
					.apply();
		}

	}

	/**
	 * @函数介绍 使用WIFI下载开关
	 * @param v
	 */
	@Event(R.id.setting_wifi)
	private void setting_wifiOnClick(View v) {
		// Flips the Wi‑Fi switch, redraws its image and saves the new value under
		// "issetting_wifi".
		if (issetting_wifi) {
			setting_wifi.setBackgroundResource(R.drawable.offline_off);
			issetting_wifi = false;
			sharedPreferences.edit()
					.putBoolean("issetting_wifi", issetting_wifi).apply();
		} else {
			setting_wifi.setBackgroundResource(R.drawable.offline_on);
			issetting_wifi = true;
			sharedPreferences.edit()
					.putBoolean("issetting_wifi", issetting_wifi).apply();
		}
	}

	/**
	 * @函数介绍 预处理离线设置信息，并显示到当前界面中
	 */
	private void preofflineresource() {

		if (offlineDownloadSelectAdapter != null) {
			offlineDownloadSelectAdapter.notifyDataSetChanged();
		}
		// Fills backList with the columns marked subscribed in initView.
		for (int i = 0; i < selectlist.size(); i++) {
			if ("1".equals(selectlist.get(i).getIsSubed())) {
				backList.add(selectlist.get(i));
			}
		}
		// With no selection the master image shows off, and with all selected it shows on. With
		// only some selected, the image is left as it is.
		if (backList == null || backList.size() == 0) {
			open_img
					.setBackgroundResource(R.drawable.offline_off);
		} else if (backList.size() != selectlist.size()) {

		} else if (backList.size() == selectlist.size()) {
			open_img
					.setBackgroundResource(R.drawable.offline_on);
		}
	}
	//系统按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back button. The method returns false for every key,
		// even after finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OfflinedownloadData offlinedownloadData = new OfflinedownloadData(
					this);
			offlinedownloadData.addDownloadList(backList);
			Intent intent = new Intent();
			setResult(44, intent);
			finish();
		}
		return false;
	}

}
