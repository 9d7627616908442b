package com.eldero.android.product.application.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, recommend to a friend (share chooser) and the help guide. */
@RunWith(RobolectricTestRunner.class)
public class AboutRecommendGuideTest {

    @Test
    public void aboutShowsItsTitle() {
        AboutUsActivity act = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) act.findViewById(R.id.top_title_tv)).getText().toString());
    }

    @Test
    public void recommendSharesTheAppLink() {
        TuijianActivity act = Robolectric.buildActivity(TuijianActivity.class).setup().get();
        // relativeLayout_02 starts the share chooser.
        act.findViewById(R.id.relativeLayout_02).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must carry the app's download link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.portal.example/apk/index.html"));
    }

    @Test
    public void guideEndsAfterItsLastPageAndOpensHomeTheFirstTime() {
        // Runs twice in one test: the first run sees isFirst unset and opens home, the second sees
        // it stored as false.
        for (boolean first : new boolean[]{true, false}) {
            HelpGuideActivity act = Robolectric.buildActivity(HelpGuideActivity.class).setup().get();
            ViewPager pages = (ViewPager) act.findViewById(R.id.guidePages);
            assertEquals(3, pages.getAdapter().getCount());
            // Index 2 is the last of the 3 pages. An idle scroll state there ends the guide.
            pages.setCurrentItem(2);
            act.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            assertTrue(act.isFinishing());
            Intent next = shadowOf(act).getNextStartedActivity();
            if (first) {
                assertEquals(HomeSlideActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull(next);
            }
        }
        // The flag stays stored after the guide, which is what makes the second run finish without
        // opening home.
        assertFalse(SPUtils.init().getBoolean("isFirst", true));
    }
}
