package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;
import com.eldero.android.product.base.search.adapter.HistoryHotAdapter;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import java.util.List;

public class Serch_history_listAdapter
extends HistoryHotAdapter {
    public Serch_history_listAdapter(Activity activity, Handler handler, List<HotsearchEntity> list) {
        super(list, activity, handler);
    }
}
