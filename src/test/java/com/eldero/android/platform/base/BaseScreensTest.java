package com.eldero.android.platform.base;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldero.android.product.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.xutils.view.annotation.ViewInject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseScreensTest {

    /**
     * An empty view and presenter pair, just enough to watch the base classes' lifecycle.
     */
    interface TestView extends BaseView {
    }

    static class TestPresenter extends BasePresenterImp<TestView> {
    }

    /**
     * Public and static so Robolectric can create it from its class.
     */
    public static class TestActivity extends BaseActivity<TestPresenter> implements TestView {
        @ViewInject(R.id.base_content_fl)
        FrameLayout contentFl;
        boolean readyAtInitView;

        @Override
        protected int getContentViewId() {
            return R.layout.general_toolbar;
        }

        @Override
        protected void initView() {
            // Captured during initView to prove injection and presenter attachment both happen
            // before it. setPresenter must therefore run earlier.
            readyAtInitView = contentFl != null && presenter.view == this;
        }

        @Override
        protected void initData() {
        }

        @Override
        public void setPresenter() {
            presenter = new TestPresenter();
        }
    }

    public static class LazyFragment extends BaseLazyFragment<TestPresenter> implements TestView {
        @ViewInject(R.id.top_title_tv)
        TextView titleTv;
        int first, visible, invisible;
        boolean injectedAtInitView;

        @Override
        protected int getContentViewId() {
            return R.layout.general_toolbar;
        }

        @Override
        protected void initView() {
            injectedAtInitView = titleTv != null;
        }

        @Override
        protected void onFirstUserVisible() {
            first++;
        }

        @Override
        protected void onUserVisible() {
            visible++;
        }

        @Override
        public void onUserInvisible() {
            invisible++;
        }
    }

    @Test
    public void activityInflatesInjectsAndAttachesBeforeInitView() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        assertTrue(activity.readyAtInitView);
        // The layout from getContentViewId goes into base_content_fl as its only child.
        assertEquals(1, activity.contentFl.getChildCount());
        assertNotNull(activity.mViewStatusBarPlace);
        assertNotNull(activity.topTitleTv);
        TestPresenter presenter = activity.presenter;
        controller.destroy();
        // Destroy detaches the view from the presenter, so the presenter keeps no reference to a
        // dead activity.
        assertNull(presenter.view);
    }

    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void lazyFragmentFiresFirstVisibleOnceWhenAddedHiddenShown() {
        AppCompatActivity activity = host();
        LazyFragment f = new LazyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertTrue(f.injectedAtInitView);
        // Added while visible, the first-visible callback fires once. After hide and show, only
        // the plain visible and invisible callbacks follow.
        assertEquals(1, f.first);
        activity.getSupportFragmentManager().beginTransaction().hide(f).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(f).commitNow();
        assertEquals(1, f.first);
        assertEquals(1, f.invisible);
        assertEquals(1, f.visible);
    }

    @Test
    public void lazyFragmentWaitsForUserVisibleHint() {
        AppCompatActivity activity = host();
        LazyFragment f = new LazyFragment();
        // With the hint false before adding, nothing fires on add.
        f.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertEquals(0, f.first);
        assertEquals(0, f.invisible);
        f.setUserVisibleHint(true);
        f.setUserVisibleHint(false);
        // Only the first true hint counts as first-visible. The later true counts as visible, the
        // false between them as invisible.
        f.setUserVisibleHint(true);
        assertEquals(1, f.first);
        assertEquals(1, f.invisible);
        assertEquals(1, f.visible);
    }
}
