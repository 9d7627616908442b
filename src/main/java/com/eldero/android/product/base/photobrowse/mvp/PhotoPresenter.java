package com.eldero.android.product.base.photobrowse.mvp;

import android.os.Environment;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.praise.PariseModel;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.base.praise.PariseRequestCallback;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PhotoPresenter extends BasePresenterImp<PhotoConstract.View> implements PhotoConstract.Presenter {
    private FavoriteModel mFavoriteModel = new FavoriteModel();
    private PariseModel mPariseModel = new PariseModel();

    @Override
    public void queryIsCollection(String infoId) {
        // This is a local lookup, so it runs before any network request returns.
        view.showCollectBtn(mFavoriteModel.isCollection(infoId));
    }

    @Override
    public void requestNum(String infoId, String resourceId, int type) {
        mPariseModel.requestNums(infoId, resourceId, type, new PariseRequestCallback() {
            @Override
            public void requestSuccessed(PariseNumEntity pariseNumEntity) {
                String commentnum = pariseNumEntity.getCommentnum();
                // Nothing is shown for an empty or "0" count, so the view keeps its current state.
                // Failures are ignored.
                if (commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)) {
                    view.showCommentNum(commentnum);
                }
            }

            @Override
            public void requestSuccessed() {
            }

            @Override
            public void requestFailed(String msg) {
            }
        });
    }

    /**
     * 请求图集 (pic.do)
     */
    @Override
    public void requestArticle(String resourceId, String infoId) {
        String url = BaseRequestUrl.getInstance().getUrlKuContent(infoId, resourceId);
        x.http().get(new RequestParams(url), new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PhotoEntity entity = PhotoEntity.parse(result);
                // No pics covers server errors, bad JSON and an empty gallery. The server message
                // is shown if there is one, otherwise data_error.
                if (entity.getPics().size() == 0) {
                    String message = entity.getMessage();
                    view.toastNoData(message == null || "".equals(message) ? UtilsInit.getContext().getString(R.string.data_error) : message);
                    return;
                }
                ArrayList<String> picList = new ArrayList<>();
                // Empty picurl values are kept, so the page indexes still match entity.getPics().
                for (PhotoEntity.PicsBean bean : entity.getPics()) {
                    picList.add(bean.getPicurl());
                }
                view.showPhoto(entity, picList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.toastNoData(UtilsInit.getContext().getString(R.string.net_error));
            }
        });
    }

    /**
     * 保存图片到系统图片目录
     */
    @Override
    public void downPic(String url) {
        // Saves to the shared public Pictures directory. mkdirs is needed because the directory
        // may not exist yet.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String name = url.substring(url.lastIndexOf('/') + 1);
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(new File(dir, name).getAbsolutePath());
        x.http().get(params, new SimpleCallback<File>() {
            @Override
            public void onSuccess(File result) {
                view.toastDownMessage("图片已保存至" + result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.toastDownMessage("图片保存失败");
            }
        });
    }

    @Override
    public void cancleCollection(String infoId) {
        mFavoriteModel.deleteCollection(infoId);
    }

    @Override
    public void collectInfo(InfoListEntity.InfoEntity infoEntity) {
        mFavoriteModel.insertCollection(infoEntity);
    }

    /**
     * 下载要分享的图片到缓存目录 Pictures/share/titleid.png
     */
    @Override
    public void savaSharePic(String titleid, String imageurl) {
        // The cache file name depends only on titleid. For example, titleid "12" gives <cache
        // Pictures>/share/12.png.
        String imgFile = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/share/" + titleid + ".png";
        // An existing file is reused even if imageurl has changed. An empty URL does nothing.
        if (imageurl == null || "".equals(imageurl) || FileUtils.isFileExists(imgFile)) {
            return;
        }
        RequestParams params = new RequestParams(imageurl);
        params.setSaveFilePath(imgFile);
        // The result is ignored in both cases. The share code only checks later whether the file
        // exists.
        x.http().get(params, new SimpleCallback<File>() {
            @Override
            public void onSuccess(File result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    /**
     * Cancel and finish are ignored, so a cancelled request reaches no view method.
     */
    private abstract static class SimpleCallback<T> implements Callback.CommonCallback<T> {
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
