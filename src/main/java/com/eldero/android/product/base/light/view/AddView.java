/*
 * Builds the grid of light apps shown under one category and routes taps on them. LifeAddGradView
 * inflates the category layout, keeps the ColumnModel records whose parent id equals the category
 * id, and binds them to a grid adapter. The click handler picks by app type between a web view,
 * launching an installed app (or the app market when it is missing), and a wrapper activity. The
 * static ISONECLASSIFYCOLUMN flag hides the category title when set.
 */
package com.eldero.android.product.base.light.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.base.light.adapter.LightApplyMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddView {
    private Activity activity;
    private List<ColumnEntity.ResourceEntity> columnEntityList = new ArrayList<>();
    /**
     * Static and mutable, so a change affects every grid built afterwards, in any instance.
     */
    public static boolean ISONECLASSIFYCOLUMN = false;

    public AddView(Activity activity) {
        this.activity = activity;
    }

    /**
     * 轻应用分类的 gridview
     *
     * @param columnEntity 分类栏目
     * @return 分类视图
     */
    public View LifeAddGradView(ColumnEntity.ResourceEntity columnEntity) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.light_grade_view, null);
        TextView tv = (TextView) convertView.findViewById(R.id.class_title);
        final String myid = columnEntity.getResourceId();
        tv.setText(columnEntity.getResourceName());
        if (ISONECLASSIFYCOLUMN) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
        // Final so the click listener can index it by the clicked position; it must stay in step
        // with the adapter's list.
        final ArrayList<ColumnEntity.ResourceEntity> moreEntities = new ArrayList<>();
        ColumnModel columnModel = new ColumnModel();
        // Replaces the field on each call; a null or empty result skips the loop below and yields
        // an empty grid.
        columnEntityList = columnModel.getFatherColInfo(myid);
        for (int i = 0; columnEntityList != null && columnEntityList.size() > 0 && i < columnEntityList.size(); i++) {
            if (columnEntityList.get(i).getParid().equals(myid)) {
                moreEntities.add(columnEntityList.get(i));
            }
        }

        MyGridView gn_gridview = (MyGridView) convertView.findViewById(R.id.apply_grid_view);
        LightApplyMoreAdapter gridAdapter = new LightApplyMoreAdapter(moreEntities, activity);
        gn_gridview.setAdapter(gridAdapter);

        gn_gridview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // An empty type ignores the tap. Type "1" with a URL starting "http" opens the web
            // view with the item's top-view flag, while type "1" with any other value treats the
            // URL field as a package name. Type "2" opens WrapFragmentActivity with type 88, and
            // any other type opens the web view with top-view flag "0".
            if (!TextUtils.isEmpty(moreEntities.get(position).getLightapptype())) {
                if (moreEntities.get(position).getLightapptype().equals("1")) {
                    if (moreEntities.get(position).getLightappurl().startsWith("http")) {
                        WebviewActivity.intentActivity(activity, moreEntities.get(position).getLightappurl(), moreEntities.get(position).getResourceName(), "0", moreEntities.get(position).getIsshowtopview());
                    } else {
                        launchapp(activity, moreEntities.get(position).getLightappurl());
                    }
                } else if (moreEntities.get(position).getLightapptype().equals("2")) {
                    intent.setClass(activity, WrapFragmentActivity.class);
                    intent.putExtra("type", 88);
                    intent.putExtra("lightname", moreEntities.get(position).getResourceName());
                    activity.startActivity(intent);
                } else {
                    WebviewActivity.intentActivity(activity, moreEntities.get(position).getLightappurl(), moreEntities.get(position).getResourceName(), "0", "0");
                }
            }
        });
        return convertView;
    }

    /**
     * @param context
     * @param APP_PACKAGE_NAME APP包名
     */
    public static void launchapp(Context context, String APP_PACKAGE_NAME) {
        // An installed app with no launch intent is silently not started; only a missing app falls
        // back to the market.
        if (isAppInstalled(context, APP_PACKAGE_NAME)) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(APP_PACKAGE_NAME);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }
        } else {
            goToMarket(context,APP_PACKAGE_NAME);
        }
    }


    /**
     * 判断是否安装相应的APP
     *
     * @param context
     * @param packageName 包名
     * @return true有安装，false没有安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // The returned info is discarded; NameNotFoundException for an unknown package is the
            // only signal used.
            packageManager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed =false;
        }
        return installed;
    }

    /**
     * 直接打开应用市场
     * market://details?id=填包名
     * @param context
     * @param packageName
     */
    public static void goToMarket(Context context, String packageName)
    {
        // If no activity handles the market URI, the exception is swallowed and the tap has no
        // visible effect.
        Uri mUri = Uri.parse("market://details?id=" + packageName);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        try {
            context.startActivity(mIntent);
        }
        catch (ActivityNotFoundException e) {
        }
    }
}
