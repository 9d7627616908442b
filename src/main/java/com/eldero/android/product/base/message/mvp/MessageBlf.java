/*
 * Supplies message items to the presenter from two places: a local xUtils database table of rows
 * marked "m", read newest first by send time, and an HTTP GET whose URL is built from a start
 * time, a saved flag and a request type. MessageParserJson parses a network response. The flag of
 * its first group is stored for the next request, and the items of all groups are flattened into
 * one list. Only a type 1 request replaces the cached rows, so later local reads return the latest
 * refresh. Results go back through the callbacks declared in MessageConstract.
 */
package com.eldero.android.product.base.message.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageBlf {

    /**
     * Shared by the local read and the network write path, so the rows saved after a refresh are
     * the ones getInfoList later reads.
     */
    private DbManager mDbManager = x.getDb(MyApplication.daoConfig);

    public void getInfoList(final MessageConstract.GetDataCallback callback) {

        try {
            // Selects only rows whose mark is "m", which the parser sets on every item, ordered by
            // sendtime descending. When the query finds nothing, no callback method is called at
            // all, and a database error is only logged.
            List<InfoListEntity.InfoEntity> list = mDbManager.selector(InfoListEntity.InfoEntity.class)
                    .where("mark", "=", "m").orderBy("sendtime", true).findAll();
            if (list != null && list.size() > 0) {
                callback.onDataLoaded(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void requestInfoList(String startTime, final int type, final MessageConstract.RequestDataCallback callback) {

        // The last stored flag is sent with the request, or "-1" when none has been stored yet.
        // Each successful, non-empty response overwrites it with the flag of its first group.
        String oldFlag = SPUtils.init().getString("message", "-1");
        String requestUrl = BaseRequestUrl.getInstance().getMessageUrl(startTime, oldFlag, type);

        RequestParams params = new RequestParams(requestUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MessageParserJson messageParserJson = new MessageParserJson();
                List<InfoListEntity> list = messageParserJson.parserInfo(result);
                if (list != null && list.size() > 0) {
                    SPUtils.init().put("message", list.get(0).getFlag());
                    // Each group adds its items in order, so two groups of 3 and 2 items give a
                    // flat list of 5.
                    List<InfoListEntity.InfoEntity> infoEntityList = new ArrayList<>();
                    for (InfoListEntity entity : list) {
                        List<InfoListEntity.InfoEntity> infoList = entity.getInfo();
                        infoEntityList.addAll(infoList);
                    }
                    // 刷新时以全部推送替换缓存
                    if (infoEntityList.size() > 0 && type == 1) {
                        try {
                            // The old "m" rows are deleted before saving so a refresh does not
                            // stack duplicates. If either step throws, the error is logged and the
                            // list is still passed to the callback.
                            mDbManager.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("mark", "=", "m"));
                            mDbManager.save(infoEntityList);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    callback.requestSuccessed(infoEntityList);
                } else {
                    // An empty result is reported with the same server error text as a failed
                    // request.
                    callback.requestFailed(UtilsInit.getContext().getString(R.string.server_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                callback.requestFailed(UtilsInit.getContext().getString(R.string.server_error));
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
