/*
 * Opens a screen listing one column's content: a caller passes a column id and a display name as
 * intent extras, and when the screen builds its views it shows the name as the title and fills the
 * wrapper container with a ColumnMultiFragment made from the id.
 */
package com.eldero.android.product.base.column.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;

public class ColumnMultiActivity extends BaseActivity {

    public static final String CATES_ID = "CATES_ID";
    public static final String RESOURCE_NAME = "RESOURCE_NAME";

    /**
     * 启动栏目列表页
     */
    public static void intent(Activity activity, String catesid, String resourcename) {
        Intent intent = new Intent();
        intent.putExtra(CATES_ID, catesid);
        intent.putExtra(RESOURCE_NAME, resourcename);
        intent.setClass(activity, ColumnMultiActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {

        topTitleTv.setText(getIntent().getStringExtra(RESOURCE_NAME));
        // Both extras come from the intent built above, so getStringExtra gives null for any that
        // was not put; replace leaves this fragment as the only one in wrap_fl.
        Fragment fragment = ColumnMultiFragment.newInstance(getIntent().getStringExtra(CATES_ID),false);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, fragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {

    }
}
