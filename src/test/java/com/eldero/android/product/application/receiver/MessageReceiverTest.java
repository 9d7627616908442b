package com.eldero.android.product.application.receiver;

import android.app.Application;
import android.content.Intent;

import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.PortalServer;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Broadcasts of XG push reach MessageReceiver: a notification click opens the item, and
 * unregistering answers on RxBus "push".
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalServer.ensureRunning();
    }

    @Test
    public void notificationClickOpensItemAndUnregisterAnswersSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"id\":\"5011\"}"));
        // The receiver starts the activity asynchronously. peek does not consume the Intent, so
        // the get on the next line still returns it.
        waitFor(600, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5011", (opened.<InfoListEntity.InfoEntity>getParcelableExtra("INFO_ENTITY")).getInfoId());
        assertEquals("push", opened.getStringExtra("FROM"));
        // The activity is started from outside an activity, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        AtomicReference<Object> answer = new AtomicReference<>();
        // Subscribe before unregisterPush so the answer cannot pass unseen.
        Subscription s = RxBus.getInstace().toObservable("push").subscribe(m -> answer.set(m.content));
        XGPushManager.unregisterPush(app);
        waitFor(600, () -> answer.get() != null);
        // Unsubscribe so that later posts to "push" no longer write into this reference.
        s.unsubscribe();
        assertEquals(Boolean.TRUE, answer.get());
    }
}
