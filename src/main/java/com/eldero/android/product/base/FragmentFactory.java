/*
 * Chooses the fragment that displays a channel or a column resource, from string type codes.
 * getFromIndexFrame handles a channel: type "0" picks a scrolling or level column page by
 * channeltype, type "1" passes the channel's fields to getByResourceType, and any other type shows
 * the mine page. getfromClassify maps a column resource's fields into the same getByResourceType
 * call, so both paths share one resource switch. When no case matches, a new empty Fragment is
 * returned rather than null.
 */
package com.eldero.android.product.base;

import android.support.v4.app.Fragment;

import com.eldero.android.product.application.fragment.ProductMineFragment;
import com.eldero.android.product.application.fragment.WebViewDIYFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.fragment.CardInfoListFragment;
import com.eldero.android.product.base.columnwithinfo.fragment.ColumnInfoListFragment;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;

public class FragmentFactory {
    //从频道首页获取fragment
    public static Fragment getFromIndexFrame(IndexFrameEntity.ChannelsBean bean){
        // The default is an empty Fragment, so a type "0" channel whose channeltype is neither "1"
        // nor "2" gets a blank page.
        Fragment mFragment = new Fragment();
        String type = bean.getType();
        // issearch arrives as a string: null or empty gives 0, and otherwise Integer.parseInt is
        // used, e.g. "1" gives 1. Non-numeric text throws NumberFormatException.
        int isSearh = 0;
        if (bean.getIssearch() != null && !"".equals(bean.getIssearch())) {
            isSearh = Integer.parseInt(bean.getIssearch());
        }
        switch (type) {
            case "0":
                String channeltype = bean.getChanneltype();
                if ("1".equals(channeltype)) {//滚动
                    mFragment = ColumnScrollFragment.newInstance(bean.getId(),false);
                } else if ("2".equals(channeltype)) {//递级
                    mFragment = ColumnLevelFragment.newInstance(bean.getId());
                }
                break;
            case "1":
                // coltype fills the resourceType parameter, so a channel's coltype uses the same
                // codes as a column's resourceType.
                mFragment = FragmentFactory.getByResourceType(bean.getId(),bean.getName(),bean.getColtype(),
                        bean.getCommontype(),isSearh,bean.getBannerid(),bean.getInventtype(),bean.getLightappurl());
                break;
            default:
                // Any channel type other than "0" or "1" shows the mine page.
                mFragment = new ProductMineFragment();
                break;
        }
        return mFragment;
    }

    /**
     * The name check runs first: a resource whose name equals the literal below gets the light
     * list, whatever its type. Otherwise resourceType "1" branches on inventtype, "2" branches on
     * commonType, and "3" opens a web page at lightappurl. Any other value keeps the empty
     * Fragment.
     */
    public static Fragment getByResourceType(String resourceId, String resourceName, String resourceType, String commonType, int issearh, String bannerid,String inventtype,String lightappurl) {

        Fragment mFragment = new Fragment();
        if ("两微一端".equals(resourceName)) {
            mFragment = LightListFragment.newInstance(resourceId);
        }else{
            switch (resourceType) {
                case "1":
                    // inventtype "1", "2" and "3" select the multi-column, column-info list and
                    // card list pages; any other value leaves the blank fragment.
                    switch (inventtype) {
                        case "1":
                            mFragment = ColumnMultiFragment.newInstance(resourceId);
                            break;
                        case "2":
                            mFragment = ColumnInfoListFragment.newInstance(resourceId);
                            break;
                        case "3":
                            mFragment = CardInfoListFragment.newInstance(resourceId);
                            break;
                        default:
                            break;
                    }
                    break;
                case "2":
                    // commonType "2" gives the banner list with bannerid, "3" a single item, and
                    // "4" a staggered grid. Any other value, e.g. "1", falls to the plain list,
                    // which receives commonType itself.
                    switch (commonType) {
                        case "2":
                            mFragment = InfoListBannerFragment.newInstance(resourceId, bannerid, issearh);
                            break;
                        case "3":
                            mFragment = SingleInfoFragment.newInstance(resourceId);
                            break;
                        case "4":
                            mFragment = InfoListStaggeredFragment.newInstance(resourceId, issearh);
                            break;
                        default:
                            mFragment = InfoListFragment.newInstance(resourceId, commonType, issearh);
                            break;
                    }
                    break;
                case "3":
                    // Only lightappurl comes from the resource; the other three arguments are
                    // fixed.
                    mFragment = WebViewDIYFragment.newInstance(lightappurl, "", "", "1");
                    break;
                default:
                    break;
            }

        }

        return mFragment;
    }

    //从栏目列表获取fragment
    public static Fragment getfromClassify(ColumnEntity.ResourceEntity resourceEntity){
        // The null is overwritten on the next line; getByResourceType starts from an empty
        // Fragment.
        Fragment mFragment = null;
        String resourceId = resourceEntity.getResourceId();
        mFragment = FragmentFactory.getByResourceType(resourceId,resourceEntity.getResourceName()
                ,resourceEntity.getResourceType(),resourceEntity.getCommonType(),resourceEntity.getIssearch(),
                resourceEntity.getBannerid(),resourceEntity.getInventtype(),resourceEntity.getLightappurl());
        return mFragment;
    }
}
