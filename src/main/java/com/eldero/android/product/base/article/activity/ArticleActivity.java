/*
 * Hosts an ArticleFragment in a wrapper layout. The static intentArticle builders put extras under
 * fixed keys, and initView reads them back under the same keys and passes them to the fragment.
 * Back presses go to an RxBus "article" event rather than the default handling.
 */
package com.eldero.android.product.base.article.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.fragment.ArticleFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

public class ArticleActivity extends BaseActivity{
    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected void initView() {
        // Hides the inherited rootLayout, so the fragment placed in R.id.wrap_fl is what the
        // screen shows.
        rootLayout.setVisibility(View.GONE);
        String from = getIntent().getStringExtra("FROM");
        InfoListEntity.InfoEntity infoEntity = getIntent().getParcelableExtra("INFO_ENTITY");
        // Neither builder below sets RESOURCE_ID, so it arrives null when the activity is started
        // through them.
        String resourceId = getIntent().getStringExtra("RESOURCE_ID");
        String from_where = getIntent().getStringExtra("INFO_TYPE");
        String video_url = getIntent().getStringExtra("VIDEO_URL");
        String video_img = getIntent().getStringExtra("VIDEO_IMG");
        // When started by the shorter builder, the INFO_TYPE and video extras are absent, so the
        // fragment gets null for them.
        Fragment fragment = ArticleFragment.newInstance(infoEntity,resourceId,from_where,video_url,video_img,from);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl,fragment).commit();
    }

    // back press is delegated to the article fragment through the bus
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the activity stays open unless a subscriber to
        // "article" closes it.
        RxBus.getInstace().post("article", null);
    }

    /**
     * Shorter form that carries only the entity and the launch source.
     */
    public static void intentArticle(Context context,InfoListEntity.InfoEntity infoEntity,String from){
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY",infoEntity);
        intent.putExtra("FROM",from);
        intent.setClass(context,ArticleActivity.class);
        // A "push" launch may come from a non-Activity context, which needs NEW_TASK. CLEAR_TOP
        // drops activities stacked above an existing ArticleActivity.
        if("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Fuller form that also carries the info type and the video URL and thumbnail for the
     * fragment.
     */
    public static void intentArticle(Context context,InfoListEntity.InfoEntity infoEntity,String infotype,String videourl,String videoimg,String from){
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY",infoEntity);
        intent.putExtra("INFO_TYPE",infotype);
        intent.putExtra("VIDEO_URL",videourl);
        intent.putExtra("VIDEO_IMG",videoimg);
        intent.putExtra("FROM",from);
        intent.setClass(context,ArticleActivity.class);
        if("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }
}
