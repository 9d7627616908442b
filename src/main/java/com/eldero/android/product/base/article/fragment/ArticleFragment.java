/*
 * Shows one article's detail screen: arguments from newInstance are read in initView, which either
 * asks the presenter for the item's detail (answered through setInfoDetail) or builds the bottom
 * bar and WebView at once from the passed entity. The presenter then feeds back the article HTML,
 * collection state and comment count through the ArticleContract.View callbacks, and the bottom
 * bar buttons drive font size, comments, collection and sharing. The WebView handles file-input
 * requests from the page and routes link taps to a gallery handler, a download prompt or a
 * separate web activity. State shared across these steps includes infoEntity, font_size,
 * isCollection and shareImgPath, and saveDefaultImage must run before any share so shareImgPath is
 * set.
 */
package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.mvp.ArticleContract;
import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.article.mvp.ArticlePresenter;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * des:文章详情
 */

public class ArticleFragment extends BaseFragment<ArticleContract.Presenter> implements ArticleContract.View, View.OnClickListener {

    /**
     * Pending file-chooser callback for the Uri[] path, kept from onShowFileChooser until
     * onActivityResult answers it and clears it.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Request code for the single-Uri openFileChooser path, whose callback is kept in
     * mUploadMessage.
     */
    private final static int FILECHOOSER_RESULTCODE = 200;
    private ValueCallback<Uri> mUploadMessage;

    private String from;
    private InfoListEntity.InfoEntity infoEntity;
    private String resourceId;
    private String infotype;
    private String videoUrl;
    private String videoImg;
    private String shareImgPath;
    /**
     * Starts as an empty entity so the share branch of onClick has an object to read before
     * showArticle replaces it.
     */
    private ArticleEntity mArticleEntity = new ArticleEntity();

    @ViewInject(R.id.nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar content_progressbar;
    @ViewInject(R.id.iscommentr1)
    private RelativeLayout commentR1;
    @ViewInject(R.id.content_comment)
    private TextView commentBtn;
    @ViewInject(R.id.comment_num_txt)
    private TextView commentNumTxt;
    /**
     * Local copy of the collection state, set by showCollectBtn and flipped immediately in onClick
     * before the presenter call completes.
     */
    private boolean isCollection;
    @ViewInject(R.id.content_collect)
    private Button collectBtn;
    @ViewInject(R.id.font_set)
    private Button setFontBtn;
    @ViewInject(R.id.content_share)
    private Button shareBtn;
    @ViewInject(R.id.content_back)
    private ImageView backBtn;
    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout mLinearLayout;
    /**
     * Created in code by initWebView and added to mLinearLayout; it stays null until then.
     */
    WebView webView;
    /**
     * Saved font index, 0 to 2, read from preferences under "font_pos"; font_choice_pos holds the
     * dialog selection until it is confirmed.
     */
    private int font_pos;
    private int font_choice_pos;
    public static final String INFO_ENTITY = "INFO_ENTITY";
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String INFO_TYPE = "INFO_TYPE";
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String VIDEO_IMG = "VIDEO_IMG";
    public static final String FROM = "FROM";
    /**
     * Size string handed to the page's doZoom function; it stays empty if the saved index falls
     * outside 0 to 2.
     */
    String font_size = "";
    @ViewInject(R.id.video_viewstub)
    private ViewStub videoVs;
    /**
     * Stays null unless the video stub was inflated, so every use below is guarded by a null
     * check.
     */
    private JCVideoPlayerStandard videoView;

    /**
     * Packs every argument into the Bundle under the keys above; initView reads them back with the
     * same keys.
     */
    public static ArticleFragment newInstance(InfoListEntity.InfoEntity infoEntity, String resourceId, String infotype, String videourl, String videoimg, String from) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INFO_ENTITY, infoEntity);
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putString(INFO_TYPE, infotype);
        bundle.putString(VIDEO_URL, videourl);
        bundle.putString(VIDEO_IMG, videoimg);
        bundle.putString(FROM, from);
        ArticleFragment articleFragment = new ArticleFragment();
        articleFragment.setArguments(bundle);
        return articleFragment;
    }

    /**
     * Removes the WebView; releaseAllVideos is static, so it is only called when this fragment
     * created a player.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destoryWebView();
        if (videoView != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destoryWebView();
        if (videoView != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.article_fragment;
    }

    /**
     * Resolves shareImgPath first, then reads the arguments with "" as the default for missing
     * strings. A non-empty resourceId defers all UI setup until the presenter answers through
     * setInfoDetail; otherwise the passed infoEntity is used straight away. The video player is
     * set up in either case, only when infotype equals "6".
     */
    @Override
    protected void initView() {
        saveDefaultImage();
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString(FROM);
            infoEntity = bundle.getParcelable(INFO_ENTITY);
            resourceId = bundle.getString(RESOURCE_ID, "");
            infotype = bundle.getString(INFO_TYPE, "");
            videoUrl = bundle.getString(VIDEO_URL, "");
            videoImg = bundle.getString(VIDEO_IMG, "");
        }
        if (resourceId != null && !"".equals(resourceId)) {
            presenter.requestInfoDetail(resourceId);
        } else {
            initBottomView();
            initWebView();
        }
        if (infotype != null && "6".equals(infotype)) {
            initVideoView();
        }
    }

    /**
     * The comment bar needs both the global switch and the entity's iscomment flag equal to 1. The
     * font index defaults to 1 and picks the M size; for example a stored 2 picks the S size, and
     * an index outside 0 to 2 leaves font_size unchanged.
     */
    private void initBottomView() {
        if (BaseConfig.OPEN_COMMENT && infoEntity.getIscomment() == 1) {
            commentR1.setVisibility(View.VISIBLE);
        } else {
            commentR1.setVisibility(View.GONE);
        }
        if (BaseConfig.OPEN_SHARE) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
        font_pos = SPUtils.init().getInt("font_pos", 1);
        switch (font_pos) {
            case 0:
                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                break;
            case 1:
                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                break;
            case 2:
                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                break;
        }
        backBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        setFontBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    /**
     * ViewStub.inflate replaces the stub and can only be called once, so this runs at most once
     * per view. The player stays hidden until the page finishes or showArticle runs.
     */
    private void initVideoView() {
        videoView = (JCVideoPlayerStandard) videoVs.inflate();
        videoView.setVisibility(View.GONE);
        videoView.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        // Start button is a 60dp square pinned bottom-left; setMargins takes pixels, so the 20
        // offsets are not density scaled.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60), DensityUtils.dp2px(60));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param.setMargins(20, 0, 0, 20);
        videoView.startButton.setLayoutParams(param);
        videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Swaps every "_middle" in the thumbnail URL for "_source", for example "a_middle.jpg"
        // becomes "a_source.jpg".
        XImageUtils.loadNetImage(videoImg.replace("_middle", "_source"), videoView.thumbImageView);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings;
        // Built with UtilsInit.getContext() rather than the activity and attached by hand, so
        // destoryWebView must detach it.
        webView = new WebView(UtilsInit.getContext());
        mLinearLayout.addView(webView);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");//3.0以下防止安全漏洞的错误
        // Removes the other two interfaces the platform may expose to page scripts, alongside the
        // bridge named above.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setBackgroundColor(0);
        webView.setVerticalScrollBarEnabled(false); //滚动条是否显示
        webView.setLongClickable(true);
		/*设置Webview的属性*/
        webSettings = webView.getSettings(); // 获取默认设置---webView实例的相关设置
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);// 设置网站图片自动加载
        // No cache, so each load is fetched again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView mWebView,ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams) {
                boolean flag = false;
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                    flag = true;
                }catch (Exception e) {
                    uploadMessage=null;
                    Toast.makeText(getActivity(), "打开文件失败", Toast.LENGTH_SHORT).show();
                }
                return flag;
            }


            // For andorid 4.1
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );

            }

            // For Android 3.0+
            @SuppressWarnings("unused")
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
            }

            // Android 3.0 以下
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.startsWith("js://")) { // 点击图片，打开图集浏览
                    String params = "";
                    try {
                        // escape stray '%' characters so the decoder does not reject them
                        params = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        params = URLDecoder.decode(params, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String arg1 = params.split("arg1=")[1].split("&arg2")[0];
                    String arg2 = params.split("arg2=")[1].split("&arg3")[0];
                    String arg3 = params.split("arg3=")[1];
                    new WebViewInterfaceMethods(getActivity()).getUrl(arg1, arg2, arg3);
                } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.article_is_download)
                            .setPositiveButton(R.string.sure, (dialog, which) -> {
                                dialog.dismiss();
                                // Hands the link to whatever app handles ACTION_VIEW for it, only
                                // after the user confirms.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            })
                            .setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss())
                            .show();
                } else if (!url.endsWith("jpg") && !url.endsWith("png")) {
                    WebviewActivity.intentActivity(getActivity(), url, "", "0", "0");
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                content_progressbar.setVisibility(View.GONE);
                setFontBtn.setEnabled(true);
                collectBtn.setEnabled(true);
                shareBtn.setEnabled(true);
                commentBtn.setEnabled(true);
                if(videoView != null) {
                    videoView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
                webView.loadUrl("javascript:doZoom('" + font_size + "')");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null) {
                    return;
                }
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage) {
                    return;
                }
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                // Reached on pre-21 devices for any request code other than
                // FILECHOOSER_RESULTCODE.
                Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void initData() {
        if (infoEntity != null) {

            presenter.queryIsCollection(infoEntity.getInfoId());
            presenter.requestNum(infoEntity.getInfoId(), infoEntity.getResourceId(), 1);
            presenter.requestArticle(infoEntity);
        }
        RxBus.getInstace().toObservable("article").compose(bindToLifecycle()).subscribe(rxEventMsg -> backPress());
    }

    @Override
    public void setPresenter() {
        presenter = new ArticlePresenter();
    }

    @Override
    public void showArticle(ArticleEntity entity, String contentStr) {
        mArticleEntity = entity;
        content_progressbar.setVisibility(View.GONE);
        setFontBtn.setEnabled(true);
        collectBtn.setEnabled(true);
        shareBtn.setEnabled(true);
        commentBtn.setEnabled(true);
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
        webView.loadDataWithBaseURL("", contentStr, "text/html", "utf-8", "");
    }

    @Override
    public void showCollectBtn(boolean isCollection) {
        this.isCollection = isCollection;
        if (isCollection) {
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
        } else {
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
        }
    }

    @Override
    public void showCommentNum(String commentnum) {
        commentNumTxt.setText(commentnum);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataView(String message) {
        ToastUtils.showShort(message);
        content_progressbar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
        if(videoView != null) {
            videoView.setVisibility(View.GONE);
        }
    }


    @Override
    public void setInfoDetail(InfoListEntity.InfoEntity entity) {
        infoEntity = entity;
        initBottomView();
        initWebView();
        initData();
    }

    /**
     * Detaches from mLinearLayout before destroying, since destroy is meant for a WebView no
     * longer in a view tree.
     */
    private void destoryWebView() {
        if (webView != null) {
            mLinearLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (!DoubleClickUtils.isDoubleClick()) {
            switch (v.getId()) {
                case R.id.content_back:
                    onStop();
                    getActivity().finish();
                    break;
                case R.id.content_comment:
                    CommentActivity.intent(getActivity(), infoEntity.getInfoId(), infoEntity.getResourceId(), "1");
                    break;
                case R.id.font_set:
                    // Starting the choice at the current index means OK without a new selection
                    // stores the same value.
                    font_choice_pos = font_pos;
                    new AlertDialog.Builder(getActivity())
                            .setSingleChoiceItems(R.array.article_fontsize, font_pos, (dialog, which) -> {
                                // Each tap updates font_size at once; font_pos and the stored
                                // preference change only on OK, which also re-runs doZoom on the
                                // page.
                                font_choice_pos = which;
                                switch (which) {
                                    case 0:
                                        font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                                        break;
                                    case 1:
                                        font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                                        break;
                                    case 2:
                                        font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                                        break;
                                }

                            })
                            .setPositiveButton(R.string.sure, (dialog, which) -> {
                                font_pos = font_choice_pos;
                                SPUtils.init().put("font_pos", font_pos);
                                webView.loadUrl("javascript:doZoom('" + font_size + "')");
                                dialog.dismiss();
                            })
                            .setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss())
                            .show();
                    break;
                case R.id.content_collect:
                    // Toggles the UI and shows the toast right away rather than waiting for the
                    // presenter's reply.
                    if (isCollection) {
                        presenter.cancleCollection(infoEntity.getInfoId());
                        isCollection = false;
                        collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
                        ToastUtils.showShort(R.string.favorite_cancle);
                    } else {
                        presenter.collectInfo(infoEntity);
                        isCollection = true;
                        collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
                        ToastUtils.showShort(R.string.favorite_success);
                    }
                    break;
                case R.id.content_share:
                    // Starts the image download in the background, so the first share may not find
                    // the file yet and falls back to default.png.
                    saveImage();
                    String shareUrl = mArticleEntity.getDownUrl();
                    String title = mArticleEntity.getTitle();
                    OnekeyShare oks = new OnekeyShare();
                    oks.setTitle(title);
                    oks.setTitleUrl(shareUrl);
                    oks.setText(title + shareUrl);
                    // The item's own png is used only when its image URL is non-empty, not "?",
                    // and the file already exists.
                    if (infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl())
                            && !"?".equals(infoEntity.getImageurl())
                            && FileUtils.isFileExists(shareImgPath + infoEntity.getInfoId() + ".png")) {
                        oks.setImagePath(shareImgPath + infoEntity.getInfoId() + ".png");
                    } else {
                        oks.setImagePath(shareImgPath + "default.png");
                    }
                    if (infoEntity.getImageurl() != null) {
                        // Passes only the first comma-separated URL, for example "a.png,b.png"
                        // gives "a.png".
                        oks.setImageUrl(infoEntity.getImageurl().split(",")[0]);
                    }
                    oks.setUrl(shareUrl);
                    oks.setSilent(false);
                    oks.show(getActivity());
                    break;
            }
        }
    }

    /**
     * Downloads the first image URL to shareImgPath plus infoId plus ".png", only if that file is
     * absent. The callbacks do nothing, so the result is seen only through the file-existence
     * check on the next share.
     */
    private void saveImage() {
        if (infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl())) {
            String[] picUrlStrim = infoEntity.getImageurl().split(",");
            String imgFile = shareImgPath + infoEntity.getInfoId() + ".png";
            if (!FileUtils.isFileExists(imgFile)) {
                RequestParams params = new RequestParams(picUrlStrim[0]);
                params.setSaveFilePath(imgFile);
                x.http().get(params, new Callback.CommonCallback<File>() {

                    @Override
                    public void onSuccess(File result) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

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
    }

    /**
     * Sets shareImgPath, which every share path builds on, and writes the app logo as default.png
     * once. Any exception is printed and ignored.
     */
    private void saveDefaultImage() {
        try {
            shareImgPath = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/";
            if (!FileUtils.isFileExists(shareImgPath + "default.png")) {
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                BitmapUtils.save(pic, shareImgPath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void backPress() {
        intentHome();
    }

    /**
     * Opened from a "push", it first starts the home screen named in BaseConfig by component, then
     * finishes the activity in every case.
     */
    private void intentHome() {
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        getActivity().finish();
    }
}
