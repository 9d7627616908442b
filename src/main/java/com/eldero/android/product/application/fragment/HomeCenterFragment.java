/*
 * Hosts the home screen: a toolbar, a status-bar placeholder and a bottom tab bar whose tabs are
 * built from the channel list the presenter delivers to showChannelsList. With two to five
 * channels, each channel becomes a tab. With more than five, the first four become tabs and the
 * rest go into a "more" tab, tagged 4, that opens HomeMoreDialog. With a single channel, the tab
 * bar is hidden and that channel's fragment is shown directly. Selecting a tab hides every child
 * fragment, then shows or lazily creates the one for that tab's tag through FragmentFactory. The
 * child fragments are created in the container product_home_fl. The progress bar and reload text
 * swap according to whether channels arrived.
 */
package com.eldero.android.product.application.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.OsUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenter;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.view.HomeMoreDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class HomeCenterFragment extends BaseFragment<IndexFrameContract.Presenter>
        implements IndexFrameContract.View  {

    @ViewInject(R.id.general_toolbar)
    private Toolbar mToolbar;
    @ViewInject(R.id.view_status_bar_place)
    public View mViewStatusBarPlace;

    @ViewInject(R.id.home_progressbar)
    private ProgressBar homePb;
    @ViewInject(R.id.home_reload_tv)
    private TextView reloadTv;

    @ViewInject(R.id.home_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.home_bottom_ll)
    private LinearLayout bottomLl;

    /**
     * Child fragments for tab tags 0 to 4, created on first selection and reused afterwards. A
     * refresh removes them and sets them to null.
     */
    private Fragment f1,f2,f3,f4,f5;

    /**
     * Channels shown as real tabs, at most five. Tab tag i selects entry i.
     */
    private List<IndexFrameEntity.ChannelsBean> channelsList = new ArrayList<>();
    /**
     * Channels beyond the fourth, filled only when more than five arrive. A non-empty list also
     * means tag 4 is the "more" tab rather than a fifth channel.
     */
    private List<IndexFrameEntity.ChannelsBean> moreChannelsList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.frament_home_center;
    }

    /**
     * Asks for dark status-bar icons through the MIUI, Flyme or Android M+ route, whichever
     * matches first. When fontIconDark is false, none of these calls is made, and only the
     * placeholder view is coloured.
     */
    protected void setStatusBar(boolean fontIconDark, int statusBarPlaceColor) {
        if (fontIconDark) {
            if(OsUtils.isMIUI()){
                BarUtils.setStatusBarModeByMIUI(getActivity(), true);
            }else if(OsUtils.isFlyme()){
                BarUtils.setStatusBarModeByFlyme(getActivity(), true);
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                BarUtils.setStatusBarMode(getActivity(), true);
            }else if(statusBarPlaceColor == Color.WHITE){
                //如果使用不了深色状态栏图标,而且状态栏色值又为白色，转为默一种为深色的色值（不完美方案）
                statusBarPlaceColor = Color.LTGRAY;
            }
        }
        setStatusBarPlaceColor(statusBarPlaceColor);
    }

    private void setStatusBarPlaceColor(int statusColor) {
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(statusColor);
        }
    }

    @Override
    public void initView() {
        // Below KitKat, the placeholder view is hidden and the status bar is left alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setStatusBar(true,Color.WHITE);
        }else{
            if (mViewStatusBarPlace != null) {
                mViewStatusBarPlace.setVisibility(View.GONE);
            }
        }

        mToolbar.inflateMenu(R.menu.menu_home);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //菜单打开 (侧滑)
                if(getActivity() != null && isAdded()){
                    // The host activity must be a SlideMenuActivity, or this cast throws
                    // ClassCastException.
                    SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
                    slideMenuActivity.showMenu();
                }
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if(menuItem.getItemId() == R.id.toolbar_search){
                    //跳转搜索页
                    startActivity(new Intent(getActivity(), SearchInfoActivity.class));
                }
                return true;
            }
        });

        // Posted to the main looper so the lookup runs after the current message, when the toolbar
        // may have created the menu item's view. The listener returns false, so the long press is
        // not consumed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View v = mToolbar.findViewById(R.id.toolbar_search);
                if (v != null) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            return false;
                        }
                    });
                }
            }
        });


        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every non-null child fragment is hidden first, so exactly the fragment for the
                // chosen tag ends up visible once the transaction commits.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                if (f1 != null) {
                    transaction.hide(f1);
                }
                if (f2 != null) {
                    transaction.hide(f2);
                }
                if (f3 != null) {
                    transaction.hide(f3);
                }
                if (f4 != null) {
                    transaction.hide(f4);
                }
                if (f5 != null) {
                    transaction.hide(f5);
                }
                switch ((int) tab.getTag()){
                    case 0:
                        if (f1 == null) {
                            // Needs channelsList to hold an entry at this index. Tab tags are
                            // assigned from channelsList indices in initTabLayout, so tag 0 to 3
                            // always has a matching entry.
                            f1 = FragmentFactory.getFromIndexFrame(channelsList.get(0));
                            transaction.add(R.id.product_home_fl, f1, "1");
                        } else {
                            transaction.show(f1);
                        }
                        transaction.commit();
                        break;
                    case 1:
                        if(f2 == null){
                            f2 = FragmentFactory.getFromIndexFrame(channelsList.get(1));
                            transaction.add(R.id.product_home_fl,f2,"2");
                        }else{
                            transaction.show(f2);
                        }
                        transaction.commit();
                        break;
                    case 2:
                        if(f3 == null){
                            f3 = FragmentFactory.getFromIndexFrame(channelsList.get(2));
                            transaction.add(R.id.product_home_fl,f3,"3");
                        }else{
                            transaction.show(f3);
                        }
                        transaction.commit();
                        break;
                    case 3:
                        if(f4 == null){
                            f4 = FragmentFactory.getFromIndexFrame(channelsList.get(3));
                            transaction.add(R.id.product_home_fl,f4,"4");
                        }else{
                            transaction.show(f4);
                        }
                        transaction.commit();
                        break;
                    case 4:
                        // For the "more" tab, the dialog opens and the loop breaks before commit.
                        // The pending hides are discarded, so the previously shown fragment stays
                        // on screen. The dialog is given the bottom bar's height.
                        if(moreChannelsList != null && moreChannelsList.size() > 0){
                            HomeMoreDialog dialog = new HomeMoreDialog(getActivity(),moreChannelsList,bottomLl.getHeight());
                            dialog.show();
                            break;
                        }
                        // With exactly five channels, tag 4 is the fifth channel and gets its own
                        // fragment like the others.
                        if(f5 == null){
                            f5 = FragmentFactory.getFromIndexFrame(channelsList.get(4));
                            transaction.add(R.id.product_home_fl,f5,"5");
                        }else{
                            transaction.show(f5);
                        }
                        transaction.commit();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab does not fire onTabSelected, so this reopens the overflow
                // dialog when the "more" tab is tapped again.
                if((int) tab.getTag() == 4){
                    if(moreChannelsList != null && moreChannelsList.size() > 0){
                        HomeMoreDialog dialog = new HomeMoreDialog(getActivity(),moreChannelsList,bottomLl.getHeight());
                        dialog.show();
                    }
                }
            }
        });

        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the progress bar and hides the reload text before re-requesting channels,
                // and showChannelsList or showToast later settles which one stays visible.
                homePb.setVisibility(View.VISIBLE);
                reloadTv.setVisibility(View.GONE);
                presenter.requestChannelsList();
            }
        });

    }

    @Override
    public void initData() {
        // Calls getChannelsList and then requestChannelsList on the presenter. The reload text
        // reuses requestChannelsList.
        presenter.getChannelsList();
        presenter.requestChannelsList();
    }

    @Override
    public void setPresenter() {
        presenter =  new IndexFramePresenter();
    }

    @Override
    public void showChannelsList(List<IndexFrameEntity.ChannelsBean> list, boolean isRefresh) {
        // Both lists are cleared first, because each delivery rebuilds the tabs from scratch. When
        // channelsList was aliased to an earlier caller's list, this clear empties that list too.
        moreChannelsList.clear();
        channelsList.clear();
        if(isRefresh){
            // On a refresh, all existing child fragments are removed and set to null, so each tab
            // creates a fresh fragment for the new channel data. The removal only runs when f1
            // exists.
            if (f1 != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(f1);
                if (f2 != null) transaction.remove(f2);
                if (f3 != null) transaction.remove(f3);
                if (f4 != null) transaction.remove(f4);
                if (f5 != null) transaction.remove(f5);
                transaction.commit();
                f1 = f2 = f3 = f4 = f5 = null;
            }
            if(list != null && list.size() > 0){
                homePb.setVisibility(View.GONE);
                reloadTv.setVisibility(View.GONE);
            }else{
                homePb.setVisibility(View.GONE);
                // An empty refreshed result stops the spinner and offers the reload text.
                reloadTv.setVisibility(View.VISIBLE);
            }
        }else{
            if(list != null && list.size() > 0){
                homePb.setVisibility(View.GONE);
                reloadTv.setVisibility(View.GONE);
            }else{
                // An empty non-refresh result keeps the spinner running and leaves the reload text
                // hidden.
                homePb.setVisibility(View.VISIBLE);
                reloadTv.setVisibility(View.GONE);
            }
        }
        if(list != null && list.size() > 1){
            // Example with seven channels: indices 0 to 3 go to channelsList and 4 to 6 go to
            // moreChannelsList, giving four channel tabs plus the "more" tab. With five or fewer,
            // the whole list becomes channelsList.
            if(list.size() > 5){
                for(int i=0;i<list.size();i++){
                    if(i >= 4){
                        moreChannelsList.add(list.get(i));
                    }else {
                        channelsList.add(list.get(i));
                    }
                }
            }else{
                // channelsList now refers to the caller's list rather than a copy.
                channelsList = list;
            }
            initTabLayout();
        }else{
            // Zero or one channel hides the tab bar. With one channel its fragment is placed
            // straight into the container as f1. With zero, nothing is shown besides the progress
            // or reload state set above.
            bottomLl.setVisibility(View.GONE);
            if(list != null && list.size() == 1){
                channelsList = list;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if(f1 != null){
                    transaction.hide(f1);
                }
                if(f1 == null){
                    // After a refresh, f1 was set to null above, so the single channel gets a new
                    // fragment here.
                    f1 = FragmentFactory.getFromIndexFrame(channelsList.get(0));
                    transaction.add(R.id.product_home_fl,f1,"1");
                }else{
                    transaction.show(f1);;
                }
                transaction.commit();
            }
        }
    }

    private void initTabLayout() {
        bottomLl.setVisibility(View.VISIBLE);
        // Existing tabs are removed so that repeated deliveries do not stack duplicate tabs.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < channelsList.size(); i++) {
            IndexFrameEntity.ChannelsBean entity = channelsList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, mTabLayout, false);
            ImageView tabIv = (ImageView) view.findViewById(R.id.tab_iv);
            TextView tabTv = (TextView) view.findViewById(R.id.tab_tv);
            loadTabImg(tabIv, entity.getFirstpic());
            tabTv.setText(entity.getName());
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(view);
            // The tag is the channelsList index that onTabSelected switches on.
            tab.setTag(i);
            // Only the first tab is added as selected, which fires onTabSelected with tag 0 and
            // creates f1.
            mTabLayout.addTab(tab, i == 0);
        }

        if(moreChannelsList !=null && moreChannelsList.size() >0){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, mTabLayout, false);
            ImageView tabIv = (ImageView) view.findViewById(R.id.tab_iv);
            TextView tabTv = (TextView) view.findViewById(R.id.tab_tv);
            // The local "more" icon is tinted at once, while channel icons are tinted only when
            // their network load succeeds.
            tintTabImg(ContextCompat.getDrawable(getActivity(),R.mipmap.ic_home_tab_more),tabIv);//本地图片直接着色
            tabTv.setText("更多");
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(view);
            // Tag 4 cannot collide with a channel tab here, because channelsList holds exactly
            // four entries whenever the overflow list is non-empty.
            tab.setTag(4);
            mTabLayout.addTab(tab);
        }

    }

    private void loadTabImg(final ImageView imageView, String imgUrl) {
        // On error or cancellation, the image view keeps whatever the inflated layout gave it,
        // untinted.
        XImageUtils.loadNetImage(imgUrl, imageView, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                tintTabImg(result, imageView);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void tintTabImg(Drawable drawable, ImageView imageView){
        // Colours are paired with the states below by index: selected and pressed use the theme
        // colour, and any other state uses a fixed grey.
        int[] colors = new int[]{ContextCompat.getColor(imageView.getContext(),R.color.app_theme_color),
                ContextCompat.getColor(imageView.getContext(),R.color.app_theme_color),
                Color.parseColor("#A0998E")};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        // The empty state set matches everything, so it must stay last. ColorStateList and
        // StateListDrawable pick the first matching entry.
        states[2] = new int[]{};
        ColorStateList colorList = new ColorStateList(states,colors);

        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(states[0],drawable);
        stateDrawable.addState(states[1],drawable);
        stateDrawable.addState(states[2],drawable);
        Drawable.ConstantState state = stateDrawable.getConstantState();
        // The drawable is copied from its constant state when available, wrapped and mutated, so
        // setting the tint list does not change other users of the same source drawable.
        Drawable wrappedDrawable = DrawableCompat.wrap(state != null ? state.newDrawable() : stateDrawable).mutate();
        DrawableCompat.setTintList(wrappedDrawable,colorList);
        imageView.setImageDrawable(wrappedDrawable);
    }

    @Override
    public void showToast(String msg) {
        // After an error, the reload text is offered only when no channels are currently shown.
        // Otherwise the existing tabs stay usable.
        if(channelsList != null && channelsList.size() > 0){
            homePb.setVisibility(View.GONE);
            reloadTv.setVisibility(View.GONE);
        }else{
            homePb.setVisibility(View.GONE);
            reloadTv.setVisibility(View.VISIBLE);
        }
        ToastUtils.showShort(msg);
    }

    public void HideHomeBottom(){
        if(getActivity() != null && isAdded()){
            // Acts only in tab mode, with more than one channel, because single-channel mode keeps
            // the bar permanently gone.
            if(channelsList != null && channelsList.size() > 1){
                bottomLl.setVisibility(View.GONE);
                bottomLl.setAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.home_bottom_down));
            }
        }
    }

    public void showHomeBottom(){
        if(getActivity() != null && isAdded()) {
            // Mirrors HideHomeBottom: the bar is never shown when there are fewer than two
            // channels.
            if(channelsList != null && channelsList.size() > 1){
                bottomLl.setVisibility(View.VISIBLE);
                bottomLl.setAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.home_bottom_up));
            }
        }
    }

}
