/*
 * Implements a search screen that shows hot search terms and up to five recent keywords, then
 * replaces them with a paged result list once a keyword is submitted. SearchService,
 * SearchHistoryBlf and the two history adapters all report back through one Handler, which
 * dispatches on msg.what. The refresh and more flags plus nowpage are shared state: a new search
 * sets refresh, and each load-more call sets more and advances the page. The handler then either
 * replaces arrayList or appends to the adapter. initData must create the handler before the
 * objects that are given it, and must call prepareParams before any request goes out.
 */
package com.eldero.android.product.base.search.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.search.adapter.HistoryHotAdapter;
import com.eldero.android.product.base.search.adapter.Serch_history_listAdapter;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.base.search.model.SearchHistoryBlf;
import com.eldero.android.product.base.search.model.SearchService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class SearchInfoActivity extends BaseActivity {
    @ViewInject(R.id.search_back)
    private LinearLayout backLinear; // 搜索返回键
    @ViewInject(R.id.search_tv)
    private TextView searchTv; // 搜索确定
    @ViewInject(R.id.search_et)
    protected EditText keywordEdit; // 搜索框
    @ViewInject(R.id.proRelLayout)
    private LinearLayout proRelLayout; // 进度条和一些说明信息
    @ViewInject(R.id.list)
    public SingleLayoutListView list; // 信息列表
    @ViewInject(R.id.please_message)
    private TextView please_message; //无网、网络错误、无数据显示信息
    @ViewInject(R.id.searchhistory_txt)
    private TextView searchhistory_txt;

    @ViewInject(R.id.history_lin)
    private LinearLayout historylayout;
    @ViewInject(R.id.history_gridview)
    private GridView history_gridview;
    @ViewInject(R.id.history_list)
    private ListView history_list;
    @ViewInject(R.id.clearhistory)
    private TextView clearhistory;
    /**
     * Adapter for the recent-keyword list; it receives the trimmed historywordlist from the
     * handler.
     */
    private Serch_history_listAdapter serch_history_adapter;
    protected InfoListAdapter listsAdapter; // 信息列表适配器
    protected SearchService searchService; // 业务类
    protected ArrayList<InfoListEntity.InfoEntity> arrayList = new ArrayList<>(); // 信息列表集合
    /**
     * Holds only the latest page delivered by the handler; showView decides whether it replaces
     * arrayList or is appended.
     */
    protected ArrayList<InfoListEntity.InfoEntity> moreList = new ArrayList<>(); // 信息列表更多集合
    private HistoryHotAdapter hotAdapter;
    private List<HotsearchEntity> hotlist = new ArrayList<>();
    private List<HotsearchEntity> historywordlist = new ArrayList<>();

    private SearchHistoryBlf blf;
    /**
     * refresh and more are mutually exclusive in practice: search_txtClick sets
     * refresh=true/more=false, the load listener sets the reverse.
     */
    protected boolean refresh = true; // 是否刷新
    protected boolean more = false; // 加载更多
    /**
     * One-based page index sent to requestInfoList; reset to 1 on each new search.
     */
    protected int nowpage = 1; // 当前页
    protected int poi; // 列表单击选中position
    private String resourceid = ""; // 资讯类型id
    private String keyword = ""; // 关键字

    public Handler handler;

    @Override
    protected int getContentViewId() {
        return R.layout.search_infolist;
    }

    @Override
    public void setPresenter() {
    }

    @Override
    protected void initView() {
        // 返回键
        backLinear.setOnClickListener(v -> finish());
        // 搜索
        searchTv.setOnClickListener(v -> search_txtClick());
        // 列表刷新、加载更多设置
        list.setCanLoadMore(true);
        // Pull-to-refresh is disabled, so the only refresh path is a new search; paging happens
        // automatically when the list reaches its end.
        list.setAutoLoadMore(true);
        list.setCanRefresh(false);
        list.setMoveToFirstItemAfterRefresh(true);
        list.setDoRefreshOnUIChanged(false);
        list.setOnItemClickListener(infolistitemClickListener);
        // Advances the page before requesting; if the request fails, the handler's fallback branch
        // decrements nowpage so a retry asks for the same page.
        list.setOnLoadListener(() -> {
            more = true;
            refresh = false;
            nowpage++;
            requestData();
        });
        // 搜索框软键盘搜索键触发搜索
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true only for the search action consumes it; other IME actions keep their
            // default handling.
            boolean flag = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                search_txtClick();
                flag = true;
            }
            return flag;
        });
        // 热门搜索
        history_gridview.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping a hot term or history entry only fills the search box; the user still has to
            // trigger the search.
            keywordEdit.setText(hotlist.get(position).getName());
        });
        // 历史搜索记录
        history_list.setOnItemClickListener((parent, view, position, id) -> {
            keywordEdit.setText(historywordlist.get(position).getName());
        });
        // 清除历史记录
        clearhistory.setOnClickListener(view -> {
            // Clears the in-memory list and adapter first, then deletes stored history; if the
            // deletion throws, the list stays empty on screen anyway.
            try {
                historywordlist.clear();
                serch_history_adapter.notifyDataSetChanged(historywordlist);
                blf.deleteall();

            } catch (DbException e) {
                e.printStackTrace();
            }
        });


    }

    @Override
    protected void initData() {

        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == SearchService.INFO_LIST) { // 信息列表
                    // Result pages arrive as msg.obj and are stored in moreList for showView.
                    moreList = (ArrayList<InfoListEntity.InfoEntity>) msg.obj;
                    if (refresh) {
                        list.onRefreshComplete();
                        proRelLayout.setVisibility(View.GONE);
                        // An empty first page shows the no-results text; an empty later page just
                        // ends load-more without a message.
                        if (moreList.size() <= 0) {
                            please_message.setVisibility(View.VISIBLE);
                            please_message.setText("暂无检索列表");
                        } else {
                            please_message.setVisibility(View.GONE);
                        }
                    } else {
                        if (more) {
                            list.setLoadFailed(false);
                            list.onLoadMoreComplete();
                        }
                    }
                    showView();
                } else if (msg.what == 11111){
                    // This code delivers the hot-search list for the grid adapter.
                    hotlist = (List<HotsearchEntity>) msg.obj;
                    hotAdapter.notifyDataSetChanged(hotlist);
                }else if (msg.what == 333){
                    historywordlist = (List<HotsearchEntity>) msg.obj;
                    // Keeps only the first five entries: for a list of 7, i=5 removes index 5, and
                    // i-- makes the next pass recheck index 5, which removes the former index 6
                    // and stops at size 5.
                    for (int i = 0; i < historywordlist.size(); i++) {
                        if (i >4){
                            historywordlist.remove(i);
                            i--;
                        }

                    }
                    serch_history_adapter.notifyDataSetChanged(historywordlist);
                    // The clear button and history title are shown only when at least one keyword
                    // remains.
                    if (historywordlist.size() >0){
                        clearhistory.setVisibility(View.VISIBLE);
                        searchhistory_txt.setVisibility(View.VISIBLE);
                    }else {
                        clearhistory.setVisibility(View.GONE);
                        searchhistory_txt.setVisibility(View.GONE);
                    }


                }else if (msg.what == 444){
                    // This code only hides the clear button; the history title is left as it is.
                    clearhistory.setVisibility(View.GONE);
                }else {
                    // Any other message code is treated as a failed list request.
                    if (refresh) {
                        proRelLayout.setVisibility(View.GONE);
                        please_message.setVisibility(View.VISIBLE);
                        please_message.setText("暂无检索列表");
                        list.onRefreshComplete();
                    } else {
                        if (more) {
                            please_message.setVisibility(View.GONE);
                            // Undoes the nowpage++ from the load listener so the failed page is
                            // requested again; setLoadFailed(true) marks the footer state.
                            nowpage--;
                            list.setLoadFailed(true);
                            list.onLoadMoreComplete();
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
         // The handler must already exist here, because history results are posted back to it with
         // code 333.
         blf = new SearchHistoryBlf(this,handler);

        listsAdapter = new InfoListAdapter(this);
        list.setAdapter(listsAdapter);

        hotAdapter = new HistoryHotAdapter(hotlist,this,handler);
        history_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        history_gridview.setAdapter(hotAdapter);

        serch_history_adapter = new Serch_history_listAdapter(this,handler,historywordlist);
        history_list.setAdapter(serch_history_adapter);



        // The service posts list results and hot terms to the same handler.
        searchService = new SearchService(SearchInfoActivity.this,handler);
        // Reads resourceid before any request so requestInfoList never receives null for it.
        prepareParams();
        searchService.reqestHotsearch();
        blf.getInfoList();
    }

    public void prepareParams() {
        Intent intent = getIntent();
        resourceid = intent.getStringExtra("resourceid"); // 获取资讯类型id
        // A missing extra becomes an empty string.
        if (resourceid == null) {
            resourceid = "";
        }


    }

    public void requestData(){
        // Sends the current keyword, resource id and page; results return asynchronously via the
        // handler.
        searchService.requestInfoList(keyword,resourceid,nowpage);
    }

    protected void showView() {
        // A refresh swaps the whole content for the new page, while a load-more passes only the
        // new page to notifyMore.
        if (refresh) {
            arrayList.clear();
            arrayList.addAll(moreList);
            listsAdapter.notifyRefresh(arrayList);
        } else {
            listsAdapter.notifyMore(moreList);
        }
        listsAdapter.notifyDataSetChanged();
    }
    // 信息列表单击
    protected AdapterView.OnItemClickListener infolistitemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Shifts the tapped position down by one, so row 1 opens arrayList.get(0).
            poi = position - 1;
            ListIntentMethod.intentActivity(SearchInfoActivity.this, arrayList.get(poi), "");
        }
    };
    /**
     * 搜索
     */
    private void search_txtClick(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
        // Resets to refresh mode even when the keyword turns out empty, so a later load-more is
        // unaffected by earlier state.
        refresh = true;
        more = false;
        // Whitespace-only input trims to empty and shows the first toast.
        keyword = keywordEdit.getText().toString().trim();
        if ("".equals(keyword)) {
            ToastUtils.showShort(R.string.search_toast_one);
        } else {
            keyword = keyword.trim();
            if ("".equals(keyword)) {
                ToastUtils.showShort(R.string.search_toast_two);
            } else {
                // Every submitted keyword is stored in history through blf before the request is
                // made.
                HotsearchEntity entity = new HotsearchEntity();
                entity.setName(keyword);
                blf.insertCollection(entity);
                historylayout.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                // Starts from page 1 and clears the old results at once, so stale rows are not
                // shown while the progress layout is visible.
                nowpage = 1;
                arrayList.clear();
                listsAdapter.notifyDataSetChanged();
                proRelLayout.setVisibility(View.VISIBLE);
                please_message.setVisibility(View.GONE);
                requestData();
            }
        }
    }
}
