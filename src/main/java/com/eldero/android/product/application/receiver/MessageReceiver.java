/*
 * Turns push-service callbacks into app actions. A click with action type 0 reads an "id" from the
 * notification's custom JSON, asks InfoListModel for that item's detail and, on success, opens it
 * through ListIntentMethod marked as coming from "push". The display, click and text callbacks
 * each re-read the stored push setting and keep the context only while it is on. An unregister
 * result is posted on RxBus under "push" as true or false. Tag and register results are ignored.
 */
package com.eldero.android.product.application.receiver;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fenghj.android.utilslibrary.JLog;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * Context from the latest callback made while push was on; the detail callback below reads
     * this field, not its own method parameter, when it opens the screen.
     */
    Context mContext;
    private Boolean ispushopen;
    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        // Reads the boolean under "issetting_pushopen" with true as the fallback, so push counts
        // as on until it is turned off.
        ispushopen = SPUtils.init().getBoolean("issetting_pushopen",true);
        if(ispushopen){
            mContext = context;
        }
    }
    // 通知点击回调，actionType=0时处理
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        ispushopen = SPUtils.init().getBoolean("issetting_pushopen",true);
        if(ispushopen){
            mContext = context;
            // Only action type 0 is handled; a click of any other type does nothing.
            if (message.getActionType() == 0) {
                String customContent = message.getCustomContent();
                try {
                    // Custom content must be a JSON object; malformed text throws JSONException,
                    // which is printed below, and no screen opens.
                    JSONObject customJson = new JSONObject(customContent);
                    // isNull is true both when "id" is absent and when it holds JSON null, so
                    // either case skips the request.
                    if (!customJson.isNull("id")) {
                        String titleid = customJson.getString("id");
                        InfoListModel infoListModel = new InfoListModel();
                        // Only requestDetailSuccess acts; the other three callbacks are empty, so
                        // a failed request opens nothing and shows nothing.
                        infoListModel.requestInfoDetail("", titleid, new InfoListConstract.RequestDataCallback() {
                            @Override
                            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {

                            }

                            @Override
                            public void requestDetailSuccess(InfoListEntity.InfoEntity bean) {
                                // The "push" source makes ListIntentMethod and
                                // WrapFragmentActivity add new-task and clear-top flags, and lets
                                // WrapFragmentActivity return to home on back.
                                ListIntentMethod.intentActivity(mContext, bean, "push");

                            }

                            @Override
                            public void requestFailed(String msg) {

                            }

                            @Override
                            public void getNewsNum(String s) {

                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
    // 反注册回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // With a null context, nothing is logged or posted, so RxBus subscribers get no result for
        // that call.
        if (context == null) {
            return;
        }
        JLog.v("===onUnregisterResult===" + errorCode);
        // For example, errorCode 0 posts ("push", true), and any nonzero code posts ("push",
        // false).
        if (errorCode == 0) {//0表示成功
            //反注册成功
            RxBus.getInstace().post("push",true);
        } else {
            //反注册失败
            RxBus.getInstace().post("push",false);
        }
    }
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }


    /**
     * A text message only refreshes the stored context when push is on; its content is not read.
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        ispushopen = SPUtils.init().getBoolean("issetting_pushopen",true);
        if(ispushopen){
            mContext = context;
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {



    }
}
