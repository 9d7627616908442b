/*
 * Asks the server whether a newer build exists and, depending on the reply, stays silent, shows a
 * toast or opens an update dialog. requestNewVersion sends one xUtils GET to the update address
 * and parses the JSON reply in the callback. A "hasnew" of "1" leads to promptUser and "2" to
 * promptmust_User, and both dialogs end in updateApp, which starts a DownLoadApp task with the
 * reply's download address. The from argument decides whether quiet outcomes are reported: only
 * "about" gets toasts for an up-to-date app, a server message or a failed request. One shared
 * instance is reached through getInstance and holds no per-request state, because each request
 * carries its data in the callback's captured parameters.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 检测版本更新
 */
public class CheckVersion {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static CheckVersion checkVersion = new CheckVersion();

    private static int REQUESTFLAG = 0;

    private CheckVersion() {
    }

    public static CheckVersion getInstance() {
        return checkVersion;
    }

    /**
     * pDialog may be null; when given, it is dismissed on success or on error. The context must
     * really be an Activity, because the forced-update dialog casts it to finish it.
     */
    public void requestNewVersion(final String from, final Activity context, final ProgressDialog pDialog) {
        String requestUrl = BaseRequestUrl.getInstance().getUpdateUrl();
        RequestParams params = new RequestParams(requestUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                // Only keys found in the reply are stored, so hashMap.get returns null for the
                // rest; for example, a reply without "prompt" leaves the dialog message empty.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                try {
                    JSONObject resultJson = new JSONObject(successJson);
                    // A reply carrying both modecode and message is treated as a server message;
                    // if either is missing or JSON null, it is read as a version answer. For
                    // example, {"hasnew":"0"} takes this branch and {"modecode":"x","message":"m"}
                    // takes the else branch.
                    if (resultJson.isNull("modecode") || resultJson.isNull("message")) {
                        if (!resultJson.isNull("hasnew")) {
                            // getString coerces a number to its text, so hasnew given as 1 or "1"
                            // both match below; any value other than "0", "1" or "2" does nothing.
                            String hasnew = resultJson.getString("hasnew");
                            if ("0".equals(hasnew)) {
                                if ("about".equals(from)) {
                                    ToastUtils.showShort(R.string.check_version_mostnew_app);
                                }
                            } else if ("1".equals(hasnew)) {
                                // The version text and prompt come from the nested "updatemsg"
                                // object, while the download address is read from the top level.
                                if (!resultJson.isNull("updatemsg")) {
                                    JSONObject newVersionJson = resultJson.getJSONObject("updatemsg");
                                    if (!newVersionJson.isNull("newversion")) {
                                        hashMap.put("newversion", newVersionJson.getString("newversion"));
                                    }
                                    if (!newVersionJson.isNull("prompt")) {
                                        hashMap.put("prompt", newVersionJson.getString("prompt"));
                                    }
                                }

                                if (!resultJson.isNull("downloadurl")) {
                                    hashMap.put("downloadurl",
                                            resultJson.getString("downloadurl"));
                                }

                                if (!resultJson.isNull("html")) {
                                    hashMap.put("html", resultJson.getString("html"));
                                }

                                // Optional update: the user may dismiss this dialog and keep the
                                // current version.
                                promptUser(context, hashMap);
                            } else if ("2".equals(hasnew)) {
                                // Gathers the same fields as the "1" case; only the dialog that
                                // follows differs.
                                if (!resultJson.isNull("updatemsg")) {
                                    JSONObject newVersionJson = resultJson.getJSONObject("updatemsg");
                                    if (!newVersionJson.isNull("newversion")) {
                                        hashMap.put("newversion", newVersionJson.getString("newversion"));
                                    }
                                    if (!newVersionJson.isNull("prompt")) {
                                        hashMap.put("prompt", newVersionJson.getString("prompt"));
                                    }
                                }

                                if (!resultJson.isNull("downloadurl")) {
                                    hashMap.put("downloadurl",
                                            resultJson.getString("downloadurl"));
                                }

                                if (!resultJson.isNull("html")) {
                                    hashMap.put("html", resultJson.getString("html"));
                                }
                                // Mandatory update: this dialog cannot be dismissed without either
                                // downloading or closing the Activity.
                                promptmust_User(context, hashMap);
                            }
                        }
                    } else {
                        // Both modecode and message are present here, and the message text is
                        // shown as received.
                        if ("about".equals(from)) {
                            ToastUtils.showShort(resultJson.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply or a field of the wrong type, such as an "updatemsg" that
                    // is not an object, ends here with only a printed stack trace and nothing
                    // shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                if ("about".equals(from)) {
                    ToastUtils.showShort(R.string.data_error);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    //提示更新，可取消
    private void promptUser(final Context context, final HashMap<String, String> hashMap) {
        // Cancelable, so the back key or an outside touch closes it just like the negative button.
        // The positive button passes the reply's "downloadurl" on, which is null if the reply had
        // none.
        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(R.string.check_version_prompt_update)
                .setMessage(hashMap.get("prompt"))
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updateApp(context, hashMap.get("downloadurl"));
                            }
                        })
                .setNegativeButton(R.string.cancle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Not cancelable, so the back key cannot close it. The negative button finishes the Activity,
     * and if a non-Activity Context were passed, the cast would throw ClassCastException.
     */
    private void promptmust_User(final Context context, final HashMap<String, String> hashMap) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.check_version_prompt_update)
                .setMessage(hashMap.get("prompt"))
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updateApp(context, hashMap.get("downloadurl"));
                            }
                        })
                .setNegativeButton(R.string.cancle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((Activity) context).finish();
                            }
                        }).show();
    }

    /**
     * A fresh task is built on every call because an AsyncTask instance can run only once; execute
     * starts doInBackground on a worker thread.
     */
    private void updateApp(Context context, String downloadUrl) {
        DownLoadApp downLoadNewApp = new DownLoadApp(context, downloadUrl);
        downLoadNewApp.execute();
    }

}
