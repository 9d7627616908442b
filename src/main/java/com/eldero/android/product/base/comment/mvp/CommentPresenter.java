/*
 * Connects the comment View to three models: CommentModel for listing and submitting comments,
 * UserModel for the login name, and PariseModel for praising a comment. Each request method passes
 * an anonymous callback that turns the model's result into a single view call on the view held by
 * BasePresenterImp. Refresh, load-more and submit each have their own outcome calls, so the view
 * can tell an empty first page from the end of the list.
 */
package com.eldero.android.product.base.comment.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.praise.PariseModel;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.base.praise.PariseRequestCallback;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;

import java.util.List;

public class CommentPresenter extends BasePresenterImp<CommentConstract.View> implements CommentConstract.Presenter {

    private CommentModel mCommentModel = new CommentModel();
    private UserModel mUserModel = new UserModel();
    private PariseModel mPariseModel = new PariseModel();

    @Override
    public void requestRefreshList(String titleid, String resourceid, String ctype) {
        // A refresh always asks for type 0 with comment id "0".
        mCommentModel.requestCommentList(titleid, resourceid, "0", ctype, 0, new CommentConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<CommentEntity.InfolistBean> list) {
                // A null or empty first page is shown as no-data with an empty message, the same
                // view call a failure makes but without text.
                if (list != null && list.size() > 0) {
                    view.showRefreshList(list);
                } else {
                    view.showRefreshNoData("");
                }
            }

            @Override
            public void requestSuccessed(String autoaudit) {
            }

            @Override
            public void requestFailed(String msg) {
                view.showRefreshNoData(msg);
            }
        });
    }

    @Override
    public void requestMoreList(String titleid, String resourceid, String commentid, String ctype) {
        // Load-more uses type 1 and the caller's comment id to choose the page.
        mCommentModel.requestCommentList(titleid, resourceid, commentid, ctype, 1, new CommentConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<CommentEntity.InfolistBean> list) {
                // The list is forwarded unchecked, so the view must handle a null or empty page
                // itself.
                view.showMoreList(list);
            }

            @Override
            public void requestSuccessed(String autoaudit) {
            }

            @Override
            public void requestFailed(String msg) {
                view.showMoreNoData(msg);
            }
        });
    }

    @Override
    public void submitCommnet(String titileid, String resourceid, String content, String address, String ctype) {
        // Without a signed-in user, the comment is submitted with an empty login name.
        String lgname = "";
        UserInfoEntity userInfoEntity = mUserModel.getUserInfo();
        if (userInfoEntity != null) {
            lgname = userInfoEntity.getLoginid();
        }
        mCommentModel.requestComment(titileid, resourceid, content, address, lgname, ctype, new CommentConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<CommentEntity.InfolistBean> list) {
            }

            @Override
            public void requestSuccessed(String autoaudit) {
                // Only "true" and "false" produce a view call; any other autoaudit value,
                // including "", is ignored. "true" means the comment is visible now, and "false"
                // means it awaits review.
                if ("true".equals(autoaudit)) {
                    view.refreshComment("评论成功", true);
                } else if ("false".equals(autoaudit)) {
                    view.refreshComment("评论成功，待审核", false);
                }
            }

            @Override
            public void requestFailed(String msg) {
                view.showFailedToast(msg);
            }
        });
    }

    @Override
    public void requestParise(String commentid, String address, int value, final int position) {
        // position is captured so the view can refresh the row at that position once the praise
        // succeeds.
        mPariseModel.requestParise(commentid, address, value, new PariseRequestCallback() {
            // Only the no-argument success refreshes the row; the overload that carries a count is
            // left empty here.
            @Override
            public void requestSuccessed(PariseNumEntity pariseNumEntity) {
            }

            @Override
            public void requestSuccessed() {
                view.refreshParise(position);
            }

            @Override
            public void requestFailed(String msg) {
                view.showFailedToast(msg);
            }
        });
    }

}
