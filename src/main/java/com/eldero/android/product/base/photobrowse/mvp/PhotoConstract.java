package com.eldero.android.product.base.photobrowse.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;

/**
 * The contract between the photo gallery screen and PhotoPresenter.
 */
public class PhotoConstract {

    public interface View extends BaseView {
        /**
         * The URLs in picList are in the same order as entity.getPics().
         */
        void showPhoto(PhotoEntity entity, ArrayList<String> picList);

        void showCollectBtn(boolean isCollection);

        void showCommentNum(String commentnum);

        void toastNoData(String message);

        /**
         * The message is ready to show, with a success or failure text from downPic.
         */
        void toastDownMessage(String message);
    }

    public interface Presenter extends BasePresenter<View> {
        void queryIsCollection(String infoId);

        void requestNum(String infoId, String resourceId, int type);

        void requestArticle(String resourceId, String infoId);

        void downPic(String url);

        void cancleCollection(String infoId);

        void collectInfo(InfoListEntity.InfoEntity infoEntity);

        void savaSharePic(String titleid, String imageurl);
    }
}
