/*
 * Drives the user profile screen. It reads the stored user from UserModel and pushes it to the
 * view, and on logout it clears both the user and the subscription data. The avatar upload shrinks
 * and re-saves the chosen image as JPEG in place, then posts it as a multipart form. On a
 * successful JSON reply it writes the returned avatar URL into the local user table and only then
 * tells the view to show it.
 */
package com.eldero.android.product.application.mvp;

import android.graphics.Bitmap;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.JLog;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.subscribe.mvp.SubscribeModel;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MinePresenter extends BasePresenterImp<MineConstract.View> implements MineConstract.Presenter {

    /**
     * Local database handle, used only to write the new avatar URL into the stored UserInfoEntity
     * row after an upload succeeds.
     */
    private DbManager mDbManager = x.getDb(MyApplication.daoConfig);
    private UserModel mUserModel = new UserModel();
    private SubscribeModel mSubscribeModel = new SubscribeModel();

    @Override
    public void queryUserInfo() {
        UserInfoEntity entity = mUserModel.getUserInfo();
        // No stored user means nothing is shown; the view is left untouched.
        if(entity != null){
            view.setUserInfo(entity);
        }
    }

    @Override
    public void loginout(String type) {
        mUserModel.loginout(type);
        // Subscription records are deleted right after the user model's logout, so a logout also
        // empties them.
        mSubscribeModel.deleteAll();
    }

    @Override
    public void uploadHeadpic(final String loginid, File headFile) {
        // A null or missing file makes the whole upload a silent no-op: no request is sent and no
        // toast appears.
        if(headFile != null && headFile.exists()) {
            // Decodes the picture with the 360 and 720 bounds and then overwrites the same file as
            // JPEG, so the caller's file is changed on disk before it is sent.
            Bitmap bitmap = BitmapUtils.getBitmap(headFile.getPath(), 360, 720);
            BitmapUtils.save(bitmap,headFile,Bitmap.CompressFormat.JPEG);
            String uploadheadpicUrl = BaseRequestUrl.getInstance().uploadHeadpic();
            RequestParams params = new RequestParams(uploadheadpicUrl);
            params.addBodyParameter("siteid", "1");
            params.addBodyParameter("loginid", loginid);
            // Passing a File as a body parameter turns the post into a file upload under the field
            // name headpic.
            params.addBodyParameter("headpic", headFile);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JLog.v("==onSuccess==" +result);
                    // A null or empty reply is dropped without any feedback to the user.
                    if (result != null && !"".equals(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing result field reads as false and takes the failure branch.
                            boolean rst = jsonObject.optBoolean("result", false);
                            if (rst) {
                                String headurl = jsonObject.optString("headurl", "");
                                // Only the headurl column of rows whose userid equals the uploaded
                                // login id is changed. For example, loginid "42" sets headurl on
                                // the stored user with userid 42.
                                WhereBuilder b = WhereBuilder.b();
                                b.and("userid", "=", loginid);
                                KeyValue name = new KeyValue("headurl", headurl);
                                mDbManager.update(UserInfoEntity.class, b, name);
                                view.showAvatar(headurl);
                            } else {
                                // Shows the server's message, or the default upload-failed text
                                // when the reply carries none.
                                String message = jsonObject.optString("message", "上传失败");
                                ToastUtils.showShort(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    JLog.v("==onError==" +ex);
                    // Network or HTTP failures show the fixed upload-failed toast.
                    ToastUtils.showShort("上传失败");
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
}
