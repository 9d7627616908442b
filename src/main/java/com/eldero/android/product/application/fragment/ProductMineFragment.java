/*
 * Builds the profile screen: it shows the logged-in user's name and avatar, routes taps to the
 * subscription, favourites, messages, offline download, feedback and settings screens, and lets
 * the user log out or replace the avatar. Whether the user counts as logged in is read from the
 * logout button's visibility, which setUserInfo makes visible and the logout confirmation sets
 * back to gone. A new avatar goes through showDialog, which asks for permissions and starts the
 * camera (request code 1) or the gallery picker (request code 2). onActivityResult then turns the
 * result into a file, shows the wait dialog and hands the file to the presenter, whose answer
 * arrives in showAvatar.
 */
package com.eldero.android.product.application.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.IntentUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.MineConstract;
import com.eldero.android.product.application.mvp.MinePresenter;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.utils.FileUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的页面功能实现
 */
public class ProductMineFragment extends BaseFragment<MineConstract.Presenter> implements MineConstract.View,
        View.OnClickListener {

    @ViewInject(R.id.home_right_user_name)
    private TextView user_name;

    @ViewInject(R.id.mine_user_avatar)
    private ImageView avatarImg;

    @ViewInject(R.id.mine_subscribe_tv)
    private TextView subscribeRl;

    @ViewInject(R.id.mine_myfavor_tv)
    private TextView myfavorRl;

    @ViewInject(R.id.mine_message_tv)
    private TextView messageRl;

    @ViewInject(R.id.mine_offlinedownload_tv)
    private TextView offlineRl;

    @ViewInject(R.id.mine_feedback_tv)
    private TextView feedbackRl;

    @ViewInject(R.id.mine_setting_tv)
    private TextView settingRl;

    @ViewInject(R.id.home_right_logout)
    private Button logoutBtn;

    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout avatarLinear;

    /**
     * Set only by setUserInfo; the logout, subscription and upload paths read its type or login
     * id.
     */
    private UserInfoEntity mUserInfoEntity;
    /**
     * Stored login type read in initData, defaulting to "1" when nothing is saved; intentLogin
     * picks the login screen from it.
     */
    private String logintype;//登录方式


    /**
     * Upload wait dialog; null until showWaitDialog creates one, so showAvatar checks it before
     * dismissing.
     */
    private ProgressDialog waitDialog;
    /**
     * Absolute path of the file the camera was asked to write; onActivityResult reads it back for
     * request code 1.
     */
    private String fileName;

    @Override
    protected int getContentViewId() {
        return R.layout.product_mine_fragment;
    }

    @Override
    protected void initView() {
        avatarLinear.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        offlineRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A reply to this query comes back through setUserInfo, which makes the logout button
        // visible, the flag the click handlers use for being logged in.
        presenter.queryUserInfo();
        logintype = SPUtils.init().getString("login_type", "1");
    }

    @Override
    public void setPresenter() {
        presenter = new MinePresenter();
    }

    // 登录后返回刷新界面数据
    @Override
    public void onResume() {
        super.onResume();
        // UserPresenter.doLogin is a static flag; clearing it before querying makes the refresh
        // happen once per login instead of on every resume.
        if (UserPresenter.doLogin) {
            UserPresenter.doLogin = false;
            presenter.queryUserInfo();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_avatar_linear:
                // A gone logout button means no user info has been set, so the tap leads to login;
                // otherwise it opens the avatar chooser.
                if (logoutBtn.getVisibility() == View.GONE) {
                    // 跳转登录
                    intentLogin();
                } else {
                    showDialog();
                }
                break;
            case R.id.home_right_logout:
                new AlertDialog.Builder(getActivity()).setTitle(R.string.mine_logout_title).setMessage(R.string
                        .mine_logout_message).setPositiveButton(R.string.sure, (dialogInterface, which) -> {
                    // 点击退出按钮
                    presenter.loginout(mUserInfoEntity.getType());
                    // After the presenter is asked to log out, the view is reset by hand; hiding
                    // the button sends every login-gated click back to the login path.
                    logoutBtn.setVisibility(View.GONE);
                    avatarImg.setImageResource(R.drawable.mine_user_avatar);
                    user_name.setText("立即登录");
                    dialogInterface.dismiss();
                }).setNegativeButton(R.string.cancle, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                }).show();
                break;
            case R.id.mine_subscribe_tv:
                // Subscriptions need the user's login id, so they are gated on the same logged-in
                // check as the avatar.
                if (logoutBtn.getVisibility() == View.GONE) {
                    // 跳转登录
                    intentLogin();
                } else {
                    SubscribeMyListActivity.intent(getActivity(), mUserInfoEntity.getLoginid());
                }
                break;
            case R.id.mine_myfavor_tv:
                // 我的收藏
                startActivity(new Intent(getActivity(), FavoriteActivity.class));
                break;
            case R.id.mine_message_tv:
                // 消息中心
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.mine_offlinedownload_tv:
                // 离线下载
                startActivity(new Intent(getActivity(), OfflineMyList.class));
                break;
            case R.id.mine_setting_tv:
                // 设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.mine_feedback_tv:
                // 意见反馈
                startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
        }
    }

    private void intentLogin() {
        Intent intent = new Intent();
        // Maps the stored type to a login screen: "2" common, "1" phone, "3" social, "4" group;
        // any other value sets no class on the intent.
        if ("2".equals(logintype)) {
            intent.setClass(getActivity(), UserCommonLogin.class);
        } else if ("1".equals(logintype)) {
            intent.setClass(getActivity(), UserPhoneLogin.class);
        } else if ("3".equals(logintype)) {
            intent.setClass(getActivity(), UserSocialLogin.class);
        } else if ("4".equals(logintype)) {
            intent.setClass(getActivity(), UserGroupLogin.class);

        }
        startActivity(intent);
    }

    @Override
    public void setUserInfo(UserInfoEntity entity) {
        mUserInfoEntity = entity;
        // Making the logout button visible is what marks the screen as logged in for onClick.
        logoutBtn.setVisibility(View.VISIBLE);
        user_name.setText(entity.getName());
        loadAvatar(entity.getHeadurl(), avatarImg);
    }

    @Override
    public void showAvatar(String headurl) {
        // Called after an upload succeeds: it rebinds the new avatar, closes the wait dialog and
        // shows the success toast.
        loadAvatar(headurl, avatarImg);
        if (waitDialog != null) waitDialog.dismiss();
        ToastUtils.showShort(R.string.uploadhead_success);
    }

    /**
     * 加载头像
     */
    private void loadAvatar(String imageUrl, ImageView imageView) {
        //头像
        org.xutils.image.ImageOptions avatarImageOptions = new org.xutils.image.ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.drawable.mine_user_avatar)
                .setCrop(true)
                .setFadeIn(true)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        // A failed load falls back to the default avatar drawable, the same one set on logout.
        x.image().bind(imageView, imageUrl, avatarImageOptions);
    }


    /**
     * 修改头像（图库和拍照）
     */
    public void showDialog() {
        // Permission requests for both menu items go through this one RxPermissions instance,
        // created anew each time the chooser opens.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        if (window != null) {
            dlg.show();
            window.setContentView(R.layout.submit_choose_bottom_dialog);
            window.setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager windowManager = getActivity().getWindowManager();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics d = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(d);
            // Full screen width in pixels plus bottom gravity turns the dialog into a sheet along
            // the bottom edge.
            lp.width = d.widthPixels; //使用此方法是拉伸宽全屏
            lp.gravity = Gravity.BOTTOM;
            window.setWindowAnimations(R.style.GeneralDialogAnimation);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setAttributes(lp);

            // Each tap on the camera item requests camera and storage permissions; bindToLifecycle
            // ties the subscription to the fragment, and aBoolean is true only when both
            // permissions are granted.
            RxView.clicks(window.findViewById(R.id.takephoto)).compose(bindToLifecycle()).compose(rxPermissions
                    .ensure(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)).subscribe
                    (aBoolean -> {
                        dlg.dismiss();
                        if (aBoolean) {
                            File cacheFile = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES);
                            if (cacheFile != null) {
                                // The name is the current time in milliseconds inside the pictures
                                // cache directory, as in <cacheDir>/<millis>.jpg; when that
                                // directory is null nothing is launched.
                                fileName = cacheFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                                File photoFile = new File(fileName);
                                Intent intent = IntentUtils.getCameraIntent(photoFile);
                                startActivityForResult(intent, 1);
                            }
                        } else {
                            ToastUtils.showShort("相机权限申请失败");
                        }
                    });

            RxView.clicks(window.findViewById(R.id.album)).compose(bindToLifecycle())
                    .compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE)).subscribe(aBoolean -> {
                dlg.dismiss();
                if (aBoolean) {
                    // Opens the picker on external images; the chosen item's Uri comes back in
                    // onActivityResult under request code 2.
                    Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media
                            .EXTERNAL_CONTENT_URI);
                    startActivityForResult(picture, 2);
                } else {
                    ToastUtils.showShort("您没有授权，请在设置中打开授权");
                }
            });

            window.findViewById(R.id.cancle).setOnClickListener(view -> dlg.dismiss());
        }
    }

    public void showWaitDialog() {
        // The dialog is only shown while the activity window has focus; otherwise waitDialog keeps
        // whatever it held before.
        if (getActivity().hasWindowFocus()) {
            waitDialog = new ProgressDialog(getActivity());
            waitDialog.setMessage(getString(R.string.please_wait_uploadhead));
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All result handling sits in one try, so an exception from the Uri conversion or the
        // upload call ends in a failure toast instead of escaping.
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == 2) {
                // Gallery result: the picked Uri is converted to a file by FileUtil, and only a
                // file that exists is uploaded.
                Uri originalUri = data.getData();//得到图片的Uri
                if (originalUri != null) {
                    File file = FileUtil.changeTheUri2File(getActivity(), originalUri);
                    if (file.exists()) {
                        showWaitDialog();
                        presenter.uploadHeadpic(mUserInfoEntity.getLoginid(), file);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                // Camera result: the photo is expected at fileName, which showDialog set before
                // the camera was started.
                File file = new File(fileName);
                if (file.exists()) {
                    showWaitDialog();
                    presenter.uploadHeadpic(mUserInfoEntity.getLoginid(), file);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("上传失败");
        }
    }


}
