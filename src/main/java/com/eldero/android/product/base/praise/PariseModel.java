package com.eldero.android.product.base.praise;

import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 点赞与计数
 */
public class PariseModel {

    /**
     * 请求信息的计数 (评论数)
     *
     * @param type 1 代表文章
     */
    public void requestNums(String titleid, String resourceid, int type, final PariseRequestCallback callback) {
        String url = BaseRequestUrl.getInstance().getNumUrl(titleid, resourceid, type);
        x.http().get(new RequestParams(url), new JsonCallback(callback) {
            @Override
            void onJson(JSONObject json) {
                // A non-null modecode or result "false" counts as failure. The message may then be
                // empty.
                if (!json.isNull("modecode") || "false".equals(json.optString("result"))) {
                    callback.requestFailed(json.optString("message", ""));
                } else {
                    PariseNumEntity entity = new PariseNumEntity();
                    // commentnum is "" when the key is missing, and PhotoPresenter hides that
                    // case.
                    entity.setCommentnum(json.optString("commentnum", ""));
                    callback.requestSuccessed(entity);
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param commentid 被赞的评论(信息)id
     * @param address   资源id位置传的参数
     * @param value     类型，3 代表评论
     */
    public void requestParise(String commentid, String address, int value, final PariseRequestCallback callback) {
        String url = BaseRequestUrl.getInstance().getPraiseUrl(commentid, address, value);
        x.http().get(new RequestParams(url), new JsonCallback(callback) {
            @Override
            void onJson(JSONObject json) {
                // Only the exact string "true" counts as success. A missing result is a failure,
                // with a fallback message.
                if ("true".equals(json.optString("result"))) {
                    callback.requestSuccessed();
                } else {
                    String message = json.optString("message", "");
                    callback.requestFailed("".equals(message) ? "点赞失败" : message);
                }
            }
        });
    }

    /**
     * This turns every response into one PariseRequestCallback outcome: bad JSON reports
     * data_error, and transport errors report net_error.
     */
    private abstract static class JsonCallback implements Callback.CommonCallback<String> {
        private final PariseRequestCallback callback;

        JsonCallback(PariseRequestCallback callback) {
            this.callback = callback;
        }

        abstract void onJson(JSONObject json);

        @Override
        public void onSuccess(String result) {
            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (Exception e) {
                callback.requestFailed(UtilsInit.getContext().getString(R.string.data_error));
                return;
            }
            // onJson runs outside the try block, so an exception thrown in a subclass is not
            // turned into data_error.
            onJson(json);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            callback.requestFailed(UtilsInit.getContext().getString(R.string.net_error));
        }

        /**
         * Cancellation gives no callback.
         */
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
