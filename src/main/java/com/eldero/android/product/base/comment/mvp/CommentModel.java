/*
 * Sends the comment network requests through xUtils and reports each outcome through
 * CommentConstract.RequestDataCallback. requestCommentList issues a GET for a page of comments
 * typed as CommentEntity and forwards its infolist. requestComment POSTs a new comment and
 * forwards the server's autoaudit flag or an error message. Cancelled requests reach neither
 * callback method.
 */
package com.eldero.android.product.base.comment.mvp;

import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentModel {

	/**
	 * 接口调用
	 * 
	 * @param titleid
	 *            标题id
	 * @param resourceid
	 *            资源id
	 * @param commentid
	 *            评论id
	 * @param ctype
	 *            类型
	 * @param type
	 *            请求评论类型，0代表刷新，1代表加载
	 * @param callback
	 *            请求回调接口
	 */
	public void requestCommentList(String titleid, String resourceid, String commentid, String ctype, final int type, final CommentConstract.RequestDataCallback callback) {
		// The URL is built from all arguments, including the 0 or 1 request type.
		String strUrl = BaseRequestUrl.getInstance().getCommentListUrl(titleid, resourceid, commentid, ctype, type);
		RequestParams params = new RequestParams(strUrl);
		x.http().get(params, new Callback.CommonCallback<CommentEntity>() {
			@Override
			public void onSuccess(CommentEntity list) {
				// Passes the entity's infolist straight through without a null check; the
				// presenter decides what an empty or null list means.
				callback.requestSuccessed(list.getInfolist());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Every transport or conversion error becomes the generic data_error string, read
				// through the application context.
				callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 提交评论
	 * 
	 * @param titleid
	 *            标题id
	 * @param resourceid
	 *            资源id
	 * @param content
	 *            评论内容
	 * @param address
	 *            地址
	 * @param lgname
	 *            登录名，可以为空
	 * @param ctype
	 *            类型
	 * @param callback
	 *            回调接口
	 */
	public void requestComment(String titleid, String resourceid, String content, String address, String lgname, String ctype, final CommentConstract.RequestDataCallback callback) {
		String strUrl = BaseRequestUrl.getInstance().getCommentUrl();
		RequestParams params = new RequestParams(strUrl);
		// 提交参数
		params.addBodyParameter("siteid", "1");
		params.addBodyParameter("clienttype", "3");
		params.addBodyParameter("uuid", BaseConfig.UUID);
		params.addBodyParameter("version", "1.0");
		params.addBodyParameter("titleid", titleid);
		params.addBodyParameter("resourceid", resourceid);
		params.addBodyParameter("context", content);
		params.addBodyParameter("address", address);
		params.addBodyParameter("lgname", lgname);
		params.addBodyParameter("ctype", ctype);
		// One Date supplies both values, so uniquecode and the hashed token share the same
		// millisecond timestamp.
		Date date = new Date();
		params.addBodyParameter("uniquecode", date.getTime() + "");
		// The token is the MD5 of that timestamp, a fixed string and the UUID, so it changes with
		// every submit.
		params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "YOUR_TOKEN_SALT" + BaseConfig.UUID));

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("result", "");
					// Only a result of "true" counts as success; autoaudit is forwarded as a
					// string, and as "" when it is absent.
					if ("true".equals(ret)) {
						callback.requestSuccessed(jsonObject.optString("autoaudit", ""));
					} else {
						String message = jsonObject.optString("message", "");
						// A missing or empty server message falls back to the generic failure
						// text.
						if (message == null || "".equals(message)) {
							callback.requestFailed("评论失败");
						} else {
							callback.requestFailed(message);
						}
					}
				} catch (Exception e) {
					// A reply that is not valid JSON is reported with the same generic failure
					// text.
					e.printStackTrace();
					callback.requestFailed("评论失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network errors drop the server detail and report the generic failure text.
				callback.requestFailed("评论失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

}
