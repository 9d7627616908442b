/*
 * Groups the contracts for the comment screen: the View that the presenter drives, the Presenter
 * requests the view may issue, and RequestDataCallback, through which CommentModel returns
 * results. RequestDataCallback uses its list overload for comment lists and its String overload
 * for the autoaudit flag of a submitted comment.
 */
package com.eldero.android.product.base.comment.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class CommentConstract {

	public interface View extends BaseView {
		void showRefreshList(List<CommentEntity.InfolistBean> list);

		void showMoreList(List<CommentEntity.InfolistBean> list);

		void showRefreshNoData(String msg);

		void showMoreNoData(String msg);

		void refreshParise(int positon);

		void showFailedToast(String msg);

		void refreshComment(String msg, boolean isauditd);
	}

	public interface Presenter extends BasePresenter<View> {
		void requestRefreshList(String titleid, String resourceid, String ctype);

		void requestMoreList(String titleid, String resourceid, String commentid, String ctype);

		void submitCommnet(String titileid, String resourceid, String content, String address, String ctype);

		void requestParise(String commentid, String address, int value, int position);
	}

	public interface RequestDataCallback {
		void requestSuccessed(List<CommentEntity.InfolistBean> list);

		void requestSuccessed(String autoaudit);

		void requestFailed(String msg);
	}
}
