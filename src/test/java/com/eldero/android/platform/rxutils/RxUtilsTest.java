package com.eldero.android.platform.rxutils;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxUtilsTest {

    @Test
    public void busDeliversOnlyTheSubscribedTag() {
        List<Object> got = new ArrayList<>();
        Subscription s = RxBus.getInstace().toObservable("push").subscribe(m -> got.add(m.content));
        // Posts on another tag, or after unsubscribe, never arrive; delivered values keep their
        // order.
        RxBus.getInstace().post("login", null);
        RxBus.getInstace().post("push", true);
        RxBus.getInstace().post("push", false);
        s.unsubscribe();
        RxBus.getInstace().post("push", true);
        assertEquals(Arrays.asList(true, false), got);
    }

    @Test
    public void countDownEmitsRemainingSecondsThenCompletes() {
        List<Integer> got = new ArrayList<>();
        boolean[] done = new boolean[1];
        // countDown(3) emits 2, 1, 0 at one-second ticks. After 1.5 s only 2 has come; by 4.5 s
        // all three and completion have.
        RxCountDown.countDown(3).subscribe(got::add, e -> { }, () -> done[0] = true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Arrays.asList(2), got);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList(2, 1, 0), got);
        assertTrue(done[0]);
    }
}
