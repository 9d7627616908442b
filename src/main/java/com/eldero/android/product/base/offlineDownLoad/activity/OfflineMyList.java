package com.eldero.android.product.base.offlineDownLoad.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.adapter.OfflineMYListAdapter;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineFileUtils;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineDownloadSelectService;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineStartDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineUpdateService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the downloaded offline categories and downloads their zip packages one at a time: each zip
 * is fetched, unzipped on a worker thread, and a 100 ms timer starts the next entry once the unzip
 * has finished.
 */
public class OfflineMyList extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.my_offline_add)
	private TextView offdownload_add;
	@ViewInject(R.id.top_offline_set)
	private Button settingBtn;

	@ViewInject(R.id.startdownload_state)
	private RelativeLayout startdownload_state;
	@ViewInject(R.id.startdownload_progress)
	private ProgressBar startdownload_progress;
	@ViewInject(R.id.startdownload_pro)
	private TextView startdownload_pro;
	@ViewInject(R.id.startdownload_text)
	private TextView startdownload_text;
	@ViewInject(R.id.startdownload_no)
	private TextView startdownload_no;
	@ViewInject(R.id.startdownload_cancel)
	private TextView startdownload_cancel;
	@ViewInject(R.id.startdownload_explode)
	private TextView startdownload_explode;
	@ViewInject(R.id.download_clear)
	private RelativeLayout download_clear;
	@ViewInject(R.id.download_setting)
	private RelativeLayout download_setting;
	@ViewInject(R.id.top_title_txt)
	private TextView offdownload_title;
	@ViewInject(R.id.nodata_layout)
	private LinearLayout nodatalayout;
	@ViewInject(R.id.updatedownload)
	private Button update;
	@ViewInject(R.id.top_back_btn)
	private RelativeLayout backBtn;

	@ViewInject(R.id.popwin)
	private LinearLayout popwin;
	@ViewInject(R.id.my_offline_progressbar)
	private ProgressBar progressBar;
	@ViewInject(R.id.my_offline_info_list)
	private ListView offListView;
	/**
	 * These flags are static, so their values are shared by every instance and outlive a finished
	 * activity.
	 */
	public static Boolean isWhere = false;
	public static Boolean isUpdate = true;
	public static Boolean isUp = false;

	public static Boolean updateAll = false;
	public static Boolean updateSingle = false;
	private OfflineDownLoad offlineLoader;
	private ArrayList<OfflineSelectEntity> downloadList = new ArrayList<OfflineSelectEntity>();
	private OfflineDownloadService offlineDownloadService;
	private OfflineStartDownloadService offlineStartDownloadService;
	private OfflineDownloadSelectService offlineDownloadSelectService;
	private OfflineUpdateService offlineUpdateService;
	private ArrayList<OfflineSelectEntity> resList = new ArrayList<OfflineSelectEntity>();
	private ArrayList<OfflineSelectEntity> resdownloadList = new ArrayList<OfflineSelectEntity>();
	private ArrayList<OfflineSelectEntity> updateList = new ArrayList<OfflineSelectEntity>();
	private ArrayList<OfflineSelectEntity> redownList = new ArrayList<OfflineSelectEntity>();
	private ArrayList<OfflineSelectEntity> uplist = new ArrayList<OfflineSelectEntity>();
	private ArrayList<OfflineSelectEntity> loadList = new ArrayList<OfflineSelectEntity>();
	private OfflineMYListAdapter offlineMYListAdapter;
	/**
	 * Index into resdownloadList of the entry being fetched; zipFile advances it after each unzip,
	 * and the timer stops starting downloads once it reaches downloadNum.
	 */
	private int currentIndex = 0;
	public static Boolean isLoading = false;
	public int positionUpdate = 0;
	private boolean downLoadFlag = false;
	private boolean stopFlag = false;
	/**
	 * Volatile because the unzip thread sets it and the timer thread reads and clears it.
	 */
	private volatile boolean upzipFile = false;
	private boolean isExist = false;
	private boolean isgoon = true;
	public int downloadNum = 0;
	private Timer timer1;
	private String progress = "0";
	private long FileLength;
	private int DownedFileLength;
	private ProgressDialog md;
	private Handler mHandler;
	private Handler handler;
	private Timer timer;
	private int resDownloadSize;
	private OfflinedownloadData offlinedownloadData;
	private File file;
	private ArrayList<String> idlist = new ArrayList<String>();
	private ArrayList<String> timelist = new ArrayList<String>();
	private SharedPreferences sharedPreferences;
	private String date;
	private Boolean issetting_wifi;
	private String idlist1;
	private String timelist1;
	private OfflineSelectEntity downEntity = new OfflineSelectEntity();
	private ArrayList<OfflineSelectEntity> downlist = new ArrayList<OfflineSelectEntity>();
	public static Boolean isShow = false;
	private String downlist1;

	@Override
	protected int getContentViewId() {
		return R.layout.offline_mylist;
	}

	private void findView() {
		offdownload_title.setText("离线");
		startdownload_explode.setVisibility(View.GONE);
		offlineDownloadService = new OfflineDownloadService(OfflineMyList.this,mHandler);
		offlineStartDownloadService = new OfflineStartDownloadService(OfflineMyList.this);
		sharedPreferences = getSharedPreferences("Weimenhui", MODE_PRIVATE);
	}

	@Override
	public void initView() {
		findView();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each 100 counts down resDownloadSize, and only the last one closes the clear
				// dialog, stops the timer and reloads the list. showView resets the count to 50,
				// so 50 of these messages are needed.
				if (msg.what == 100) {
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					update.setVisibility(View.GONE);
					updateAll = false;
					resDownloadSize--;
					if (resDownloadSize == 0) {
						if (md != null) {
							md.dismiss();
						}
						timer.cancel();
						showView();
						popwin.setVisibility(View.GONE);
					}
				} else if (msg.what == 212) {
					// Builds the update queue: entries flagged "1" by the update check, plus
					// entries with no cateTime (see reDown), skipping any cateId already queued.
					// The update button is shown only when the queue is non-empty.
					uplist = (ArrayList<OfflineSelectEntity>) msg.obj;

					resList.clear();

					resList.addAll(offlineDownloadService.getDownLoadList());

					offlineMYListAdapter = new OfflineMYListAdapter(resList,
							OfflineMyList.this, mHandler, true);
					offListView.setAdapter(offlineMYListAdapter);
					updateList.clear();
					for (int j = 0; j < resList.size(); j++){
						if ("1".equals(resList.get(j).getIsupdate())) {
							updateList.add(resList.get(j));
						}
					}
					reDown();
					if (redownList.size() > 0) {
						if (updateList.size() > 0) {
							// add each failed entry only if it is not already queued for update
							for ( int i = 0; i < redownList.size(); i++) {
								boolean found = false;
								for( int k = 0; k < updateList.size(); k++) {
									if (updateList.get(k).getCateId().equals(redownList.get(i).getCateId())) {
										found = true;
										break;
									}
								}
								if (!found) {
									updateList.add(redownList.get(i));
								}

							}
						} else {
							updateList.addAll(redownList);
						}


					}
					if (updateList.size() > 0) {
						update.setVisibility(View.VISIBLE);
					} else {
						update.setVisibility(View.GONE);
					}


				} else if (msg.what == 707) {
					// Updates a single entry (list position in arg1); all per-run state is reset
					// so that the download starts from index 0.
					downEntity = (OfflineSelectEntity) msg.obj;
					positionUpdate = msg.arg1;
					downlist.clear();
					downlist.add(downEntity);
					if (downlist.size() > 0) {
						isLoading = true;
						isShow = true;
						updateSingle = true;
						timer1 = new Timer();
						currentIndex = 0;
						downLoadFlag = false;
						stopFlag = false;
						upzipFile = false;
						isExist = false;
						isgoon = true;
						isUpdate = true;
						progress = "0";
						DownedFileLength = 0;
						downloadNum = 0;
						startdownload_no.setText("");
						startdownload_text.setText("");
						startdownload_pro.setText("");
						startdownload_state.setVisibility(View.GONE);
						popwin.setVisibility(View.GONE);
						offlineCheck(downlist);
						// Setting these after offlineCheck still works: the progress messages that
						// read them are handled on this same thread, and only after this case
						// returns.
						downloadNum = downlist.size();
						resdownloadList = downlist;

					}
				} else if (msg.what == 101) {
					if (stopFlag) {
						return;
					}
					// At most two fraction digits; for example 512 of 2048 bytes gives "25", and
					// 1000 of 3000 gives "33.33".
					NumberFormat numberFormat = NumberFormat.getInstance();
					numberFormat.setMaximumFractionDigits(2);
					progress = numberFormat.format((double) DownedFileLength
							/ FileLength * 100.0);
					startdownload_progress.setMax((int) FileLength);
					startdownload_progress.setProgress(DownedFileLength);
					startdownload_pro.setText(progress + "%");
					startdownload_text.setText("正在下载："
							+ resdownloadList.get(currentIndex).getCateName());
					startdownload_no.setText((currentIndex+1) + " / " + downloadNum);
				} else if (msg.what == 202) {
					// uplist is not in the same order as the list, so the zip time is matched by
					// cateId.
					if (updateSingle) {
						for (OfflineSelectEntity up : uplist) {// 按栏目id取更新包时间，uplist与列表顺序不同
							if (up.getCateId().equals(resdownloadList.get(currentIndex).getCateId())) {
								resdownloadList.get(currentIndex).setZipTime(up.getZipTime());
							}
						}
						offlinedownloadData.updateSelectlist2(resdownloadList);
					}
					DownedFileLength = 0;
					FileLength = 0;
					startdownload_text.setText("下载完成");
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					date = simpleDateFormat.format(new Date());
					// Setting cateTime marks the entry as fully downloaded; reDown treats entries
					// without one as needing a new download.
					resdownloadList.get(currentIndex).setCateTime(date);
					offlinedownloadData.addDownloadRes(resdownloadList.get(currentIndex));
					offlinedownloadData.updateSelectlist1(
								resdownloadList.get(currentIndex).getCateId(), resdownloadList.get(currentIndex).getCateTime());

					offListView.setSelection(currentIndex);
					// Unzipping runs off the main thread; when it finishes it sets upzipFile,
					// which the timer task below waits for.
					new Thread() {
						@Override
						public void run() {
							zipFile(resdownloadList);
						}
					}.start();
					// Polls every 100 ms and starts the next entry only after an unzip has
					// finished and while entries remain; clearing the flag first means each unzip
					// releases only one download.
					timer1.schedule(new TimerTask() {
						@Override
						public void run() {
							if (upzipFile && currentIndex < downloadNum) {
								upzipFile = false;
								offlineLoader = new OfflineDownLoad(
										resdownloadList.get(currentIndex));
								offlineLoader.execute();
							}
						}
					}, 100, 100);
					resList = offlineDownloadService.getDownLoadList();
					offlineMYListAdapter = new OfflineMYListAdapter(resList,
							OfflineMyList.this, mHandler, isShow);
					offListView.setAdapter(offlineMYListAdapter);
				} else if (msg.what == 999) {
					// Ends a run. For an update of the whole list, the zip times from uplist are
					// saved before the update check is repeated.
					if (updateSingle) {
						resList = offlineDownloadService.getDownLoadList();
						updateData();
					} else if (updateAll) {
						updateAll = false;
						OfflinedownloadData offlinedownloadData = new OfflinedownloadData(
								OfflineMyList.this);
						offlinedownloadData.updateSelectlist2(uplist);
						resList = offlineDownloadService.getDownLoadList();
						updateData();

					}

					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					downLoadFlag = false;
					isLoading = false;
					timer1.cancel();
					resList = offlineDownloadService.getDownLoadList();
					offlineMYListAdapter = new OfflineMYListAdapter(resList,
							OfflineMyList.this, mHandler, true);
					offListView.setAdapter(offlineMYListAdapter);

				} else if (msg.what == 0) {
					isLoading = false;
					updateAll = false;
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					Toast.makeText(OfflineMyList.this, getString(R.string.bad_net),
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 301) {

				} else if (msg.what == 302) {
					isLoading = false;
					updateAll = false;
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					Toast.makeText(OfflineMyList.this, "压缩文件不合法,可能被损坏!",
							Toast.LENGTH_SHORT).show();
					isShow = true;
					resList = offlineDownloadService.getDownLoadList();
					updateData();

				}
				super.handleMessage(msg);
			}
		};
		offlinedownloadData = new OfflinedownloadData(OfflineMyList.this);
		isShow = true;
		showView();
		offlineDownloadSelectService = new OfflineDownloadSelectService(OfflineMyList.this, mHandler);
		offlineDownloadSelectService.getofflinelist();
		offlineUpdateService = new OfflineUpdateService(OfflineMyList.this, mHandler);
		updateData();

		offListView.setOnItemClickListener(childListener);
		backBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		download_clear.setOnClickListener(this);
		download_setting.setOnClickListener(this);
		offdownload_add.setOnClickListener(this);
		startdownload_cancel.setOnClickListener(this);
		offListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popwin.isShown())
					popwin.setVisibility(View.GONE);
				return false;
			}
		});
		update.setOnClickListener(this);

	}



	@Override
	protected void initData() {

	}
	private void showView() {
		// Sets the countdown used by message 100; see there.
		resDownloadSize = 50;
		resList = offlineDownloadService.getDownLoadList();
		progressBar.setVisibility(View.GONE);
		offlineMYListAdapter = new OfflineMYListAdapter(resList,OfflineMyList.this,mHandler,isShow);
		offListView.setAdapter(offlineMYListAdapter);
		if (resList.size() > 0) {
			nodatalayout.setVisibility(View.GONE);
		} else {
			nodatalayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Collects the entries whose cateTime is empty. In this class cateTime is set only when a zip
	 * download completes.
	 */
	public void reDown() {
		redownList.clear();
		 for (int i = 0; i < resList.size(); i++) {
			if (TextUtils.isEmpty(resList.get(i).getCateTime())) {
				redownList.add(resList.get(i));
			}
		}
	}

	/**
	 * Sends ids and zip times as comma-joined strings in list order. For example, ids [3, 7]
	 * become "3,7". Every space is removed, including any inside a value. With an empty list no
	 * request is made.
	 */
	public void updateData() {
		if (resList.size()>0) {
			idlist.clear();
			timelist.clear();
			for (int i = 0; i < resList.size(); i++) {
				idlist.add(resList.get(i).getCateId());
				timelist.add(resList.get(i).getZipTime());
			}
			idlist1 = idlist.toString();
			idlist1 = idlist1.replace("[", "");
			idlist1 = idlist1.replace("]", "");
			idlist1 = idlist1.replace(" ", "");

			timelist1 = timelist.toString();
			timelist1 = timelist1.replace("[", "");
			timelist1 = timelist1.replace("]", "");
			timelist1 = timelist1.replace(" ", "");
			offlineUpdateService.getofflineupdate(idlist1, timelist1);
		}

	}
	private AdapterView.OnItemClickListener childListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// Taps are ignored while a download is running. Only entries found in the store open
			// the detail screen, using the first record for that cateId.
			if(!downLoadFlag){
				downloadList = offlineDownloadService.getResDownLoad(resList.get(position).getCateId());
				isExist = new OfflinedownloadData(OfflineMyList.this).isExist(String.valueOf(resList.get(position).getCateId()));
				if (isExist) {
					Intent intent = new Intent();
					intent.setClass(OfflineMyList.this, OfflineInfolist.class);
					intent.putExtra("offlineSelectEntity", downloadList.get(0));
					startActivity(intent);
				} else {
					Toast.makeText(OfflineMyList.this, resList.get(position).getCateName() + "下载已失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Works as a toggle. If nothing is running it starts the list at currentIndex. Otherwise
	 * stopFlag makes the running read loop break and return "stop".
	 */
	public void offlineCheck(ArrayList<OfflineSelectEntity> list){
		if(!downLoadFlag){
			stopFlag = false;
			downLoadFlag = true;
			downRes(list);
		}else{
			stopFlag = true;
			DownedFileLength = 0;
			if(offlineLoader != null && offlineLoader.getStatus() == AsyncTask.Status.RUNNING){
				offlineLoader.cancel(true);
			}
			startdownload_text.setText("准备下载");
			downLoadFlag = false;
			startdownload_state.setVisibility(View.GONE);
		}

	}

	private void downRes(final ArrayList<OfflineSelectEntity> list){
		// A full download from settings (isUpdate false) first deletes the stored download records
		// on a background thread.
		if(!isUpdate){
			new Thread(){
				@Override
				public void run() {
					OfflinedownloadData offlinedownloadData = new OfflinedownloadData(OfflineMyList.this);
					offlinedownloadData.deletDownloadResdown();
				}
			}.start();
		}

		update.setVisibility(View.GONE);
		startdownload_state.setVisibility(View.VISIBLE);
		downLoadFlag = true;
		offlineLoader = new OfflineDownLoad(list.get(currentIndex));
		offlineLoader.execute();
	}

	@Override
	public void setPresenter() {

	}

	private class OfflineDownLoad extends
			AsyncTask<String, Integer, String> {
		private OfflineSelectEntity homeEntity;

		/**
		 * Each task replaces the shared handler field, so 111 and 222 always reach the newest
		 * task. Either message clears isgoon, which makes the read loop return "stop".
		 */
		private OfflineDownLoad(OfflineSelectEntity homeEntity){
			this.homeEntity = homeEntity;
			handler = new Handler(getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					if(msg.what == 111){
						isgoon = false;
						startdownload_explode.setVisibility(View.GONE);
						startdownload_state.setVisibility(View.GONE);
					}else if(msg.what == 222){
						isgoon = false;
						startdownload_explode.setVisibility(View.GONE);
						startdownload_state.setVisibility(View.GONE);
					}
				}
			};
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(
					client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));// 与系统一样走代理设置
			String zipUrl = BaseRequestUrl.getInstance().offlinedownload(String.valueOf(homeEntity.getCateId()));
			HttpGet getRequest = new HttpGet(zipUrl);
			HttpParams httpParameters = client.getParams();
			// 10 s to connect and 30 s between reads; a timeout raises an IOException and is
			// reported as "badNet".
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			try {
				HttpResponse response = client.execute(getRequest);
				int state = response.getStatusLine().getStatusCode();
				// Any status other than 200 falls through to "badNet".
				if (state == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					FileLength = entity.getContentLength();
					byte[] data = new byte[1024];
					int len = -1;
					File resFileDir = new File(BaseConfig.SYSTEM_ZIP);
					if (!resFileDir.exists()) {
						resFileDir.mkdirs();
					}
					// This path must match the one zipFile unzips. For example, cateId 12 gives
					// "res12.zip" in SYSTEM_ZIP.
					File resFile = new File(BaseConfig.SYSTEM_ZIP + "res"
							+ homeEntity.getCateId() + ".zip");

					FileOutputStream fos = new FileOutputStream(resFile);
					while ((len = is.read(data)) != -1) {
						if(!isgoon){
							return "stop";
						}
						if (stopFlag) {
							break;
						}
						fos.write(data, 0, len);
						// Every 1024-byte chunk posts one 101 progress message.
						DownedFileLength += len;
						Message message = mHandler.obtainMessage();
						message.what = 101;
						mHandler.sendMessage(message);
					}
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.flush();
						fos.close();
					}
					// A null result means the whole body was written; onPostExecute turns only
					// that result into 202.
					return stopFlag ? "stop" : null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "badNet";
			} finally {
				client.getConnectionManager().shutdown();
			}
			return "badNet";
		}

		@Override
		protected void onPostExecute(String result) {
			if ("badNet".equals(result)) {
				downLoadFlag = false;
				updateAll = false;
				isLoading = false;
				startdownload_state.setVisibility(View.GONE);
				Toast.makeText(OfflineMyList.this,getString(R.string.bad_net),Toast.LENGTH_SHORT).show();

			} else if ("stop".equals(result)) {
				downLoadFlag = false;
				updateAll = false;
				isLoading = false;
				startdownload_state.setVisibility(View.GONE);
				startdownload_explode.setVisibility(View.GONE);
				Toast.makeText(OfflineMyList.this, "停止下载", Toast.LENGTH_SHORT).show();
			} else {
				Message message = mHandler.obtainMessage();
				message.what = 202;
				mHandler.sendMessage(message);
				super.onPostExecute(result);
			}
		}

	}

	/**
	 * Unzips the zip of the current entry into OFFLINE_FILEDOWNLOAD/res<id> and reads
	 * res<id>/<id>/json.txt. The queue moves on whether or not the json is empty. If anything
	 * throws, currentIndex and upzipFile stay unchanged, so the timer starts no further download.
	 */
	public void zipFile(ArrayList<OfflineSelectEntity> loadList) {
		try {
			OfflineFileUtils.upzipFile(BaseConfig.SYSTEM_ZIP + "res"
							+ loadList.get(currentIndex).getCateId() + ".zip",
					BaseConfig.OFFLINE_FILEDOWNLOAD + "/res"
					+ loadList.get(currentIndex).getCateId(), mHandler);
			String jsonUrl = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res"
					+ loadList.get(currentIndex).getCateId() + "/"
					+ loadList.get(currentIndex).getCateId() + "/" + "json.txt";
			String json = OfflineFileUtils.readTxtFile(jsonUrl);
			if (json != null && !"".equals(json)) {
				offlineStartDownloadService.Parserdownloadinfo(json, mHandler, currentIndex, downloadNum);
				currentIndex++;
				upzipFile = true;
			} else {
				currentIndex++;
				upzipFile = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void OffDownloadOn(ArrayList<OfflineSelectEntity> list) {// WiFi下直接开始离线下载，否则提示
		if (NetworkUtils.isWifiConnected()) {
			offlineCheck(list);
		} else {
			Toast.makeText(getApplicationContext(), "当前非WiFi网络,请设置！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The list is kept in loadList so the dialog button can start it later.
	 */
	public void OffDownloadOff(ArrayList<OfflineSelectEntity> list) {// 非WiFi时询问是否继续下载
		loadList = list;
		if (NetworkUtils.isWifiConnected()) {
			offlineCheck(loadList);
		} else {
			// The positive button only closes the dialog; the negative one continues the download.
			new AlertDialog.Builder(OfflineMyList.this)
					.setPositiveButton(R.string.cancle, null)
					.setNegativeButton("继续下载",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									offlineCheck(loadList);
								}
							}).setMessage("当前非WiFi网络，是否继续下载？").show();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back_btn:
				onBack();
				break;
			case R.id.top_offline_set:
				if (popwin.isShown()) {
					popwin.setVisibility(View.GONE);
				} else {
					popwin.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.updatedownload:
				// Resets per-run state for updating every entry in the update queue. The download
				// starts only when the queue is non-empty.
				timer1 = new Timer();
				isShow = true;
				isLoading = true;
				currentIndex = 0;
				downLoadFlag = false;
				stopFlag = false;
				upzipFile = false;
				isExist = false;
				isgoon = true;
				isUpdate = true;
				isUp = true;
				updateAll = true;
				updateSingle = false;
				progress = "0";
				DownedFileLength = 0;
				downloadNum = 0;
				startdownload_no.setText("");
				startdownload_text.setText("");
				startdownload_pro.setText("");
				startdownload_state.setVisibility(View.GONE);
				popwin.setVisibility(View.GONE);
				if (updateList.size() > 0) {
					offlineCheck(updateList);
					downloadNum = updateList.size();
					resdownloadList = updateList;
				}

				break;
			case R.id.startdownload_cancel:
				// handler is created in the OfflineDownLoad constructor, so it exists whenever
				// offlineLoader does.
				if(offlineLoader != null && offlineLoader.getStatus() == AsyncTask.Status.RUNNING){
					Message message = handler.obtainMessage();
					message.what = 222;
					handler.sendMessage(message);
				}
				isShow = true;
				resList = offlineDownloadService.getDownLoadList();
				updateData();
				break;
			case R.id.my_offline_add:
				Intent it = new Intent();
				it.setClass(OfflineMyList.this, OfflineSetting.class);
				startActivityForResult(it, 33);
				break;
			case R.id.download_clear:
				// A new Timer is handed to the clear service. The running download is stopped
				// first, and the progress dialog is shown only while the window has focus, which
				// is why message 100 checks md for null.
				timer = new Timer();
				if(offlineLoader != null && offlineLoader.getStatus() == AsyncTask.Status.RUNNING){
					Message message = handler.obtainMessage();
					message.what = 111;
					handler.sendMessage(message);
				}
				if (hasWindowFocus()) {
					md = ProgressDialog.show(this, "", getString(R.string.offline_clearnow));
				}
				// Clearing the downloads also clears the "issetting_all" setting.
				sharedPreferences.edit().putBoolean("issetting_all", false).commit();
				offlineDownloadService.clearResDownload(timer, OfflineMyList.this, mHandler);
				break;
			case R.id.download_setting:
				if(offlineLoader != null && offlineLoader.getStatus() == AsyncTask.Status.RUNNING){
					Message message = handler.obtainMessage();
					message.what = 111;
					handler.sendMessage(message);
				}
				Intent intent = new Intent();
				intent.setClass(OfflineMyList.this, OfflineSetting.class);
				startActivityForResult(intent, 33);
				break;
			default:
				break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 33:
				// Result 44 from OfflineSetting starts a full download of the whole list. isUpdate
				// is false, so downRes deletes the old records first.
				if(resultCode == 44){
					timer1 = new Timer();
					currentIndex = 0;
					isLoading = true;
					downLoadFlag = false;
					stopFlag = false;
					upzipFile = false;
					isExist = false;
					isgoon = true;
					isUpdate = false;
					isUp = false;
					updateSingle = false;
					progress = "0";
					DownedFileLength = 0;
					downloadNum = 0;
					startdownload_no.setText("");
					startdownload_text.setText("");
					startdownload_pro.setText("");
					startdownload_state.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					isShow = false;
					showView();
					popwin.setVisibility(View.GONE);
					// With the WiFi-only setting, a non-WiFi network just shows a message;
					// otherwise the user is asked whether to continue.
					issetting_wifi = sharedPreferences.getBoolean("issetting_wifi", false);
					downloadNum = resList.size();
					resdownloadList = resList;
					if (resList.size() > 0) {
						if (issetting_wifi) {
							OffDownloadOn(resList);
						} else {
							OffDownloadOff(resList);
						}
					}
				}

				break;
			default:
				break;
		}
	}

	public void onBack() {
		if (offlineLoader != null && offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
			Message message1 = handler.obtainMessage();
			message1.what = 111;
			handler.sendMessage(message1);
		}
		updateAll = false;
		OfflineMyList.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first Back press is handled; held-key repeats go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			onBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch outside the list hides the settings popup.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			popwin.setVisibility(View.GONE);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			popwin.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}
}
