package com.eldero.android.product.base.column.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 栏目滚动页适配器，栏目管理中的增、删、排序同步到页面
 */
public class ColumnScrollAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public ColumnScrollAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // Both lists are held by reference and changed in place. They must keep the same length so
        // titles stay aligned with pages.
        this.fragments = fragments;
        this.titles = titles;
    }

    public void addItem(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    public void delItem(int position) {
        fragments.remove(position);
        titles.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 与栏目管理拖动一致：相邻交换，否则移动到目标位置
     */
    public void sort(int fromPosition, int toPosition) {
        // The item is removed, then inserted at toPosition. Moving 0 to 2 in [A,B,C] gives
        // [B,C,A]. For adjacent positions this equals a swap.
        fragments.add(toPosition, fragments.remove(fromPosition));
        titles.add(toPosition, titles.remove(fromPosition));
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    // 每个页面按实例区分，排序后不会取错已缓存的页面
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list returns POSITION_NONE and its page is destroyed. Moved
        // fragments report their new index.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
