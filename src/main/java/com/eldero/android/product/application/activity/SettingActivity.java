/*
 * Shows and changes three stored preferences: a font-size choice, push notifications and a
 * save-flow switch. Each is persisted with SPUtils and reflected in the views in initView. Font
 * and save-flow changes apply and persist at once on click. Push changes are asynchronous. Turning
 * push on calls XGPushManager.registerPush and routes the result through MyHandle. Turning it off
 * calls unregisterPush and waits for a Boolean on the RxBus "push" topic, subscribed in initData.
 * The two directions use separate progress dialogs, mwaitDialog and waitDialog.
 */
package com.eldero.android.product.application.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

/**设置页面
 *
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.xiao)
    private TextView xiao;
    @ViewInject(R.id.zhong)
    private TextView zhong;
    @ViewInject(R.id.da)
    private TextView da;
    @ViewInject(R.id.saveflow_chooseimg)
    private ImageView saveflow_bg;
    @ViewInject(R.id.push_chooseimg)
    private ImageView push_bg;

    private ProgressDialog waitDialog;
    /**
     * Boxed Booleans read from SPUtils in initView with false as the default; pushClick and
     * saveflowClick branch on the current value.
     */
    private Boolean ispushopen, issaveflowopen;
    private MyHandle mMyHandle;
    /**
     * Brings push-registration results onto the thread whose Looper it was created with in
     * initView. It holds the activity only through a WeakReference, so queued messages do not keep
     * it alive. Message 1 means registration succeeded, 2 that it failed.
     */
    private static class MyHandle extends Handler {
        private WeakReference<SettingActivity> mActivity;
        private MyHandle(SettingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // May be null: it is set only when the window had focus at click time.
                if (mwaitDialog != null) {
                    mwaitDialog.dismiss();
                }
                mActivity.get().push_bg.setImageResource(R.drawable.checkbox_setting_on );
                ToastUtils.showShort(R.string.setting_pushinfo_open);
            } else if (msg.what == 2) {
                if (mwaitDialog != null) {
                    mwaitDialog.dismiss();
                }
            }
        }
    }
    /**
     * Static so that MyHandle, a static nested class, can reach it without the activity reference;
     * it is set only in the register branch of pushClick.
     */
    private static ProgressDialog mwaitDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.product_setting;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.setting);
        mMyHandle = new MyHandle(this);
        ispushopen = SPUtils.init().getBoolean("issetting_pushopen", false);
        issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
        push_bg.setImageResource(ispushopen ? R.drawable.checkbox_setting_on : R.drawable.checkbox_setting_off);
        saveflow_bg.setImageResource(!issaveflowopen ? R.drawable.checkbox_setting_off : R.drawable.checkbox_setting_on);
        settingFontSize();
        xiao.setOnClickListener(this);
        zhong.setOnClickListener(this);
        da.setOnClickListener(this);
        push_bg.setOnClickListener(this);
        saveflow_bg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // compose(bindToLifecycle()) ties the subscription to the activity lifecycle. Content true
        // means push was turned off, so the flag, stored value and image are switched off. False
        // leaves them unchanged and shows an error.
        RxBus.getInstace().toObservable("push").compose(bindToLifecycle()).subscribe(rxEventMsg -> {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            boolean pushClose = (Boolean) rxEventMsg.content;
            if (pushClose) {
                ispushopen = false;
                SPUtils.init().put("issetting_pushopen", false);
                push_bg.setImageResource(R.drawable.checkbox_setting_off);
                ToastUtils.showShort(R.string.setting_pushinfo_close);
            } else {
                ToastUtils.showShort(R.string.setting_pushinfo_close_error);
            }

        });
    }
    @Override
    public void setPresenter() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.xiao:
                // font_pos values: 2 selects xiao, 1 selects zhong (the default read in
                // settingFontSize), 0 selects da. Each click rewrites the value and repaints all
                // three buttons.
                SPUtils.init().put("font_pos", 2);
                settingFontSize();
                break;
            case R.id.zhong:
                SPUtils.init().put("font_pos", 1);
                settingFontSize();
                break;
            case R.id.da:
                SPUtils.init().put("font_pos", 0);
                settingFontSize();
                break;
            case R.id.push_chooseimg:
                pushClick();
                break;
            case R.id.saveflow_chooseimg:
                saveflowClick();
                break;
        }
    }

    private void settingFontSize() {
        // The matching button gets the selected background and white text, the others the normal
        // background and theme colour. For example, with no stored value selectPos is 1 and only
        // zhong is highlighted.
        int selectPos = SPUtils.init().getInt("font_pos", 1);
        xiao.setBackgroundResource(selectPos == 2 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);
        zhong.setBackgroundResource(selectPos == 1 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);
        da.setBackgroundResource(selectPos == 0 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);
        xiao.setTextColor(selectPos == 2 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
        zhong.setTextColor(selectPos == 1 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
        da.setTextColor(selectPos == 0 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
    }
    public void pushClick() {
        // When push is on, unregistering is only started here; the state change happens in the
        // RxBus handler set up in initData.
        if (ispushopen) {
            if (hasWindowFocus()) {
                waitDialog = new ProgressDialog(this);
                waitDialog.setMessage(getString(R.string.please_wait));
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.show();
            }
            XGPushManager.unregisterPush(UtilsInit.getContext());
        } else {
            if (hasWindowFocus()) {
                mwaitDialog = new ProgressDialog(this);
                mwaitDialog.setMessage(getString(R.string.please_wait));
                mwaitDialog.setCanceledOnTouchOutside(false);
                mwaitDialog.show();
            }
            // The callback updates the flag and stored value directly but leaves the views and the
            // dialog to MyHandle; the stored value is written only on success.
            XGPushManager.registerPush(UtilsInit.getContext(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    ispushopen = true;
                    SPUtils.init().put("issetting_pushopen", true);
                    mMyHandle.sendEmptyMessage(1);

                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    ispushopen = false;
                    ToastUtils.showShort(R.string.setting_pushinfo_open_fail);
                    mMyHandle.sendEmptyMessage(2);
                }
            });

        }

    }
    /**
     * Toggles at once with no async work: flips the flag, swaps the image, shows a toast, then
     * persists the new value under issetting_saveflowopen.
     */
    public void saveflowClick() {
        if (issaveflowopen) {
            saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
            issaveflowopen = false;
            ToastUtils.showShort(R.string.setting_nopictures_close);
        } else {
            saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
            issaveflowopen = true;
            ToastUtils.showShort(R.string.setting_nopictures_open);
        }
        SPUtils.init().put("issetting_saveflowopen", issaveflowopen);
    }
}
