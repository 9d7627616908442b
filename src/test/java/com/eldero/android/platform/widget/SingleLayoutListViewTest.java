package com.eldero.android.platform.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleLayoutListViewTest {

    @Test
    public void headerOffsetsItemsAndLoadMoreCallsListenerOncePerLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleLayoutListView list = new SingleLayoutListView(activity);
        activity.setContentView(list);
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        int[] loads = new int[1];
        int[] refreshes = new int[1];
        list.setOnLoadListener(() -> loads[0]++);
        list.setOnRefreshListener(() -> refreshes[0]++);
        shadowOf(Looper.getMainLooper()).idle();

        // The header takes position 0, so the first item sits at 1.
        assertEquals("a", list.getItemAtPosition(1));
        // The last position is the load-more footer.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        // A second click while a load is running is ignored, so the listener is called once.
        footer.getChildAt(0).performClick();
        assertEquals(1, loads[0]);

        list.onLoadMoreComplete();
        // After a completed load, an idle scroll at the end starts the automatic load again.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);

        list.onLoadMoreComplete();
        // A failed load stops the idle scroll from loading automatically.
        list.setLoadFailed(true);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);

        list.goRefresh();
        // During a refresh the footer click starts no load; only the refresh listener has been
        // called.
        footer.getChildAt(0).performClick();
        assertEquals(1, refreshes[0]);
        assertEquals(2, loads[0]);
    }
}
