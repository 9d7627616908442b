/*
 * Hosts a single page inside its wrap_fl container; which page depends on the extras it was
 * started with. Three static intent helpers pack a column resource, a channel bean, or a topic's
 * id, title, type and source into separate bundle keys. initView checks each bundle and builds the
 * fragment through FragmentFactory or directly. An int "type" of 88 instead adds a light-app grid
 * loaded from the local database. The source saved from the topic bundle controls back: when it is
 * "push", the home screen is started first.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.config.BaseConfig;

import org.xutils.ex.DbException;
import org.xutils.x;

public class WrapFragmentActivity extends BaseActivity implements ColumnScrollFragment.HandleHomeListener{

    public static final String COLUMN_ENTITY = "COLUMN_ENTITY";
    public static final String CHANNEL_ENTITY = "CHANNEL_ENTITY";
    public static final String BUNDLE_COLUMN ="BUNDLE_COLUMN";
    public static final String BUNDLE_CHANNEL ="BUNDLE_CHANNEL";


    public static final String TYPE = "TYPE";//1为栏目，2为内容列表
    public static final String ZT_ID = "ZT_ID";//专题id
    public static final String BUNDLE_ZT ="BUNDLE_ZT";
    public static final String ZT_NAME ="ZT_NAME";
    public static final String FROM ="FROM";
    /**
     * The bundles are read once in initView and kept for the add methods; a missing extra leaves
     * its field null.
     */
    private Bundle columnBundle;
    private Bundle channelBundle;
    private Bundle ztBundle;
    /**
     * Set only by addZtFragment; stays null for column, channel and light-app launches.
     */
    private String from;

    //栏目是列表时
    public static void intent(Activity mActivity,ColumnEntity.ResourceEntity classifyEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(COLUMN_ENTITY, classifyEntity);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_COLUMN, bundle);
        intent.setClass(mActivity,WrapFragmentActivity.class);
        mActivity.startActivity(intent);
    }

    //频道
    public static void intent(Activity mActivity,IndexFrameEntity.ChannelsBean channelsBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CHANNEL_ENTITY, channelsBean);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_CHANNEL, bundle);
        intent.setClass(mActivity,WrapFragmentActivity.class);
        mActivity.startActivity(intent);
    }

    //专题内容与资源类型,type为1则为栏目 为2则为内容列表
    public static void intent(Context mContext,String resource_id,String title,int type,String from) {
        Bundle bundle = new Bundle();
        bundle.putString(ZT_ID,resource_id);
        bundle.putString(ZT_NAME,title);
        bundle.putInt(TYPE,type);
        bundle.putString(FROM, from);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_ZT, bundle);
        intent.setClass(mContext,WrapFragmentActivity.class);
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        mContext.startActivity(intent);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {

        // The bundles are checked independently, so an intent carrying more than one adds several
        // fragments to the same container.
        columnBundle = getIntent().getBundleExtra(BUNDLE_COLUMN);
        channelBundle = getIntent().getBundleExtra(BUNDLE_CHANNEL);
        ztBundle = getIntent().getBundleExtra(BUNDLE_ZT);
        if (columnBundle !=null) {
            addFragmentByColumn();
        }
        if (channelBundle !=null) {
            addFragmentByChannel();
        }
        if (ztBundle !=null) {
            addZtFragment();
        }
        // The value 88 and the "lightname" extra come from the launching intent, not from the
        // helpers above.
        if (getIntent().getIntExtra("type", 0) == 88) {//轻应用“更多”：该分组的全部应用
            addLightMore(getIntent().getStringExtra("lightname"));
        }

    }
    //按频道添加fragment
    private void addFragmentByChannel() {

        // A missing parcelable leaves the page without a title or fragment.
        IndexFrameEntity.ChannelsBean channelsBean = channelBundle.getParcelable(CHANNEL_ENTITY);
        if (channelsBean !=null) {
            topTitleTv.setText(channelsBean.getName());
            Fragment fragment = FragmentFactory.getFromIndexFrame(channelsBean);
            if(fragment!=null){
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.wrap_fl,fragment)
                        .commit();
            }
        }


    }

    private void addFragmentByColumn() {

        ColumnEntity.ResourceEntity classifyEntity = columnBundle.getParcelable(COLUMN_ENTITY);
        if (classifyEntity !=null) {
            topTitleTv.setText(classifyEntity.getResourceName());
            Fragment fragment = FragmentFactory.getfromClassify(classifyEntity);
            if(fragment!=null){
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.wrap_fl,fragment)
                        .commit();
            }
        }


    }

    private void addZtFragment() {
        // getInt returns 0 when TYPE is missing, which hits the default case: only the title is
        // shown.
        int type = ztBundle.getInt(TYPE);
        String zt_id = ztBundle.getString(ZT_ID,"");
        topTitleTv.setText(ztBundle.getString(ZT_NAME,""));
        from = ztBundle.getString(FROM,"");



        Fragment fragment = null;
        switch (type) {
            case 1:
                fragment = ColumnScrollFragment.newInstance(zt_id);
                break;
            case  2:
                // Type 2 uses an empty commonType and search flag 0.
                fragment = InfoListFragment.newInstance(zt_id,"",0);
                break;
            default:
                break;


        }
        if(fragment!=null){
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wrap_fl,fragment)
                    .commit();
        }
    }

    private void addLightMore(String lightname) {
        topTitleTv.setText(lightname);
        try {
            // Takes the first stored resource whose resourcename equals lightname and whose
            // lightapptype is "2"; with no match the container stays empty, and a DbException is
            // only printed.
            ColumnEntity.ResourceEntity group = x.getDb(MyApplication.daoConfig).selector(ColumnEntity.ResourceEntity.class)
                    .where("resourcename", "=", lightname).and("lightapptype", "=", "2").findFirst();
            if (group != null) {
                ((ViewGroup) findViewById(R.id.wrap_fl)).addView(new AddView(this).LifeAddGradView(group));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {

    }

    /**
     * These ColumnScrollFragment listener hooks are empty, so bottom-view requests do nothing in
     * this activity.
     */
    @Override
    public void setFragment(ColumnScrollFragment fragment) {

    }

    @Override
    public void showBottomView() {

    }

    @Override
    public void hideBottomView() {

    }
    //处理通知来源activity页面返回
    @Override
    public void onBackPressed() {
        // For push launches, the home component named by BaseConfig.HOME_PACKAGE_URL is started
        // before the normal back handling finishes this activity, so back leads to home.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
