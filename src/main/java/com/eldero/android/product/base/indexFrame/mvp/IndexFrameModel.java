/*
 * Supplies the channel list from two sources: the local channels table, read synchronously, and a
 * GET to the channel URL whose response replaces that table. The "first_flag" string kept through
 * SPUtils records the flag of the last saved response. Only a response with a different non-null
 * flag rewrites the cache and reaches the callback. mCancelable holds the latest request so
 * cancelRequest can stop it.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public  class IndexFrameModel{

	private Callback.Cancelable mCancelable;

	private DbManager db;

	public IndexFrameModel() {
		db = x.getDb(MyApplication.daoConfig);

	}


	public void getChannelsList(final IndexFrameContract.GetDataCallback callback) {
		try {
			List<IndexFrameEntity.ChannelsBean> channelsBeen = db.selector(IndexFrameEntity.ChannelsBean.class).findAll();
			if (channelsBeen != null && channelsBeen.size() > 0) {
				callback.onDataLoaded(channelsBeen);
			} else {
				callback.onDataNotAvailable();
			}
		} catch (DbException e) {
			e.printStackTrace();
			callback.onDataNotAvailable();
		}

	}

	public void requestChannels(final IndexFrameContract.RequestDataCallback callback){
		String url = BaseRequestUrl.getInstance().getChannleUrl();
		xRequestOnThread(url,callback);
	}



	public void xRequestOnThread(String url, final IndexFrameContract.RequestDataCallback callback) {
		RequestParams requestParams = new RequestParams(url);
		mCancelable = x.http().get(requestParams, new Callback.CommonCallback<IndexFrameEntity>() {
			@Override
			public void onSuccess(IndexFrameEntity result) {
				String oldflag = SPUtils.init().getString("first_flag","-1");
				String newflag = result.getFlag();
				// With "-1" as the default, the first response carrying any other flag is saved. A
				// repeated or null flag ends here with no callback at all.
				if(newflag != null&&!newflag.equals(oldflag)){
					try {
						db.delete(IndexFrameEntity.ChannelsBean.class);
						db.saveOrUpdate(result.getChannels());
						// The flag is stored only after the save succeeds, so a failed save lets
						// the same flag count as new next time. requestNewData still runs either
						// way.
						SPUtils.init().put("first_flag",newflag);
					} catch (DbException e) {
						e.printStackTrace();
					}
					callback.requestNewData(result.getChannels());

				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The failure text is always the localized net_error string, whatever the
				// exception was.
				callback.requestFailed(UtilsInit.getContext().getString(R.string.net_error));
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	public void cancelRequest(){
		if(mCancelable != null){
			mCancelable.cancel();
		}
	}

}
