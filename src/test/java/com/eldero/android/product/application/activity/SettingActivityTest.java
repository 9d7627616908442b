package com.eldero.android.product.application.activity;

import android.os.Looper;
import android.widget.ImageView;

import com.eldero.android.product.R;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Font size, push on and off through XG push, 'no pictures'; the choices are kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * This returns the resource the drawable was created from, so the on and off states are
     * compared by resource id.
     */
    private static int icon(SettingActivity act, int id) {
        return shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsAreKept() {
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        act.findViewById(R.id.da).performClick();
        act.findViewById(R.id.push_chooseimg).performClick();        // registerPush answers onSuccess
        act.findViewById(R.id.saveflow_chooseimg).performClick();
        // This runs the callbacks posted to the main thread, such as the answer to registerPush,
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.checkbox_setting_on, icon(act, R.id.push_chooseimg));
        // The default of 1 differs from the expected 0, so this passes only if 0 was actually
        // stored.
        assertEquals(0, SPUtils.init().getInt("font_pos", 1));
        assertTrue(SPUtils.init().getBoolean("issetting_pushopen", false));
        assertTrue(SPUtils.init().getBoolean("issetting_saveflowopen", false));

        // A new activity reads only what was stored, which shows that the choices outlive the
        // first screen.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.checkbox_setting_on, icon(again, R.id.push_chooseimg));
        assertEquals(R.drawable.checkbox_setting_on, icon(again, R.id.saveflow_chooseimg));

        // unregisterPush: the XG feedback broadcast reaches MessageReceiver, which posts RxBus "push"
        again.findViewById(R.id.push_chooseimg).performClick();
        // The broadcast and the RxBus post are delivered on the main looper, so let it run before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        // With a default of true, this passes only if false was written.
        assertFalse(SPUtils.init().getBoolean("issetting_pushopen", true));
        assertEquals(R.drawable.checkbox_setting_off, icon(again, R.id.push_chooseimg));
    }
}
