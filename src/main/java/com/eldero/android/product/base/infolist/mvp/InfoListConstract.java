package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * Contracts for the info list screen: what the view shows, what the presenter requests, and the
 * callbacks the model and data sources report through.
 */
public class InfoListConstract {
    public interface View extends BaseView {
        /**
         * 加载更多失败
         */
        void showMoreError();

        /**
         * 展示更多信息列表
         *
         * @param moreList 更多信息列表
         */
        void showMoreInfoList(List<InfoListEntity.InfoEntity> moreList);

        /**
         * 展示本地存储的信息列表
         *
         * @param localList 本地存储信息列表
         */
        void showLocalList(List<InfoListEntity.InfoEntity> localList);

        /**
         * 展示刷新信息列表
         *
         * @param refreshList 刷新列表
         */
        void showRefreshList(List<InfoListEntity.InfoEntity> refreshList);

        /**
         * 展示顶部信息
         *
         * @param num 顶部请求数量
         */
        void showTopMessage(String num);

        /**
         * 刷新失败
         */
        void showRefreshError();

        /**
         * 展示焦点图列表
         *
         * @param bannerList 焦点图列表
         */
        void showBannerList(List<InfoListEntity.InfoEntity> bannerList);

        /**
         * 展示本地焦点图列表
         *
         * @param infoList 本地焦点图
         */
        void showLocalBanner(List<InfoListEntity.InfoEntity> infoList);
    }

    public interface Presenter extends BasePresenter<View> {
        /**
         * 刷新咨询列表数据
         */
        void requestRefresh(String resourceId, int count, boolean isFirst);

        /**
         * 读取本地咨询列表信息
         */
        void queryInfoList(String resourceId, int count, boolean isFirst);

        /**
         * 加载更多 参数填充
         *
         * @param columnId   栏目ids
         * @param topId      置顶Id
         * @param orderId    排序Id
         * @param upDataTime 更新时间
         */
        void requestMore(String columnId, String topId, String orderId, String upDataTime, int pageIndex, int pageCount);
    }

    /**
     * Callback used by InfoListModel. During a list request, getNewsNum may fire before
     * requestSuccessed, and only when an earlier item count was already stored for that resource.
     */
    public interface RequestDataCallback {
        /**
         * 信息咨询请求成功回调
         *
         * @param infoList    请求成功咨询信息
         */
        void requestSuccessed(List<InfoListEntity.InfoEntity> infoList);

        /**
         * 信息详细请求成功回调
         *
         * @param infoEntity 信息详情
         */
        void requestDetailSuccess(InfoListEntity.InfoEntity infoEntity);

        /**
         * 请求失败回调
         *
         * @param errorMessage 失败错误信息
         */
        void requestFailed(String errorMessage);

        /**
         * 刷新时返回新增信息数量
         *
         * @param content 新增信息数量
         */
        void getNewsNum(String content);
    }

    /**
     * Delivers a loaded list, or signals that no data could be provided.
     */
    public interface GetDataCallback {
        void onDataLoaded(List<InfoListEntity.InfoEntity> list);

        void onDataNotAvailable();
    }
}
