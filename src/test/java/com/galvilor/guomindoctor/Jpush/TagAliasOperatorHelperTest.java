/*
 * Tests that TagAliasOperatorHelper retries a failed alias binding until JPush accepts it, then
 * stops, and that a delete clears the alias. A receiver registered for
 * JPushInterface.ACTION_RECEIVE_MESSAGE collects the alias result of each broadcast, in the order
 * the broadcasts arrive. The main looper is idled by hand so that broadcasts and delayed retries
 * run only when the test lets them. BaseApplication serves as the Robolectric application.
 */
package com.galvilor.guomindoctor.Jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TagAliasOperatorHelperTest {

    @Test
    public void failedAliasBindingIsRetriedUntilJPushAcceptsIt() {
        Context context = RuntimeEnvironment.getApplication();
        List<JPushMessage> results = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Each broadcast adds one entry, so results.size() counts the attempts reported so
                // far.
                results.add((JPushMessage) intent.getSerializableExtra(JPushInterface.EXTRA_ALIAS_RESULT));
            }
        }, new IntentFilter(JPushInterface.ACTION_RECEIVE_MESSAGE));

        TagAliasOperatorHelper.TagAliasBean bind = new TagAliasOperatorHelper.TagAliasBean();
        bind.setAliasAction(true);
        bind.setAction(TagAliasOperatorHelper.ACTION_SET);
        bind.setAlias("13800000000");
        // JPush is not started yet, so the first attempt fails
        TagAliasOperatorHelper.getInstance().handleAction(context, 0, bind);
        // Runs the work posted to the main looper, so the failure broadcast reaches the receiver
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(6001, results.get(0).getErrorCode());
        // The alias is kept even though binding failed, which is what the later retries work from.
        assertEquals("13800000000", MyJPushMessageReceiver.getAlis());

        JPushInterface.init(context);
        // Moving the looper clock on 5 seconds runs the delayed retries that are due; the idle()
        // after it runs whatever they post in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();
        JPushMessage last = results.get(results.size() - 1);
        assertEquals(0, last.getErrorCode());
        assertEquals("13800000000", last.getAlias());
        // After a success code, another 30 seconds of looper time must add no new results.
        int settled = results.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("no retry after success", settled, results.size());

        TagAliasOperatorHelper.TagAliasBean unbind = new TagAliasOperatorHelper.TagAliasBean();
        unbind.setAliasAction(true);
        unbind.setAction(TagAliasOperatorHelper.ACTION_DELETE);
        // A delete bean carries no alias; the stored alias must become null and JPush must report
        // success with no alias.
        TagAliasOperatorHelper.getInstance().handleAction(context, 0, unbind);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MyJPushMessageReceiver.getAlis());
        assertEquals(0, results.get(results.size() - 1).getErrorCode());
        assertNull(results.get(results.size() - 1).getAlias());
    }
}
