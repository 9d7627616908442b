/*
 * Shows one channel's columns as ViewPager pages with TabLayout tabs, and opens a child
 * ColumnManagerFragment panel for adding, deleting and reordering columns. newInstance stores the
 * channel id and havemore flag as arguments; initView reads them and wires the toggles, and
 * initData asks the presenter for the column list, which showColumnList turns into a new
 * ColumnScrollAdapter. Checking dropTb hides the tabs, asks the host activity to hide its bottom
 * view and shows the panel, whose callbacks edit pagerAdapter in place. Unchecking reverses each
 * step. The host activity is held as mListener from onAttach.
 */
package com.eldero.android.product.base.column.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * app首页栏目列表
 */

public class ColumnScrollFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {

    /**
     * Bundle keys written by newInstance and read back in initView; HAVE_MORE decides whether the
     * drop toggle is offered and which getmore value reaches the presenter.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String HAVE_MORE = "HAVE_MORE";

    /**
     * These views are assigned by xUtils view injection outside this class; initView assumes they
     * are already bound.
     */
    @ViewInject(R.id.column_drop_tb)
    ToggleButton dropTb;
    @ViewInject(R.id.column_edit_tb)
    ToggleButton editTb;
    @ViewInject(R.id.column_line)
    View lineView;
    @ViewInject(R.id.column_description_tv)
    TextView descriptionTv;
    @ViewInject(R.id.column_tl)
    TabLayout columnTl;
    @ViewInject(R.id.column_vp)
    ViewPager columnVp;

    /**
     * Created in showData once the column list arrives; the panel callbacks in dropOnClick edit it
     * in place, so it must exist before the panel is used.
     */
    private ColumnScrollAdapter pagerAdapter;

    private String channelid;
    private boolean havemore;
    /**
     * The host activity, cast in onAttach; used to hide or show its bottom view and to register
     * this fragment on each onStart.
     */
    private HandleHomeListener mListener;

    /**
     * The panel most recently built by dropOnClick; it stays referenced after removal, so editTb
     * toggles reach the last instance.
     */
    private ColumnManagerFragment managerFragment;

    /**
     * Defaults havemore to true, the same value initView uses when the key is missing.
     */
    public static ColumnScrollFragment newInstance(String channelid) {
        return newInstance(channelid, true);
    }

    public static ColumnScrollFragment newInstance(String channelid, boolean havemore) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelid);
        args.putBoolean(HAVE_MORE, havemore);
        ColumnScrollFragment fragment = new ColumnScrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Attach fails with a ClassCastException unless the host context implements
     * HandleHomeListener; the new exception's message starts with the context's toString.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (HandleHomeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_scorll_fragment;
    }

    @Override
    protected void initView() {
        // Missing keys fall back to an empty string and true, but with no arguments at all
        // channelid stays null and havemore stays false, which hides the drop toggle.
        Bundle args = getArguments();
        if (args != null) {
            channelid = args.getString(CHANNEL_ID, "");
            havemore = args.getBoolean(HAVE_MORE, true);
        }
        dropTb.setVisibility(havemore ? View.VISIBLE : View.GONE);
        lineView.setVisibility(havemore ? View.VISIBLE : View.GONE);
        // Checking dropTb opens the manager panel and unchecking closes it; setChecked calls made
        // from code run this listener too.
        dropTb.setOnCheckedChangeListener((compoundButton, isChecked) -> dropOnClick(isChecked));
        // Switches the open panel between drag-sorting and normal mode and swaps the hint text;
        // relies on managerFragment, which dropOnClick sets when the panel opens.
        editTb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                descriptionTv.setText(getString(R.string.column_drag_sorting));
                managerFragment.startEditMode();
            } else {
                descriptionTv.setText(getString(R.string.column_switch_text));
                managerFragment.finishEditMode();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registers this instance each time it starts, so the host's reference follows whichever
        // ColumnScrollFragment started last.
        if (mListener != null) {
            mListener.setFragment(this);
        }
    }

    @Override
    protected void initData() {
        // Both requests use channelid and havemore from initView; getmore is "1" when havemore is
        // true, otherwise an empty string.
        presenter.getAllcolInfo(channelid, havemore ? "1" : "");
        presenter.requestAllcolUrl(channelid, havemore ? "1" : "");
    }

    /**
     * Implemented by the host activity; the bottom view is hidden while the panel is open and
     * shown again when it closes.
     */
    public interface HandleHomeListener {
        void hideBottomView();
        void showBottomView();
        void setFragment(ColumnScrollFragment fragment);
    }

    public void dropOnClick(boolean isChecked) {
        // Runs on every dropTb change. Unchecking editTb first finishes edit mode on the current
        // panel, if it was editing, before that panel is replaced or removed; everything else goes
        // into one child transaction committed at the end.
        editTb.setChecked(false);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Set before replace or remove so the slide animations apply to those operations.
        transaction.setCustomAnimations(R.anim.fragment_up, R.anim.fragment_down);
        if (isChecked) {
            if (mListener != null) {
                mListener.hideBottomView();
            }
            hideTablayout();
            // A new panel is built on every open; any previous one in column_add_fl is swapped out
            // by replace.
            managerFragment = ColumnManagerFragment.newInstance(channelid);
            transaction.replace(R.id.column_add_fl, managerFragment);
            // Panel edits are mirrored into the pager: an added column gets a page fragment from
            // FragmentFactory, and a delete or move resets the pager to page 0 because positions
            // have shifted.
            managerFragment.setOnChangedListener(new ColumnManagerFragment.OnChangedListener() {
                @Override
                public void addColumn(ColumnEntity.ResourceEntity resourceEntity) {
                    Fragment fragment = FragmentFactory.getfromClassify(resourceEntity);
                    pagerAdapter.addItem(fragment, resourceEntity.getResourceName());
                }

                @Override
                public void deleteColumn(int position) {
                    pagerAdapter.delItem(position);
                    columnVp.setCurrentItem(0);
                }

                @Override
                public void moveColumn(int fromPosition, int toPosition) {
                    pagerAdapter.sort(fromPosition, toPosition);
                    columnVp.setCurrentItem(0);
                }
            });
            // Picking a column closes the panel through dropTb, which reenters dropOnClick(false)
            // and commits its own removal, then jumps to that column's page.
            managerFragment.setOnMineItemClickListener(position -> {
                dropTb.setChecked(false);
                columnVp.setCurrentItem(position);
            });
        } else {
            if (mListener != null) {
                mListener.showBottomView();
            }
            showTablayout();
            // Null when the panel was never opened, e.g. dropTb unchecked from code before any
            // open.
            if (managerFragment != null) {
                transaction.remove(managerFragment);
            }
        }
        transaction.commit();
    }

    /**
     * Returns true when the panel was open and unchecking dropTb has just closed it through
     * dropOnClick(false); false when nothing was open and nothing changed.
     */
    public boolean hideManagerFragment() {
        if (dropTb.isChecked()) {
            dropTb.setChecked(false);
            return true;
        }
        return false;
    }

    private void showTablayout() {
        editTb.setVisibility(View.GONE);
        columnTl.setVisibility(View.VISIBLE);
        descriptionTv.setVisibility(View.GONE);
    }

    private void hideTablayout() {
        editTb.setVisibility(View.VISIBLE);
        descriptionTv.setVisibility(View.VISIBLE);
        columnTl.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        showData(list);
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {
    }

    private void showData(List<ColumnEntity.ResourceEntity> list) {
        // Builds one page fragment and one title per entity in list order, so index i of both
        // lists describes the same column; a null list throws here.
        List<Fragment> fragmentslist = new ArrayList<Fragment>();
        final List<String> mPageTitleList = new ArrayList<String>();

        for (ColumnEntity.ResourceEntity resourceEntity : list) {
            Fragment fragment = FragmentFactory.getfromClassify(resourceEntity);
            String title = resourceEntity.getResourceName();
            mPageTitleList.add(title);
            fragmentslist.add(fragment);
        }

        // Skipped while detached, since getChildFragmentManager needs an attached host; the built
        // lists are then dropped.
        if (isAdded()) {
            pagerAdapter = new ColumnScrollAdapter(getChildFragmentManager(),
                    fragmentslist, mPageTitleList);
            columnVp.setAdapter(pagerAdapter);
            columnTl.setupWithViewPager(columnVp);
            // Up to four columns share the tab bar's width, five or more scroll: 4 titles give
            // MODE_FIXED, 5 give MODE_SCROLLABLE.
            if (mPageTitleList != null && mPageTitleList.size() < 5) {
                columnTl.setTabMode(TabLayout.MODE_FIXED);
            } else {
                columnTl.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
    }

    @Override
    public void showNodataView() {
    }
}
