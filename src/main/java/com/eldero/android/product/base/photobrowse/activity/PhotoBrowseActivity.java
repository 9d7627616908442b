/*
 * Shows a swipeable gallery of images with a page counter, title and caption, plus a bottom bar
 * for download, favorite, share and comment actions. One of two static launchers starts it. The
 * first passes an info entity, so the presenter looks up the gallery, favorite state and comment
 * count (info mode). The second passes a ready list of image URLs with title, text and start index
 * (local mode). initView sets up the toolbar, pager and listeners and ends with prapareParms,
 * which reads the intent extras into the fields that initData branches on, so initData has to run
 * after it. The field `from` marks a push launch so that back navigation can open the home screen
 * first.
 */
package com.eldero.android.product.base.photobrowse.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.adapter.PhotoPagerAdapter;
import com.eldero.android.product.base.photobrowse.mvp.PhotoConstract;
import com.eldero.android.product.base.photobrowse.mvp.PhotoEntity;
import com.eldero.android.product.base.photobrowse.mvp.PhotoPresenter;
import com.eldero.android.product.config.BaseConfig;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/*图集浏览界面*/
public class PhotoBrowseActivity extends BaseActivity<PhotoConstract.Presenter> implements PhotoConstract.View, View.OnClickListener {
    /**
     * Extra key for the local-mode bundle; PIC_IMGS, PIC_TITLE, PIC_TTEXT and CUR_POSITION are
     * keys inside that bundle.
     */
    public static final String PIC = "PIC";
    public static final String PIC_IMGS = "PIC_IMGS";
    public static final String PIC_TITLE = "PIC_TITLE";
    public static final String PIC_TTEXT = "PIC_TTEXT";
    public static final String CUR_POSITION = "CUR_POSITION";

    /**
     * Extra key for the info-mode bundle, which holds the entity under INFO_ENTITY; FROM travels
     * as a plain string extra beside it.
     */
    public static final String PIC_INFO = "PIC_INFO";

    public static final String INFO_ENTITY = "INFO_ENTITY";
    public static final String FROM = "FROM";

    @ViewInject(R.id.picture_viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.picture_count)
    private TextView picture_count;
    @ViewInject(R.id.picture_title)
    private TextView picture_title;
    @ViewInject(R.id.picture_bottom)
    private RelativeLayout picbuttom;
    @ViewInject(R.id.picture_text)
    private TextView picture_text;
    @ViewInject(R.id.picture_comment)
    private Button picture_comment;
    @ViewInject(R.id.picture_down)
    private Button picture_down;
    @ViewInject(R.id.picture_collect)
    private Button picture_collect;
    @ViewInject(R.id.picture_share)
    private Button picture_share;
    @ViewInject(R.id.comment_num_txt)
    protected TextView commentNumTxt;
    @ViewInject(R.id.commentr1)
    private RelativeLayout commentr1;

    /**
     * Holds the URL list the pager shows; the download action reads the current picture's URL back
     * from it.
     */
    private PhotoPagerAdapter mAdapter;

    private Bundle picBundle;
    private ArrayList<String> picsUrl;
    /**
     * Start page index, set only from the local bundle, so in info mode it stays 0 and showPhoto
     * labels the first picture.
     */
    private int position = 0;
    /**
     * Per-picture titles and captions from a loaded entity; in local mode it stays empty, so page
     * changes only update the counter.
     */
    private List<PhotoEntity.PicsBean> picsList = new ArrayList<PhotoEntity.PicsBean>();

    private RxPermissions rxPermissions;

    private Bundle picInfoBundle;
    private InfoListEntity.InfoEntity mInfoEntity;
    /**
     * Favorite state behind the collect button; showCollectBtn sets it and each click flips it
     * locally.
     */
    private boolean isCollection;
    /**
     * Replaced by whatever showPhoto receives, which is null in local mode; share reads its title
     * and download URL.
     */
    private PhotoEntity mPhotoEntity = new PhotoEntity();

    //推送跳转到本界面时需要用到
    private String from;

    /**
     * Info-mode launcher: the entity goes into a bundle under PIC_INFO, so the started screen
     * finds no PIC bundle and takes the presenter path. For a "push" source, NEW_TASK lets
     * startActivity work from a non-activity context, and CLEAR_TOP drops activities above an
     * existing instance of this screen.
     */
    public static void intent(Context context, InfoListEntity.InfoEntity infoEntity, String from) {
        Intent intent = new Intent();
        Bundle picbundle = new Bundle();
        picbundle.putParcelable(INFO_ENTITY, infoEntity);
        intent.putExtra(PIC_INFO, picbundle);
        intent.putExtra(FROM, from);
        intent.setClass(context, PhotoBrowseActivity.class);
        //如果是从推送跳转过来的则作特殊处理。
        if("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Local-mode launcher: images, title, text and start index go into a bundle under PIC; FROM is
     * not set, so back behaves normally.
     */
    public static void intent(Activity activity, ArrayList<String> piclist, String title, String text, int position) {
        Intent intent = new Intent();
        Bundle picbundle = new Bundle();
        picbundle.putStringArrayList(PIC_IMGS, piclist);
        picbundle.putString(PIC_TITLE, title);
        picbundle.putString(PIC_TTEXT, text);
        picbundle.putInt(CUR_POSITION, position);
        intent.putExtra(PIC, picbundle);
        intent.setClass(activity, PhotoBrowseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.photo_browser_activity;
    }

    @Override
    protected void initView() {
        setStatusBar(false,0);
        rxPermissions = new RxPermissions(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Comment and share buttons follow the global config switches; in local mode prapareParms
        // hides share again regardless.
        if (BaseConfig.OPEN_COMMENT) {
            picture_comment.setVisibility(View.VISIBLE);
        } else {
            picture_comment.setVisibility(View.GONE);
        }
        if (BaseConfig.OPEN_SHARE) {
            picture_share.setVisibility(View.VISIBLE);
        } else {
            picture_share.setVisibility(View.GONE);
        }
        // Lets a long caption scroll inside its view.
        picture_text.setMovementMethod(ScrollingMovementMethod.getInstance());

        mAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(mAdapter);
        // A tap on a photo toggles the toolbar and bottom bar together, keyed on the bar's
        // visibility. If the bar is gone, both are shown and slide in; otherwise both are hidden
        // and play their exit animations. Visibility is set before each animation starts, so the
        // check on the next tap sees the latest toggle even mid-animation.
        mAdapter.setOnTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (picbuttom.getVisibility() == View.GONE) {
                    picbuttom.setVisibility(View.VISIBLE);
                    mToolbar.setVisibility(View.VISIBLE);
                    Animation picbottomin = AnimationUtils.loadAnimation(PhotoBrowseActivity.this,
                            R.anim.bootom_view_enter);
                    picbuttom.startAnimation(picbottomin);
                    Animation picenterin = AnimationUtils.loadAnimation(PhotoBrowseActivity.this,
                            R.anim.top_view_enter);
                    mToolbar.startAnimation(picenterin);
                } else {
                    picbuttom.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.GONE);
                    Animation picbottomout = AnimationUtils.loadAnimation(PhotoBrowseActivity.this,
                            R.anim.bootom_view_exit);
                    picbuttom.startAnimation(picbottomout);
                    Animation picenterout = AnimationUtils.loadAnimation(PhotoBrowseActivity.this,
                            R.anim.top_view_exit);
                    mToolbar.startAnimation(picenterout);

                }
            }

            @Override
            public void onOutsidePhotoTap() {
            }
        });
        picture_comment.setOnClickListener(this);
        picture_down.setOnClickListener(this);
        picture_collect.setOnClickListener(this);
        picture_share.setOnClickListener(this);
        // Runs after the config-based visibility above, so the local-mode hiding of comment,
        // collect and share wins.
        prapareParms();
    }

    @Override
    protected void initData() {
        // Local mode is checked first: the given URLs are shown directly with a null entity and
        // the pager jumps to the start index. For example, index 2 of 5 URLs shows the third
        // picture, and prapareParms has already set the counter to "3/5".
        if (picBundle != null) {
            showPhoto(null, picsUrl);
            viewPager.setCurrentItem(position);
        } else if (picInfoBundle != null) {
            //查找是否被收藏过
            presenter.queryIsCollection(mInfoEntity.getInfoId());
            //请求评论数
            presenter.requestNum(mInfoEntity.getInfoId(), mInfoEntity.getResourceId(), 1);
            //查看图集
            presenter.requestArticle(mInfoEntity.getResourceId(), mInfoEntity.getInfoId());
        }
    }

    /**
     * Reads both bundles and the source tag; if neither bundle is present, nothing is loaded
     * later. In local mode it fills the pager inputs and texts and hides the info-only buttons.
     * The counter is (position + 1) over the list size, so index 0 of 4 gives "1/4". In info mode
     * only the entity is kept for the later requests.
     */
    private void prapareParms() {
        picBundle = getIntent().getBundleExtra(PIC);
        picInfoBundle = getIntent().getBundleExtra(PIC_INFO);
        from = getIntent().getStringExtra(FROM);
        if (picBundle != null) {
            picsUrl = picBundle.getStringArrayList(PIC_IMGS);
            position = picBundle.getInt(CUR_POSITION, 0);
            String title = picBundle.getString(PIC_TITLE);
            String text = picBundle.getString(PIC_TTEXT);
            //从本地列表进来隐藏评论、分享、收藏按钮
            commentr1.setVisibility(View.GONE);
            picture_collect.setVisibility(View.GONE);
            picture_share.setVisibility(View.GONE);
            picture_count.setText((position + 1) + "/" + picsUrl.size());
            picture_title.setText(title);
            picture_text.setText(text);
        } else if (picInfoBundle != null) {
            mInfoEntity = picInfoBundle.getParcelable(INFO_ENTITY);
        }
    }

    @Override
    public void setPresenter() {
        presenter = new PhotoPresenter();
    }

    /**
     * initData calls this directly in local mode with a null entity. The adapter always receives
     * picList, while the entity's per-picture texts replace the header only when it has at least
     * one picture, indexed by the current position. The page listener then keeps the header in
     * step with the pager: the counter uses picList's size, and the title and caption index into
     * picsList.
     */
    @Override
    public void showPhoto(PhotoEntity entity, ArrayList<String> picList) {
        mAdapter.setPicList(picList);
        mPhotoEntity = entity;
        if (entity != null && entity.getPics().size() > 0) {
            picsList = entity.getPics();
            picture_count.setText((position + 1) + "/" + picsList.size());
            picture_title.setText(picsList.get(position).getTitletext());
            picture_text.setText(picsList.get(position).getTitlesubtext());
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int page) {
                picture_count.setText((page + 1) + "/" + picList.size());
                if (picsList != null && picsList.size() > 0) {
                    picture_title.setText(picsList.get(page).getTitletext());
                    picture_text.setText(picsList.get(page).getTitlesubtext());
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Records the state so the next collect click knows which way to toggle, and picks the pressed
     * or normal background to match.
     */
    @Override
    public void showCollectBtn(boolean isCollection) {
        this.isCollection = isCollection;
        if (isCollection) {
            picture_collect.setBackgroundResource(R.drawable.photo_collectbtn_press);
        } else {
            picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
        }
    }

    @Override
    public void showCommentNum(String commentnum) {
        commentNumTxt.setText(commentnum);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    /**
     * All four action buttons are disabled before the message shows, so none of them acts on a
     * gallery with no data.
     */
    @Override
    public void toastNoData(String message) {
        picture_comment.setEnabled(false);
        picture_down.setEnabled(false);
        picture_collect.setEnabled(false);
        picture_share.setEnabled(false);
        ToastUtils.showShort(message);
    }

    @Override
    public void toastDownMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //下载指定内容
            case R.id.picture_down:
                // Downloading needs write access to external storage, so the permission is
                // requested first, and bindToLifecycle ties the subscription to the activity. When
                // access is granted, the URL at the pager's current index goes to the presenter;
                // otherwise a short toast is shown.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).compose(this.<Boolean>bindToLifecycle())
                        .subscribe(granted -> {
                            if (granted) {
                                presenter.downPic(mAdapter.getPicList().get(viewPager.getCurrentItem()));
                            } else {
                                ToastUtils.showShort("\u60a8\u5df2\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\u6b64\u529f\u80fd\uff01");
                            }
                        });
                break;
            //收藏
            case R.id.picture_collect:
                // The button flips at once: the presenter is asked to remove or add the favorite,
                // then the flag, background and confirming toast change without waiting on any
                // result.
                if(isCollection) {
                    presenter.cancleCollection(mInfoEntity.getInfoId());
                    isCollection=false;
                    picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
                    ToastUtils.showShort(R.string.favorite_cancle);
                } else {
                    presenter.collectInfo(mInfoEntity);
                    isCollection=true;
                    picture_collect.setBackgroundResource(R.drawable.photo_collectbtn_press);
                    ToastUtils.showShort(R.string.favorite_success);
                }
                break;
            case R.id.picture_share:
                //要分享的图片本地保存路径。
                PhotoEntity.PicsBean picsBean = picsList.get(viewPager.getCurrentItem());
                String shareImgPath = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/share/";
                String imgFile = shareImgPath + picsBean.getTitleid() + ".png";
                String imageurl = picsBean.getPicurl();
                //保存要分享的图片
                presenter.savaSharePic(picsBean.getTitleid(),imageurl);
                //分享信息的路径如果没有，就使用空字符串。
                String shareUrl = mPhotoEntity.getDownurl();
                if(shareUrl == null || "".equals(shareUrl)) {
                    shareUrl = "";
                }
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(mPhotoEntity.getTitletext());
                oks.setTitleUrl(shareUrl);
                oks.setText(mPhotoEntity.getTitletext()+shareUrl);
                oks.setImagePath(imgFile);
                oks.setUrl(shareUrl);
                oks.setSilent(false);
                oks.show(this);
                break;
            //评论
            case R.id.picture_comment:
                // Opens comments for the same info and resource ids that were used for the
                // comment-count request.
                CommentActivity.intent(this,mInfoEntity.getInfoId(),mInfoEntity.getResourceId(),"1");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a push, the home activity named by
        // BaseConfig.HOME_PACKAGE_URL is started before the normal back handling closes this
        // screen.
        if("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
