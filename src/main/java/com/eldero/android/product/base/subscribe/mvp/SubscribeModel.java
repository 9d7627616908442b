/*
 * Keeps the subscription feature's data in a local xUtils database and refreshes it over HTTP. The
 * get and query methods read the class, resource and my-subscription tables and report through a
 * GetDataCallback. The request methods fetch from the server, rewrite those tables and report
 * through a RequestDataCallback. Class and resource downloads are gated by a flag kept in SPUtils,
 * so those tables are replaced only when the server's flag differs from the stored one.
 * My-subscription rows hold a resource id, a pin value (topid) and an operation time, and full
 * resource details are joined in from the resource table when they are read back.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubscribeModel {
	
	/**
	 * Database handle shared by every method; the local queries and the network callbacks all read
	 * and write through it.
	 */
	private DbManager mDbManager;
	
	public SubscribeModel(){
		mDbManager = x.getDb(MyApplication.daoConfig);
	}
	
    /**
     * 本地查询订阅分类列表
     */
	public void getSubClassify(SubscribeConstract.GetDataCallback mCallBack){
		try {
			// Sorts by orderid descending, since the second orderBy argument in xUtils marks
			// descending order. On a DbException only the stack trace is printed and neither
			// callback runs.
			List<SubscribeClassifyEntity.ClassesBean> list = mDbManager.selector(SubscribeClassifyEntity.ClassesBean.class).orderBy("orderid", true).findAll();
			if(list != null && list.size() >0){
				mCallBack.onCllassDataLoaded(list);
			}else{
				mCallBack.onDataNotAvailable();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 本地查询分类下订阅信息
     */
	public void getSubInfo(String classid, SubscribeConstract.GetDataCallback mCallBack){
		List<SubscribeEntity.ResourceBean> subscribeList = new ArrayList<SubscribeEntity.ResourceBean>();
		try {
			List<SubscribeEntity.ResourceBean> list = mDbManager.selector(SubscribeEntity.ResourceBean.class).where("classid","=",classid).orderBy("orderid", true).findAll();
			if(list != null && list.size() >0){
				for(SubscribeEntity.ResourceBean entity : list){
					// Marks each resource as subscribed when its id also has a row in the
					// my-subscription table, so callers get subscribe state with the list.
					entity.setSubscribed(isExist(entity.getResourceid()));
					subscribeList.add(entity);
				}
				mCallBack.onListDataLoaded(subscribeList);
			}else{
				mCallBack.onDataNotAvailable();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 判断订阅信息是否存在
     */
	public boolean isExist(String resourceid) {
		boolean isExist = false;
		try {
			// Lookup is by primary key, so resourceid must be the id of the my-subscription table;
			// a DbException is reported as not existing.
			SubscribeMyEntity.ResourceBean entity = mDbManager.findById(SubscribeMyEntity.ResourceBean.class, resourceid);
			if(entity != null){
				isExist = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isExist;
	}
	
	/**
     * 修改置顶标识
     */
	public void updateTopid(String resourceid, boolean isStick) {
		try {
			// Pinning takes one more than the current highest pin, so the newest pinned item sorts
			// first. For example, with pins 1 and 3 stored, the next pin gets 4. Unpinning sets 0,
			// which sorts below every pinned row.
			int maxTopid = getMaxTopid();
			SubscribeMyEntity.ResourceBean entity = new SubscribeMyEntity.ResourceBean();
			entity.setResourceid(resourceid);
			if(isStick){
				entity.setTopid(maxTopid + 1);
			}else{
				entity.setTopid(0);
			}
			// Only the topid column is written, so the stored oprtime is kept; the new entity only
			// supplies the key and the new pin.
			mDbManager.update(entity, "topid");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 取我的订阅中置顶的最大标识
     */
	public int getMaxTopid() {
		int topid = 0;
		try {
			// The aggregate select comes back as a DbModel. When no model is returned the result
			// stays 0, so a first pin becomes 1.
			DbModel dbModel = mDbManager.selector(SubscribeMyEntity.ResourceBean.class).select("MAX(topid) as topid").findFirst();
			if(dbModel != null){
				topid = dbModel.getInt("topid");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return topid;
	}
	
	/**
     * 删除我的订阅表中所有信息
     */
	public void deleteAll() {
		try {
			// Clears only the my-subscription table; the class and resource tables keep their
			// rows.
			mDbManager.delete(SubscribeMyEntity.ResourceBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 返回我的订阅信息
     */
	public void getMycateslist(SubscribeConstract.GetDataCallback mCallBack) {
		List<SubscribeEntity.ResourceBean> subscribeList = queryMyList();
		// queryMyList returns an empty list rather than null, so an empty table or a query error
		// both end in onDataNotAvailable.
		if(subscribeList != null && subscribeList.size() >0){
			mCallBack.onListDataLoaded(subscribeList);
		}else{
			mCallBack.onDataNotAvailable();
		}
	}
	
	/**
     * 查询我的订阅信息
     */
	private List<SubscribeEntity.ResourceBean> queryMyList() {
		List<SubscribeEntity.ResourceBean> subscribeList = new ArrayList<SubscribeEntity.ResourceBean>();
		try {
			// Highest pin comes first, then oprtime ascending among equal pins. All unpinned rows
			// (topid 0) therefore follow the pinned ones.
			List<SubscribeMyEntity.ResourceBean> list =  mDbManager.selector(SubscribeMyEntity.ResourceBean.class).orderBy("topid", true).orderBy("oprtime", false).findAll();
			if(list != null && list.size() >0){
				for(SubscribeMyEntity.ResourceBean entity : list){
					// Joins each subscription to its resource details by id. A subscription whose
					// resource is absent from the resource table is skipped, so the result can be
					// shorter than the table.
					SubscribeEntity.ResourceBean subscribeEntity = mDbManager.findById(SubscribeEntity.ResourceBean.class, entity.getResourceid());
					if(subscribeEntity != null){
						// Copies the pin stored with the subscription onto the returned resource
						// bean.
						subscribeEntity.setTopid(entity.getTopid());
						subscribeList.add(subscribeEntity);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return subscribeList;
	}
	
	
	/**
     * 网络请求订阅分类列表
     */
	public void requestSubClassify(SubscribeConstract.RequestDataCallback mCallBack){
		// The last stored flag, or "-1" when none is saved, is passed to the URL builder and later
		// compared with the flag in the reply.
		final String oldFlag = SPUtils.init().getString("subclassify", "-1");
		String requestUrl = BaseRequestUrl.getInstance().getSubClassify(oldFlag);
		RequestParams params = new RequestParams(requestUrl);
		x.http().get(params, new Callback.CommonCallback<SubscribeClassifyEntity>() {
			@Override
			public void onSuccess(SubscribeClassifyEntity result) {
				//先保存新的flag标识，然后业务上成功删除，再保存新数据
				String newFlag = result.getFlag();
				// A reply with a null or unchanged flag writes nothing and calls no callback, so
				// the caller keeps showing its local rows.
				if(newFlag != null && !newFlag.equals(oldFlag)){
					// The new flag is saved before the table swap and set back to the old one if
					// the swap throws, so a failed write is requested again next time instead of
					// being taken as current.
					SPUtils.init().put("subclassify", newFlag);
					try {
						mDbManager.delete(SubscribeClassifyEntity.ClassesBean.class);
						mDbManager.saveOrUpdate(result.getClasses());
					} catch (DbException e) {
						e.printStackTrace();
						SPUtils.init().put("subclassify", oldFlag);
					}
					// Reports the downloaded list even when saving it to the database failed.
					mCallBack.requestClassSuccessed(result.getClasses());
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mCallBack.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
			}
			@Override
			public void onCancelled(CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
	
	/**
     * 网络请求订阅分类下资源信息
     */
	
	public void requestBookcates(final SubscribeConstract.RequestDataCallback mCallBack){
		// Uses the same flag scheme as requestSubClassify, under its own key, for the resource
		// table.
		final String oldFlag = SPUtils.init().getString("bookcates", "-1");
		String requestUrl = BaseRequestUrl.getInstance().getBookcates(oldFlag);
		RequestParams params = new RequestParams(requestUrl);
		x.http().get(params, new Callback.CommonCallback<SubscribeEntity>() {
			@Override
			public void onSuccess(SubscribeEntity result) {
				//先保存新的flag标识，然后业务上成功删除，再保存新数据
				String newFlag = result.getFlag();
				if(newFlag != null && !newFlag.equals(oldFlag)){
					SPUtils.init().put("bookcates", newFlag);
					try {
						// Every stored resource of every class is deleted before saving, so the
						// reply is taken as the complete resource set.
						mDbManager.delete(SubscribeEntity.ResourceBean.class);
						mDbManager.saveOrUpdate(result.getResource());
					} catch (DbException e) {
						e.printStackTrace();
						SPUtils.init().put("bookcates", oldFlag);
					}
					mCallBack.requestListSuccessed(result.getResource());
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mCallBack.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
			}
			@Override
			public void onCancelled(CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
	
	/**
     * 网络请求我的订阅列表
     */
	public void requestMyCateslist(String loginid, final SubscribeConstract.RequestDataCallback mCallBack){
		String requestUrl = BaseRequestUrl.getInstance().getMyCateslist(loginid);
		RequestParams params = new RequestParams(requestUrl);
		x.http().get(params, new Callback.CommonCallback<SubscribeMyEntity>() {
			@Override
			public void onSuccess(SubscribeMyEntity result) {
				// Only a result of exactly "success" touches the table; any other result passes
				// the server message to requestFailed.
				if("success".equals(result.getResult())){
					try {
						for(SubscribeMyEntity.ResourceBean bean : result.getResource()){
							// Known ids get only oprtime refreshed, which keeps their local pin in
							// topid; unknown ids are inserted whole. Local rows absent from the
							// reply are left in place.
							if(isExist(bean.getResourceid())){
								mDbManager.update(bean, "oprtime");
							}else{
								mDbManager.save(bean);
							}
						}
						//查库返回
						mCallBack.requestListSuccessed(queryMyList());
					} catch (DbException e) {
						e.printStackTrace();
					} 
				}else{
					mCallBack.requestFailed(result.getMessage());
				}
			}
			
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mCallBack.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
			}
			@Override
			public void onCancelled(CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
	
	/**
     * 网络请求添加或取消我的订阅，成功后同步数据库
     */
	public void requestAddcCates(final String resourceid, String loginid, final int type, final SubscribeConstract.RequestDataCallback mCallBack){
		String requestUrl = BaseRequestUrl.getInstance().getMyaddcates(resourceid, loginid, type);
		RequestParams params = new RequestParams(requestUrl);
		x.http().get(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String json) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					String result = jsonObject.optString("result", "");
					String message = jsonObject.optString("message", "");
					// On success the local table follows the server. Type 1 stores the id with the
					// current time in milliseconds as oprtime, type 2 deletes the row, and any
					// other type changes nothing but still reports success.
					if("success".equals(result)){
						if(type == 1){//添加
							SubscribeMyEntity.ResourceBean entity = new SubscribeMyEntity.ResourceBean();
							entity.setResourceid(resourceid);
							entity.setOprtime(String.valueOf(System.currentTimeMillis()));
							mDbManager.saveOrUpdate(entity);
						}else if(type == 2){//删除
							mDbManager.deleteById(SubscribeMyEntity.ResourceBean.class, resourceid);
						}
						mCallBack.requestSuccessed();
					}else{
						mCallBack.requestFailed(message);
					}
				} catch (Exception e) {
					// JSON parse errors and database errors land here; they are only printed and
					// no callback runs.
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network failures report a fixed data-error string from resources instead of the
				// exception text.
				mCallBack.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
			}
			@Override
			public void onCancelled(CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
}
