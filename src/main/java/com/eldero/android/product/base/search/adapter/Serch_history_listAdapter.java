package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;

import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * 搜索历史列表适配器，条目同热门搜索词
 */
public class Serch_history_listAdapter extends HistoryHotAdapter {

    /**
     * Only the argument order differs from HistoryHotAdapter. Rows and behaviour are the same.
     */
    public Serch_history_listAdapter(Activity activity, Handler handler, List<HotsearchEntity> list) {
        super(list, activity, handler);
    }
}
